/*
 * Shows the logged-in user's account details from UserCache, with each label's value part colored,
 * and routes taps to the trade auth, payment password or logout flows. The labels are filled when
 * views are bound and again on each resume, so a balance cached by LzTransferFragment shows after
 * returning. Logout clears the whole cache, opens login and calls ActivityStack's finishAllExcept
 * with LoginActivity.
 */
package app.ui.fragment;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import androidx.annotation.NonNull;

import com.torlarex.lm.R;
import com.torlarex.lm.ui.activity.LoginActivity;
import com.torlarex.lm.ui.activity.PasswordResetActivity;
import com.torlarex.lm.ui.activity.SettingActivity;
import com.torlarex.lm.ui.wow_activity.TransactionAuthActivity;
import com.torlarex.lm.ui.wow_activity.TransactionAuthStateActivity;

import app.base.BaseActivity;
import app.base.BaseFragment;
import app.prefs.UserCache;
import app.manager.ActivityStack;

import com.gyf.immersionbar.ImmersionBar;

import java.util.HashMap;
import java.util.Map;

/**
 * 魔兽服务器 我的页面Fragment
 */
public class MineFragment extends BaseFragment<BaseActivity> {

    private AppCompatTextView userNameView;
    private AppCompatTextView userIdView;
    private AppCompatTextView userEmailView;
    private AppCompatTextView lastIpView;
    private AppCompatTextView joinDateView;
    private AppCompatTextView logoutButton;

    private AppCompatTextView jinBiView;          // 龙珠显示
    private AppCompatTextView transactionAuthButton; // 交易认证按钮
    private AppCompatTextView payPasswordButton;  // 支付密码按钮

