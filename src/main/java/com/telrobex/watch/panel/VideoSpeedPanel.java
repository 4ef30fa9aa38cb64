/*
 * Shows a bottom-anchored speed picker that lists four fixed playback rates, highlights the chosen
 * one, and reports it to the caller only when the complete button is pressed. show(float,
 * SpeedListener) stores the listener and preselects the row matching the current speed. Tapping a
 * row only moves currentItem and redraws. The complete button passes speeds.get(currentItem) to
 * the listener and dismisses. The adapter and the click handlers share currentItem and speeds, so
 * the highlighted row and the reported speed always match.
 */
package com.telrobex.watch.panel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.chat.common.utils.DeviceUtil;
import com.telrobex.watch.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.utils.Panel;

import java.util.ArrayList;
import java.util.List;

public class VideoSpeedPanel extends Panel {
    private Activity mContext;
    private ImageView ivClose;
    private TextView tvComplete;
    private RecyclerView rvSpeed;

    private Adapter adapter;
    /**
     * Index into speeds of the highlighted row. It starts at 0 (0.5X) and nothing resets it, so it
     * keeps the last row chosen from one show to the next.
     */
    private int currentItem = 0;

    private List<Float> speeds = new ArrayList<>();
    private SpeedListener listener;


    public VideoSpeedPanel(AppCompatActivity context) {
        super(context);
        this.mContext = context;
        init();
    }

    private void init() {
        setContentView(R.layout.watch_panel_video_speed);

        ivClose = findViewById(R.id.iv_team_close);
        tvComplete = findViewById(R.id.tv_complete);
        rvSpeed = findViewById(R.id.rv_speed);

        Window window = getWindow();
        window.setWindowAnimations(R.style.VideoSpeedPanel);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Half the screen height, e.g. a 1920-pixel screen gives a 960-pixel panel.
        lp.height = (int) (0.5 * DeviceUtil.getScreentHight(mContext));
        window.setAttributes(lp);

        // The insertion order here is both the row order and the index space that currentItem
        // refers to.
        speeds.add(0.5f);
        speeds.add(1.0f);
        speeds.add(1.5f);
        speeds.add(2.0f);

        adapter = new Adapter();
        rvSpeed.setLayoutManager(new LinearLayoutManager(getContext()));
        rvSpeed.setAdapter(adapter);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards the choice: the listener is not called, though currentItem
                // still holds the row last tapped.
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        tvComplete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    // This is the only place the highlighted speed is reported. With no listener
                    // set, the panel simply dismisses.
                    listener.select(speeds.get(currentItem));
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void show(float speed, SpeedListener listener) {
        this.listener = listener;
        // contains and indexOf compare boxed Floats by exact value. So show(1.5f, l) selects index
        // 2, while an unlisted speed such as 1.25f leaves currentItem on its previous row.
        if(speeds.contains(speed)){
            currentItem = speeds.indexOf(speed);
        }
        // Rebinds the rows so the highlight matches currentItem before the panel appears.
        adapter.notifyDataSetChanged();
        show();
    }

    class Adapter extends RecyclerView.Adapter<TeamViewHolder> {

        @NonNull
        @Override
        public TeamViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.watch_item_panel_speed, parent, false);
            return new TeamViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull final TeamViewHolder holder, @SuppressLint("RecyclerView") final int position) {
            // Renders one decimal place plus an X, e.g. 1.5f becomes "1.5X".
            holder.tvSpeed.setText(String.format("%.1fX", speeds.get(position)));
            // Both branches set the selected state and the background, because a recycled holder
            // keeps whatever values it was last bound with.
            if (position == currentItem) {
                holder.tvSpeed.setSelected(true);
                holder.rlItem.setBackgroundColor(getContext().getResources().getColor(R.color.watch_bg_panel_item_speed_selected));
            } else {
                holder.tvSpeed.setSelected(false);
                holder.rlItem.setBackgroundColor(getContext().getResources().getColor(R.color.white));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already highlighted skips the redraw but is still
                    // tracked.
                    if(currentItem == position){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    currentItem = position;
                    // A full refresh rebinds every row, which clears the old highlight and draws
                    // the new one.
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        @Override
        public int getItemCount() {
            return speeds.size();
        }
    }

    class TeamViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout rlItem;
        private TextView tvSpeed;

        public TeamViewHolder(@NonNull View itemView) {
            super(itemView);
            rlItem = itemView.findViewById(R.id.rl_speed_item);
            tvSpeed = itemView.findViewById(R.id.tv_speed);
        }
    }


    public interface SpeedListener{
        void select(float speed);
    }
}
