// Stand-in for the outside widget library's submit button: a tap and F() make it busy (the screen's
// handler then ends that state), H() succeeded, E(ms) failed and back after ms, A() back to its
// start. Each state shows its own colour.
package com.hjq.widget.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

public class SubmitButton extends AppCompatButton {

    private static final int IDLE = Color.rgb(0x3A, 0x7B, 0xD5);
    private static final int BUSY = Color.GRAY;
    private static final int SUCCEEDED = Color.rgb(0x2E, 0x8B, 0x57);
    private static final int FAILED = Color.rgb(0xC6, 0x28, 0x28);

    private final Runnable reset = this::A;

    public SubmitButton(Context context) {
        this(context, null);
    }

    public SubmitButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        show(IDLE, true);
    }

    @Override
    public boolean performClick() {
        F();
        return super.performClick();
    }

    public void F() {
        show(BUSY, false);
    }

    public void H() {
        show(SUCCEEDED, false);
    }

    public void E(long delayMillis) {
        show(FAILED, false);
        postDelayed(reset, delayMillis);
    }

    public void A() {
        show(IDLE, true);
    }

    /** Each new state ends a pending return from the failed one. */
    private void show(int color, boolean enabled) {
        removeCallbacks(reset);
        setBackgroundTintList(ColorStateList.valueOf(color));
        setEnabled(enabled);
    }
}
