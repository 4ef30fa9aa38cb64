/*
 * Hosts a single rising-stocks ranking as a child fragment, under a header button that opens the
 * full STAR market screen. onCreate builds the ranking page, passes it the stored Call if one was
 * set, and swaps it into the frame. upData asks that page's condition to reload its initial data.
 */
package com.telrobex.stock.quote.market;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.ranks.RankFragment;
import com.telrobex.stock.quote.ranks.RankSTARVaryFragment;
import com.telrobex.stock.quote.star.STARMarketActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class STARMarketFragment extends BaseFragment {

    private static final int MODULE = 3;
    /**
     * Passed as the first setLimit argument, compared with 100 on the full market screen.
     */
    private static final int RANK = 20;

    private RelativeLayout btn_star;
    RankFragment rankFragment;
    private MarketFragment.Call call;

    public static STARMarketFragment getInstance(String title) {
        STARMarketFragment fragment = new STARMarketFragment();
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.stock_quote_star_market;
    }

    @Override
    protected void onCreate(View ownView) {
        super.onCreate(ownView);

        btn_star = ownView.findViewById(R.id.btn_star);
        btn_star.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, STARMarketActivity.class));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        RankFragment fragment;
        fragment = RankSTARVaryFragment.obtain(getResources().getString(R.string.stock_rank_vary_rise), 688).setLimit(RANK, 1).setPolling(3000);
        rankFragment = fragment;

        // This is the only place the Call is handed over, so setCall must run before onCreate for
        // the ranking to receive it.
        if (call != null) {
            rankFragment.setCall(call);
        }

        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        // replace removes whatever fragment view_frame already holds, so the frame shows only this
        // ranking.
        transaction.replace(R.id.view_frame, rankFragment).commit();
    }

    public void upData() {
        // Before onCreate there is no ranking yet, so this call does nothing.
        if (rankFragment != null) {
            rankFragment.conditionRank.updateInitial();
        }

    }

    public void setCall(MarketFragment.Call call) {
        this.call = call;
    }
}
