/*
 * Shows one strategy room: a collapsing header with title, description and cover, a news strip,
 * current stocks or an empty placeholder, a stock history block, and one tabbed
 * InformationFragment page per column. onCreate finds every view and builds the page adapter, so
 * setData, upStocks and upStocksHistory only work after it has run. As the app bar collapses,
 * onOffsetChanged fades the action bar background from transparent to opaque and marks the title
 * selected.
 */
package com.telrobex.strategy;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.viewpager.CacheFragmentAdapter;
import com.telrobex.strategy.model.Strategy;
import com.telrobex.strategy.model.StrategyStocks;
import com.telrobex.strategy.widget.NewsView;
import com.telrobex.strategy.widget.StocksHistoryView;
import com.telrobex.strategy.widget.StocksView;

import java.util.List;

public class StrategyFragment extends BaseFragment
    implements AppBarLayout.OnOffsetChangedListener {

    /**
     * The id is kept in a field and in the arguments. It is later handed to the history view along
     * with each history list.
     */
    public static StrategyFragment getInstance (String strategyId) {
        StrategyFragment strategyFragment = new StrategyFragment();
        strategyFragment.strategyId = strategyId;
        Bundle args = new Bundle();
        // The id also goes in the arguments because a recreated fragment is built with the
        // no-argument constructor and loses the field; onCreate reads it back from there.
        args.putString(ARG_STRATEGY_ID, strategyId);
        strategyFragment.setArguments(args);
        return strategyFragment;
    }

    /**
     * Pixel distance over which the action bar fades in; the 100 is only a starting value,
     * replaced in onCreate by the strategyDescHeight dimension.
     */
    protected int disOffsetMax = 100;
    private Toolbar viewTool;
    private View viewActionbar;
    private AppBarLayout viewAppbar;
    private NewsView viewNews;
    private StocksView viewStocks;
    private StocksHistoryView stocksHistoryView;
    private LinearLayout linearEmpty;
    private TextView textTitle,textDesc;
    private ImagerView imgCover;
    private TabLayout tabInformation;
    private ViewPager pagerInformation;

    protected CacheFragmentAdapter<InformationFragment, Strategy.Column> adapterFragment;

    private String strategyId;

    private static final String ARG_STRATEGY_ID = "strategyId";

    @Override
    protected int layoutResource() {
        return R.layout.strategy_fragment_room;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);

        if (getArguments() != null) {
            this.strategyId = getArguments().getString(ARG_STRATEGY_ID);
        }

        this.disOffsetMax = getResources().getDimensionPixelSize(R.dimen.strategyDescHeight);

        // The toolbar is handed to the host, which must be a StrategyActivity or the cast below
        // throws ClassCastException.
        this.viewTool = view.findViewById(R.id.viewTool);
        ((StrategyActivity)activity).setupActionBarWithTool(viewTool);

        this.viewActionbar = view.findViewById(R.id.viewActionbar);
        this.viewAppbar = view.findViewById(R.id.viewAppbar);

        this.stocksHistoryView = view.findViewById(R.id.viewHistory);

        viewAppbar.addOnOffsetChangedListener(this);

        this.viewNews = view.findViewById(R.id.viewNews);
        this.viewStocks = view.findViewById(R.id.viewStocks);
        this.linearEmpty = view.findViewById(R.id.linear_empty);
        this.textTitle = view.findViewById(R.id.textTitle);
        this.textDesc = view.findViewById(R.id.textDesc);
        this.imgCover = view.findViewById(R.id.imgCover);
        this.tabInformation = view.findViewById(R.id.tabInformation);
        this.pagerInformation = view.findViewById(R.id.pagerInformation);

        // Pages are held through this fragment's child manager.
        this.adapterFragment = new CacheFragmentAdapter<>(getChildFragmentManager());
        this.adapterFragment.setCallback(cacheCallback);
    }

    /**
     * Maps a column to its page: the column id is the cache key, its name is the tab title, and a
     * new page receives the column's tags.
     */
    private CacheFragmentAdapter.Callback<InformationFragment, Strategy.Column> cacheCallback = new CacheFragmentAdapter.Callback<InformationFragment, Strategy.Column>() {

        @Override
        public String getKey(Strategy.Column item) {
            return item.id;
        }

        @Override
        public String getTitle(Strategy.Column item) {
            return item.name;
        }

        @Override
        public InformationFragment getFragment(Strategy.Column item) {
            InformationFragment fragment = new InformationFragment();
            fragment.setTags(item.tags);
            return fragment;
        }
    };

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Drawable drawable = viewActionbar.getBackground().mutate();
        if (null == drawable) return;
        int disOffset = disOffsetMax + verticalOffset;
        // verticalOffset is 0 when fully expanded and grows negative while collapsing. With
        // disOffsetMax 100: offset 0 gives 255 - 255 = 0 (transparent); offset -50 gives disOffset
        // 50, 255*50/100 = 127, alpha 128; offset -100 or lower clamps disOffset to 0 and gives
        // 255 (opaque).
        int alpha = 255 - (255 * Math.max(0, disOffset) / disOffsetMax);
        if (alpha == drawable.getAlpha()) return;
        drawable.setAlpha(alpha);
        // The title is marked selected once the bar is more than barely visible, above alpha 10;
        // an unchanged alpha has already returned early.
        textTitle.setSelected(alpha > 10);
    }

    public void setData(Strategy strategy, String strategyId) {
        // Name, description, news room and cover are only set when the room is present, and the
        // cover is only loaded for a non-empty string.
        if (strategy.room != null) {
            this.textTitle.setText(strategy.room.name);
            this.textDesc.setText(strategy.room.desc);
            viewNews.setRoom(strategyId);
            if(!TextUtils.isEmpty(strategy.room.cover)) {
                imgCover.load(strategy.room.cover);
            }
        }
        viewNews.update(strategy.flashnews);
        // Each call refreshes the columns, sets the adapter on the pager again, then rebuilds the
        // tabs from the pager's titles.
        adapterFragment.update(strategy.columnList);
        pagerInformation.setAdapter(adapterFragment);
        tabInformation.setupWithViewPager(pagerInformation);
    }

    public void upStocks(StrategyStocks strategyStocks) {
        // isHaveStock true with a non-empty list shows the list; true with a null or empty list
        // shows the empty placeholder instead; false hides both views.
        if (strategyStocks.isHaveStock) {
            if (null != strategyStocks.list && strategyStocks.list.size() != 0) {
                viewStocks.setVisibility(View.VISIBLE);
                linearEmpty.setVisibility(View.GONE);
                viewStocks.update(strategyStocks.list, strategyStocks.recordStatus, strategyStocks.roomId);
            } else {
                linearEmpty.setVisibility(View.VISIBLE);
                viewStocks.setVisibility(View.GONE);
            }
        } else {
            linearEmpty.setVisibility(View.GONE);
            viewStocks.setVisibility(View.GONE);
        }

    }


    public void upStocksHistory(List<Strategy.Selected> list) {
        // A null or empty list hides the history block; otherwise the list goes to it with the id
        // kept from getInstance or the arguments.
        if(null != list && list.size() != 0) {
            stocksHistoryView.setVisibility(View.VISIBLE);
            stocksHistoryView.upStocksHistory(list, strategyId);
        } else {
            stocksHistoryView.setVisibility(View.GONE);
        }
    }




}
