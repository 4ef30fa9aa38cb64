/*
 * Shows a ranked list of category-688 stocks as a fixed name column beside horizontally scrollable
 * value columns. A RankCondition from Life.condition is given category, type, sort and page
 * limits, then polled. Each result reaches characterStocks, which rebuilds both adapters in step.
 * onStart and onStop call onCurrent and onBackward on the condition. Tapping a sort button clears
 * the others, switches the rank type and direction, and asks the condition to reload.
 */
package com.telrobex.stock.quote.star;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockRanks;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.StockBaseActivity;
import com.telrobex.stock.quote.items.StarContentItem;
import com.telrobex.stock.quote.items.StarNameItem;
import com.telrobex.stock.quote.ranks.RankCondition;
import com.telrobex.stock.quote.widgets.SortButton;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class STARMarketActivity extends StockBaseActivity implements SortButton.OnSortChangedListener {

    private Toolbar viewTool;
    private View viewDivider;
    private View viewDividerTitle;
    private RecyclerView recyclerContent;
    private RecyclerView recyclerName;
    private ImageView imageSearch;
    private StockHorizontalScrollView stockHorizontalScrollView;

    private TextView textTitle;
    private SortButton sortPrice;
    private SortButton sortVary;
    private SortButton sortPriceChange;
    private SortButton sortPercentTurnover;
    private SortButton sortRatioVolume;
    private SortButton sortStarSpeed;
    private SortButton sortAmplitude;
    private SortButton sortValueTurnTotal;
    private SortButton sortVolumeTurnTotal;
    private SortButton stockVolumeTotalNew;


    /**
     * 1 means descending here; isDown reads it to set sortVary's initial arrow. Type 15 is the
     * same type onSortChanged sends for sortVary, so the first ranking matches the arrow shown.
     */
    protected int rankSort = 1;
    protected int rankType = 15;
    protected int rankCategory = 688;
    /**
     * Passed as updateLimit(sizePage, sizeLimit), page size first.
     */
    protected int sizeLimit = 3;
    protected int sizePage = 500;

    private RecyclerAdapter contentAdapter = new RecyclerAdapter();
    private RecyclerAdapter nameAdapter = new RecyclerAdapter();
    private RankCondition conditionRank;

    private RecyclerView recycler_content;
    private RecyclerView rv_tab_right;
    /**
     * Filled in initView in the same order as the buttons are found; reset walks it to clear every
     * button except the tapped one.
     */
    private List<SortButton> sortButtonList = new ArrayList<>();
    /**
     * Poll interval in milliseconds; zero or less skips all polling setup in onCreate.
     */
    protected int timePolling = 5000;

    /**
     * Builds the name and content lists in one loop, so row i in both lists is the same stock, and
     * replaces both adapters' items whole on each result.
     */
    private com.telrobex.platform.architecture.Character<StockRanks> characterStocks = new com.telrobex.platform.architecture.Character<StockRanks>() {
        @Override
        public void onSuccess(StockRanks value) {
            List listNames = new ArrayList<>();
            List listValues = new ArrayList<>();
            for (Stock stock : value.list) {
                StarNameItem nameItem = new StarNameItem(stock);
                StarContentItem valueItem = new StarContentItem(stock);
                listNames.add(nameItem);
                listValues.add(valueItem);
            }
            nameAdapter.setItems(listNames);
            contentAdapter.setItems(listValues);
        }

        // Leaves the current rows on screen when a fetch fails.
        @Override
        public void onFail(Throwable error) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stock_quote_activity_star);
        // Runs before setupActionBarWithTool because viewTool is only assigned inside initView.
        initView();
        setupActionBarWithTool(viewTool);

        recyclerContent.setLayoutManager(new LinearLayoutManager(this));
        recyclerContent.setHasFixedSize(true);
        recyclerContent.setAdapter(contentAdapter);

        recyclerName.setLayoutManager(new LinearLayoutManager(this));
        recyclerName.setHasFixedSize(true);
        recyclerName.setAdapter(nameAdapter);

        // Only scrolls that happen while this list is not idle are copied, which limits forwarding
        // to the list the user is moving so the two lists stay row-aligned.
        recyclerContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerName.scrollBy(dx, dy);
                }
                // canScrollVertically(-1) is true once the list has left its top, so the divider
                // under the header shows only after scrolling down.
                boolean canScroll = recyclerContent.canScrollVertically(-1);
                viewDividerTitle.setVisibility(canScroll ? View.VISIBLE : View.GONE);
            }
        });
        recyclerName.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (rv.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                    recyclerContent.scrollBy(dx, dy);
                }
            }
        });
        // At x == 0 the columns sit at their left edge and the divider is hidden; any offset shows
        // it.
        stockHorizontalScrollView.setScrollViewListener(new StockHorizontalScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(StockHorizontalScrollView scrollView,
                                        int x, int y, int oldx, int oldy) {
                viewDivider.setVisibility(x == 0 ? View.GONE : View.VISIBLE);
            }
        });

        imageSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the "/search" route through the router, then records the click with the
                // analytics helper.
                new DefaultUriRequest(v.getContext(), "/search").start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        conditionRank = Life.condition(this, RankCondition.class);

        // Category, type, sort and limits are set before the observer and polling are added, so
        // the first fetch already uses them.
        conditionRank.updateCategory(rankCategory);
        conditionRank.updateType(rankType, rankSort);
        conditionRank.updateLimit(sizePage, sizeLimit);

        conditionRank.plotStocks.add(characterStocks);

        sortPrice.setChangedListener(this);
        sortVary.setChangedListener(this);
        sortPriceChange.setChangedListener(this);
        sortPercentTurnover.setChangedListener(this);
        sortRatioVolume.setChangedListener(this);
        sortStarSpeed.setChangedListener(this);
        sortAmplitude.setChangedListener(this);
        sortValueTurnTotal.setChangedListener(this);
        sortVolumeTurnTotal.setChangedListener(this);
        stockVolumeTotalNew.setChangedListener(this);
        // Registers the delay and a polling task that refreshes plotStocks every timePolling ms,
        // tied to this activity.
        if (timePolling > 0) {
            conditionRank.setDelayOnCurrent(timePolling);
            conditionRank.addPollingTask(conditionRank.plotStocks, this, timePolling);
        }
        // Sets sortVary's arrow to match rankSort: with the default 1 it points down.
        if (isDown()) {
            sortVary.sortDown();
        } else {
            sortVary.sortUp();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Resumes the condition while the activity is visible; onStop calls onBackward to pause
        // it.
        conditionRank.onCurrent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        conditionRank.onBackward();
    }

    private void initView() {
        viewTool = (Toolbar) findViewById(R.id.view_tool);
        viewDivider = findViewById(R.id.view_divider);
        viewDividerTitle = findViewById(R.id.view_divider_title);
        stockHorizontalScrollView = (StockHorizontalScrollView) findViewById(R.id.hor_scrollview);
        textTitle = (TextView) findViewById(R.id.text_title);
        sortPrice = (SortButton) findViewById(R.id.sort_price);
        sortVary = (SortButton) findViewById(R.id.sort_vary);
        sortPriceChange = (SortButton) findViewById(R.id.sort_price_change);
        sortPercentTurnover = (SortButton) findViewById(R.id.sort_percent_turnover);
        sortRatioVolume = (SortButton) findViewById(R.id.sort_ratio_volume);
        sortStarSpeed = (SortButton) findViewById(R.id.sort_star_speed);
        sortAmplitude = (SortButton) findViewById(R.id.sort_amplitude);
        sortValueTurnTotal = (SortButton) findViewById(R.id.sort_value_turn_total);
        sortVolumeTurnTotal = (SortButton) findViewById(R.id.sort_volume_turn_total);
        stockVolumeTotalNew = (SortButton) findViewById(R.id.stock_volume_total_new);
        recyclerContent = (RecyclerView) findViewById(R.id.recycler_content);
        recyclerName = (RecyclerView) findViewById(R.id.recycler_name);
        imageSearch = (ImageView) findViewById(R.id.image_search);

        sortButtonList.add(sortPrice);
        sortButtonList.add(sortVary);
        sortButtonList.add(sortPriceChange);
        sortButtonList.add(sortPercentTurnover);
        sortButtonList.add(sortRatioVolume);
        sortButtonList.add(sortStarSpeed);
        sortButtonList.add(sortAmplitude);
        sortButtonList.add(sortValueTurnTotal);
        sortButtonList.add(sortVolumeTurnTotal);
        sortButtonList.add(stockVolumeTotalNew);
    }

    /**
     * Maps the tapped button's id to a rank type; DOWN gives sort 1, any other state 0. For
     * example, the amplitude button in DOWN state sends updateType(17, 1). An id with no match
     * changes no type, but updateInitial still reloads.
     */
    @Override
    public void onSortChanged(SortButton button, int sort) {
        int id = button.getId();
        reset(button);
        if (id == R.id.sort_price) {
            conditionRank.updateType(4, sort == SortButton.DOWN ? 1 : 0);
        } else if (id == R.id.sort_vary) {
            conditionRank.updateType(15, sort == SortButton.DOWN ? 1 : 0);
        } else if (id == R.id.sort_price_change) {
            conditionRank.updateType(16, sort == SortButton.DOWN ? 1 : 0);
        } else if (id == R.id.sort_percent_turnover) {
            conditionRank.updateType(25, sort == SortButton.DOWN ? 1 : 0);
        } else if (id == R.id.sort_ratio_volume) {
            conditionRank.updateType(18, sort == SortButton.DOWN ? 1 : 0);
        } else if (id == R.id.sort_star_speed) {
            conditionRank.updateType(26, sort == SortButton.DOWN ? 1 : 0);
        } else if (id == R.id.sort_amplitude) {
            conditionRank.updateType(17, sort == SortButton.DOWN ? 1 : 0);
        } else if (id == R.id.sort_value_turn_total) {
            conditionRank.updateType(19, sort == SortButton.DOWN ? 1 : 0);
        } else if (id == R.id.sort_volume_turn_total) {
            conditionRank.updateType(5, sort == SortButton.DOWN ? 1 : 0);
        } else if (id == R.id.stock_volume_total_new) {
            conditionRank.updateType(20, sort == SortButton.DOWN ? 1 : 0);
        }

        conditionRank.updateInitial();
    }

    /**
     * Compares by reference, so only the exact button passed in keeps its arrow.
     */
    private void reset(SortButton button) {
        for (int i = 0; i < sortButtonList.size(); i++) {
            SortButton sortButton = sortButtonList.get(i);
            if (sortButton == button) {
                continue;
            }
            sortButton.reset();
        }
    }

    /**
     * True when rankSort is 1, the value that sortVary starts with its arrow down.
     */
    protected boolean isDown() {
        return rankSort == 1;
    }
}
