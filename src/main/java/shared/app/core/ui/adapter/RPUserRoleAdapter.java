/*
 * Shows the roles added so far, one rpuser_role_item per characterChecksBean, with name, level and
 * faction in their own views. factionName is shared with RPUserRecordAdapter, so both lists name
 * factions the same way.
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

import app.base.BaseRecyclerAdapter;
import d.h.b.e_2;

/**
 * 已添加的角色列表
 */
public final class RPUserRoleAdapter extends BaseRecyclerAdapter<RPUserCheckApi.characterChecksBean> {

    public RPUserRoleAdapter(Context context) {
        super(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.rpuser_role_item, parent, false));
    }

    /** 阵营 1 联盟，2 部落 */
    static String factionName(int faction) {
        // Only 1 gives 联盟, and every other value, including 0 or an unknown code, gives 部落.
        return faction == 1 ? "联盟" : "部落";
    }

    public final class ViewHolder extends e_2<e_2<?>.e_3>.e_3 {

        private final TextView nameView;
        private final TextView levelView;
        private final TextView factionView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.Atv_rpur_name);
            levelView = itemView.findViewById(R.id.Atv_rpur_level);
            factionView = itemView.findViewById(R.id.Atv_rpur_faction);
        }

        @Override
        public void T(int position) {
            RPUserCheckApi.characterChecksBean role = getItem(position);
            nameView.setText(role.getName());
            // The level gets the 级 suffix, so 60 shows as 60级.
            levelView.setText(role.getLevel() + "级");
            factionView.setText(factionName(role.getFaction()));
        }
    }
}
