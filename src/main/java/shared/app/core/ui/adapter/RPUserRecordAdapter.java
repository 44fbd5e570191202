/*
 * Shows one row per past character check: T joins the record's roles into a single line using
 * RPUserRoleAdapter.factionName, and sets the description and creation time as the server sent
 * them.
 */
package shared.app.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torlarex.lm.R;
import com.torlarex.lm.http.api.RPUserCheckApi;
import com.torlarex.lm.http.api.RPUserRecordsApi;

import app.base.BaseRecyclerAdapter;
import d.h.b.e_2;

/**
 * 人物检查记录列表
 */
public final class RPUserRecordAdapter extends BaseRecyclerAdapter<RPUserRecordsApi.RecordBean> {

    public RPUserRecordAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.rpuser_record_item, parent, false));
    }

    public final class ViewHolder extends e_2<e_2<?>.e_3>.e_3 {

        private final TextView rolesView;
        private final TextView descView;
        private final TextView timeView;

        ViewHolder(View itemView) {
            super(itemView);
            rolesView = itemView.findViewById(R.id.Atv_rpurc_roles);
            descView = itemView.findViewById(R.id.Atv_rpurc_desc);
            timeView = itemView.findViewById(R.id.Atv_rpurc_time);
        }

        @Override
        public void T(int position) {
            // getCharacterChecks must return a list here, since the loop iterates it without a
            // null check. An empty list leaves the roles text blank.
            RPUserRecordsApi.RecordBean record = getItem(position);
            StringBuilder roles = new StringBuilder();
            for (RPUserCheckApi.characterChecksBean role : record.getCharacterChecks()) {
                // The separator is added only after the first role: roles A at level 60 with
                // faction 1 and B at level 70 with faction 2 give "A 60级 联盟，B 70级 部落".
                roles.append(roles.length() == 0 ? "" : "，").append(role.getName()).append(' ')
                        .append(role.getLevel()).append("级 ").append(RPUserRoleAdapter.factionName(role.getFaction()));
            }
            rolesView.setText(roles);
            descView.setText(record.getDescription());
            timeView.setText(record.getCreateTime());
        }
    }
}
