/*
 * Drawable that paints a rounded rectangle and a triangular arrow in one colour. getPadding
 * reserves arrowSize on the side named by orientation, and draw shrinks the bounds by that padding
 * to get the body. The arrow is drawn from the body edge out to the bounds edge, and gravity picks
 * where along that side it sits. PopupBuilder converts an 8 dp arrow to pixels and sets the
 * drawable as a view background.
 */
package app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * 气泡背景：圆角矩形加一个朝向 orientation 一侧的箭头，箭头在该边上的位置由 gravity 决定
 */
public final class PopupBackground extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int orientation;
    private final int gravity;
    private final int radius;
    private final int arrowSize;

    private PopupBackground(int orientation, int gravity, int radius, int color, int arrowSize) {
        this.orientation = orientation;
        this.gravity = gravity;
        this.radius = radius;
        this.arrowSize = arrowSize;
        paint.setColor(color);
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        // Only the orientation side gets padding: with TOP and arrowSize 22 the rect becomes 0,
        // 22, 0, 0, so the view's content starts below the arrow.
        padding.set(orientation == Gravity.LEFT ? arrowSize : 0, orientation == Gravity.TOP ? arrowSize : 0,
                orientation == Gravity.RIGHT ? arrowSize : 0, orientation == Gravity.BOTTOM ? arrowSize : 0);
        return true;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        Rect padding = new Rect();
        getPadding(padding);
        // Example: bounds of 0, 0, 200, 100 with a TOP orientation and arrowSize 22 give a body of
        // 0, 22, 200, 100.
        RectF body = new RectF(bounds.left + padding.left, bounds.top + padding.top,
                bounds.right - padding.right, bounds.bottom - padding.bottom);
        canvas.drawRoundRect(body, radius, radius, paint);

        // For TOP or BOTTOM the arrow moves along x; for every other orientation value it moves
        // along y.
        boolean vertical = orientation == Gravity.TOP || orientation == Gravity.BOTTOM;
        float length = vertical ? body.width() : body.height();
        float start = vertical ? body.left : body.top;
        // 箭头在该边上的位置：起点、居中或终点
        float center;
        // Only the gravity bits for that axis count, so for a TOP arrow the vertical part of
        // gravity is ignored.
        int axisGravity = vertical ? gravity & Gravity.HORIZONTAL_GRAVITY_MASK : gravity & Gravity.VERTICAL_GRAVITY_MASK;
        if (axisGravity == Gravity.LEFT || axisGravity == Gravity.TOP) {
            // Offsetting by radius plus arrowSize keeps the arrow's base clear of the rounded
            // corner. A body left of 0, radius 10 and arrowSize 22 give a centre of 32, so the
            // base spans 10 to 54.
            center = start + radius + arrowSize;
        } else if (axisGravity == Gravity.RIGHT || axisGravity == Gravity.BOTTOM) {
            center = start + length - radius - arrowSize;
        } else {
            // Gravity.CENTER and any other value on this axis put the arrow in the middle; for a
            // body 200 wide starting at 0, that is 100.
            center = start + length / 2;
        }
        Path arrow = new Path();
        if (orientation == Gravity.TOP) {
            arrow.moveTo(center - arrowSize, body.top);
            arrow.lineTo(center, bounds.top);
            arrow.lineTo(center + arrowSize, body.top);
        } else if (orientation == Gravity.BOTTOM) {
            arrow.moveTo(center - arrowSize, body.bottom);
            arrow.lineTo(center, bounds.bottom);
            arrow.lineTo(center + arrowSize, body.bottom);
        } else if (orientation == Gravity.LEFT) {
            arrow.moveTo(body.left, center - arrowSize);
            arrow.lineTo(bounds.left, center);
            arrow.lineTo(body.left, center + arrowSize);
        } else {
            arrow.moveTo(body.right, center - arrowSize);
            arrow.lineTo(bounds.right, center);
            arrow.lineTo(body.right, center + arrowSize);
        }
        arrow.close();
        canvas.drawPath(arrow, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The result is TRANSLUCENT because the corners and the area beside the arrow stay
        // unpainted.
        return PixelFormat.TRANSLUCENT;
    }

    public static final class PopupBuilder {

        private final int arrowSize;
        private int orientation = Gravity.TOP;
        private int gravity = Gravity.CENTER;
        private int radius;
        private int color;

        public PopupBuilder(Context context) {
            // This is 8 dp in pixels, truncated; a density of 2.75 gives 22.
            arrowSize = (int) (8 * context.getResources().getDisplayMetrics().density);
        }

        public PopupBuilder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public PopupBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public PopupBuilder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public PopupBuilder setBackgroundColor(int color) {
            this.color = color;
            return this;
        }

        public void apply(View view) {
            view.setBackground(new PopupBackground(orientation, gravity, radius, color, arrowSize));
        }
    }
}
