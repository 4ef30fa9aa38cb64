/*
 * Draws a horizontal row of page dots, one per banner item, and marks one of them as current.
 * bindData sets the dot count in the public field num, which the inner adapter reads as its item
 * count. select moves the current index. Both methods redraw the whole row with
 * notifyDataSetChanged. A count of zero hides the view instead of drawing anything.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.vipteam.R;

public class VipBannerDotView extends FrameLayout {
    private RecyclerView rvDot;
    private Adapter adapter;

    /**
     * Index of the selected dot. bindData does not reset it, so if num shrinks to a value at or
     * below it, no dot is selected until select picks a new index that is in range.
     */
    private int currentIndex = 0;
    public int num = 0;


    public VipBannerDotView(Context context) {
        this(context, null);
    }

    public VipBannerDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipBannerDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_banner_dot, this);
        rvDot = findViewById(R.id.rv_dot);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        // Horizontal orientation places the dots side by side rather than stacked.
        manager.setOrientation(RecyclerView.HORIZONTAL);
        rvDot.setLayoutManager(manager);
        adapter = new Adapter();
        rvDot.setAdapter(adapter);
    }

    public void bindData(int num) {
        this.num = num;
        if (num == 0) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            adapter.notifyDataSetChanged();
        }
    }

    public void select(int index) {
        // Ignores indexes outside 0..num-1 and repeats of the current index. With num 3, select(3)
        // does nothing, while select(1) from 0 redraws the row so dot 1 becomes selected.
        if (index < 0 || index >= num) {
            return;
        }
        if (this.currentIndex == index) {
            return;
        }
        this.currentIndex = index;
        adapter.notifyDataSetChanged();
    }

    class Adapter extends RecyclerView.Adapter<DotHolder> {

        @NonNull
        @Override
        public DotHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_item_banner_dot, parent, false);
            return new DotHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull DotHolder holder, int position) {
            if (position >= num) {
                return;
            }
            holder.ivBannerDot.setSelected(currentIndex == position);
        }

        @Override
        public int getItemCount() {
            return num;
        }
    }

    class DotHolder extends RecyclerView.ViewHolder {
        private ImageView ivBannerDot;

        public DotHolder(@NonNull View itemView) {
            super(itemView);
            ivBannerDot = itemView.findViewById(R.id.iv_banner_dot);
        }
    }
}
