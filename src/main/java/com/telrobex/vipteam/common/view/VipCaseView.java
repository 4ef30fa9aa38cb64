/*
 * Shows a short list of stock cases for a room, with one shared empty-state panel for two cases:
 * no permission, when stockInfo is null, and no cases, when its list is empty. bindData stores the
 * room id, rebuilds the stocks list that the adapter reads, and sets the selected state of the
 * more button. The button's click handler later uses that state to choose between opening strategy
 * history and opening the combination screen. Each visible row opens the case screen for its own
 * stock.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.strategy.StrategyHistoryActivity;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.cases.StockCaseActivity;
import com.telrobex.vipteam.combination.TuYeReCombinationActivity;
import com.telrobex.vipteam.combination.model.StockMarket;
import com.telrobex.vipteam.common.util.ListUtils;
import com.telrobex.vipteam.vip.model.HomeData;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class VipCaseView extends FrameLayout {
    private RecyclerView rvCase;
    private ImagerView ivEmpty;
    private TextView tvEmpty;
    private ImageView vCaseMore;
    private Adapter adapter;
    private List<StockMarket> stocks = new ArrayList<>();
    private ConstraintLayout vCaseEmpty;
    /**
     * Set by bindData and read only when the more button is clicked, so a click before bindData
     * sends a null id.
     */
    private String roomId;

    public VipCaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public VipCaseView(@NonNull Context context) {
        this(context,null);
    }

    public VipCaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    private void initView() {
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_teach_case_view, this);
        vCaseEmpty = itemView.findViewById(R.id.v_case_empty_hint);
        ivEmpty = itemView.findViewById(R.id.iv_case_empty);
        tvEmpty = itemView.findViewById(R.id.tv_case_empty);
        rvCase = itemView.findViewById(R.id.rv_case);
        vCaseMore = itemView.findViewById(R.id.v_case_more);
        adapter = new Adapter();
        rvCase.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCase.setAdapter(adapter);
        vCaseMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // bindData sets selected only when the stock list is empty. In that state the room
                // goes to strategy history under key "id"; otherwise the combination screen
                // receives it under key "rid". After a null stockInfo the button is hidden and
                // keeps its earlier selected state.
                if(vCaseMore.isSelected()) {
                    Intent intent = new Intent(getContext(), StrategyHistoryActivity.class);
                    intent.putExtra("id", roomId);
                    getContext().startActivity(intent);
                } else {
                    Intent intent = new Intent(getContext(), TuYeReCombinationActivity.class);
                    intent.putExtra("rid", roomId);
                    getContext().startActivity(intent);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void bindData(HomeData.StockInfo stockInfo, String roomId) {
        this.roomId = roomId;
        // Cleared before any branch runs, so the adapter never shows stocks from an earlier bind.
        stocks.clear();
        if(stockInfo == null) {
            adapter.notifyDataSetChanged();
            vCaseEmpty.setVisibility(VISIBLE);
            // Selected is true here and false for an empty list, so the shared empty image can
            // differ between the two cases.
            ivEmpty.setSelected(true);
            tvEmpty.setText(getResources().getString(R.string.vipteam_teach_no_permission_text));
            vCaseMore.setVisibility(GONE);
        } else {
            vCaseMore.setVisibility(VISIBLE);
            if(ListUtils.isEmpty(stockInfo.stockList)) {
                adapter.notifyDataSetChanged();
                vCaseEmpty.setVisibility(VISIBLE);
                vCaseMore.setSelected(true);
                ivEmpty.setSelected(false);
                tvEmpty.setText(getResources().getString(R.string.vipteam_case_no_case_text));
            } else {
                vCaseEmpty.setVisibility(GONE);
                vCaseMore.setSelected(false);
                for(int i = 0; i < stockInfo.stockList.size(); i++ ){
                    // Copies only the entries at indexes 0 to 2 and leaves any later ones out.
                    if(i <= 2){
                        stocks.add(stockInfo.stockList.get(i));
                    }
                }
                adapter.notifyDataSetChanged();
            }
        }

    }

    class Adapter extends RecyclerView.Adapter<CaseHolder> {

        @NonNull
        @Override
        public CaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_item_vip_case, parent, false);
            return new CaseHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CaseHolder holder, int position) {
            // Rows without a stock become INVISIBLE rather than GONE, so they still keep their
            // space. With one stock, row 0 shows it and row 1 stays blank.
            if(position < stocks.size() && stocks.get(position) != null) {
                holder.itemView.setVisibility(VISIBLE);
                StockMarket stockMarket = stocks.get(position);
                holder.tvCaseName.setText(stockMarket.getStockName());
                holder.tvCaseCode.setText(stockMarket.getStockCode());
                // Shows the price range as down~up; for example, downPrice 10.5 and upPrice 12
                // give 10.5~12.
                holder.tvCaseValue.setText(String.format("%s~%s", stockMarket.downPrice, stockMarket.upPrice));
                holder.tvCaseTag.showLabel(stockMarket.timeStatus);
                // The listener is replaced on every bind, so a recycled row always opens the case
                // screen for the stock it now shows, passing that stock's id under key "id".
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), StockCaseActivity.class);
                        intent.putExtra("id",stockMarket.id);
                        getContext().startActivity(intent);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                holder.itemView.setVisibility(INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            // The list always has exactly two rows, whatever the size of stocks.
            return 2;
        }

    }

    class CaseHolder extends RecyclerView.ViewHolder {
        private final TextView tvCaseValue;
        private final TextView tvCaseName;
        private final TextView tvCaseCode;
        private final TagView tvCaseTag;

        public CaseHolder(@NonNull View itemView) {
            super(itemView);
            tvCaseValue = itemView.findViewById(R.id.tv_case_value);
            tvCaseName = itemView.findViewById(R.id.tv_case_name);
            tvCaseCode = itemView.findViewById(R.id.tv_case_code);
            tvCaseTag = itemView.findViewById(R.id.tv_case_tag);

        }
    }
}
