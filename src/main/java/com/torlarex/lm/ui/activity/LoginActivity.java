/*
 * Signs a user in: onClick reads the two fields, posts LoginApi through EasyHttp, and on code 200
 * copies every field of the returned user into UserCache before opening HomeActivity. The session
 * key stored here is what HomeActivity.initData checks, so a login that stores an empty key sends
 * the user straight back to this screen.
 */
package com.torlarex.lm.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.torlarex.lm.R;
import com.torlarex.lm.http.api.LoginApi;

import app.base.BaseActivity;
import app.prefs.UserCache;
import app.prefs.UserCache.UserPrefsKey;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import d.h.g.k;

/**
 * 登录：账号与密码，成功后保存账号信息并进入首页
 */
public final class LoginActivity extends BaseActivity {

    private EditText accountInput;
    private EditText passwordInput;
    private View loginButton;

    public static void start(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void initView() {
        accountInput = findViewById(R.id.et_login_account);
        passwordInput = findViewById(R.id.et_login_password);
        loginButton = findViewById(R.id.btn_login_commit);
        setOnClickListener(loginButton);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View view) {
        // Only the login button is handled here, and any other view is ignored.
        if (view != loginButton) {
            return;
        }
        // The account is trimmed, but the password is sent exactly as typed, spaces included.
        String account = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        hideKeyboard(getCurrentFocus());
        EasyHttp.post(this).api(new LoginApi().setAccount(account).setPassword(password)).request(new HttpCallback<LoginApi.Bean>(this) {
            @Override
            public void onSucceed(LoginApi.Bean result) {
                // A reply with any code other than 200 only passes its msg to k.u and stores
                // nothing.
                if (result.getCode() != 200) {
                    k.u(result.getMsg());
                    return;
                }
                LoginApi.UserBean user = result.getData();
                UserCache.put(UserPrefsKey.KEY_USER_ID, user.getId());
                UserCache.put(UserPrefsKey.KEY_USER_NAME, user.getUsername());
                UserCache.put(UserPrefsKey.KEY_USER_EMAIL, user.getEmail());
                UserCache.put(UserPrefsKey.KEY_USER_JOIN_DATE, user.getJoindate());
                UserCache.put(UserPrefsKey.KEY_USER_LAST_IP, user.getLastIp());
                UserCache.put(UserPrefsKey.KEY_USER_SALT, user.getSalt());
                UserCache.put(UserPrefsKey.KEY_USER_VERIFIER, user.getVerifier());
                UserCache.put(UserPrefsKey.KEY_USER_SESSION_KEY, user.getSessionKey());
                UserCache.put(UserPrefsKey.KEY_USER_JIN_BI, user.getJinbi());
                UserCache.put(UserPrefsKey.KEY_USER_JIAO_YI, user.getJiaoyi());
                startActivity(HomeActivity.class);
                // Finishing removes the login screen, so back from HomeActivity does not return
                // here.
                finish();
            }

            @Override
            public void onFail(Exception e) {
                // super.onFail runs first, then the exception message also goes to k.u.
                super.onFail(e);
                k.u(e.getMessage());
            }
        });
    }
}
