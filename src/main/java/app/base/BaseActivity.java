/*
 * Base activity that inflates the layout from getLayoutId, applies the status bar setup, wires the
 * optional title-bar right button to onRightClick, then calls initView and initData in that order.
 * Subclasses also get helpers for click listeners, hiding the keyboard, starting activities,
 * passing text to k.u and posting delayed work on the decor view.
 */
package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.torlarex.lm.R;

import com.hjq.http.listener.OnHttpListener;
import d.h.g.k;

/**
 * Activity 基类：getLayoutId、initView、initData 依次调用
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener, OnHttpListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run first, because the status bar setup and the findViewById lookup
        // below both need the inflated layout.
        setContentView(getLayoutId());
        getStatusBarConfig().init();
        // Layouts without title_bar_right get null here and skip the right-button listener.
        View right = findViewById(R.id.title_bar_right);
        if (right != null) {
            right.setOnClickListener(this::onRightClick);
        }
        initView();
        // initData runs after initView, so it can rely on views that initView has set up.
        initData();
    }

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initData();

    /** 状态栏配置 */
    @NonNull
    public ImmersionBar getStatusBarConfig() {
        // Subclasses can override this to change the bar setup; onCreate calls init on whatever is
        // returned, once per creation.
        return ImmersionBar.with(this);
    }

    /** 标题栏右边的按钮被点击 */
    public void onRightClick(View view) {
    }

    @Override
    public void onClick(View view) {
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /** 收起软键盘 */
    public void hideKeyboard(View view) {
        // A null view returns early, so callers need not check for one.
        if (view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public void toast(CharSequence text) {
        k.u(text);
    }

    public void toast(@StringRes int id) {
        k.u(getString(id));
    }

    public Activity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        // Returns the result of View.postDelayed, which is false when the runnable could not be
        // queued.
        return getWindow().getDecorView().postDelayed(runnable, delayMillis);
    }
}
