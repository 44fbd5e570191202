package com.torlarex.lm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.lm.R;
import com.torlarex.lm.ui.activity.HomeActivity;
import com.torlarex.lm.ui.activity.LoginActivity;
import com.torlarex.lm.ui.activity.PasswordResetActivity;
import com.torlarex.lm.ui.activity.SettingActivity;
import com.torlarex.lm.ui.wow_activity.EquipmentRequestActivity;
import com.torlarex.lm.ui.wow_activity.LZServiceActivity;
import com.torlarex.lm.ui.wow_activity.RPUserActivity;
import com.torlarex.lm.ui.wow_activity.TransactionAuthActivity;
import com.torlarex.lm.ui.wow_activity.TransactionAuthStateActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.StandInRule;
import app.prefs.UserCache;
import app.prefs.UserCache.UserPrefsKey;
import app.ui.fragment.ChatRoomFragment;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.LzTransferFragment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public final StandInRule standIn = new StandInRule();

    @Test
    public void startAsksForLoginThenLandsOnTheHomeTab() {
        // A wrong password leaves the login screen open, so the helper returns null and the latest
        // toast is the wrong-password message.
        HomeActivity home = loginThroughScreen("player1", "wrong");
        assertEquals(null, home);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A second attempt in the same test succeeds; the home fragment shows and login has filled
        // the user cache with player1's id 1001, the KEY_USER_JIAO_YI value 1 and the email.
        home = loginThroughScreen("player1", "pass1234");
        assertTrue(shownFragment(home) instanceof HomeFragment);
        assertEquals(1001, UserCache.getInt(UserPrefsKey.KEY_USER_ID));
        assertEquals(1, UserCache.getInt(UserPrefsKey.KEY_USER_JIAO_YI));
        assertEquals("player1@example.com", UserCache.getString(UserPrefsKey.KEY_USER_EMAIL));
    }

    @Test
    public void homeTabOpensTheRequestAndCheckScreens() {
        HomeActivity home = loginThroughScreen("player1", "pass1234");
        // Ll_2 and Ll_4 each start a screen, checked in the order they were started.
        home.findViewById(R.id.Ll_2).performClick();
        assertStarted(home, EquipmentRequestActivity.class);
        home.findViewById(R.id.Ll_4).performClick();
        assertStarted(home, RPUserActivity.class);
        home.findViewById(R.id.Ll_5).performClick();
        // Ll_5 starts nothing; the looper is idled first so that the message from the click has
        // been shown before the latest toast is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("暂未开放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void transferTabMovesTheAmountWithFeeAfterThePayPassword() {
        HomeActivity home = transferTab("player1", "pass1234");
        TextView balance = home.findViewById(R.id.Atv_lzsf_lzNumber);
        // The balance label shows 20000 and, as the amount that may be sent, 18500; the same 18500
        // is the cap checked in transferChecksRefuseInTheCodesOrder.
        assertEquals("\u9f99\u73e0\u4f59\u989d\uff1a" + "20000   \u9f99\u73e0\u53ef\u8f6c\u51fa\u6570\u91cf\uff1a18500", balance.getText().toString());
        EditText payee = home.findViewById(R.id.Aet_lzsf_payeeNameInput);
        EditText amount = home.findViewById(R.id.Aet_lzsf_lzNumberInput);
        payee.setText("player2");
        amount.setText("300");
        // Typing the amount updates the deduction preview at once: 300 plus a 24 fee gives 324 to
        // be taken.
        assertEquals("\u5c06\u6263\u9664\u9f99\u73e0\uff1a324\uff08\u624b\u7eed\u8d39\uff1a24\uff09",
                ((TextView) home.findViewById(R.id.Aet_lzsf_lzNumber2Input)).getText().toString());
        TextView commit = home.findViewById(R.id.SBtn_lzsf_commit);
        commit.performClick();
        // The first dialog is left through its third child without entering a password; commit
        // must be enabled again afterwards so a second try is possible.
        dialogContent().getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(commit.isEnabled());
        commit.performClick();
        ViewGroup dialog = dialogContent();
        // The second dialog is the pay dialog: title at child 0, password field at 1 and the
        // button that sends at 3.
        assertEquals(home.getString(R.string.pay_title), ((TextView) dialog.getChildAt(0)).getText().toString());
        ((EditText) dialog.getChildAt(1)).setText("123456");
        dialog.getChildAt(3).performClick();
        // The payment answers asynchronously, so the test waits for 19676, which is 20000 minus
        // the previewed 324.
        StandInRule.await(() -> balance.getText().toString().contains("19676"));
        // Account 1002 ends at 1124 here, against 1100 after the fee-free 300 in
        // dragonPearlServiceValidatesTransfersAndShowsRecords, a difference of the 24 fee.
        assertEquals(1124, standIn.server.account(1002).balance);
        // A finished transfer clears both inputs and adds one row to the record list.
        assertEquals("", payee.getText().toString());
        assertEquals("", amount.getText().toString());
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.Rv_lzsf)).getAdapter().getItemCount());
    }

    @Test
    public void transferChecksRefuseInTheCodesOrder() {
        HomeActivity home = transferTab("player1", "pass1234");
        EditText amount = home.findViewById(R.id.Aet_lzsf_lzNumberInput);
        // Each step fixes the earlier refusal so that the next check in order is reached: no payee
        // first, then no amount.
        assertCommitToasts(home, "\u8bf7\u8f93\u5165\u63a5\u6536\u9f99\u73e0\u7684\u73a9\u5bb6ID");
        ((EditText) home.findViewById(R.id.Aet_lzsf_payeeNameInput)).setText("player2");
        assertCommitToasts(home, "\u8bf7\u8f93\u5165\u8f6c\u51fa\u9f99\u73e0\u7684\u6570\u91cf");
        // Zero counts as no amount and gives the same message as an empty field.
        amount.setText("0");
        assertCommitToasts(home, "\u8bf7\u8f93\u5165\u8f6c\u51fa\u9f99\u73e0\u7684\u6570\u91cf");
        amount.setText("200");
        // 200 passes the presence checks but is under the 300 minimum.
        assertCommitToasts(home, "\u8f6c\u51fa\u9f99\u73e0\u7684\u6570\u91cf\u4e0d\u80fd\u5c0f\u4e8e300");
        amount.setText("350");
        // 350 clears the minimum but is not a multiple of 100.
        assertCommitToasts(home, "\u9f99\u73e0\u6570\u91cf\u5fc5\u987b\u4e3a100\u7684\u500d\u6570");
        amount.setText("19000");
        // An amount above what may be sent is replaced in the field by 18500, the sendable amount
        // from the balance label.
        assertEquals("18500", amount.getText().toString());
        amount.setText("12345678901");
        // An 11-digit value, past the int range, also ends as 18500.
        assertEquals("18500", amount.getText().toString());
        // With 18500 in the field, commit still gives a further refusal message, the last check in
        // this order.
        assertCommitToasts(home, "\u8f6c\u51fa\u9f99\u73e0\u6570\u91cf\u8d8500\u51fa\u53ef\u7528\u6570\u91cf");
        // No attempt reached the server: account 1001 still holds 20000.
        assertEquals(20000, standIn.server.account(1001).balance);
    }

    @Test
    public void accountWithoutTradeAuthIsSentToAuthenticate() {
        // player2 has no trade authentication, so the commit button carries a different label and
        // starts TransactionAuthActivity instead of sending.
        HomeActivity home = transferTab("player2", "pass5678");
        TextView commit = home.findViewById(R.id.SBtn_lzsf_commit);
        assertEquals("\u53bb\u8ba4\u8bc1", commit.getText().toString());
        commit.performClick();
        assertStarted(home, TransactionAuthActivity.class);
    }

    @Test
    public void expiredSessionIsClearedAndLoginOpens() {
        // Login goes through StandInRule rather than the screen; the server's sessions are then
        // cleared so the session the app holds is unknown there.
        StandInRule.login("player1", "pass1234");
        standIn.server.sessions.clear();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Opening the transfer tab sends a request with that stale session; its rejection must
        // finish home, show the expired-login toast, blank the cached session key and start
        // LoginActivity.
        home.findViewById(R.id.tv_home_tab_transfer).performClick();
        StandInRule.await(home::isFinishing);
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserCache.getString(UserPrefsKey.KEY_USER_SESSION_KEY));
        assertStarted(home, LoginActivity.class);
    }

    @Test
    public void dragonPearlServiceValidatesTransfersAndShowsRecords() {
        StandInRule.login("player1", "pass1234");
        LZServiceActivity service = Robolectric.buildActivity(LZServiceActivity.class).setup().get();
        // An empty payee is refused first; the payee here is typed as a user ID.
        assertCommitToasts(service, R.id.SBtn_lzs_commit, "请输入收款人ID");
        ((EditText) service.findViewById(R.id.Aet_lzs_payeeNameInput)).setText("1002");
        EditText amount = service.findViewById(R.id.Aet_lzs_lzNumberInput);
        amount.setText("250");
        // 250 is under the 300 minimum.
        assertCommitToasts(service, R.id.SBtn_lzs_commit, "转账金额不能小于300");
        amount.setText("12345678901");
        // The same 11-digit amount that the transfer tab caps is refused on this screen with a
        // separate message.
        assertCommitToasts(service, R.id.SBtn_lzs_commit, "转账金额过大");
        ((EditText) service.findViewById(R.id.Aet_lzs_payeeNameInput)).setText("nobody");
        amount.setText("300");
        TextView commit = service.findViewById(R.id.SBtn_lzs_commit);
        // "nobody" passes the local checks, so the refusal comes from the server and has to be
        // awaited.
        commit.performClick();
        StandInRule.await(() -> "收款玩家不存在".equals(ShadowToast.getTextOfLatestToast()));
        // Two seconds of main-looper time are advanced before checking that the button is usable
        // again after the server's refusal.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertTrue(commit.isEnabled());
        ((EditText) service.findViewById(R.id.Aet_lzs_payeeNameInput)).setText("1002");
        commit.performClick();
        TextView balance = service.findViewById(R.id.Atv_lzs_lzNumber);
        // 19700 is 20000 minus the 300 with no fee added, unlike the 324 on the transfer tab;
        // payee 1002 ends at 1100.
        StandInRule.await(() -> "龙珠余额:19700".equals(balance.getText().toString()));
        assertEquals(1100, standIn.server.account(1002).balance);
        // getChildCount counts laid-out rows, so the one finished transfer must already be drawn
        // in the list.
        assertEquals(1, ((RecyclerView) service.findViewById(R.id.Rv_lzs)).getChildCount());
    }

    @Test
    public void chatRoomTabShowsItsPage() {
        HomeActivity home = loginThroughScreen("player1", "pass1234");
        home.findViewById(R.id.tv_home_tab_chat).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tab click replaces the fragment in the home container, and the looper is idled first
        // so the swap has happened.
        assertTrue(shownFragment(home) instanceof ChatRoomFragment);
        assertEquals("聊天室", ((TextView) home.findViewById(R.id.tv_chat_room)).getText().toString());
    }

    @Test
    public void mineTabShowsTheAccountAndOpensItsPages() {
        HomeActivity home = loginThroughScreen("player1", "pass1234");
        home.findViewById(R.id.tv_home_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Each label is a fixed prefix plus player1's value: name, id 1001, email, login IP, join
        // date and balance 20000.
        assertEquals("\u767b\u5f55\u8d26\u53f7\uff1a" + "player1", text(home, R.id.Atv_lmf_userName));
        assertEquals("\u7528\u6237ID\uff1a" + "1001", text(home, R.id.Atv_lmf_userId));
        assertEquals("\u90ae\u7bb1\uff1a" + "player1@example.com", text(home, R.id.Atv_lmf_userEmail));
        assertEquals("\u767b\u5f55IP\uff1a" + "127.0.0.1", text(home, R.id.Atv_lmf_lastIp));
        assertEquals("\u6ce8\u518c\u65f6\u95f4\uff1a" + "2024-03-15", text(home, R.id.Atv_lmf_joinDate));
        assertEquals("\u9f99\u73e0\uff1a" + "20000", text(home, R.id.Atv_lmf_longZhuNumber));
        // Each tap starts one screen; assertStarted takes them in turn, so the order of taps and
        // checks must match.
        home.findViewById(R.id.Atv_lmf_btnTransactionAuth).performClick();
        assertStarted(home, TransactionAuthStateActivity.class);
        home.findViewById(R.id.Atv_lmf_zfmm).performClick();
        assertStarted(home, PasswordResetActivity.class);
        home.findViewById(R.id.title_bar_right).performClick();
        assertStarted(home, SettingActivity.class);
        // Logging out starts login, finishes home and blanks the cached user name.
        home.findViewById(R.id.Atv_lmf_logout).performClick();
        assertStarted(home, LoginActivity.class);
        assertTrue(home.isFinishing());
        assertEquals("", UserCache.getString(UserPrefsKey.KEY_USER_NAME));
    }

    /** Starts from the launcher, which opens login; returns the home screen login opens, or null. */
    private HomeActivity loginThroughScreen(String account, String password) {
        // With no login yet, the launcher finishes itself and starts the login screen; that
        // started intent is used to build LoginActivity.
        HomeActivity launcher = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertTrue(launcher.isFinishing());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ((EditText) login.findViewById(R.id.et_login_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        // Earlier toasts are cleared so the count below reflects only this attempt.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login_commit).performClick();
        // Login answers asynchronously: success finishes the screen and failure shows a toast, and
        // either ends the wait.
        StandInRule.await(() -> login.isFinishing() || ShadowToast.shownToastCount() > 0);
        // A login screen still open means the attempt was refused, and the caller gets null.
        if (!login.isFinishing()) {
            return null;
        }
        // Home is built from the intent login started, after checking it targets HomeActivity.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, assertStarted(login, HomeActivity.class)).setup().get();
        // Idling lets the first tab's fragment attach before callers look it up.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private HomeActivity transferTab(String account, String password) {
        HomeActivity home = loginThroughScreen(account, password);
        home.findViewById(R.id.tv_home_tab_transfer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shownFragment(home) instanceof LzTransferFragment);
        // The balance label is empty until the tab's balance request answers; waiting for text
        // keeps callers from reading the empty label.
        StandInRule.await(() -> ((TextView) home.findViewById(R.id.Atv_lzsf_lzNumber)).getText().length() > 0);
        return home;
    }

    private static Fragment shownFragment(HomeActivity home) {
        // Gives the fragment that fills the home container right now; tab clicks replace it.
        return home.getSupportFragmentManager().findFragmentById(R.id.fl_home_container);
    }

    private static Intent assertStarted(Activity from, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so repeated calls step through
        // started screens in order; when nothing was started it gives null and the next line fails
        // with a NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static ViewGroup dialogContent() {
        // The latest dialog's content frame holds the dialog's layout as its first child, and
        // tests index that layout's children.
        return (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void assertCommitToasts(HomeActivity home, String message) {
        // Uses the transfer tab's commit button.
        assertCommitToasts(home, R.id.SBtn_lzsf_commit, message);
    }

    private static void assertCommitToasts(Activity screen, int button, String message) {
        screen.findViewById(button).performClick();
        // Idling runs what the click posted so that its toast is the latest one when read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
