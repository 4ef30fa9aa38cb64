/*
 * Bottom panel that lists VIP teams so the user can pick one. bindData copies the list and records
 * the first team flagged isSelected as selectIndex. Tapping a row moves selectIndex, and resetUi
 * then rewrites every team's isSelected flag to match before redrawing. The complete button passes
 * selectIndex to the listener and closes the panel. Only the list is copied, so the flags are
 * written on the caller's own VipTeam objects.
 */
package com.telrobex.vipteam.common.floating;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.common.utils.DeviceUtil;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.common.util.ListUtils;
import com.telrobex.vipteam.vip.model.VipTeam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.utils.Panel;

import java.util.ArrayList;
import java.util.List;

public class TransformTeamPanel extends Panel {


    private Activity mContext;
    private ImageView ivClose;
    private TextView tvComplete;
    private RecyclerView rvTeam;

    private Adapter adapter;
    /**
     * The panel's own copy of the list passed to bindData. The adapter reads it directly for
     * counts and rows.
     */
    private List<VipTeam> teams = new ArrayList<>();
    //选中的组
    private int selectIndex;
    private OnTeamSelectedListener listener;

    public TransformTeamPanel(AppCompatActivity context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.vipteam_panel_transform_team);
        ivClose = findViewById(R.id.iv_team_close);
        tvComplete = findViewById(R.id.tv_complete);
        rvTeam = findViewById(R.id.rv_team);

        Window window = getWindow();
        window.setWindowAnimations(R.style.TransformTeamPanel);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = android.view.Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = (int) (DeviceUtil.getScreentHight(mContext) * 0.5);
        window.setAttributes(params);

        adapter = new Adapter();
        rvTeam.setLayoutManager(new LinearLayoutManager(getContext()));
        rvTeam.setAdapter(adapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is reported when no listener is bound or the list is empty, but the
                // panel still closes.
                if (listener != null && !ListUtils.isEmpty(teams)) {
                    listener.select(selectIndex);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The listener is replaced even when the list is empty. If no team is flagged, selectIndex
     * keeps its previous value, which is zero at first. For example, three unflagged teams leave
     * index 0 as the answer for the complete button while no row is highlighted.
     */
    public void bindData(List<VipTeam> teams, OnTeamSelectedListener listener) {
        this.listener = listener;
        if (ListUtils.isEmpty(teams)) {
            this.teams.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        this.teams.clear();
        this.teams.addAll(teams);
        for (int i = 0; i < this.teams.size(); i++) {
            // Null entries are skipped, and the search stops at the first flagged team. If several
            // teams are flagged, only the first counts, but all of them stay highlighted until
            // resetUi runs.
            if (this.teams.get(i) != null) {
                if (this.teams.get(i).isSelected) {
                    this.selectIndex = i;
                    break;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes the flags agree with selectIndex: only the team at selectIndex stays flagged, if it is
     * non-null, and every other non-null team is cleared.
     */
    public void resetUi() {
        if (ListUtils.isEmpty(teams)) {
            return;
        }
        for (int i = 0; i < teams.size(); i++) {
            VipTeam team = teams.get(i);
            if (team == null) {
                continue;
            }
            if (i == selectIndex) {
                team.isSelected = true;
            } else {
                team.isSelected = false;
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        // Showing is skipped while the list is empty, so bindData with at least one team must come
        // first.
        if (ListUtils.isEmpty(teams)) {
            return;
        }
        super.show();
    }

    class Adapter extends RecyclerView.Adapter<TeamViewHolder> {

        @Override
        public TeamViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_item_panel_team, parent, false);
            return new TeamViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(TeamViewHolder holder, int position) {
            VipTeam vipTeam = teams.get(position);
            // A null entry is left unbound, so the row keeps whatever the reused holder showed
            // before, including its click handler.
            if (vipTeam == null) {
                return;
            }
            holder.tvName.setText(vipTeam.teamName);
            holder.tvName.setSelected(vipTeam.isSelected);
            // The highlight follows the team's own flag, not selectIndex directly. resetUi keeps
            // the two in step after a tap.
            if (vipTeam.isSelected) {
                holder.csTeam.setBackgroundColor(getContext().getResources().getColor(R.color.vipteam_team_select));
                holder.ivSelected.setVisibility(View.VISIBLE);
            } else {
                holder.csTeam.setBackgroundColor(getContext().getResources().getColor(R.color.white));
                holder.ivSelected.setVisibility(View.GONE);
            }
            // Tapping the current row only tracks the click. Tapping another row moves selectIndex
            // and redraws every row through resetUi. Nothing reaches the listener until the
            // complete button is pressed.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectIndex == position) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    selectIndex = position;
                    resetUi();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return teams.size();
        }
    }

    class TeamViewHolder extends RecyclerView.ViewHolder {

        private final ConstraintLayout csTeam;
        private final TextView tvName;
        private final ImageView ivSelected;

        public TeamViewHolder(View itemView) {
            super(itemView);
            csTeam = itemView.findViewById(R.id.cs_team);
            tvName = itemView.findViewById(R.id.tv_team_name);
            ivSelected = itemView.findViewById(R.id.iv_selected);
        }
    }

    /**
     * Receives the chosen index into the list given to bindData.
     */
    public interface OnTeamSelectedListener {
        void select(int index);
    }

}
