/*
 * Screen showing a list of RecyclerItems produced by an F10Condition for the stock named in the
 * launching intent. onCreate sets up the toolbar and a RecyclerView, and registers
 * characterCompany on plotF10s, so every success replaces the adapter's items. It then reads the
 * intent's title and stock extras. The stock id goes to updateStock before infoCompany requests
 * the data, and onReset repeats that request.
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

public class CompanyActivity extends BaseActivity {

    private Toolbar viewTool;
    private TextView textTitle;
    private RecyclerView viewRecycler;
    private RecyclerAdapter adapterCompany = new RecyclerAdapter();

    private F10Condition conditionExtra;
    private Character<List<RecyclerItem>> characterCompany = new Character<List<RecyclerItem>>() {
        @Override
        public void onSuccess(List<RecyclerItem> company) {
            adapterCompany.setItems(company);
        }
    };

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);

        setContentView(R.layout.stock_quote_activity_company);

        viewTool = (Toolbar) findViewById(R.id.view_tool);
        textTitle = (TextView) findViewById(R.id.text_title);
        viewRecycler = (RecyclerView) findViewById(R.id.view_recycler);

        setupActionBarWithTool(viewTool);

        viewRecycler.setLayoutManager(new LinearLayoutManager(this));
        viewRecycler.setAdapter(adapterCompany);
        // With the item animator removed, replacing the list updates rows without change
        // animations.
        viewRecycler.setItemAnimator(null);

        conditionExtra = Life.condition(this, F10Condition.class);
        conditionExtra.plotF10s.add(this, characterCompany);

        initWithParams(getIntent());
    }

    /**
     * Title and stock both come from intent extras read through Intents.getString. The title goes
     * straight to the toolbar's text view.
     */
    private void initWithParams(Intent intent) {
        textTitle.setText(Intents.getString(intent, "title"));
        conditionExtra.updateStock(Intents.getString(intent, "stock"));
        conditionExtra.infoCompany();
    }

    @Override
    protected void onReset(Bundle state, boolean force) {
        conditionExtra.infoCompany();
    }
}
