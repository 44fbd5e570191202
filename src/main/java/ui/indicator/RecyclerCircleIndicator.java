package ui.indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import c.b.k0;
import c.b.l0;
import c.w.b.b0;

/**
 * Keeps one dot per adapter item. The selected dot is the item the snap helper reports.
 */
public class RecyclerCircleIndicator extends CircleIndicator {

    private RecyclerView recyclerView;
    private b0 snapHelper;

    private final RecyclerView.t scrollListener = new RecyclerView.t() {
        @Override
        public void b(@k0 RecyclerView recyclerView, int dx, int dy) {
            super.b(recyclerView, dx, dy);

            // -1 means no snapped view, and the current dot is then left as it is.
            int position = RecyclerCircleIndicator.this.getSnapPosition(recyclerView.G0());

            if (position == -1) {
                return;
            }

            selectItem(position);
        }
    };

    /**
     * Resyncs only when the item count differs from the dot count; every other callback delegates
     * to a(). attachToRecyclerView does not register it, so callers register it through
     * getAdapterDataObserver.
     */
    private final RecyclerView.i adapterDataObserver = new RecyclerView.i() {

        @Override
        public void a() {
            super.a();

            // Changes arriving before attachToRecyclerView are ignored.
            if (recyclerView == null) {
                return;
            }

            RecyclerView.g_2 adapter = recyclerView.n0();
            int count = adapter != null ? adapter.f() : 0;

            if (count == getChildCount()) {
                return;
            }

            currentPosition
                    = currentPosition < count ? getSnapPosition(recyclerView.G0()) : -1;

            updateIndicator();
        }

        @Override
        public void b(int positionStart, int itemCount) {
            super.b(positionStart, itemCount);
            a();
        }

        @Override
        public void c(int positionStart, int itemCount, @l0 Object payload) {
            super.c(positionStart, itemCount, payload);
            a();
        }

        @Override
        public void d(int positionStart, int itemCount) {
            super.d(positionStart, itemCount);
            a();
        }

        @Override
        public void e(int fromPosition, int toPosition, int itemCount) {
            super.e(fromPosition, toPosition, itemCount);
            a();
        }

        @Override
        public void f(int positionStart, int itemCount) {
            super.f(positionStart, itemCount);
            a();
        }
    };

    public RecyclerCircleIndicator(Context context) {
        super(context);
    }

    public RecyclerCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RecyclerCircleIndicator(Context context,
                                   AttributeSet attrs,
                                   int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Dereferences recyclerView, so it is only valid after attachToRecyclerView.
     */
    private void updateIndicator() {
        RecyclerView.g_2 adapter = recyclerView.n0();
        configureDots(adapter == null ? 0 : adapter.f(), getSnapPosition(recyclerView.G0()));
    }

    /**
     * Both fields must be set before updateIndicator, which reads the RecyclerView and calls
     * snapHelper.
     */
    public void attachToRecyclerView(@k0 RecyclerView recyclerView,
                                     @k0 b0 snapHelper) {
        this.recyclerView = recyclerView;
        this.snapHelper = snapHelper;
        this.currentPosition = -1;
        updateIndicator();
        this.recyclerView.I1(scrollListener);
        this.recyclerView.s(scrollListener);
    }

    public RecyclerView.i getAdapterDataObserver() {
        return adapterDataObserver;
    }

    /**
     * Returns -1 without a layout manager or a snapped view. If snapHelper is still null this
     * throws NullPointerException.
     */
    public int getSnapPosition(@l0 RecyclerView.o layoutManager) {
        if (layoutManager == null) {
            return -1;
        }

        View snapView = snapHelper.h(layoutManager);
        if (snapView == null) {
            return -1;
        }

        return layoutManager.s0(snapView);
    }
}
