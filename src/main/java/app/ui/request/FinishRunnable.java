/*
 * Wraps a RequestCallback fixed at construction and, when run, finishes the activity held in that
 * callback's activity field.
 */
package app.ui.request;

import com.torlarex.lm.ui.wow_activity.EquipmentRequestActivity;

public final class FinishRunnable implements Runnable {
    public final EquipmentRequestActivity.RequestCallback owner;

    public FinishRunnable(EquipmentRequestActivity.RequestCallback callback) {
        this.owner = callback;
    }

    @Override
    public final void run() {
        this.owner.activity.finish();
    }
}
