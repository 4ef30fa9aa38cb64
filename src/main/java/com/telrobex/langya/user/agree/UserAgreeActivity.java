/*
 * Lists the user's agreements in a RecyclerView, one AgreeItem per Protocols object fetched
 * through UserAgreeCondition. onCreate binds the views, then registers the character callback on
 * the condition's protocolsPlot before requesting the protocols. onRestart requests them again, so
 * returning to the screen refreshes the list.
 */
package com.telrobex.langya.user.agree;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telrobex.langya.R;
import com.telrobex.langya.user.agree.items.AgreeEmptyItem;
import com.telrobex.langya.user.agree.items.AgreeItem;
import com.telrobex.langya.user.model.Protocols;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class UserAgreeActivity extends BaseActivity {

    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.view_recycler)
    RecyclerView viewRecycler;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    private final RecyclerAdapter adapterMessage = new RecyclerAdapter();
    UserAgreeCondition condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvivty_user_agree);
        // Binding must follow setContentView, since the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        setupActionBarWithTool(viewTool);
        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterMessage);
        condition = Life.condition(this, UserAgreeCondition.class);
        condition.protocolsPlot.add(this, character);
        condition.getProtocols();
    }

    /**
     * As a field initializer, this is set when the activity is constructed, so it already exists
     * when onCreate registers it, even though it is declared below.
     */
    final Character<List<Protocols>> character = new Character<List<Protocols>>() {
        @Override
        public void onSuccess(List<Protocols> data) {
            // A null or empty list replaces all rows with one AgreeEmptyItem and hides the hint.
            if(null == data || data.size() == 0){
                List emptyItems = new ArrayList<>();
                emptyItems.add(new AgreeEmptyItem(null));
                adapterMessage.setItems(emptyItems);
                adapterMessage.notifyDataSetChanged();
                tvHint.setVisibility(View.GONE);
                return;
            }
            // With data, the hint is shown and each Protocols becomes one AgreeItem, in list
            // order.
            tvHint.setVisibility(View.VISIBLE);
            List items = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                items.add(new AgreeItem(data.get(i)));
            }
            adapterMessage.setItems(items);
        }
        @Override
        public void onFail(Throwable failure) {
            super.onFail(failure);
        }
    };

    @Override
    protected void onRestart() {
        super.onRestart();
        condition.getProtocols();
    }
}
