/*
 * Hosts one ranking list. It reads the ranking type and sort from the launching intent, picks the
 * matching RankFragment subclass and shows it in view_frame. The fragment reports title changes
 * back through RankFragment.Callback, which this activity implements to set the toolbar title.
 */
package com.telrobex.stock.quote.ranks;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Intents;
import com.telrobex.stock.quote.R;

public class RankActivity extends BaseActivity implements RankFragment.Callback {
    private TextView textTitle;
    private Toolbar viewTool;

    /**
     * Defaults used when the intent has no "type" or "sort" extra; type 15 goes to the default
     * branch of getRankFragment.
     */
    private int rankType = 15;
    private int rankSort = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_quote_activity_rank);
        viewTool = findViewById(R.id.view_tool);
        textTitle = findViewById(R.id.text_title);
        setupActionBarWithTool(viewTool);

        rankType = Intents.getInteger(getIntent(), "type", 15);
        rankSort = Intents.getInteger(getIntent(), "sort", 1);

        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // the earlier one, and adding again would stack a second list.
        if (savedInstanceState == null) {
            RankFragment fragment = getRankFragment(rankSort, rankType);
            getSupportFragmentManager().beginTransaction().add(R.id.view_frame, fragment).commit();
        }
    }

    @Override
    public void onTitleChanged(String title) {
        textTitle.setText(title);
    }

    /**
     * Any type without a case, such as the default 15, gets RankVaryFragment; the arguments come
     * as sort, then type.
     */
    private RankFragment getRankFragment(int sort, int type) {
        switch (type) {
            case 4: 	return RankPriceFragment.price(sort);
            case 26: 	return RankSpeedFragment.speed(sort);
            case 25: 	return RankTurnoverFragment.change(sort);
            case 17: 	return RankAmplitudeFragment.shock(sort);
            default: return RankVaryFragment.vary(sort);
        }
    }
}
