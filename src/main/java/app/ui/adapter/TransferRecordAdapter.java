/*
 * Binds transfer records from the base adapter's list into transfer_record_item rows. Each
 * ViewHolder finds its four text views once, and T fills them for a position with the amount, the
 * balance change, the description and the formatted time.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlarex.lm.R;
import com.torlarex.lm.http.api.TransferListApi;

import app.base.BaseRecyclerAdapter;
import d.h.b.e_2;
import shared.app.core.util.TimeFormatter;

/**
 * 龙珠流水列表
 */
public final class TransferRecordAdapter extends BaseRecyclerAdapter<TransferListApi.TransferListBean> {

    public TransferRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The row is inflated against parent for its layout params but is not attached to it.
        return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.transfer_record_item, parent, false));
    }

    public final class ViewHolder extends e_2<e_2<?>.e_3>.e_3 {

        private final TextView amountView;
        private final TextView balanceView;
        private final TextView descView;
        private final TextView timeView;

        ViewHolder(View itemView) {
            super(itemView);
            // The lookups happen once per holder, so each bind in T only sets text.
            amountView = itemView.findViewById(R.id.Atv_tri_amount);
            balanceView = itemView.findViewById(R.id.Atv_tri_balance);
            descView = itemView.findViewById(R.id.Atv_tri_desc);
            timeView = itemView.findViewById(R.id.Atv_tri_time);
        }

        @Override
        public void T(int position) {
            TransferListApi.TransferListBean record = getItem(position);
            amountView.setText(record.getJinbi());
            // Shows the balance before and after the transfer joined by an arrow; for example, 100
            // and 80 give "100 → 80".
            balanceView.setText(record.getBeforejinbi() + " → " + record.getAfterjinbi());
            descView.setText(record.getDesc());
            timeView.setText(TimeFormatter.format(record.getDatatime()));
        }
    }
}
