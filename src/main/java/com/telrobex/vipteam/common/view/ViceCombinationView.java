/*
 * Shows a vertical list of ViceStock rows followed by one footer row, which opens history or, when
 * there are no stocks, shows an empty state. It also exposes a bar view that callers can detach
 * from its container and reattach. setData replaces the stock list and refreshes the inner
 * Adapter, which derives row count and view type from that list and binds each StockHolder with
 * text, a ViceLineView chart and colors chosen by stock.isLoss(). Taps on rows and on the footer
 * go to the CombinationListener, which is read at tap time, so setListener may run before or after
 * data arrives. getVisibleItems maps the RecyclerView's visible positions back onto the stock
 * list.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.vipteam.R;
import com.telrobex.vipteam.vicevip.model.ViceStock;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class ViceCombinationView extends FrameLayout {
    private ConstraintLayout csBar;
    private RecyclerView rv;
    private RelativeLayout rlRv;
    private LinearLayout llBarContainer;
    private LinearLayoutManager layoutManager;
    /**
     * Backing list for the adapter; setData copies the caller's elements into it, so adding to or
     * removing from the caller's list later does not change the rows.
     */
    private List<ViceStock> stocks = new ArrayList<>();
    private Adapter adapter;

    private int mPositionStart = -1;
    private int mPositionEnd = -1;

    public ViceCombinationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so inflation and view lookup run exactly once per
        // instance.
        initView();
    }

    public ViceCombinationView(Context context) {
        this(context, null);
    }

    public ViceCombinationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflating with this as root attaches the layout to this FrameLayout, so v is this view
        // and the lookups search the inflated children.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_vice_combination, this);
        rv = v.findViewById(R.id.rv);
        rlRv = v.findViewById(R.id.rl_rv);
        csBar = v.findViewById(R.id.cs_bar);
        llBarContainer = v.findViewById(R.id.ll_bar_container);
        layoutManager = new LinearLayoutManager(getContext());
        adapter = new Adapter();
        rv.setLayoutManager(layoutManager);
        rv.setAdapter(adapter);
        // With no item animator, notifyDataSetChanged rebinds rows without change animations.
        rv.setItemAnimator(null);
    }

    public View getBar() {
        return csBar;
    }

    public void removeBar() {
        // The field keeps the reference after removal, so addBar can put the same view back.
        llBarContainer.removeView(csBar);
    }

    public void addBar() {
        // csBar is added only when the container has no children, so a second addBar call does not
        // add it again; Android throws when adding a view that already has a parent.
        if (llBarContainer.getChildCount() == 0) {
            llBarContainer.addView(csBar);
        }
    }

    /**
     * A null list just clears the stocks, leaving only the footer row with its empty state
     * visible.
     */
    public void setData(List<ViceStock> data) {
        stocks.clear();
        if (data != null) {
            stocks.addAll(data);
        }
        adapter.notifyDataSetChanged();
    }

    public void updateViceStocks(List<ViceStock> items) {
        // Null or empty input returns without a refresh; otherwise every row is rebound, not only
        // the matching ones.
        if (items == null || items.size() == 0) {
            return;
        }

        int itemPosition = stocks == null ? -1 : stocks.indexOf(items.get(0));
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取当前的可见的item
     */
    public List<ViceStock> getVisibleItems() {
        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when nothing is laid
        // out, so it is clamped to 0.
        int start = Math.max(0, layoutManager.findFirstVisibleItemPosition());
        // The end is capped at the last stock index so the footer, whose position equals
        // stocks.size(), is left out; e.g. with 3 stocks and positions 1 to 3 visible, end =
        // min(2, 3) = 2 and the result holds stocks 1 and 2.
        int end = Math.min(stocks.size() != 0 ? stocks.size() - 1 : 0, layoutManager.findLastVisibleItemPosition());
        try {
            // The result is a subList view over stocks, not a copy, so it is only valid until the
            // next setData. With no stocks, start and end are both 0 and subList(0, 1) throws, so
            // the method returns null rather than an empty list.
            return stocks.subList(start, end + 1);
        } catch (Exception e) {
        }
        return null;
    }

    public void setListener(CombinationListener listener) {
        this.mListener = listener;
    }

    private CombinationListener mListener;

    /**
     * Callbacks for the footer's history entry and for a tapped stock row, which passes that
     * stock's id.
     */
    public interface CombinationListener {
        void toHistory();

        void toStock(String stockId);
    }

    public class Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // View type -1 is the footer reported by getItemViewType; every other type gets a
            // stock row.
            if(viewType == -1) {
                return new MoreHolder(LayoutInflater.from(getContext()).inflate(R.layout.vipteam_item_vice_combination_history, parent, false));
            }
            return new StockHolder(LayoutInflater.from(getContext()).inflate(R.layout.vipteam_item_vice_combination, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof MoreHolder) {
                MoreHolder moreHolder = (MoreHolder) holder;
                // The empty-state block shows only when there are no stocks; the history click
                // target is bound in both cases.
                moreHolder.llEmpty.setVisibility(stocks == null || stocks.isEmpty() ? View.VISIBLE : View.GONE);
                moreHolder.llHistory.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            mListener.toHistory();
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                return;
            }

            // Stock rows occupy positions 0 to size - 1; this guard stops a bind past the end of
            // stocks.
            if (position >= stocks.size()) {
                return;
            }

            StockHolder stockHolder = (StockHolder) holder;
            // The last stock row hides its divider and uses the corner background; every other row
            // uses the plain one.
            stockHolder.vSpaceLine.setVisibility(position == stocks.size() - 1 ? GONE : VISIBLE);
            final ViceStock stock = stocks.get(position);
            stockHolder.tvStockName.setText(stock.getStockName());
            stockHolder.tvStockPrice.setText(String.format("%s~%s", stock.downPrice, stock.upPrice));
            stockHolder.tvStockTarget.setText(stock.target);
            stockHolder.tvStockDefense.setText(stock.defense);
            stockHolder.tvStockCode.setText(stock.getStockCode());
            stockHolder.tvStockTime.setText(stock.joinDate);
            stockHolder.tvStockContent.setText(stock.stockLogic);
            stockHolder.csItem.setBackgroundResource(position == stocks.size() - 1 ? R.drawable.vipteam_bg_vice_item_stock_corner : R.drawable.vipteam_bg_vice_item_stock);
            // The row and its content icon are marked selected when the update stamp is within 30
            // minutes; see isOpe.
            stockHolder.csItem.setSelected(isOpe(stock.updatedAtStamp));
            stockHolder.ivStockContent.setSelected(isOpe(stock.updatedAtStamp));

            stockHolder.csItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.toStock(stock.id);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Without lineShader the chart gets zero bounds and a null value array, which
            // ViceLineView turns into no points.
            if (stock.lineShader != null) {
                stockHolder.lineView.setMaxVlaue(stock.lineShader.maxValue);
                stockHolder.lineView.setMinValue(stock.lineShader.minValue);
                stockHolder.lineView.setValue(stock.lineShader.value);
            } else {
                stockHolder.lineView.setMaxVlaue(0);
                stockHolder.lineView.setMinValue(0);
                stockHolder.lineView.setValue(null);
            }

            // Fall colors are the default; any stock whose isLoss() is false switches all three to
            // the rise colors.
            int stockColor = R.color.vipteam_vice_stock_fall;
            int shaderStartColor = R.color.vipteam_vice_stock_shader_fall_start_color;
            int shaderEndColor = R.color.vipteam_vice_stock_shader_fall_end_color;

            if (!stock.isLoss()) {
                stockColor = R.color.vipteam_vice_stock_rise;
                shaderStartColor = R.color.vipteam_vice_stock_shader_rise_start_color;
                shaderEndColor = R.color.vipteam_vice_stock_shader_rise_end_color;
            }

            // The chart setters only store values, so the new colors and data are used when the
            // line view next draws.
            stockHolder.lineView.setBrokenLineColor(getResources().getColor(stockColor));
            stockHolder.lineView.setShaderColor(getResources().getColor(shaderStartColor), getResources().getColor(shaderEndColor));
        }

        /**
         * Reads updatedAtStamp as seconds and returns true when now minus stamp*1000 is at most
         * 1,800,000 ms; e.g. a stamp 600 s old gives 600,000 and true, while one 1,900 s old gives
         * 1,900,000 and false. Empty or non-numeric text gives false, and a stamp in the future
         * gives a negative difference and true.
         */
        private boolean isOpe(String updatedAtStamp) {
            if (TextUtils.isEmpty(updatedAtStamp)) {
                return false;
            }

            try {
                long stamp = Long.parseLong(updatedAtStamp);
                return System.currentTimeMillis() - stamp * 1000 <= 1000 * 60 * 30;
            } catch (NumberFormatException ex) {

            }

            return false;
        }

        @Override
        public int getItemViewType(int position) {
            // The last position is always the footer; with 3 stocks getItemCount is 4 and position
            // 3 gets type -1.
            return position == getItemCount() - 1 ? -1 : 1;
        }

        @Override
        public int getItemCount() {
            // One extra row for the footer, so the count is never below 1.
            return 1 + (stocks == null || stocks.isEmpty() ? 0 : stocks.size());
        }
    }

    /**
     * Views of one stock row, looked up once when the holder is created and reused by
     * onBindViewHolder.
     */
    class StockHolder extends RecyclerView.ViewHolder {
        private ConstraintLayout csItem;
        private ViceLineView lineView;
        private TextView tvStockName;
        private TextView tvStockPrice;
        private TextView tvStockTarget;
        private TextView tvStockDefense;
        private TextView tvStockCode;
        private TextView tvStockTime;
        private TextView tvStockContent;
        private ImageView ivStockContent;
        private View vSpaceLine;

        public StockHolder(View itemView) {
            super(itemView);
            csItem = itemView.findViewById(R.id.cs_item);
            lineView = itemView.findViewById(R.id.lineView);
            tvStockName = itemView.findViewById(R.id.tv_stock_name);
            tvStockPrice = itemView.findViewById(R.id.tv_stock_price);
            tvStockTarget = itemView.findViewById(R.id.tv_stock_target);
            tvStockDefense = itemView.findViewById(R.id.tv_stock_defense);
            tvStockCode = itemView.findViewById(R.id.tv_stock_code);
            tvStockTime = itemView.findViewById(R.id.tv_stock_time);
            tvStockContent = itemView.findViewById(R.id.tv_stock_content);
            ivStockContent = itemView.findViewById(R.id.iv_stock_content);
            vSpaceLine = itemView.findViewById(R.id.v_space_line);
        }
    }

    /**
     * Footer row views: the history click target and the empty-state block.
     */
    class MoreHolder extends RecyclerView.ViewHolder {
        private LinearLayout llHistory;
        private LinearLayout llEmpty;

        public MoreHolder(View itemView) {
            super(itemView);
            llHistory = itemView.findViewById(R.id.ll_history);
            llEmpty = itemView.findViewById(R.id.ll_stock_empty);
        }
    }
}
