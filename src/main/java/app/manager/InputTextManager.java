/*
 * Enables the main view only while every added text view holds at least one character, and checks
 * again after each text change. Call addView and setMainView first, then build, which attaches the
 * watcher and sets the first state.
 */
package app.manager;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入框联动：所有输入框都有文字时主控件才可用
 */
public final class InputTextManager implements TextWatcher {

    private final List<TextView> views = new ArrayList<>();
    private View mainView;

    public static InputTextManager with(Activity activity) {
        return new InputTextManager();
    }

    public InputTextManager addView(TextView view) {
        views.add(view);
        return this;
    }

    public InputTextManager setMainView(View view) {
        mainView = view;
        return this;
    }

    public InputTextManager build() {
        for (TextView view : views) {
            view.addTextChangedListener(this);
        }
        // Running the check now gives the main view the right state before any typing; the
        // Editable argument is never read.
        afterTextChanged(null);
        return this;
    }

    @Override
    public void afterTextChanged(Editable s) {
        for (TextView view : views) {
            // Example: with two fields holding "ab" and "", the second has length 0, so the main
            // view is disabled. With no fields added, the loop ends and the view is enabled.
            if (view.getText().length() == 0) {
                mainView.setEnabled(false);
                return;
            }
        }
        mainView.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
