/*
 * Hosts two market quote pages, the main market first and the STAR market second, in a ViewPager
 * with tabs. It also holds a night-mode switch, a search button and a refresh button. A refresh
 * click tells the page on screen to reload and spins the refresh icon. That child then calls
 * refresh() back through MarketFragment.Call, which stops the spin and shows a toast. The status
 * bar mode follows the night setting while this fragment is current.
 */
package com.telrobex.langya.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.telrobex.langya.R;
import com.telrobex.langya.user.setting.SettingPersistence;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.viewpager.FragmentAdapter;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.stock.quote.market.MarketFragment;
import com.telrobex.stock.quote.market.STARMarketFragment;
import com.telrobex.widget.tab.ExtensionsTabLayout;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class StockMarketFragment extends BaseFragment implements ViewPager.OnPageChangeListener , MarketFragment.Call , View.OnClickListener {
    List<BaseFragment> list = new ArrayList<>();
    private ExtensionsTabLayout tabLayout;
    private ViewPager viewPager;
    private STARMarketFragment starMarketFragment;
    private MarketFragment marketFragment;
    private  CheckBox checkNight;
    private ImageView imageSearch;
    private ImageView imageRefresh;
    /**
     * Set by a refresh click and cleared in refresh(), so the toast and the stop of the spin
     * happen only for refreshes the user started.
     */
    boolean isRefresh;
    /**
     * Index of the selected page, updated in onPageSelected; 0 means marketFragment and any other
     * value means starMarketFragment.
     */
    private int position;

    @Override
    protected int layoutResource() {
        return R.layout.main_stock_market;
    }

    @Override
    protected void onCreate(View contentView) {
        super.onCreate(contentView);
        tabLayout = contentView.findViewById(R.id.tab);
        viewPager = contentView.findViewById(R.id.viewPager);
        imageSearch = contentView.findViewById(R.id.image_search);
        imageRefresh = contentView.findViewById(R.id.image_refresh);
        checkNight = contentView.findViewById(R.id.check_night);
        // The switch starts from the stored setting, so it matches the theme the activity was
        // created with.
        checkNight.setChecked(SettingPersistence.get().getSetNight());

        checkNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isCheck = checkNight.isChecked();
                SettingPersistence.get().setSetNight(isCheck);

                // restart the activity so the night setting takes effect
                Intent intent = activity.getIntent();
                // The relaunched activity gets target_index 0 in its intent, the same intent the
                // current activity was started with.
                intent.putExtra("target_index", 0);
                // The activity is finished and started again with its own intent, so it is rebuilt
                // with the new night setting.
                activity.finish();
                startActivity(intent);

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());


        starMarketFragment = STARMarketFragment.getInstance(getResources().getString(R.string.stock_quote_star_title));
        marketFragment = MarketFragment.getInstance(getResources().getString(R.string.stock_quote_market_title));
        // Both children report back through this fragment's refresh() when their reload ends.
        marketFragment.setCall(this);
        starMarketFragment.setCall(this);
        // Clearing first keeps the list at exactly two pages if onCreate runs again on the same
        // instance.
        list.clear();
        // The order of the list sets the page index: marketFragment is 0 and starMarketFragment is
        // 1, which onClick relies on.
        list.add(marketFragment);
        list.add(starMarketFragment);


        adapter.setFragments(list);

        viewPager.setAdapter(adapter);

        viewPager.addOnPageChangeListener(this);

        tabLayout.setupWithViewPager(viewPager);


        imageRefresh.setOnClickListener(this);
        imageSearch.setOnClickListener(this);


    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {
        position = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Spins the refresh icon with the market_refresh animation at a constant rate; refresh()
     * clears it.
     */
    private void anim(){
        Animation rotate = AnimationUtils.loadAnimation(activity, R.anim.market_refresh);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);

        imageRefresh.startAnimation(rotate);
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        boolean isNight = SettingPersistence.get().getSetNight();
        // In night mode the overlay is turned off (false); in day mode it is turned on.
        Statusbar.overlayMode(activity, !isNight);
    }

    @Override
    public void onBackward() {
        super.onBackward();
        // When another page takes over, overlay mode is turned back on whatever the night setting
        // is.
        Statusbar.overlayMode(activity,true);
    }

    @Override
    public void refresh() {

        // If a child reloads without a click first, isRefresh is false and nothing is shown; the
        // flag is reset either way.
        if (isRefresh){
            imageRefresh.setClickable(true);
            Toast.makeText(activity, "刷新成功", Toast.LENGTH_SHORT).show();
            imageRefresh.clearAnimation();
        }

        isRefresh = false;

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.image_search){

            new DefaultUriRequest(view.getContext(), "/search")
                    .start();

        }else if (view.getId() == R.id.image_refresh){

            // The button stays unclickable until refresh() runs, so a second tap cannot start
            // another reload while one is running.
            imageRefresh.setClickable(false);
            // Only the page on screen reloads; for example, after a swipe to the STAR tab,
            // position is 1 and starMarketFragment.upData() runs.
            if (position == 0){
                marketFragment.upData();
            }else {
                starMarketFragment.upData();
            }

            anim();

            isRefresh = true;

        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
