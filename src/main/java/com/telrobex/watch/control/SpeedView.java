/*
 * Overlay listing four fixed playback rates, hidden until show() highlights the row for the
 * current rate. Tapping a different row makes it current, tells the listener and redraws the list.
 * Tapping the same row, or tapping with no listener set, changes nothing. Tapping outside the rows
 * hides the overlay.
 */
package com.telrobex.watch.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.watch.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class SpeedView extends FrameLayout {

    private RecyclerView rv;
    /**
     * Index into speeds; it starts at 0 (0.5) and keeps its old value when show() gets a rate that
     * is not listed.
     */
    private int currentItem = 0;
    private List<Float> speeds = new ArrayList<>();
    private Adapter adapter;
    private SpeedSelectListener mListener;

    public SpeedView(@NonNull Context context) {
        this(context, null);
    }

    public SpeedView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(R.layout.watch_view_speed, this);
        rv = root.findViewById(R.id.rv_speed);
        // Inflating with this view as parent returns this view itself, so any tap not taken by a
        // row hides the whole overlay.
        root.setOnClickListener(v -> {
            setVisibility(GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The insertion order fixes the row positions: 0.5, 1.0, 1.5 and 2 at positions 0 to 3.
        speeds.add(0.5f);
        speeds.add(1.0f);
        speeds.add(1.5f);
        speeds.add(2f);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new Adapter();
        rv.setAdapter(adapter);
        setVisibility(GONE);

    }

    public void show(float speed){
        setVisibility(VISIBLE);
        // contains compares boxed floats exactly, so 1.0f selects index 1 while 1.25f leaves the
        // previous selection.
        if(speeds.contains(speed)){
            currentItem = speeds.indexOf(speed);
        }
        adapter.notifyDataSetChanged();
    }

    public void setmListener(SpeedSelectListener listener) {
        mListener = listener;
    }

    public interface SpeedSelectListener{
        void setSpeed(float speed);
    }

    class SpeedViewHolder extends RecyclerView.ViewHolder{
        TextView tvSpeedNum;

        public SpeedViewHolder(@NonNull View itemView) {
            super(itemView);
            tvSpeedNum = itemView.findViewById(R.id.tv_speed_num);
        }
    }

    class Adapter extends RecyclerView.Adapter<SpeedViewHolder>{

        @NonNull
        @Override
        public SpeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(getContext()).inflate(R.layout.watch_item_speed, parent, false);
            return new SpeedViewHolder(root);
        }

        @Override
        public void onBindViewHolder(@NonNull SpeedViewHolder holder, @SuppressLint("RecyclerView") int position) {
            // Formats with one decimal, e.g. 2f shows as "2.0X" and 0.5f as "0.5X".
            holder.tvSpeedNum.setText(String.format("%.1fX",speeds.get(position)));
            holder.tvSpeedNum.setSelected(currentItem == position);
            holder.itemView.setOnClickListener(v -> {
                // Nothing happens without a listener or on the already-current row; both branches
                // still report the click for tracking.
                if(mListener != null && currentItem != position){
                    currentItem = position;
                    mListener.setSpeed(speeds.get(position));
                    // A full refresh is needed so the previously selected row loses its selected
                    // state.
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }

            });
        }

        @Override
        public int getItemCount() {
            return speeds.size();
        }
    }
}
