/*
 * Keeps a CircleIndicator in step with a RecyclerView that uses a SnapHelper: one dot per adapter
 * item, with the snapped item selected. attachToRecyclerView stores the view and helper, builds
 * the dots at once, and installs a scroll listener that selects the snapped position as scrolling
 * happens. Adapter changes reach the indicator only through the observer from
 * getAdapterDataObserver, which rebuilds the dots when the item count changes.
 * attachToRecyclerView must come before any scroll or adapter callback, since getSnapPosition uses
 * the stored snapHelper.
 */
package ui.indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.SnapHelper;

public class RecyclerCircleIndicator extends CircleIndicator {

    private RecyclerView recyclerView;
    private SnapHelper snapHelper;

    /**
     * Runs on every scroll step, but selectItem returns early when the position is unchanged, so
     * dots are restyled only when the snap target changes. A result of -1, meaning no layout
     * manager or no snap view, leaves the selection as it is.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int position = RecyclerCircleIndicator.this.getSnapPosition(recyclerView.getLayoutManager());

            if (position == -1) {
                return;
            }

            selectItem(position);
        }
    };

    /**
     * Resyncs only when the item count differs from the dot count; every other callback delegates
     * to onChanged(). attachToRecyclerView does not register it, so callers register it through
     * getAdapterDataObserver.
     */
    private final RecyclerView.AdapterDataObserver adapterDataObserver = new RecyclerView.AdapterDataObserver() {

        @Override
        public void onChanged() {
            super.onChanged();

            // Before attachment there is no list to count.
            if (recyclerView == null) {
                return;
            }

            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            int count = adapter != null ? adapter.getItemCount() : 0;

            // An equal count means the dots already match, so content changes that keep the size
            // leave the indicator as it is.
            if (count == getChildCount()) {
                return;
            }

            // E.g. with currentPosition 4 and a new count of 3 it becomes -1; configureDots inside
            // updateIndicator then sets it again from the snap position.
            currentPosition
                    = currentPosition < count ? getSnapPosition(recyclerView.getLayoutManager()) : -1;

            updateIndicator();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            super.onItemRangeChanged(positionStart, itemCount);
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            super.onItemRangeChanged(positionStart, itemCount, payload);
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            super.onItemRangeInserted(positionStart, itemCount);
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            super.onItemRangeMoved(fromPosition, toPosition, itemCount);
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            super.onItemRangeRemoved(positionStart, itemCount);
            onChanged();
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
     * Needs recyclerView to be set. A missing adapter gives zero dots, and a snap position of -1
     * leaves every dot unselected.
     */
    private void updateIndicator() {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        configureDots(adapter == null ? 0 : adapter.getItemCount(), getSnapPosition(recyclerView.getLayoutManager()));
    }

    public void attachToRecyclerView(@NonNull RecyclerView recyclerView,
                                     @NonNull SnapHelper snapHelper) {
        this.recyclerView = recyclerView;
        this.snapHelper = snapHelper;
        this.currentPosition = -1;
        updateIndicator();
        // Removing first keeps the listener from being added twice when the same RecyclerView is
        // attached again; a RecyclerView attached earlier keeps its listener.
        this.recyclerView.removeOnScrollListener(scrollListener);
        this.recyclerView.addOnScrollListener(scrollListener);
    }

    public RecyclerView.AdapterDataObserver getAdapterDataObserver() {
        return adapterDataObserver;
    }

    /**
     * Maps the view the SnapHelper would snap to back to its adapter position, giving -1 when
     * there is no layout manager or no such view, e.g. for an empty list.
     */
    public int getSnapPosition(@Nullable RecyclerView.LayoutManager layoutManager) {
        if (layoutManager == null) {
            return -1;
        }

        View snapView = snapHelper.findSnapView(layoutManager);
        if (snapView == null) {
            return -1;
        }

        return layoutManager.getPosition(snapView);
    }
}
