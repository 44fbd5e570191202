package com.torlarex.lm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.widget.view.SubmitButton;
import com.torlarex.lm.R;
import com.torlarex.lm.http.api.TransactionAuthApi;
import com.torlarex.lm.http.api.UpdateImageApi;
import com.torlarex.lm.ui.wow_activity.TransactionAuthActivity;
import com.torlarex.lm.ui.wow_activity.TransactionAuthStateActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import app.StandInRule;
import shared.app.core.util.CardNumberFormatter;

@RunWith(RobolectricTestRunner.class)
public class TradeAuthTest {

    private static final String ID_NUMBER = "110101199003071234";

    @Rule
    public final StandInRule standIn = new StandInRule();

    private TransactionAuthActivity activity;

    @Before
    public void login() {
        StandInRule.login("player1", "pass1234");
        activity = Robolectric.buildActivity(TransactionAuthActivity.class).setup().get();
    }

    @Test
    public void eachPhotoUploadsInItsOwnBarAndRegistersItsId() throws IOException {
        pick(R.id.Aiv_taa_idCardA, 30, 40);
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.Pb_taa_progressBarA)).getProgress());
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.Pb_taa_progressBarB)).getProgress());
        ImageView front = activity.findViewById(R.id.Aiv_taa_idCardA);
        // the portrait 30x40 photo is shown turned: wider than high
        StandInRule.await(() -> front.getDrawable() != null
                && front.getDrawable().getIntrinsicWidth() * 3 == front.getDrawable().getIntrinsicHeight() * 4);
        pick(R.id.Aiv_taa_idCardB, 40, 30);
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.Pb_taa_progressBarB)).getProgress());
        assertEquals(2, standIn.server.objects.size());
        assertEquals(java.util.List.of("1", "2"), activity.getImageUrls());
    }

    @Test
    public void submitValidatesInTheCodesOrder() throws IOException {
        assertSubmitToasts("", "13800138000", ID_NUMBER, "请输入姓名和身份证号");
        assertSubmitToasts("张三", "12345", ID_NUMBER, "请输入正确的手机号");
        assertSubmitToasts("张三", "13800138000", "12345", "请输入正确的身份证号");
        assertSubmitToasts("张三", "13800138000", ID_NUMBER, "请上传身份证正面照片");
        pick(R.id.Aiv_taa_idCardA, 40, 30);
        assertSubmitToasts("张三", "13800138000", ID_NUMBER, "请上传身份证国徽照片");
        assertTrue(standIn.server.tradeAuthRequests.isEmpty());
    }

    @Test
    public void goodRequestIsStoredAndClosesARefusalFailsTheButton() throws IOException {
        fillAndPickBoth(activity);
        activity.findViewById(R.id.SBtn_taa_commit).performClick();
        StandInRule.await(activity::isFinishing);
        Map<String, Object> stored = standIn.server.tradeAuthRequests.get(0);
        assertEquals("张三", stored.get("username"));
        assertEquals("13800138000", stored.get("phone"));
        assertEquals(ID_NUMBER, stored.get("card"));
        assertEquals("1,2", stored.get("images"));
        assertEquals(0, stored.get("status"));

        activity = Robolectric.buildActivity(TransactionAuthActivity.class).setup().get();
        fillAndPickBoth(activity);
        SubmitButton button = activity.findViewById(R.id.SBtn_taa_commit);
        button.performClick();
        StandInRule.await(() -> "已提交过认证，请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(button.isEnabled());
        assertEquals(1, standIn.server.tradeAuthRequests.size());
    }

    @Test
    public void statusScreenShowsTheLatestRequestInEachState() {
        StandInRule.send(new UpdateImageApi().setUrl("http://127.0.0.1:8848/lm-images/idcard/front.png"));
        StandInRule.send(new UpdateImageApi().setUrl("http://127.0.0.1:8848/lm-images/idcard/back.png"));
        StandInRule.send(new TransactionAuthApi().setUsername("张三").setPhone("13800138000").setCard(ID_NUMBER).setImages("1,2"));
        String[] states = {"审核中", "已通过", "已拒绝"};
        int[] colours = {R.color.check_in, R.color.check_pass, R.color.check_wait};
        for (int status = 0; status < 3; status++) {
            standIn.server.tradeAuthRequests.get(0).put("status", status);
            TransactionAuthStateActivity screen = Robolectric.buildActivity(TransactionAuthStateActivity.class).setup().get();
            TextView state = screen.findViewById(R.id.Atv_tasa_state);
            StandInRule.await(() -> state.getText().length() > 0);
            assertEquals(states[status], state.getText().toString());
            assertEquals(screen.getColor(colours[status]), state.getCurrentTextColor());
            assertEquals("player1", text(screen, R.id.Atv_tasa_accountName));
            assertEquals("张三", text(screen, R.id.Atv_tasa_userName));
            assertEquals("13800138000", text(screen, R.id.Atv_tasa_userPhone));
            assertEquals(ID_NUMBER, text(screen, R.id.Atv_tasa_userCardNumber));
            long time = (long) standIn.server.tradeAuthRequests.get(0).get("createtime");
            assertEquals(CardNumberFormatter.format(time), text(screen, R.id.Atv_tasa_applicationTime));
            if (status == 0) {
                screen.findViewById(R.id.Aiv_tasa_cardA).performClick();
                Intent preview = shadowOf(screen).getNextStartedActivity();
                assertEquals("http://127.0.0.1:8848/lm-images/idcard/front.png", preview.getStringExtra("url"));
                screen.findViewById(R.id.Aiv_tasa_cardB).performClick();
                assertEquals("http://127.0.0.1:8848/lm-images/idcard/back.png",
                        shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
            }
        }
    }

    private void fillAndPickBoth(TransactionAuthActivity screen) throws IOException {
        activity = screen;
        ((EditText) screen.findViewById(R.id.Aet_taa_nameInput)).setText("张三");
        ((EditText) screen.findViewById(R.id.Aet_taa_phoneInput)).setText("13800138000");
        ((EditText) screen.findViewById(R.id.Aet_taa_idCardInput)).setText(ID_NUMBER);
        pick(R.id.Aiv_taa_idCardA, 40, 30);
        pick(R.id.Aiv_taa_idCardB, 40, 30);
    }

    private void pick(int imageId, int width, int height) throws IOException {
        int registered = activity.getImageUrls().size();
        activity.findViewById(imageId).performClick();
        StandInRule.answerPicker(activity, StandInRule.photo(activity, width, height));
        StandInRule.await(() -> activity.getImageUrls().size() == registered + 1);
    }

    private void assertSubmitToasts(String name, String phone, String idNumber, String message) {
        ((EditText) activity.findViewById(R.id.Aet_taa_nameInput)).setText(name);
        ((EditText) activity.findViewById(R.id.Aet_taa_phoneInput)).setText(phone);
        ((EditText) activity.findViewById(R.id.Aet_taa_idCardInput)).setText(idNumber);
        activity.findViewById(R.id.SBtn_taa_commit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
