/*
 * Base fragment that inflates getLayoutId without attaching it to the container. In onViewCreated
 * it wires the optional title-bar right button to onRightClick, then calls bindClickListeners
 * before initState. On each onResume it applies the status bar setup only when isTitleHidden
 * returns true. The view and host-activity helpers work only while the view exists and the
 * fragment is attached.
 */
package app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.gyf.immersionbar.ImmersionBar;
import com.torlarex.lm.R;

import com.hjq.http.listener.OnHttpListener;
import d.h.g.k;

/**
 * Fragment 基类：布局、控件绑定（bindClickListeners）与数据（initState）
 */
public abstract class BaseFragment<A extends BaseActivity> extends Fragment implements View.OnClickListener, OnHttpListener {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View right = view.findViewById(R.id.title_bar_right);
        if (right != null) {
            right.setOnClickListener(this::onRightClick);
        }
        // bindClickListeners runs before initState, so data loading can assume the listeners are
        // in place.
        bindClickListeners();
        initState();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This check runs on every resume, so a page that comes back to the foreground applies its
        // status bar setup again.
        if (isTitleHidden()) {
            createOptions().init();
        }
    }

    public abstract int getLayoutId();

    public abstract void bindClickListeners();

    public abstract void initState();

    /** 为 true 时由本页设置沉浸式状态栏 */
    public boolean isTitleHidden() {
        return false;
    }

    @NonNull
    public ImmersionBar createOptions() {
        return ImmersionBar.with(this);
    }

    public void onRightClick(View view) {
    }

    @Override
    public void onClick(View view) {
    }

    public <V extends View> V findViewById(int id) {
        // getView is null before onCreateView returns and after the view is destroyed, so calling
        // this at those times throws.
        return getView().findViewById(id);
    }

    public void setOnClickListener(int... ids) {
        for (int id : ids) {
            // Each id must exist in the layout; a missing id gives null here and the call throws.
            findViewById(id).setOnClickListener(this);
        }
    }

    public void setOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(getContext(), clazz));
    }

    @SuppressWarnings("unchecked")
    public A getAttachActivity() {
        // The cast erases to BaseActivity, so a host of some other BaseActivity subtype only fails
        // where the caller uses the result as A.
        return (A) getActivity();
    }

    public void finish() {
        getActivity().finish();
    }

    public void toast(CharSequence text) {
        k.u(text);
    }
}
