/*
 * Mutable holder for the settings that CircleIndicator.applyConfig turns into dot sizes,
 * animators, drawables and layout. readConfig fills one from XML attributes, or the nested Builder
 * sets fields in any order. build returns the very instance the Builder mutates, so later setter
 * calls on that Builder still change it.
 */
package ui.indicator;

import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.AnimatorRes;
import androidx.annotation.DrawableRes;

public class IndicatorConfig {
    /**
     * Sizes in pixels; -1 means unset, and applyConfig then uses the 5dp default.
     */
    public int width = -1;
    public int height = -1;
    public int margin = -1;

    @AnimatorRes
    public int selectedAnimatorRes = R.animator.scale_with_alpha;
    /**
     * 0 means the selected animator is reused and played in reverse.
     */
    @AnimatorRes
    public int unselectedAnimatorRes = 0;

    @DrawableRes
    public int selectedDrawableRes = R.drawable.white_radius;
    /**
     * Left at 0, applyConfig falls back to the selected drawable id.
     */
    @DrawableRes
    public int unselectedDrawableRes;

    /**
     * Any value other than VERTICAL ends up horizontal in applyConfig.
     */
    public int orientation = LinearLayout.HORIZONTAL;
    /**
     * A negative value is replaced by Gravity.CENTER in applyConfig.
     */
    public int gravity = Gravity.CENTER;

    public static class Builder {
        private final IndicatorConfig config;

        public Builder() {
            config = new IndicatorConfig();
        }

        public Builder setSelectedAnimatorRes(@AnimatorRes int selectedAnimatorRes) {
            config.selectedAnimatorRes = selectedAnimatorRes;
            return this;
        }

        public Builder setUnselectedAnimatorRes(@AnimatorRes int unselectedAnimatorRes) {
            config.unselectedAnimatorRes = unselectedAnimatorRes;
            return this;
        }

        public IndicatorConfig build() {
            return config;
        }

        public Builder setSelectedDrawableRes(@DrawableRes int selectedDrawableRes) {
            config.selectedDrawableRes = selectedDrawableRes;
            return this;
        }

        public Builder setUnselectedDrawableRes(@DrawableRes int unselectedDrawableRes) {
            config.unselectedDrawableRes = unselectedDrawableRes;
            return this;
        }

        public Builder setGravity(int gravity) {
            config.gravity = gravity;
            return this;
        }

        public Builder setHeight(int height) {
            config.height = height;
            return this;
        }

        public Builder setMargin(int margin) {
            config.margin = margin;
            return this;
        }

        public Builder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        public Builder setWidth(int width) {
            config.width = width;
            return this;
        }
    }
}