    private Map<Integer, String> raceNames;
    private Map<Integer, String> classNames;
    /**
     * Each label is a fixed prefix plus a cached value, and refreshUserInfo rebuilds all of them.
     */
    private String accountLabel;
    private String userIdLabel;
    private String emailLabel;
    private String loginIpLabel;
    private String joinDateLabel;
    private String jinBiLabel;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_lm_mine;
    }

    @Override
    public void initState() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the cache on each resume, since other screens may have changed the cached
        // balance.
        refreshUserInfo();
    }

    @Override
    public void bindClickListeners() {
        raceNames = new HashMap<>();
        classNames = new HashMap<>();
        userNameView = findViewById(R.id.Atv_lmf_userName);
        userIdView = findViewById(R.id.Atv_lmf_userId);
        userEmailView = findViewById(R.id.Atv_lmf_userEmail);
        lastIpView = findViewById(R.id.Atv_lmf_lastIp);
        joinDateView = findViewById(R.id.Atv_lmf_joinDate);
        logoutButton = findViewById(R.id.Atv_lmf_logout);
        jinBiView = findViewById(R.id.Atv_lmf_longZhuNumber);
        transactionAuthButton = findViewById(R.id.Atv_lmf_btnTransactionAuth);
        payPasswordButton = findViewById(R.id.Atv_lmf_zfmm);
        // Must follow the findViewById calls, because refreshUserInfo writes into these views.
        refreshUserInfo(); // 首次进入刷新页面
        setOnClickListener(jinBiView, logoutButton, transactionAuthButton, payPasswordButton);
    }

    @Override
    public void onRightClick(View view) {
        // Handles the title bar's right action by opening settings.
        startActivity(SettingActivity.class);
    }

    @Override
    public void onClick(View view) {
        if (view == transactionAuthButton) {
            // A status of 0 opens the auth form, and any other value opens the auth status screen.
            int jiaoyi = UserCache.getInt(UserCache.UserPrefsKey.KEY_USER_JIAO_YI);
            Class<? extends Activity> targetActivity = (jiaoyi == 0)
                    ? TransactionAuthActivity.class
                    : TransactionAuthStateActivity.class;
            startActivity(targetActivity);
        } else if (view == payPasswordButton) {
            startActivity(PasswordResetActivity.class);
        } else if (view == logoutButton) {
            // Clearing the cache before opening login drops the session key along with every other
            // user field.
            UserCache.clear();
            startActivity(LoginActivity.class);
            // Runs after login is started, so LoginActivity is the activity kept.
            ActivityStack.getInstance().finishAllExcept(LoginActivity.class);
        }
    }

    // 填充种族和职业名称
    public void fillNameMaps() {
        raceNames.put(1, "\u4eba\u7c7b");
        raceNames.put(2, "\u517d\u4eba");
        raceNames.put(3, "\u77ee\u4eba");
        raceNames.put(4, "\u6697\u591c\u7cbe\u7075");
        raceNames.put(5, "\u4ea1\u7075");
        raceNames.put(6, "\u725b\u5934\u4eba");
        raceNames.put(7, "\u4f8f\u5112");
        raceNames.put(8, "\u5de8\u9b54");
        raceNames.put(10, "\u8840\u7cbe\u7075");
        raceNames.put(11, "\u5fb7\u83b1\u5c3c");

        classNames.put(1, "\u6218\u58eb");
        classNames.put(2, "\u5723\u9a91\u58eb");
        classNames.put(3, "\u730e\u4eba");
        classNames.put(4, "\u6f5c\u884c\u8005");
        classNames.put(5, "\u7267\u5e08");
        classNames.put(6, "\u6b7b\u4ea1\u9a91\u58eb");
        classNames.put(7, "\u8428\u6ee1");
        classNames.put(8, "\u6cd5\u5e08");
        classNames.put(9, "\u672f\u58eb");
        classNames.put(11, "\u5fb7\u9c81\u4f0a");
    }

    // 带颜色高亮的文字
    public SpannableString buildColoredLabel(String label, int highlightEnd, int colorResId) {
        SpannableString spannable = new SpannableString(label);
        // requireContext throws when the fragment is detached; here it runs from bind and resume
        // while attached.
        spannable.setSpan(
                new ForegroundColorSpan(requireContext().getColor(colorResId)),
                highlightEnd,
                label.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        return spannable;
    }

    // 刷新用户信息
    public void refreshUserInfo() {
        accountLabel = "\u767b\u5f55\u8d26\u53f7\uff1a" + UserCache.getString(UserCache.UserPrefsKey.KEY_USER_NAME);
        userIdLabel = "\u7528\u6237ID\uff1a" + UserCache.getInt(UserCache.UserPrefsKey.KEY_USER_ID);
        emailLabel = "\u90ae\u7bb1\uff1a" + UserCache.getString(UserCache.UserPrefsKey.KEY_USER_EMAIL);
        loginIpLabel = "\u767b\u5f55IP\uff1a" + UserCache.getString(UserCache.UserPrefsKey.KEY_USER_LAST_IP);
        jinBiLabel = "\u9f99\u73e0\uff1a" + UserCache.getString(UserCache.UserPrefsKey.KEY_USER_JIN_BI);
        String date = UserCache.getString(UserCache.UserPrefsKey.KEY_USER_JOIN_DATE);
        // Keeps only the text before the first 'T', so a date-time value of the form dateTtime
        // shows just the date; a value without 'T' is kept whole.
        date = date.split("T")[0];
        joinDateLabel = "\u6ce8\u518c\u65f6\u95f4\uff1a" + date;

        // 设置各控件文字并着色
        userNameView.setText(buildColoredLabel(accountLabel, 5, R.color.subject_color_ui_1));
        userIdView.setText(buildColoredLabel(userIdLabel, 5, R.color.subject_color_ui_1));
        userEmailView.setText(buildColoredLabel(emailLabel, 3, R.color.subject_color_ui_1));
        lastIpView.setText(buildColoredLabel(loginIpLabel, 5, R.color.subject_color_ui_1));
        joinDateView.setText(buildColoredLabel(joinDateLabel, 5, R.color.subject_color_ui_1));
        jinBiView.setText(buildColoredLabel(jinBiLabel, 3, R.color.subject_color_ui_1));
    }

    @Override
    public boolean isTitleHidden() {
        // Inverts whatever the base class returns.
        return !super.isTitleHidden();
    }

    @NonNull
    @Override
    public ImmersionBar createOptions() {
        // Only the status bar color is changed from the base options.
        return super.createOptions().statusBarColor(R.color.subject_color_ui_2);
    }
}
