/*
 * A LinearLayout of plain View dots that marks one selected position: that dot gets the selected
 * drawable and tint, and the others get the unselected ones. Construction reads XML attributes
 * into an IndicatorConfig and applies it, which sizes the dots and inflates four animators,
 * animated ones for selectItem and zero-duration ones for configureDots. configureDots creates the
 * children and sets currentPosition. selectItem then restyles only the previous and new dot, while
 * refreshDots and the drawable and tint setters restyle every dot. RecyclerCircleIndicator drives
 * these calls from scrolling.
 */
package ui.indicator;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.ViewCompat;

public class CircleIndicator extends LinearLayout {

    /**
     * Value in dp; applyConfig converts it to pixels and uses it for any width, height or margin
     * left unset.
     */
    private static final int DEFAULT_DOT_SIZE = 5;

   /**
    * Pixel sizes for each new dot; the -1 values last only until applyConfig replaces them during
    * construction.
    */
   public int dotMargin = -1;
   public int dotWidth = -1;
   public int dotHeight = -1;

    @Nullable
    private OnPositionChangeListener listener;

    public  Animator unselectedAnimator;
    public  Animator unselectedAnimatorInstant;
    public  Animator selectedAnimator;
    public  Animator selectedAnimatorInstant;

    public  int selectedDrawableRes;
    public  int unselectedDrawableRes;

    public  ColorStateList selectedTint;
    public  ColorStateList unselectedTint;

    /**
     * Index of the selected child, or -1 for none; selectItem and configureDots keep it in step
     * with the dot styling.
     */
    public   int currentPosition = -1;

    public CircleIndicator(Context context) {
        super(context);
        init(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    // Without a tint the drawable is used as is; otherwise a tinted copy becomes the background
    private void styleDot(View view, @DrawableRes int drawableRes, @Nullable ColorStateList tint) {
        if (tint != null) {
            // mutate stops the tint from spreading to other users of the same drawable resource,
            // and wrap lets tinting work on older API levels.
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(getContext(), drawableRes).mutate());
            DrawableCompat.setTintList(drawable, tint);
            ViewCompat.setBackground(view, drawable);
        } else {
            view.setBackgroundResource(drawableRes);
        }
    }

    /**
     * Absent attributes keep the -1 sentinels, so applyConfig substitutes defaults. The unselected
     * drawable falls back to the selected one, and an unselected animator id of 0 means the
     * selected animator is reversed. With null attrs the IndicatorConfig field defaults are
     * returned unchanged.
     */
    private IndicatorConfig readConfig(Context context, AttributeSet attrs) {
        IndicatorConfig config = new IndicatorConfig();
        if (attrs == null) {
            return config;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseCircleIndicator);

        config.width = typedArray
                .getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_width, -1);
        config.height = typedArray
                .getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_height, -1);
        config.margin = typedArray
                .getDimensionPixelSize(R.styleable.BaseCircleIndicator_ci_margin, -1);

        config.selectedAnimatorRes = typedArray
                .getResourceId(R.styleable.BaseCircleIndicator_ci_animator, R.animator.scale_with_alpha);
        config.unselectedAnimatorRes = typedArray
                .getResourceId(R.styleable.BaseCircleIndicator_ci_animator_reverse, 0);

        config.selectedDrawableRes = typedArray
                .getResourceId(R.styleable.BaseCircleIndicator_ci_drawable, R.drawable.white_radius);
        config.unselectedDrawableRes = typedArray
                .getResourceId(R.styleable.BaseCircleIndicator_ci_drawable_unselected,
                        config.selectedDrawableRes);

        config.orientation = typedArray.getInt(R.styleable.BaseCircleIndicator_ci_orientation, -1);
        config.gravity = typedArray.getInt(R.styleable.BaseCircleIndicator_ci_gravity, -1);

        // The TypedArray is a pooled resource and must be recycled once the values are read.
        typedArray.recycle();

