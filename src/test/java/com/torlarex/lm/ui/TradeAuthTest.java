/*
 * Robolectric tests for the trade-authentication screens against StandInRule's server:
 * TransactionAuthActivity collects name, phone, ID number and two card photos, uploading each
 * photo once it is picked, and TransactionAuthStateActivity shows a stored request and its state.
 * Before each test player2 is logged in and the submit screen is opened into the shared activity
 * field, which pick, assertSubmitToasts and fillAndPickBoth all act on. pick answers the photo
 * picker with a generated image and waits for that side's id in getImageIds to change. The
 * server's objects, tradeAuthRequests and images are then read to check what reached it.
 */
package com.torlarex.lm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.widget.view.SubmitButton;
import com.torlarex.lm.R;
import com.torlarex.lm.ui.activity.HomeActivity;
import com.torlarex.lm.ui.wow_activity.TransactionAuthActivity;
import com.torlarex.lm.ui.wow_activity.TransactionAuthStateActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.Map;

import app.StandInRule;
import shared.app.core.util.TimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class TradeAuthTest {

    /**
     * An 18-character ID number the screen accepts; the 5-digit value in
     * submitValidatesInTheCodesOrder is refused.
     */
    private static final String ID_NUMBER = "110101199003071234";

    @Rule
    public final StandInRule standIn = new StandInRule();

    private TransactionAuthActivity activity;

    @Before
    public void login() {
        // player1 is already authenticated and can't submit again
        StandInRule.login("player2", "pass5678");
        // fillAndPickBoth replaces this field when a test opens a second screen, so the helpers
        // follow it.
        activity = Robolectric.buildActivity(TransactionAuthActivity.class).setup().get();
    }

    @Test
    public void eachPhotoUploadsInItsOwnBarAndRegistersItsId() throws IOException {
        // A front upload fills only the front bar to 100; the back bar stays at 0.
        pick(R.id.Aiv_taa_idCardA, 30, 40);
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.Pb_taa_progressBarA)).getProgress());
        assertEquals(0, ((ProgressBar) activity.findViewById(R.id.Pb_taa_progressBarB)).getProgress());
        ImageView front = activity.findViewById(R.id.Aiv_taa_idCardA);
        // the portrait 30x40 photo is shown turned: wider than high
        StandInRule.await(() -> front.getDrawable() != null
                && front.getDrawable().getIntrinsicWidth() * 3 == front.getDrawable().getIntrinsicHeight() * 4);
        pick(R.id.Aiv_taa_idCardB, 40, 30);
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.Pb_taa_progressBarB)).getProgress());
        // the seeded account's two photos come first
        assertEquals(4, standIn.server.objects.size());
        // The two new uploads therefore get ids 3 and 4, in side order.
        assertEquals(java.util.List.of("3", "4"), activity.getImageIds());
        // a new front photo takes the old one's place
        pick(R.id.Aiv_taa_idCardA, 40, 30);
        // The replaced front gets the next id, 5, while the back keeps 4.
        assertEquals(java.util.List.of("5", "4"), activity.getImageIds());
    }

    @Test
    public void anEndedUploadHidesOnlyItsOwnBar() throws IOException {
        ProgressBar front = activity.findViewById(R.id.Pb_taa_progressBarA);
        ProgressBar back = activity.findViewById(R.id.Pb_taa_progressBarB);
        back.setVisibility(View.VISIBLE); // as the back photo's upload still in progress shows it
        pick(R.id.Aiv_taa_idCardA, 40, 30);
        // The ended front upload hides its own bar and leaves the back bar as set.
        assertEquals(View.GONE, front.getVisibility());
        assertEquals(View.VISIBLE, back.getVisibility());
        // With the server stopped the next upload fails; it must still hide its bar and show the
        // failure toast.
        standIn.server.stop();
        activity.findViewById(R.id.Aiv_taa_idCardB).performClick();
        // The picker is answered by hand because pick waits for a new id, which this failing
        // upload is not expected to give.
        StandInRule.answerPicker(activity, StandInRule.photo(activity, 40, 30));
        StandInRule.await(() -> back.getVisibility() == View.GONE);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void submitValidatesInTheCodesOrder() throws IOException {
        // Each call fixes the previous fault: empty name first, then phone, then ID number, then
        // the missing front and back photos.
        assertSubmitToasts("", "13800138000", ID_NUMBER, "请输入姓名和身份证号");
        assertSubmitToasts("张三", "12345", ID_NUMBER, "请输入正确的手机号");
        assertSubmitToasts("张三", "13800138000", "12345", "请输入正确的身份证号");
        assertSubmitToasts("张三", "13800138000", ID_NUMBER, "请上传身份证正面照片");
        pick(R.id.Aiv_taa_idCardA, 40, 30);
        assertSubmitToasts("张三", "13800138000", ID_NUMBER, "请上传身份证国徽照片");
        // Only the seeded request is on the server; none of these refused submits sent one.
        assertEquals(1, standIn.server.tradeAuthRequests.size());
    }

    @Test
    public void goodRequestIsStoredAndClosesARefusalFailsTheButton() throws IOException {
        fillAndPickBoth(activity);
        activity.findViewById(R.id.SBtn_taa_commit).performClick();
        StandInRule.await(activity::isFinishing);
        // Index 0 is the seeded request, so the new one is at 1.
        Map<String, Object> stored = standIn.server.tradeAuthRequests.get(1);
        assertEquals("张三", stored.get("username"));
        assertEquals("13800138000", stored.get("phone"));
        assertEquals(ID_NUMBER, stored.get("card"));
        // The photo ids are sent front first, joined by a comma.
        assertEquals("3,4", stored.get("images"));
        assertEquals(0, stored.get("status"));

        // A second screen for the same account submits again, and the server refuses it as a
        // repeat.
        activity = Robolectric.buildActivity(TransactionAuthActivity.class).setup().get();
        fillAndPickBoth(activity);
        SubmitButton button = activity.findViewById(R.id.SBtn_taa_commit);
        button.performClick();
        StandInRule.await(() -> "已提交过认证，请勿重复提交".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // After the refusal the screen stays open, its button stays disabled and no request is
        // added, so the count stays at 2.
        assertFalse(button.isEnabled());
        assertEquals(2, standIn.server.tradeAuthRequests.size());
    }

    @Test
    public void cardTapBeforeTheRecordLoadsOpensNothing() {
        // The card is tapped right after setup, before any record has loaded, and no screen may
        // start.
        TransactionAuthStateActivity screen = Robolectric.buildActivity(TransactionAuthStateActivity.class).setup().get();
        screen.findViewById(R.id.Aiv_tasa_cardA).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // decoded photos keep their pixels
    public void mineTabOpensTheSeededApprovedRequestInEachState() {
        StandInRule.login("player1", "pass1234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tv_home_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.Atv_lmf_btnTransactionAuth).performClick();
        // The intent the mine tab sends is kept and reused to open the state screen once per
        // status.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(TransactionAuthStateActivity.class.getName(), open.getComponent().getClassName());
        // The seeded request is changed in place, and each new screen loads it again and shows the
        // current status.
        Map<String, Object> seeded = standIn.server.tradeAuthRequests.get(0);
        // Both arrays are indexed by status: 0 approved, 1 under review, 2 rejected, each with its
        // colour.
        String[] states = {"审核中", "已通过", "已拒绝"};
        int[] colours = {R.color.check_in, R.color.check_pass, R.color.check_wait};
        for (int status : new int[]{1, 0, 2}) {
            seeded.put("status", status);
            TransactionAuthStateActivity screen = Robolectric.buildActivity(TransactionAuthStateActivity.class, open).setup().get();
            TextView state = screen.findViewById(R.id.Atv_tasa_state);
            StandInRule.await(() -> state.getText().length() > 0);
            assertEquals(states[status], state.getText().toString());
            assertEquals(screen.getColor(colours[status]), state.getCurrentTextColor());
            assertEquals("player1", text(screen, R.id.Atv_tasa_accountName));
            assertEquals(seeded.get("username"), text(screen, R.id.Atv_tasa_userName));
            assertEquals(seeded.get("phone"), text(screen, R.id.Atv_tasa_userPhone));
            assertEquals(seeded.get("card"), text(screen, R.id.Atv_tasa_userCardNumber));
            // createtime is held as a long and shown through TimeFormatter.
            assertEquals(TimeFormatter.format((long) seeded.get("createtime")), text(screen, R.id.Atv_tasa_applicationTime));
            // Card photos are checked only for status 1.
            if (status == 1) {
                // each card loads its own photo from the object store: front blue, back orange
                assertCardShows(screen, R.id.Aiv_tasa_cardA, 0xFF1E5AA8);
                assertCardShows(screen, R.id.Aiv_tasa_cardB, 0xFFE08A1E);
                screen.findViewById(R.id.Aiv_tasa_cardA).performClick();
                // Tapping a card starts a screen whose url extra is that photo's url in the
                // server's images list, index 1 for the front and 2 for the back.
                assertEquals(standIn.server.images.get(1).get("url"), shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
                screen.findViewById(R.id.Aiv_tasa_cardB).performClick();
                assertEquals(standIn.server.images.get(2).get("url"), shadowOf(screen).getNextStartedActivity().getStringExtra("url"));
            }
        }
    }

    private static void assertCardShows(android.app.Activity screen, int id, int colour) {
        ImageView card = screen.findViewById(id);
        StandInRule.await(() -> card.getDrawable() instanceof BitmapDrawable);
        Bitmap shown = ((BitmapDrawable) card.getDrawable()).getBitmap();
        // The centre pixel is compared, which relies on the native graphics mode set on the
        // calling test.
        assertEquals(colour, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    private void fillAndPickBoth(TransactionAuthActivity screen) throws IOException {
        // Points the shared field at this screen so that pick acts on it.
        activity = screen;
        ((EditText) screen.findViewById(R.id.Aet_taa_nameInput)).setText("张三");
        ((EditText) screen.findViewById(R.id.Aet_taa_phoneInput)).setText("13800138000");
        ((EditText) screen.findViewById(R.id.Aet_taa_idCardInput)).setText(ID_NUMBER);
        pick(R.id.Aiv_taa_idCardA, 40, 30);
        pick(R.id.Aiv_taa_idCardB, 40, 30);
    }

    /** Picks a photo for one side and waits until its id takes that side's place (front 0, back 1). */
    private void pick(int imageId, int width, int height) throws IOException {
        // The front maps to index 0 of getImageIds, the back to 1.
        int side = imageId == R.id.Aiv_taa_idCardA ? 0 : 1;
        activity.findViewById(imageId).performClick();
        StandInRule.answerPicker(activity, StandInRule.photo(activity, width, height));
        StandInRule.await(() -> !"0".equals(activity.getImageIds().get(side)));
    }

    private void assertSubmitToasts(String name, String phone, String idNumber, String message) {
        ((EditText) activity.findViewById(R.id.Aet_taa_nameInput)).setText(name);
        ((EditText) activity.findViewById(R.id.Aet_taa_phoneInput)).setText(phone);
        ((EditText) activity.findViewById(R.id.Aet_taa_idCardInput)).setText(idNumber);
        activity.findViewById(R.id.SBtn_taa_commit).performClick();
        // Idling shows any toast the click posted before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
