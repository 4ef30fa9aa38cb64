/*
 * Shows a list of hot themes and lets the user follow or unfollow each one. onCreate binds the
 * views and gets a SubHotTopicsCondition. It registers character on the condition's hotTopicsPlot
 * and then starts the load. Results become SubHotTopicsItem rows, and each row's callback sends
 * follow clicks back to followTheme. followTheme issues the request and, on success, flips that
 * row's followed flag and redraws the row.
 */
package com.telrobex.langya.main.hottopics;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.main.model.HotTopics;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SubHotTopicsActivity extends PrimaryActivity implements SubHotTopicsItem.CallBack{

    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.view_recycler)
    RecyclerView viewRecycler;
    private final RecyclerAdapter recyclerAdapter = new RecyclerAdapter();
    SubHotTopicsCondition condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBindView(R.layout.app_activity_hot_topics);
        setupActionBarWithTool(viewTool);
        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(recyclerAdapter);
        condition = Life.condition(this, SubHotTopicsCondition.class);
        condition.hotTopicsPlot.setExceptions(this, ApiManager.getExceptions(this));
        condition.hotTopicsPlot.add(this, character);
        condition.themes();
    }

    com.telrobex.platform.architecture.Character<HotTopics> character = new com.telrobex.platform.architecture.Character<HotTopics>() {
        @Override
        public void onSuccess(HotTopics result) {
            // A null or empty list never reaches setItems, so any rows already shown stay on
            // screen.
            if(result.list != null && result.list.size() > 0){
                List list = new ArrayList<>();
                for (int i = 0; i < result.list.size(); i++) {
                    SubHotTopicsItem subHotTopicsItem = new SubHotTopicsItem(result.list.get(i));
                    // Each row gets this activity as its callback, so its clicks reach followTheme
                    // with that row's position.
                    subHotTopicsItem.setCallBack(SubHotTopicsActivity.this);
                    list.add(subHotTopicsItem);
                }
                recyclerAdapter.setItems(list);
            }
        }
    };

    @Override
    public void followTheme(boolean flag, String themeId, final int position) {
        // Each call gets a fresh plot from the condition, so every follow request has its own
        // listener.
        Plot<HttpResult> plot = condition.followTheme(themeId);
        plot.setExceptions(this, ApiManager.getExceptions(this));
        plot.add(this, new com.telrobex.platform.architecture.Character<HttpResult>() {
            @Override
            public void onSuccess(HttpResult result) {
                // The row is found by the position captured when it was clicked. A flag of true
                // stores 1 and false stores 0, which matches the holder's check that shows the
                // followed label only for 1.
                HotTopics.HotTopicsBean topicsBean = (HotTopics.HotTopicsBean) recyclerAdapter.getItem(position).getData();
                        topicsBean.followed = flag ? 1:0;
                recyclerAdapter.notifyItemChanged(position);
            }
        });
    }

    com.telrobex.platform.architecture.Character<HttpResult> followThemeChar = new com.telrobex.platform.architecture.Character<HttpResult>() {
        @Override
        public void onSuccess(HttpResult result) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a cancelled child screen, also closes this
        // screen.
        if(resultCode != Activity.RESULT_OK){
            finish();
        }
    }
}
