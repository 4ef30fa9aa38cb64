/*
 * Shows up to three past stock picks in a vertical list and, when there are more, a link that
 * opens the full history screen. onCreated inflates the layout, wires the link, and gives the
 * recycler a linear layout manager and a shared adapter. upStocksHistory supplies the data: it
 * hides the view when there are no items, and otherwise stores the id used by the link and
 * rebuilds the rows.
 */
package com.telrobex.strategy.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.strategy.R;
import com.telrobex.strategy.StrategyHistoryActivity;
import com.telrobex.strategy.items.HistoryStocksItem;
import com.telrobex.strategy.model.Strategy;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class StocksHistoryView extends ConstraintLayout {
    private Context context;

    //历史表格视图
    private RecyclerView recyclerViewHistory;
    private LinearLayout linearHistory;
    private TextView textIndustry;
    private String id_2;

    private final RecyclerAdapter recyclerAdapter = new RecyclerAdapter();

    public StocksHistoryView(Context context) {
        super(context);
        onCreated(context);
    }

    public StocksHistoryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        onCreated(context);
    }

    public StocksHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onCreated(context);
    }

    protected void onCreated(Context context) {
        this.context=context;

        inflate(context, R.layout.strategy_view_history, this);

        recyclerViewHistory = findViewById(R.id.recycler_history);
        textIndustry = findViewById(R.id.text_industry);

        textIndustry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // id_2 is read at click time, so it reflects the last non-empty upStocksHistory
                // call; before any such call the extra is null.
                context.startActivity(new Intent(context, StrategyHistoryActivity.class)
                        .putExtra("id",id_2));

            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        recyclerViewHistory.setLayoutManager(new LinearLayoutManager(context));
        recyclerViewHistory.setAdapter(recyclerAdapter);
    }


    //股票历史视图,固定展示前三项，超出三项则可点击查看更多
    public void upStocksHistory(List<Strategy.Selected> list,String id_2){
        // On null or empty input the view is hidden and the method returns early, leaving the
        // adapter's old rows and the old id_2 in place.
        if (list==null||list.size()==0){
            setVisibility(GONE);
            return;
        }else {
            setVisibility(VISIBLE);
            this.id_2=id_2;
        }

        // For example, 5 items give three rows plus the link, while exactly 3 items give three
        // rows and no link.
        textIndustry.setVisibility(list.size()>3?VISIBLE:GONE);

        List items = new ArrayList<>();
        for (int i = 0, count = Math.min(list.size(), 3); i < count; i++) {
            items.add(new HistoryStocksItem(list.get(i),id_2));
        }
        recyclerAdapter.setItems(items);
    }
}
