/*
 * Drives the item-request screen against the local server after logging in as player1. A role is
 * chosen from a dialog whose list loads from the server (pickRole). Typing an item id starts a
 * lookup that fills the item's name and level, or shows a not-found view. Submit refuses in a
 * fixed order until role, found item and quantity are valid. It then stores the request on the
 * server, toasts the answer and closes the screen after a delay. One test checks that the found
 * state belongs only to the id that was looked up.
 */
package com.torlarex.lm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.torlarex.lm.R;
import com.torlarex.lm.ui.wow_activity.EquipmentRequestActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class EquipmentRequestTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private EquipmentRequestActivity activity;

    @Before
    public void openScreen() {
        StandInRule.login("player1", "pass1234");
        activity = Robolectric.buildActivity(EquipmentRequestActivity.class).setup().get();
    }

    @Test
    public void goodRequestIsStoredAndClosesTheScreen() {
        // Position 1 of the role list is the character shown below.
        TextView role = pickRole(1);
        assertEquals("圣光之锤", role.getText().toString());
        // The lookup starts from the text change alone; the test only waits for the name to fill
        // in.
        typeItem("19019");
        TextView name = activity.findViewById(R.id.Atv_era_equipmentName);
        StandInRule.await(() -> name.getText().length() > 0);
        assertEquals("物品名称：雷霆之怒，逐风者的祝福之剑", name.getText().toString());
        assertEquals("物品等级：80级", ((TextView) activity.findViewById(R.id.Atv_era_equipmentItemLeve)).getText().toString());
        Spanned spanned = (Spanned) name.getText();
        // The colour span starts at offset 5, just after the five characters of the name label, so
        // only the item name is coloured.
        assertEquals(5, spanned.getSpanStart(spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class)[0]));

        ((EditText) activity.findViewById(R.id.Aet_era_Number)).setText("2");
        ((EditText) activity.findViewById(R.id.Aet_era_desc)).setText("团本奖励");
        activity.findViewById(R.id.Atv_era_submit).performClick();
        // The request is first awaited on the server, then its answer toast; the store and the
        // toast are separate steps.
        StandInRule.await(() -> !standIn.server.equipmentRequests.isEmpty());
        StandInRule.await(() -> "申请提交：申请已提交，等待审核".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("圣光之锤", standIn.server.equipmentRequests.get(0).get("characterName"));
        assertEquals("2", standIn.server.equipmentRequests.get(0).get("number"));
        // Closing is delayed: the screen is still open right after the toast and finishes once one
        // second of looper time has passed.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void submitChecksRoleItemAndQuantityInOrder() {
        // Order of checks: role, then entered id, then whether the lookup found the id, then empty
        // quantity, then a positive quantity, then at most five digits.
        assertSubmitToasts("请选择角色");
        pickRole(0);
        assertSubmitToasts("请输入物品ID");
        typeItem("424242");
        StandInRule.await(() -> activity.findViewById(R.id.Atv_era_equipmentNO).getVisibility() == View.VISIBLE);
        assertSubmitToasts("物品ID不存在，请输入是否正确的物品ID");
        typeItem("6948");
        StandInRule.await(() -> activity.findViewById(R.id.Ll_era_equipmentInfo).getVisibility() == View.VISIBLE);
        assertSubmitToasts("请输入物品申请数量");
        EditText number = activity.findViewById(R.id.Aet_era_Number);
        number.setText("0");
        assertSubmitToasts("请输入正确的物品数量");
        // Eleven digits, beyond the int range, and 100000, six digits, both get the five-digit
        // refusal.
        number.setText("12345678901");
        assertSubmitToasts("物品数量不能超过5位数");
        number.setText("100000");
        assertSubmitToasts("物品数量不能超过5位数");
        assertTrue(standIn.server.equipmentRequests.isEmpty());
    }

    @Test
    public void unknownItemShowsNotFound() {
        TextView notFound = activity.findViewById(R.id.Atv_era_equipmentNO);
        // An 11-digit id shows not-found at once with no wait, while 424242 is awaited, so only
        // the second one involves a lookup.
        typeItem("12345678901");
        assertEquals("未找到对应物品", notFound.getText().toString());
        typeItem("424242");
        StandInRule.await(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals("未找到对应物品", notFound.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.Ll_era_equipmentInfo).getVisibility());
    }

    @Test
    public void aChangedIdCountsOnlyOnceItsOwnLookupFindsIt() {
        // The role and quantity are valid throughout, so every refusal below comes from the item
        // id.
        pickRole(0);
        ((EditText) activity.findViewById(R.id.Aet_era_Number)).setText("1");
        View info = activity.findViewById(R.id.Ll_era_equipmentInfo);
        typeItem("6948");
        StandInRule.await(() -> info.getVisibility() == View.VISIBLE);
        // Changing the id right after a found lookup makes submit refuse at once; the earlier find
        // does not carry over to the new id.
        typeItem("424242");
        assertSubmitToasts("物品ID不存在，请输入是否正确的物品ID");
        typeItem("6948");
        StandInRule.await(() -> info.getVisibility() == View.VISIBLE);
        // With the server stopped, the lookup for 2589 fails. The info panel is hidden and submit
        // still refuses, and no request was ever stored.
        standIn.server.stop();
        typeItem("2589");
        StandInRule.await(() -> info.getVisibility() == View.GONE);
        assertSubmitToasts("物品ID不存在，请输入是否正确的物品ID");
        assertTrue(standIn.server.equipmentRequests.isEmpty());
    }

    /**
     * The role list loads from the server, so an early click may show a list that is not filled
     * yet. Each try opens the dialog, accepts it once it holds two roles, and otherwise dismisses
     * it and retries until await's 10 s limit.
     */
    private TextView pickRole(int position) {
        TextView role = activity.findViewById(R.id.Atv_era_Role);
        StandInRule.await(() -> {
            role.performClick();
            if (findList().getAdapter().getCount() == 2) {
                return true;
            }
            ShadowDialog.getLatestDialog().dismiss();
            return false;
        });
        // Clicks the list row through the shadow, which fires the list's item-click listener.
        shadowOf(findList()).performItemClick(position);
        return role;
    }

    private ListView findList() {
        // The list is the first child of the dialog content's first child.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private void typeItem(String id) {
        ((EditText) activity.findViewById(R.id.Aet_era_ID)).setText(id);
    }

    /**
     * As in the other screens, a click that shows no toast leaves the previous one as the latest,
     * so consecutive expected messages must differ.
     */
    private void assertSubmitToasts(String message) {
        activity.findViewById(R.id.Atv_era_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