        return config;
    }

    private void init(Context context, AttributeSet attrs) {
        IndicatorConfig config = readConfig(context, attrs);
        applyConfig(config);

        // The layout editor has no data source, so three preview dots are shown with the second
        // one selected.
        if (isInEditMode()) {
            int DEFAULT_INDICATOR_WIDTH = 3;
            configureDots(DEFAULT_INDICATOR_WIDTH, 1);
        }
    }

    /**
     * The orientation argument decides which margins get dotMargin: left and right for HORIZONTAL,
     * top and bottom otherwise. The dot has no background until a styling call reaches it.
     */
    public void addDot(int orientation) {
        View dot = new View(getContext());
        LayoutParams params = generateDefaultLayoutParams();
        params.width = dotWidth;
        params.height = dotHeight;
        if (orientation == HORIZONTAL) {
            params.leftMargin = params.rightMargin = dotMargin;
        } else {
            params.topMargin = params.bottomMargin = dotMargin;
        }

        addView(dot, params);
    }

    /**
     * Needs the animators from applyConfig. Any running animator is ended first, so its old target
     * reaches its final state before the animator is retargeted. getChildAt returns null for an
     * out-of-range index, so a bad position skips the styling but is still stored in
     * currentPosition.
     */
    public void selectItem(int position) {
        if (currentPosition == position) {
            return;
        }

        if (unselectedAnimator.isRunning()) {
            unselectedAnimator.end();
            unselectedAnimator.cancel();
        }

        if (selectedAnimator.isRunning()) {
            selectedAnimator.end();
            selectedAnimator.cancel();
        }

        // Only the previously selected dot is restyled and animated back, not every dot; e.g.
        // moving from 2 to 5 touches only children 2 and 5.
        if (currentPosition >= 0) {
            View current = getChildAt(currentPosition);
            if (current != null) {
                styleDot(current, unselectedDrawableRes, unselectedTint);
                unselectedAnimator.setTarget(current);
                unselectedAnimator.start();
            }
        }

        View selected = getChildAt(position);
        if (selected != null) {
            styleDot(selected, selectedDrawableRes, selectedTint);
            selectedAnimator.setTarget(selected);
            selectedAnimator.start();
        }

        currentPosition = position;
    }

    /**
     * Restyles every child without animation, as needed after a drawable or tint change, and
     * returns at once when there are no children. With currentPosition at -1 every dot gets the
     * unselected style.
     */
    public void refreshDots() {
        int childCount = getChildCount();

        if (childCount <= 0) {
            return;
        }

        int currentlySelected = currentPosition;
        for (int i = 0; i < childCount; i++) {
            View dot = getChildAt(i);
            ColorStateList color;
            int selected;
            if (i == currentlySelected) {
                selected = selectedDrawableRes;
                color = selectedTint;
            } else {
                selected = unselectedDrawableRes;
                color = unselectedTint;
            }
            styleDot(dot, selected, color);
        }
    }

    public void setDrawable(@DrawableRes int drawable) {
        setDrawables(drawable, drawable);
    }

    public void setDrawables(@DrawableRes int selectedDrawable,
                             @DrawableRes int unselectedDrawable) {
        selectedDrawableRes = selectedDrawable;
        unselectedDrawableRes = unselectedDrawable;
        refreshDots();
    }

    /**
     * When no dedicated unselected animator is given, the selected one is loaded again and played
     * through ReverseInterpolator, so it runs from its end state back to its start.
     */
    public Animator createUnselectedAnimator(IndicatorConfig config) {
        Animator animator;
        if (config.unselectedAnimatorRes == 0) {
            animator = AnimatorInflater.loadAnimator(getContext(),
                    config.selectedAnimatorRes);
            animator.setInterpolator(new ReverseInterpolator());
        } else {
            animator = AnimatorInflater.loadAnimator(getContext(),
                    config.unselectedAnimatorRes);
        }

        return animator;
    }

    public Animator createSelectedAnimator(IndicatorConfig config) {
        return AnimatorInflater.loadAnimator(getContext(),
                config.selectedAnimatorRes);
    }

    /**
     * Rebuilds the indicator to exactly count children by removing from the end or appending. It
     * then styles each dot and snaps it to its final animated state through the zero-duration
     * animators, ended at once. The listener hears about every dot index, not just the ones that
     * changed. With count 0 all children go and the loop does nothing.
     */
    public void configureDots(int count, int selectedPosition) {
        if (selectedAnimatorInstant.isRunning()) {
            selectedAnimatorInstant.end();
            selectedAnimatorInstant.cancel();
        }
        if (unselectedAnimatorInstant.isRunning()) {
            unselectedAnimatorInstant.end();
            unselectedAnimatorInstant.cancel();
        }

        int oldChildCount = getChildCount();
        if (count < oldChildCount) {
            // E.g. count 3 with 5 children removes the two views at indexes 3 and 4.
            removeViews(count, oldChildCount - count);
        } else if (count > oldChildCount) {
            int newViews = count - oldChildCount;
            int currentOrientation = getOrientation();
            for (int i = 0; i < newViews; i++) {
                addDot(currentOrientation);
            }
        }

        for (int i = 0; i < count; i++) {
            Animator animator;
            View dot = getChildAt(i);
            if (selectedPosition == i) {
                styleDot(dot, selectedDrawableRes, selectedTint);
                selectedAnimatorInstant.setTarget(dot);
                selectedAnimatorInstant.start();
                animator = selectedAnimatorInstant;
            } else {
                styleDot(dot, unselectedDrawableRes, unselectedTint);
                unselectedAnimatorInstant.setTarget(dot);
                unselectedAnimatorInstant.start();
                animator = unselectedAnimatorInstant;
            }

            // Ending at once applies the final animated values, so the dots appear without any
            // transition.
            animator.end();

            if (listener != null) {
                listener.onPositionChanged(dot, i);
            }
        }

        currentPosition = selectedPosition;
    }

    /**
     * Negative sizes mean unset and fall back to 5dp rounded to pixels; e.g. at density 2.0,
     * (int)(10 + 0.5) gives 10. A selected drawable id of 0 becomes white_radius, and an
     * unselected id of 0 falls back to the configured selected id. Orientation is VERTICAL only
     * when set so explicitly, and a negative gravity becomes CENTER.
     */
    public void applyConfig(IndicatorConfig config) {
        int defaultSize = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                DEFAULT_DOT_SIZE,
                getResources().getDisplayMetrics()) + 0.5f);
        dotWidth = config.width >= 0 ? config.width
                : defaultSize;
        dotHeight = config.height >= 0 ? config.height
                : defaultSize;
        dotMargin = config.margin >= 0 ? config.margin
                : defaultSize;

        // Separate instances are needed because each Animator has one target; the Instant pair
        // gets duration 0 for configureDots.
        selectedAnimator = createSelectedAnimator(config);
        selectedAnimatorInstant = createSelectedAnimator(config);
        selectedAnimatorInstant.setDuration(0);
        unselectedAnimator = createUnselectedAnimator(config);
        unselectedAnimatorInstant = createUnselectedAnimator(config);
        unselectedAnimatorInstant.setDuration(0);

        selectedDrawableRes = config.selectedDrawableRes == 0
                ? R.drawable.white_radius : config.selectedDrawableRes;
        unselectedDrawableRes
                = config.unselectedDrawableRes == 0 ? config.selectedDrawableRes
                : config.unselectedDrawableRes;

        setOrientation(config.orientation == VERTICAL
                ? VERTICAL : HORIZONTAL);
        setGravity(config.gravity >= 0 ? config.gravity : Gravity.CENTER);
    }

    public void setListener(@Nullable OnPositionChangeListener listener) {
        this.listener = listener;
    }

    public void setTint(@ColorInt int tint) {
        this.setTints(tint, tint);
    }

    /**
     * ColorStateList.valueOf gives one colour for every state, and existing dots are restyled
     * straight away.
     */
    public void setTints(@ColorInt int selectedTint,
                         @ColorInt int unselectedTint) {
        this.selectedTint = ColorStateList.valueOf(selectedTint);
        this.unselectedTint = ColorStateList.valueOf(unselectedTint);
        refreshDots();
    }

    /**
     * Maps 0 to 1 and 1 to 0 so any animator plays backwards, e.g. 0.25 becomes 0.75.
     */
    public static class ReverseInterpolator implements Interpolator {
        @Override
        public float getInterpolation(float value) {
            return Math.abs(1.0f - value);
        }
    }

    /**
     * In this class it is called only from configureDots, once per dot, with the child view and
     * its index.
     */
    public interface OnPositionChangeListener {
        void onPositionChanged(View v, int position);
    }
}
