/*
 * Lists partner F10 sections for one stock and is opened with "title" and "stock" extras. onCreate
 * wires the toolbar and recycler, registers characterPartner on the activity's
 * F10Condition.plotF10s, then sets the stock and starts infoPartner; onReset reloads for the stock
 * already set.
 */
package com.telrobex.stock.quote.extras;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.platform.utils.Intents;
import com.telrobex.stock.quote.R;

import java.util.List;

public class PartnerActivity extends BaseActivity {

    private TextView textTitle;
    private Toolbar viewTool;
    private RecyclerView viewRecycler;

    private RecyclerAdapter adapterPartner = new RecyclerAdapter();
    private F10Condition conditionExtra;
    /**
     * Only onSuccess is overridden; each result replaces all adapter items.
     */
    private Character<List<RecyclerItem>> characterPartner = new Character<List<RecyclerItem>>() {
        @Override
        public void onSuccess(List<RecyclerItem> data) {
            adapterPartner.setItems(data);
        }
    };

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.stock_quote_activity_partner);

        viewTool = (Toolbar) findViewById(R.id.view_tool);
        textTitle = (TextView) findViewById(R.id.text_title);
        viewRecycler = (RecyclerView) findViewById(R.id.view_recycler);

        setupActionBarWithTool(viewTool);

        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterPartner);
        // No item animator, so replacing the whole list does not animate rows.
        viewRecycler.setItemAnimator(null);

        conditionExtra = Life.condition(this, F10Condition.class);
        // Registered before initWithParams starts the first load.
        conditionExtra.plotF10s.add(this, characterPartner);
        initWithParams(getIntent());
    }

    private void initWithParams(Intent intent) {
        String title = Intents.getString(intent, "title");
        textTitle.setText(title);
        String idStock = Intents.getString(intent, "stock");
        // updateStock may itself start stockF10s when the id changed and isCurrent() is true;
        // infoPartner then follows, and both feed the same plotF10s.
        conditionExtra.updateStock(idStock);
        conditionExtra.infoPartner();
    }

    @Override
    protected void onReset(Bundle bundle, boolean first) {
        conditionExtra.infoPartner();
    }

}
