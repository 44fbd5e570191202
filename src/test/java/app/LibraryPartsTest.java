/*
 * Exercises library views under Robolectric: RecyclerCircleIndicator tracking a snapped
 * RecyclerView and reading its attributes, ListPopup and CopyPopup showing and reporting clicks,
 * and the error f_2 of PlayerView. The anchor helper attaches a fresh root so popups have a window
 * to drop from. layOut measures and lays out a popup's RecyclerView so its rows exist as children
 * to click.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torlarex.lm.R;
import com.torlarex.lm.widget.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.List;

import app.ui.popup.CopyPopup;
import app.ui.popup.ListPopup;
import d.h.b.h_2;
import ui.indicator.RecyclerCircleIndicator;

@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void indicatorFollowsTheSnappedItemAndTheItemCount() {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        Pages pages = new Pages(4);
        list.setAdapter(pages);
        RecyclerCircleIndicator indicator = new RecyclerCircleIndicator(activity);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // The list is sized 400 by 200, the same as each page, so one page fills the viewport.
        root.addView(list, new LinearLayout.LayoutParams(400, 200));
        root.addView(indicator);
        activity.setContentView(root);
        // Idling the main looper lets the list lay out its pages before the indicator is attached.
        shadowOf(Looper.getMainLooper()).idle();
        // Registering the indicator's observer is what lets it see the later insert and add dots.
        pages.registerAdapterDataObserver(indicator.getAdapterDataObserver());
        indicator.attachToRecyclerView(list, new LinearSnapHelper());
        assertEquals(4, indicator.getChildCount());
        assertEquals(0, indicator.currentPosition);

        list.scrollToPosition(2);
        // The indicator is read only after the looper is idled, once the scroll has been
        // processed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, indicator.currentPosition);

        // count is raised before the notify call, so the adapter already reports six items when
        // the observer hears of two items inserted at position 4.
        pages.count = 6;
        pages.notifyItemRangeInserted(4, 2);
        assertEquals(6, indicator.getChildCount());
    }

    @Test
    public void indicatorAttributesSetDotSizeMarginAndOrientation() {
        // px units keep the values free of screen density, so 12px is read back as exactly 12.
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.ci_width, "12px")
                .addAttribute(R.attr.ci_height, "6px")
                .addAttribute(R.attr.ci_margin, "3px")
                .addAttribute(R.attr.ci_orientation, "vertical")
                .build();
        RecyclerCircleIndicator indicator = new RecyclerCircleIndicator(activity, attrs);
        indicator.configureDots(2, 0);
        // Child 1 exists only if configureDots(2, 0) made at least two dots.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) indicator.getChildAt(1).getLayoutParams();
        assertEquals(LinearLayout.VERTICAL, indicator.getOrientation());
        assertEquals(12, params.width);
        assertEquals(6, params.height);
        // With vertical orientation, the margin goes above each dot rather than to its left.
        assertEquals(3, params.topMargin);
        assertEquals(0, params.leftMargin);
    }

    @Test
    public void listPopupReportsTheTappedItemAndDismissesUnlessTold() {
        List<Object> picked = new ArrayList<>();
        View anchor = anchor();
        ListPopup.ListPopupBuilder builder = new ListPopup.ListPopupBuilder(activity)
                .setItemsFromArray("甲", "乙", "丙")
                .setOnItemSelectedListener((ListPopup.OnItemSelectedListener<String>) (dialog, position, item) -> {
                    picked.add(position);
                    picked.add(item);
                });
        h_2 popup = builder.showAsDropDown(anchor);
        // The rows exist as children only after layOut measures and lays out the list.
        RecyclerView rows = layOut(popup);
        assertEquals(3, rows.getChildCount());
        // Clicking row 1 reports position 1 with item 乙 to the listener, and the popup closes
        // because dismissal on select was not turned off.
        rows.getChildAt(1).performClick();
        assertEquals(List.of(1, "乙"), picked);
        assertFalse(popup.isShowing());

        ListPopup.ListPopupBuilder stays = new ListPopup.ListPopupBuilder(activity)
                .setItemsFromResIds(android.R.string.ok, android.R.string.cancel)
                .setDismissOnSelect(false);
        h_2 open = stays.showAsDropDown(anchor);
        RecyclerView resRows = layOut(open);
        // Items given as resource ids are shown as their resolved strings, so row 1 reads the
        // platform cancel text.
        assertEquals(activity.getString(android.R.string.cancel), ((TextView) resRows.getChildAt(1)).getText().toString());
        // With setDismissOnSelect(false), a click leaves the popup open.
        resRows.getChildAt(0).performClick();
        assertTrue(open.isShowing());
    }

    @Test
    public void copyPopupShowsItsLayout() {
        h_2 popup = new CopyPopup.CopyPopupBuilder(activity).showAsDropDown(anchor());
        assertTrue(popup.isShowing());
        // tv_copy comes from the popup's own layout, so its text confirms that the layout was
        // inflated.
        assertEquals("复制", ((TextView) popup.getContentView().findViewById(R.id.tv_copy)).getText().toString());
    }

    @Test
    public void confirmingThePlaybackErrorStopsThePlayer() {
        PlayerView player = new PlayerView(activity);
        ShadowVideoView video = shadowOf(player);
        player.start();
        video.getOnErrorListener().onError(new MediaPlayer(), MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        // onError returns true and leaves playback alone, so the state is still START until the
        // user confirms.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        // android.R.id.content holds the LinearLayout built in PlayerView.showMessage, whose child
        // 1 is the confirm button after the message text.
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        Button confirm = (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        confirm.performClick();
        // The STOP state comes from the callback that the confirm click runs after dismissing.
        assertEquals(ShadowVideoView.STOP, video.getCurrentVideoState());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private View anchor() {
        // Each call replaces the activity's content with a fresh FrameLayout, which is attached
        // once the looper is idled.
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        shadowOf(Looper.getMainLooper()).idle();
        return root;
    }

    private static RecyclerView layOut(h_2 popup) {
        RecyclerView rows = (RecyclerView) popup.getContentView();
        rows.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, rows.getMeasuredWidth(), rows.getMeasuredHeight());
        return rows;
    }

    /** Full-width pages, so the snap helper snaps one item at a time. */
    private static final class Pages extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Mutable so that a test can grow the item count before notifying an insert.
         */
        int count;

        Pages(int count) {
            this.count = count;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View page = new View(parent.getContext());
            page.setLayoutParams(new RecyclerView.LayoutParams(400, 200));
            // An anonymous subclass is needed because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(page) { };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
