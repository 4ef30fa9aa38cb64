/*
 * Runs a market index quote screen: a collapsible header with the index quote, a pager of
 * time-share and K-line charts, a pager of three ranking lists, and a bottom view supplied by a
 * routed QuoteService. onCreate binds views and listeners, then sets up an IndexTimePushCondition
 * that polls quote and plot data and hands quotes to characterQuotes. The intent's symbol goes
 * into that condition, and its liveStock observers retarget the rankings and the bottom service.
 * Polling resumes in onStart and onReset, backs off in onStop and is cancelled in onDestroy.
 * Orientation is switched by requesting it, and onConfigurationChanged then restyles the whole
 * layout.
 */
package com.telrobex.stock.quote;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.widgets.viewpager.FragmentAdapter;
import com.telrobex.platform.utils.Intents;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.stock.common.StockPersistence;
import com.telrobex.stock.model.IndexQuotes;
import com.telrobex.stock.quote.charts.ChartFragment;
import com.telrobex.stock.quote.charts.IndexKFragment;
import com.telrobex.stock.quote.charts.IndexTimeFragment;
import com.telrobex.stock.quote.charts.IndexTimePushCondition;
import com.telrobex.stock.quote.charts.IndexTimesFragment;
import com.telrobex.stock.quote.ranks.RankFragment;
import com.telrobex.stock.quote.ranks.RankTurnoverFragment;
import com.telrobex.stock.quote.ranks.RankVaryFragment;
import com.telrobex.stock.quote.view.StockTabLayout;
import com.telrobex.stock.quote.widgets.IndexQuoteLandscapeView;
import com.telrobex.stock.quote.widgets.IndexQuoteView;
import com.telrobex.stock.quote.widgets.InternalViewPager;
import com.telrobex.stock.quote.widgets.QuoteView;
import com.telrobex.stock.quote.widgets.VariableCoordinatorLayout;
import com.telrobex.widget.tab.ExtensionsTabLayout;
import com.sankuai.waimai.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class IndexActivity extends StockBaseActivity implements
        AppBarLayout.OnOffsetChangedListener, QuoteView.Callback, ChartFragment.Callback {

    private VariableCoordinatorLayout viewCoordinator;
    private AppBarLayout viewAppbar;
    private CollapsingToolbarLayout viewCollapsing;
    private IndexQuoteView viewQuote;
    private StockTabLayout tabChart;
    private View viewDividerTime;
    private IndexQuoteLandscapeView viewQuoteLandscape;
    private ExtensionsTabLayout tabChart2;
    private FrameLayout frameChart;
    private InternalViewPager pagerChart;
    private TabLayout tabExtra;
    private ViewPager pagerExtra;
    private Toolbar viewTool;
    private TextView textTitle;
    private TextView textStatus;
    private LinearLayout layoutQuote;
    private FrameLayout viewBottom;

    /**
     * Shared polling source for this screen; quotes go to characterQuotes, and its liveStock
     * drives the ranking category and the bottom service.
     */
    private IndexTimePushCondition conditionTime;

    private List<ChartFragment> listCharts = new ArrayList<>();
    private List<RankFragment> listExtras = new ArrayList<>();
    private String symbol;
    /**
     * Read from the intent in initWithParams; nothing else in this class reads it.
     */
    private boolean isHideConstituent;
    /**
     * True while the price row of viewQuote is scrolled above the app bar; set in onOffsetChanged,
     * read by updateSubTitle.
     */
    private boolean isPriceGone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stock_quote_activity_index);

        viewCoordinator = findViewById(R.id.view_coordinator);
        viewAppbar = findViewById(R.id.view_appbar);
        viewCollapsing = findViewById(R.id.view_collapsing);
        viewQuote = findViewById(R.id.view_quote);
        viewQuoteLandscape = findViewById(R.id.view_quote_landscape);
        tabChart = findViewById(R.id.tab_chart);
        viewDividerTime = findViewById(R.id.view_divider_time);
        tabChart2 = findViewById(R.id.tab_chart2);
        frameChart = findViewById(R.id.frame_chart);
        pagerChart = findViewById(R.id.pager_chart);
        tabExtra = findViewById(R.id.tab_extra);
        pagerExtra = findViewById(R.id.pager_extra);
        viewTool = findViewById(R.id.view_tool);
        textTitle = findViewById(R.id.text_title);
        textStatus = findViewById(R.id.text_status);
        layoutQuote = findViewById(R.id.layout_quote);
        // btnFull is declared further down the class; a field can be assigned here regardless of
        // where it is declared.
        btnFull = findViewById(R.id.btn_full);

        setupActionBarWithTool(viewTool);

        viewAppbar.addOnOffsetChangedListener(this);
        viewQuote.setCallback(this);
        viewQuoteLandscape.closeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击关闭按钮
                orientatePortrait();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // In landscape the full-screen button only records the click; both paths report the click
        // to the tracking helper before leaving.
        btnFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击全屏按钮
                if (!isPortrait()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                orientateLandscape();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewBottom = findViewById(R.id.view_bottom);

        // plotQuotes and plotM are each polled every getPollingTime() ms (3000), and
        // characterQuotes is registered for plotQuotes results; field initializers run at
        // construction, so characterQuotes is already non-null here.
        conditionTime = Life.condition(this, IndexTimePushCondition.class);
        conditionTime.setDelayOnCurrent(getPollingTime());
        conditionTime.setLifecycleOwner(this);
        conditionTime.addPollingTask(conditionTime.plotQuotes, this, getPollingTime());
        conditionTime.addPollingTask(conditionTime.plotM, this, getPollingTime());
        conditionTime.plotQuotes.add(this, characterQuotes);

        // Must come before setupChildFragments, which builds the K-line fragments and the ranking
        // category from symbol.
        initWithParams(getIntent());
        setupChildFragments();
        setupBottomActionWithService(viewBottom, symbol);
    }

    private void initWithParams(Intent intent) {
        // The symbol is expected as a code and a suffix joined by "."; the suffix after the first
        // dot selects the ranking category.
        symbol = Intents.getString(intent, "symbol");
        isHideConstituent = Intents.getBoolean(intent, "isHideConstituent", false);

        conditionTime.updateStock(symbol);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only the condition and the liveStock observers see a new symbol here;
        // setupChildFragments is not run again, so the K-line fragments keep the symbol they were
        // built with.
        initWithParams(intent);
    }

    // 创建一个拓展页面
    private QuoteService serviceQuote;
    /**
     * Posted to the bottom view's queue, so the service is looked up after onCreate returns.
     * Without a routed "stock_quote_index" service the default one is used. If it supplies no
     * view, nothing is added and no liveStock observer is registered.
     */
    protected void setupBottomActionWithService(final FrameLayout viewBottom, final String symbol) {
        viewBottom.post(new Runnable() {
            @Override
            public void run() {
                serviceQuote = Router.getService(QuoteService.class, "stock_quote_index");
                if (serviceQuote == null) {
                    serviceQuote = new QuoteDefaultService();
                }
                View view = serviceQuote.getBottomView(getActivity(), false);
                if (view == null) {
                    return;
                }
                viewBottom.addView(view);
                conditionTime.liveStock.observe(getActivity(), new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // serviceQuote is a field, so it is checked again at the time each symbol
                        // arrives.
                        if (serviceQuote == null) return;
                        serviceQuote.onQuoteTargetChanged(s, true);
                    }
                });
            }
        });
    }

    @Override
    protected void onReset(Bundle savedInstanceState, boolean isInflate) {
        // Resumes polling first; the service is told only once the posted runnable has created it.
        conditionTime.onCurrent();

        if (serviceQuote == null) {
            return;
        }
        serviceQuote.onLifeReset();
    }

    @Override
    protected void onStart() {
        refuseResetWhenStart(true);
        super.onStart();
        conditionTime.onCurrent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Called after super.onStop, so polling falls back while the screen is hidden and is
        // resumed by onStart or onReset.
        conditionTime.onBackward();
    }

    @Override
    protected void onDestroy() {
        // Push is cancelled before the base class tears the activity down.
        conditionTime.cancelPush();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back returns to portrait instead of leaving the screen.
        if (!isPortrait()) {
            orientatePortrait();
            return;
        }
        super.onBackPressed();
    }

    private void setupChildFragments() {
        // Persisted colour weight, passed to each K-line fragment.
        int weight = StockPersistence.get().getTypeWeight();
        {
            // 图表类型
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
            // Integer maths with the 3000 ms polling time: 60 / 6000 is 0, minus 1 is -1, and the
            // clamp below raises it to 1. So the two time charts and the 1-minute K get 1, the
            // day, week and month K get 1000, and the 5- to 60-minute K get 2.
            int limitDefault = 60 / (getPollingTime() * 2) - 1;
            limitDefault = Math.max(limitDefault, 1);
            listCharts.add(IndexTimeFragment.obtain(getResources().getString(R.string.stock_chart_time), limitDefault));
            listCharts.add(IndexTimesFragment.obtain(getResources().getString(R.string.stock_chart_times), limitDefault));
            // The small integer after the title is passed through as given, one distinct value per
            // K-line period.
            listCharts.add(IndexKFragment.obtain(getResources().getString(R.string.stock_chart_k_day), 5, limitDefault * 1000, weight, symbol));
            listCharts.add(IndexKFragment.obtain(getResources().getString(R.string.stock_chart_k_week), 6, limitDefault * 1000, weight, symbol));
            listCharts.add(IndexKFragment.obtain(getResources().getString(R.string.stock_chart_k_month), 9, limitDefault * 1000, weight, symbol));
            listCharts.add(IndexKFragment.obtain(getResources().getString(R.string.stock_chart_k_minute1), 11, limitDefault, weight, symbol));
            listCharts.add(IndexKFragment.obtain(getResources().getString(R.string.stock_chart_k_minute5), 1, limitDefault * 2, weight, symbol));
            listCharts.add(IndexKFragment.obtain(getResources().getString(R.string.stock_chart_k_minute15), 2, limitDefault * 2, weight, symbol));
            listCharts.add(IndexKFragment.obtain(getResources().getString(R.string.stock_chart_k_minute30), 3, limitDefault * 2, weight, symbol));
            listCharts.add(IndexKFragment.obtain(getResources().getString(R.string.stock_chart_k_minute60), 4, limitDefault * 2, weight, symbol));
            adapter.setFragments(listCharts);
            adapter.setFragmentDestroyWhenHide(true);
            pagerChart.setAdapter(adapter);
            // Both tab layouts drive the same pager, so the portrait and landscape tab rows always
            // show the same selected chart; updateOrientationStyle shows only one of them.
            tabChart.setupWithViewPager(pagerChart);
            tabChart2.setupWithViewPager(pagerChart);
        }
        {
            // 排行类型
            FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
            // Category comes from the text after the first "."; with "A.B" that is "B", and with
            // no dot indexOf gives -1, so the whole symbol is used.
            int index = symbol.indexOf(".");
            int category = Quotes.quoteCategory(symbol.substring(index + 1));
            // Rise and fall lists differ only in the last flag (1 and 0). All three lists use the
            // same 100/100 limit and the same polling interval as the charts.
            listExtras.add(RankVaryFragment
                    .vary(getResources().getString(R.string.stock_rank_vary_rise), category, 1)
                    .setLimit(100, 100).setPolling(getPollingTime()));
            listExtras.add(RankVaryFragment
                    .vary(getResources().getString(R.string.stock_rank_vary_fall), category, 0)
                    .setLimit(100, 100).setPolling(getPollingTime()));
            listExtras.add(RankTurnoverFragment
                    .change(getResources().getString(R.string.stock_rank_percent_turnover), category, 1)
                    .setLimit(100, 100).setPolling(getPollingTime()));
            // Repeats the category parsing for every symbol from liveStock and applies it to all
            // three ranking fragments.
            conditionTime.liveStock.observe(this, new Observer<String>() {
                @Override
                public void onChanged(String symbol) {
                    int index = symbol.indexOf(".");
                    int category = Quotes.quoteCategory(symbol.substring(index + 1));
                    for (RankFragment fragment : listExtras) {
                        fragment.setCategory(category);
                    }
                }
            });
            adapter.setFragments(listExtras);
            pagerExtra.setAdapter(adapter);
            tabExtra.setupWithViewPager(pagerExtra);
        }
    }

    // 指数行情标题
    private void updateSubTitle(IndexQuotes quotes) {
        // Guards against a null quote; the status line then keeps its previous text.
        if (quotes == null) {
            return;
        }
        // When the price row is scrolled away, the status line shows price, change and percent
        // change instead of the status text. A flip of isPriceGone alone does not redraw it; the
        // new text appears with the next polled quote.
        textStatus.setText(isPriceGone ? String.format("%s  %s  %s", quotes.stock.price, quotes.stock.value_vary, quotes.stock.percent_vary) : quotes.stock.getStatusText());
    }

    /**
     * Portrait shows the toolbar, header quote, rankings, bottom view, portrait chart tabs,
     * divider and full-screen button. Landscape leaves only the landscape quote bar, the second
     * tab row and the charts, with the status bar hidden.
     */
    private void updateOrientationStyle(boolean isPortrait) {
        Statusbar.full(this, !isPortrait);
        viewTool.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        viewQuote.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        tabExtra.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        pagerExtra.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        viewBottom.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        tabChart.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        viewDividerTime.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        tabChart2.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        btnFull.setVisibility(isPortrait ? View.VISIBLE : View.GONE);
        viewQuoteLandscape.setVisibility(isPortrait ? View.GONE : View.VISIBLE);
        updateCoordinator(isPortrait);
        for (ChartFragment fragment : listCharts) {
            fragment.updateOrientation(isPortrait);
        }
    }

    private void updateCoordinator(boolean isPortrait) {
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) viewCoordinator.getLayoutParams();
        // In portrait the bottom margin leaves room for the bottom view; in landscape the
        // coordinator reaches the screen edge.
        params1.bottomMargin = isPortrait ? getResources().getDimensionPixelOffset(R.dimen.stock_quote_bottom_margin) : 0;
        viewCoordinator.setLayoutParams(params1);

        // Top padding equal to the toolbar height keeps the header below the toolbar in portrait.
        // getHeight() is 0 until the toolbar has been laid out.
        layoutQuote.setPadding(0, isPortrait ? viewTool.getHeight() : 0, 0, 0);
        CollapsingToolbarLayout.LayoutParams params2 = (CollapsingToolbarLayout.LayoutParams) layoutQuote.getLayoutParams();
        params2.height = isPortrait ? CollapsingToolbarLayout.LayoutParams.WRAP_CONTENT : CollapsingToolbarLayout.LayoutParams.MATCH_PARENT;
        layoutQuote.setLayoutParams(params2);

        AppBarLayout.LayoutParams params3 = (AppBarLayout.LayoutParams) viewCollapsing.getLayoutParams();
        params3.height = isPortrait ? AppBarLayout.LayoutParams.WRAP_CONTENT : AppBarLayout.LayoutParams.MATCH_PARENT;
        // In portrait the header scrolls up until only the collapsed toolbar remains; in landscape
        // the app bar fills the screen and does not scroll.
        params3.setScrollFlags(isPortrait ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED : AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL);
        viewCollapsing.setLayoutParams(params3);

        CoordinatorLayout.LayoutParams params4 = (CoordinatorLayout.LayoutParams) viewAppbar.getLayoutParams();
        params4.height = isPortrait ? CoordinatorLayout.LayoutParams.WRAP_CONTENT : CoordinatorLayout.LayoutParams.MATCH_PARENT;
        viewAppbar.setLayoutParams(params4);

        LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) frameChart.getLayoutParams();
        // Portrait gives the charts a fixed height from resources; landscape lets them fill the
        // parent.
        params5.height = isPortrait ? getResources().getDimensionPixelOffset(R.dimen.stock_quote_index_chart_height) : CoordinatorLayout.LayoutParams.MATCH_PARENT;
        frameChart.setLayoutParams(params5);

        // Tells the coordinator and the polling condition the new orientation after all sizes are
        // set.
        viewCoordinator.setIntercept(isPortrait);
        conditionTime.updateOrientation(isPortrait);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // 当前显示在顶部
        boolean change = verticalOffset + viewQuote.getPriceHeight() < 0;
        // Nothing is redrawn here; only the flag changes, and only when it flips.
        if (isPriceGone == change) return;
        isPriceGone = change;
    }

    @Override
    public void onTimeHighlight(float close, float average, float volume) {
        // Each highlight is sent to both quote views so that either orientation shows the value
        // under the chart cursor.
        viewQuote.onTimeHighlight(close, average, volume);
        viewQuoteLandscape.onTimeHighlight(close, average, volume);
    }

    @Override
    public void onTimeHighlight5(float close, float value, float timeTrent, float sellRate) {
        viewQuote.onTimeHighlight5(close, value, timeTrent, sellRate);
        viewQuoteLandscape.onTimeHighlight5(close, value, timeTrent, sellRate);
    }

    @Override
    public void onKHighlight(float close, float volume, float value, float high, float low, float open, float preClose) {
        viewQuote.onKHighlight(close, volume, value, high, low, open, preClose);
        viewQuoteLandscape.onKHighlight(close, volume, value, high, low, open, preClose);
    }

    @Override
    public void onCancelHighlight() {
        viewQuote.onCancelHighlight();
        viewQuoteLandscape.onCancelHighlight();
    }

    @Override
    public void onQuoteColorChanged(int weight) {

    }

    @Override
    public void onDoubleClick() {
        // A double click on a chart toggles between the two orientations.
        if (isPortrait()) {
            orientateLandscape();
        } else {
            orientatePortrait();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Android calls this only for configuration changes the activity declares it handles; the
        // layout is then restyled in place rather than recreated.
        updateOrientationStyle(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }


    private ImageButton btnFull;
    protected void orientateLandscape() {
        // Only requests the change; the views are restyled later in onConfigurationChanged.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    protected void orientatePortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Leaving landscape also selects the first chart tab, the time chart at listCharts index
        // 0.
        tabChart.onClick(0);// 回到分时
    }

    @Override
    public boolean isPortrait() {
        // Reflects the last requested orientation, not the current screen. Before any request it
        // depends on the orientation the activity was declared with.
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    /**
     * Receives each polled index quote and updates the title, both quote views and the status
     * line.
     */
    private Character<IndexQuotes> characterQuotes = new Character<IndexQuotes>() {

        @Override
        public void onSuccess(IndexQuotes quotes) {
            // 更新标题
            if (serviceQuote != null) {
                // serviceQuote stays null until the posted runnable has run, so early quotes skip
                // the name update.
                serviceQuote.upName(quotes.stock.name);
            }
            textTitle.setText(String.format("%s (%s)", quotes.stock.name, quotes.stock.code));

            viewQuoteLandscape.update(quotes);
            viewQuote.update(quotes);
            updateSubTitle(quotes);
        }

        @Override
        public void onFail(Throwable fail) {
            // Failures are only printed; the views keep their last values until the next
            // successful poll.
            fail.printStackTrace();
        }
    };

    /**
     * Shared interval in milliseconds for chart polling, ranking polling and the limitDefault
     * calculation.
     */
    private int getPollingTime() {
        return 3000;
    }
}
