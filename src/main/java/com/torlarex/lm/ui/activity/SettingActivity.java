/*
 * Shows the activity_setting layout with nothing wired in code, since initView and initData do no
 * work.
 */
package com.torlarex.lm.ui.activity;

import com.torlarex.lm.R;

import app.base.BaseActivity;

/**
 * 设置页
 */
public final class SettingActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }
}
