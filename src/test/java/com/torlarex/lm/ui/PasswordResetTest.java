/*
 * Drives the pay-password change screen against the local server after logging in as player1,
 * whose stored pay password the server reports as "123456". The commit button is enabled only
 * while both new-password fields hold text. A click runs local checks on the old and new passwords
 * and then posts the change. The server's answer is shown in a dialog before the screen closes, or
 * toasted on refusal. Clicks are throttled by SingleClick, so helpers sleep past its interval
 * before each click that must count. The start test checks that the static start call is logged
 * under the DebugLog tag.
 */
package com.torlarex.lm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torlarex.lm.R;
import com.torlarex.lm.ui.activity.PasswordResetActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.StandInRule;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    private PasswordResetActivity activity;
    private EditText old;
    private EditText first;
    private EditText second;
    private Button commit;

    @Before
    public void openScreen() {
        StandInRule.login("player1", "pass1234");
        activity = Robolectric.buildActivity(PasswordResetActivity.class).setup().get();
        old = activity.findViewById(R.id.et_password_old_password);
        first = activity.findViewById(R.id.et_password_reset_password1);
        second = activity.findViewById(R.id.et_password_reset_password2);
        commit = activity.findViewById(R.id.btn_password_reset_commit);
    }

    @Test
    public void submitIsEnabledOnlyWhileBothNewFieldsHaveText() {
        // The old-password field plays no part in enabling; only the two new fields do.
        assertFalse(commit.isEnabled());
        first.setText("1");
        assertFalse(commit.isEnabled());
        second.setText("2");
        assertTrue(commit.isEnabled());
        first.setText("");
        assertFalse(commit.isEnabled());
    }

    @Test
    public void submitChecksTheOldPasswordAndTheMatch() {
        // Old password empty, then 5 characters, then 7, then a 5-character new password: each
        // refusal comes before the next check is reached.
        assertSubmitToasts("", "111111", "111111", "请输入原密码");
        assertSubmitToasts("12345", "111111", "111111", "原密码格式不正确");
        assertSubmitToasts("1234567", "111111", "111111", "密码格式不正确,不能大于6位");
        assertSubmitToasts("123456", "11111", "11111", "新密码格式不正确，长度需为6位");
        // The new password's length is checked before the two entries are compared, so mismatched
        // short passwords get the length message.
        assertSubmitToasts("123456", "11111", "222222", "新密码格式不正确，长度需为6位");
        // A mismatch animates both new fields; no animation is set before the first mismatch
        // click.
        assertNull(first.getAnimation());
        fill("123456", "111111", "222222");
        afterTheInterval();
        commit.performClick();
        // The animation is set during the click itself, while the toast appears only after the
        // looper idles.
        assertNotNull(first.getAnimation());
        assertNotNull(second.getAnimation());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.common_password_input_unlike), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodChangeShowsTheServersMessageThenCloses() {
        fill("123456", "654321", "654321");
        commit.performClick();
        StandInRule.await(() -> ShadowDialog.getLatestDialog() != null);
        // The dialog's content root holds the message view at index 1 of its first child.
        TextView message = (TextView) ((android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog()
                .findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertEquals("支付密码修改成功", message.getText().toString());
        // The server changed account 1001's stored pay password to the new value.
        assertEquals("654321", standIn.server.account(1001).payPassword);
        // The screen closes between 1.9 and 2.1 seconds of looper time after the dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongOldPasswordToastsTheServersMessage() {
        fill("000000", "654321", "654321");
        commit.performClick();
        StandInRule.await(() -> "原支付密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The refused request left the stored password at its seeded value.
        assertEquals("123456", standIn.server.account(1001).payPassword);
    }

    @Test
    public void secondClickWithinTheIntervalIsDropped() {
        // An empty old password fails locally, so each counted click adds exactly one toast. The
        // second click inside the interval adds none, and the click after the interval adds one
        // more.
        fill("", "111111", "111111");
        commit.performClick();
        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        afterTheInterval();
        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void startRunsThroughLogAspectAndOpensTheScreen() {
        ShadowLog.clear();
        // start is called on the activity itself, and the intent it launches is captured from that
        // activity's shadow.
        PasswordResetActivity.start(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PasswordResetActivity.class.getName(), next.getComponent().getClassName());
        // The first DebugLog entry after clearing must name the start method, so the logging wraps
        // this call.
        assertTrue(ShadowLog.getLogsForTag("DebugLog").get(0).msg.contains("PasswordResetActivity.start"));
    }

    /** SingleClick compares wall-clock times, so the test waits them out. */
    private static void afterTheInterval() {
        try {
            Thread.sleep(1001);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void fill(String oldPassword, String newPassword, String again) {
        old.setText(oldPassword);
        first.setText(newPassword);
        second.setText(again);
    }

    /**
     * Sleeps past the click interval before every click, so a previous call's click never swallows
     * this one.
     */
    private void assertSubmitToasts(String oldPassword, String newPassword, String again, String message) {
        fill(oldPassword, newPassword, again);
        afterTheInterval();
        commit.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
