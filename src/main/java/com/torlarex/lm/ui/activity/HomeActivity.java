/*
 * Hosts the four home tabs. initView creates one fragment per tab and wires the tab views to
 * onClick. initData sends a user with no stored session key to LoginActivity and otherwise opens
 * tab 0. switchTab swaps the fragment in the container and marks the matching tab view as
 * selected, so it relies on initView having filled fragments first.
 */
package com.torlarex.lm.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.torlarex.lm.R;

import app.base.BaseActivity;
import app.prefs.UserCache;
import app.ui.fragment.ChatRoomFragment;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.LzTransferFragment;
import app.ui.fragment.MineFragment;

/**
 * 首页：应用、龙珠服务、聊天室、我的 四个标签页；未登录时先进入登录页
 */
public final class HomeActivity extends BaseActivity {

    /**
     * Index i of tabIds selects fragments[i], so both arrays must list the tabs in the same order.
     */
    private final int[] tabIds = {R.id.tv_home_tab_home, R.id.tv_home_tab_transfer, R.id.tv_home_tab_chat, R.id.tv_home_tab_mine};
    private Fragment[] fragments;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public void initView() {
        fragments = new Fragment[]{HomeFragment.newInstance(), LzTransferFragment.newInstance(),
                ChatRoomFragment.newInstance(), MineFragment.newInstance()};
        for (int id : tabIds) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // An empty session key means no login has been stored. finish closes this screen so that
        // back does not return to it.
        if (UserCache.getString(UserCache.UserPrefsKey.KEY_USER_SESSION_KEY).isEmpty()) {
            LoginActivity.start(this);
            finish();
            return;
        }
        switchTab(0);
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < tabIds.length; i++) {
            if (view.getId() == tabIds[i]) {
                switchTab(i);
            }
        }
    }

    private void switchTab(int index) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_home_container, fragments[index]).commit();
        for (int i = 0; i < tabIds.length; i++) {
            findViewById(tabIds[i]).setSelected(i == index);
        }
    }
}
