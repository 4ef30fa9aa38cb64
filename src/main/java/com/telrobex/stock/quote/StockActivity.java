/*
 * Stock quote screen for one symbol, taken from the launching intent's "symbol" extra. A
 * StockTimePushCondition, bound to this activity's lifecycle, delivers quotes and K-line times:
 * quotes fill the title, the portrait and landscape quote views and the simulated-trading
 * controller. Two pagers hold the chart fragments (time chart first, then K-line periods) and the
 * announcement, capital and F10 tabs. Chart highlights and double-clicks come back through the
 * chart callbacks and are forwarded to both quote views or toggle the orientation. Changing
 * orientation swaps the visible views and rewrites the app-bar, coordinator and chart layout
 * params.
 */
package com.telrobex.stock.quote;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.widgets.viewpager.FragmentAdapter;
import com.telrobex.platform.utils.Intents;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.stock.common.StockPersistence;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.model.StockQuotes;
import com.telrobex.stock.model.Time;
import com.telrobex.stock.quote.charts.ChartFragment;
import com.telrobex.stock.quote.charts.StockKFragment;
import com.telrobex.stock.quote.charts.StockTimeFragment;
import com.telrobex.stock.quote.charts.StockTimePushCondition;
import com.telrobex.stock.quote.charts.StockTimesFragment;
import com.telrobex.stock.quote.extras.AnnouncesFragment;
import com.telrobex.stock.quote.extras.CapitalFragment;
import com.telrobex.stock.quote.extras.F10Fragment;
import com.telrobex.stock.quote.simulatedTrading.SimulatedController;
import com.telrobex.stock.quote.view.StockTabLayout;
import com.telrobex.stock.quote.widgets.QuoteView;
import com.telrobex.stock.quote.widgets.StockQuoteLandscapeView;
import com.telrobex.stock.quote.widgets.StockQuoteView;
import com.telrobex.stock.quote.widgets.VariableCoordinatorLayout;
import com.telrobex.widget.tab.ExtensionsTabLayout;
import com.sankuai.waimai.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class StockActivity extends StockBaseActivity implements AppBarLayout.OnOffsetChangedListener, QuoteView.Callback, ChartFragment.Callback {

    private AppBarLayout appBarLayout;
    private VariableCoordinatorLayout viewCoordinator;
    private AppBarLayout viewAppbar;
    private CollapsingToolbarLayout viewCollapsing;
    private StockQuoteLandscapeView viewQuoteLandscape;
    private StockQuoteView viewQuote;
    private View viewDividerTime;
    private StockTabLayout tabChart;
    private ExtensionsTabLayout tabChart2;
    private ViewPager pagerChart;
    private TabLayout tabExtra;
    private ViewPager pagerExtra;
    private FrameLayout viewBottom;
    private Toolbar viewTool;
    private TextView textTitle;
    private TextView textStatus;
    private TextView textMarket;
    private ImageButton btnFull;

    /**
     * Order matters: index 0 must stay the time chart, because orientatePortrait() re-activates
     * get(0) and the full-screen button is hidden on page 0.
     */
    private List<ChartFragment> listCharts = new ArrayList<>();

    /**
     * Written only by onOffsetChanged and read by updateSubTitle, so a change shows up on the next
     * quote delivery, not at once.
     */
    private boolean isPriceGone;

    private String symbol;

    /**
     * Null until the runnable posted in setupBottomActionWithService runs, which is why onReset
     * and the quote callback check it.
     */
    private QuoteService serviceQuote;

    private LinearLayout layoutQuote;
    private FrameLayout frameChart;

    /**
     * Shared feed for quotes and K-line times; its push is resumed in onStart/onReset, moved back
     * in onStop and cancelled in onDestroy.
     */
    private StockTimePushCondition conditionTime;

    private QuoteDiagnosisService quoteDiagnosisService;

    private FrameLayout flSimulated;

    private SimulatedController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.stock_quote_activity_stock);

        appBarLayout = findViewById(R.id.view_appbar);

        viewCoordinator = findViewById(R.id.view_coordinator);

        viewAppbar = findViewById(R.id.view_appbar);

        viewCollapsing = findViewById(R.id.view_collapsing);

        viewQuote = findViewById(R.id.view_quote);

        viewQuoteLandscape = findViewById(R.id.view_quote_landscape);

        viewDividerTime = findViewById(R.id.view_divider_time);

        tabChart = findViewById(R.id.tab_chart);

        tabChart2 = findViewById(R.id.tab_chart2);

        frameChart = findViewById(R.id.frame_chart);

        pagerChart = findViewById(R.id.pager_chart);

        tabExtra = findViewById(R.id.tab_extra);

        pagerExtra = findViewById(R.id.pager_extra);

        viewTool = findViewById(R.id.view_tool);

        textTitle = findViewById(R.id.text_title);

        textStatus = findViewById(R.id.text_status);

        textMarket = findViewById(R.id.text_market);

        btnFull = findViewById(R.id.btn_full);

        flSimulated = findViewById(R.id.fl_simulated);

        setupActionBarWithTool(viewTool);

        viewAppbar.addOnOffsetChangedListener(this);

        viewQuote.setCallback(this);

        viewQuoteLandscape.closeClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orientatePortrait();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnFull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPortrait()) {
                    orientateLandscape();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        layoutQuote = findViewById(R.id.layout_quote);

        viewBottom = findViewById(R.id.view_bottom);

        // The condition must exist before initWithParams, which hands it the symbol. Its delay
        // comes from getPollingTime(), and both character callbacks are registered here.
        conditionTime = Life.condition(this, StockTimePushCondition.class);
        conditionTime.setDelayOnCurrent(getPollingTime());
        conditionTime.setLifecycleOwner(this);
        conditionTime.plotQuotes.add(this, characterQuotes);
        conditionTime.plotKLine.add(this, characterKLineTimes);


        // Must run before the fragments, the bottom service and the controller are set up, since
        // they all read symbol.
        initWithParams(getIntent());

        setupChildFragments();

        setupBottomActionWithService(viewBottom, symbol);

        // Assigned after setupBottomActionWithService is called, but that method only posts a
        // runnable, which runs on the main thread after onCreate returns, so the field is set by
        // the time it is read there.
        quoteDiagnosisService = Router.getService(QuoteDiagnosisService.class,
                "service_diagnosis_quote");

        controller = new SimulatedController();
        controller.bindView(this, flSimulated);
        controller.setSymbol(symbol);
    }

    /**
     * Also reached from onNewIntent; it only refreshes symbol and the condition's stock, not the
     * fragments or controller already built with the old symbol.
     */
    private void initWithParams(Intent intent) {
        symbol = Intents.getString(intent, "symbol");
        conditionTime.updateStock(symbol);
    }

    @Override
    protected void onDestroy() {
        // Push is cancelled before the base teardown runs.
        conditionTime.cancelPush();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initWithParams(intent);
    }

    /**
     * The symbol parameter is not read; the posted runnable resolves the routed quote service,
     * falling back to QuoteDefaultService. If it returns no bottom view, nothing is added and
     * neither the stock observer nor the trading callback is registered.
     */
    protected void setupBottomActionWithService(FrameLayout viewBottom, String symbol) {
        viewBottom.post(new Runnable() {
            @Override
            public void run() {
                serviceQuote = Router.getService(QuoteService.class, "stock_quote_stock");
                if (serviceQuote == null) {
                    serviceQuote = new QuoteDefaultService();
                }
                View view = serviceQuote.getBottomView(getActivity(), quoteDiagnosisService.showSimulated(getActivity()));
                if (view == null) {
                    return;
                }
                viewBottom.addView(view);
                // Each stock change from the condition is forwarded to the service with false as
                // the second argument.
                conditionTime.liveStock.observe(getActivity(), new Observer<String>() {
                    @Override
                    public void onChanged(String stock) {
                        if (serviceQuote == null) {
                            return;
                        }
                        serviceQuote.onQuoteTargetChanged(stock, false);
                    }
                });
                serviceQuote.setTradingCallBack(new QuoteDefaultService.TradingCallBack() {
                    @Override
                    public void trading() {
                        // Trading is opened on the controller only when the login check returns
                        // true.
                        if (quoteDiagnosisService.login(getActivity())) {
                            controller.trading();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onReset(Bundle savedInstanceState, boolean recreate) {
        // Push resumes even when the bottom service has not been created yet; only the service
        // notification is skipped.
        conditionTime.onCurrent();
        if (serviceQuote == null) {
            return;
        }
        serviceQuote.onLifeReset();
    }

    @Override
    protected void onStart() {
        // The flag is set before super.onStart() runs; push is then resumed via onCurrent().
        refuseResetWhenStart(true);
        super.onStart();
        conditionTime.onCurrent();
    }

    @Override
    protected void onStop() {
        super.onStop();
        conditionTime.onBackward();
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back first returns to portrait; in portrait, the controller may still
        // swallow it when canGo() is false.
        if (!isPortrait()) {
            orientatePortrait();
            return;
        }
        if (!controller.canGo()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * When the price row has scrolled out of the app bar, the status line shows current price plus
     * change instead of the status text. The market label is also hidden then, or when it has no
     * text.
     */
    private void updateSubTitle(StockQuotes quote) {
        if (quote == null) {
            return;
        }
        Stock stock = quote.stock;
        textStatus.setText(isPriceGone
                ? String.format("%s %s", stock.priceCurrent(), stock.varyValueAndPercent())
                : stock.getStatusText());
        textMarket.setVisibility(isPriceGone || TextUtils.isEmpty(textMarket.getText()) ? View.GONE : View.VISIBLE);
    }

    /**
     * Quote deliveries update the title as "name (code)", both quote views, the market label and
     * the subtitle.
     */
    private com.telrobex.platform.architecture.Character<StockQuotes> characterQuotes = new com.telrobex.platform.architecture.Character<StockQuotes>() {

        @Override
        public void onSuccess(StockQuotes quotes) {

            if (serviceQuote != null) {
                serviceQuote.upName(quotes.stock.name);
            }
            Stock stock = quotes.stock;
            textTitle.setText(String.format("%s (%s)", stock.name, stock.code));

            viewQuoteLandscape.update(quotes);
            viewQuote.update(quotes);
            // The market text must be set before updateSubTitle, whose visibility check reads it.
            textMarket.setText(Quotes.market(getActivity(), quotes));
            updateSubTitle(quotes);

            controller.updateStock(stock);
        }

        @Override
        public void onFail(Throwable e) {
            e.printStackTrace();
        }
    };

    /**
     * When K-line times arrive, the condition is told to refresh its times; the list itself is not
     * used here.
     */
    com.telrobex.platform.architecture.Character<List<Time>> characterKLineTimes = new com.telrobex.platform.architecture.Character<List<com.telrobex.stock.model.Time>>() {
        @Override
        public void onSuccess(List<Time> times) {
            conditionTime.updateTimes();
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
        }
    };

    private void setupChildFragments() {

        // The saved weighting type is passed unchanged to every K-line fragment.
        int typeWeight = StockPersistence.get().getTypeWeight();

        FragmentAdapter adapterTop = new FragmentAdapter(getSupportFragmentManager());


        // Integer arithmetic: with a 3000 polling time, 60 / 6000 is 0, minus 1 gives -1, so max()
        // clamps it to 1. Day, week and month charts then get 1000, one-minute gets 1, and the 5
        // to 60 minute charts get 2.
        int limit = Math.max(60 / (getPollingTime() * 2) - 1, 1);
        listCharts.add(StockTimeFragment.obtain(getResources().getString(R.string.stock_chart_time), limit));
        listCharts.add(StockTimesFragment.obtain(getResources().getString(R.string.stock_chart_times), limit));
        listCharts.add(StockKFragment.obtain(getResources().getString(R.string.stock_chart_k_day), 5, limit * 1000, typeWeight, symbol));
        listCharts.add(StockKFragment.obtain(getResources().getString(R.string.stock_chart_k_week), 6, limit * 1000, typeWeight, symbol));
        listCharts.add(StockKFragment.obtain(getResources().getString(R.string.stock_chart_k_month), 9, limit * 1000, typeWeight, symbol));
        listCharts.add(StockKFragment.obtain(getResources().getString(R.string.stock_chart_k_minute1), 11, limit, typeWeight, symbol));
        listCharts.add(StockKFragment.obtain(getResources().getString(R.string.stock_chart_k_minute5), 1, limit * 2, typeWeight, symbol));
        listCharts.add(StockKFragment.obtain(getResources().getString(R.string.stock_chart_k_minute15), 2, limit * 2, typeWeight, symbol));
        listCharts.add(StockKFragment.obtain(getResources().getString(R.string.stock_chart_k_minute30), 3, limit * 2, typeWeight, symbol));
        listCharts.add(StockKFragment.obtain(getResources().getString(R.string.stock_chart_k_minute60), 4, limit * 2, typeWeight, symbol));

        adapterTop.setFragments(listCharts);
        // Fragments are destroyed when their page is hidden, so each chart rebuilds on return.
        adapterTop.setFragmentDestroyWhenHide(true);

        // Starts hidden because the pager opens on page 0; later only a non-zero page in portrait
        // shows it.
        btnFull.setVisibility(View.GONE);
        pagerChart.setAdapter(adapterTop);
        pagerChart.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                btnFull.setVisibility(position == 0 || !isPortrait() ? View.GONE : View.VISIBLE);
            }
        });
        // Both tab strips drive the same pager; updateOrientationStyle shows tabChart in portrait
        // and tabChart2 in landscape.
        tabChart.setupWithViewPager(pagerChart);
        tabChart2.setupWithViewPager(pagerChart);

        FragmentAdapter adapterBottom = new FragmentAdapter(getSupportFragmentManager());
        adapterBottom.addFragment(AnnouncesFragment.obtain(getResources().getString(R.string.stock_announce)));
        adapterBottom.addFragment(CapitalFragment.obtain(getResources().getString(R.string.stock_capital)));
        adapterBottom.addFragment(F10Fragment.obtain(getResources().getString(R.string.stock_f10)));

        pagerExtra.setAdapter(adapterBottom);
        tabExtra.setupWithViewPager(pagerExtra);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Portrait shows the toolbar, quote view, tabs, extra pager and bottom bar; landscape hides
     * them, shows the landscape quote view and tabChart2, and makes the status bar full-screen.
     */
    private void updateOrientationStyle(boolean portrait) {
        Statusbar.full(this, !portrait);

        updateCoordinator(portrait);

        viewTool.setVisibility(portrait ? View.VISIBLE : View.GONE);
        viewQuote.setVisibility(portrait ? View.VISIBLE : View.GONE);
        tabExtra.setVisibility(portrait ? View.VISIBLE : View.GONE);
        tabChart.setVisibility(portrait ? View.VISIBLE : View.GONE);
        viewDividerTime.setVisibility(portrait ? View.VISIBLE : View.GONE);
        tabChart2.setVisibility(portrait ? View.GONE : View.VISIBLE);
        pagerExtra.setVisibility(portrait ? View.VISIBLE : View.GONE);
        viewBottom.setVisibility(portrait ? View.VISIBLE : View.GONE);

        btnFull.setVisibility((pagerChart.getCurrentItem() == 0) ? View.GONE : portrait ? View.VISIBLE : View.GONE);

        viewQuoteLandscape.setVisibility(portrait ? View.GONE : View.VISIBLE);
    }

    /**
     * Layout params are rewritten for the orientation. In portrait the app bar wraps its content
     * and collapses on scroll, and the coordinator keeps a bottom margin for the bottom bar. In
     * landscape the app bar, collapsing layout, quote block and chart frame all match the parent,
     * with no scroll flags and no margin, so the chart fills the screen.
     */
    private void updateCoordinator(boolean portrait) {

        viewCoordinator.setIntercept(portrait);

        CoordinatorLayout.LayoutParams appbarParams = (CoordinatorLayout.LayoutParams) viewAppbar.getLayoutParams();
        appbarParams.height = portrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        viewAppbar.setLayoutParams(appbarParams);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewCoordinator.getLayoutParams();
        params.bottomMargin = portrait ? getResources().getDimensionPixelOffset(R.dimen.stock_quote_bottom_margin) : 0;
        viewCoordinator.setLayoutParams(params);

        AppBarLayout.LayoutParams layout1 = (AppBarLayout.LayoutParams) viewCollapsing.getLayoutParams();
        layout1.height = portrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        layout1.setScrollFlags(portrait ? AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED : 0);
        viewCollapsing.setLayoutParams(layout1);

        CollapsingToolbarLayout.LayoutParams quote = (CollapsingToolbarLayout.LayoutParams) layoutQuote.getLayoutParams();
        quote.height = portrait ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
        // Top padding uses the toolbar's measured height, which is 0 if the toolbar has not been
        // laid out yet.
        layoutQuote.setPadding(0, portrait ? viewTool.getHeight() : 0, 0, portrait ? getResources().getDimensionPixelSize(R.dimen.space_small) : 0);
        layoutQuote.setLayoutParams(quote);

        LinearLayout.LayoutParams frameChartParams = (LinearLayout.LayoutParams) frameChart.getLayoutParams();
        frameChartParams.height = portrait ? getResources().getDimensionPixelOffset(R.dimen.stock_quote_index_chart_height) : ViewGroup.LayoutParams.MATCH_PARENT;
        frameChart.setLayoutParams(frameChartParams);

        // The condition is told the new orientation once the layout params are set.
        conditionTime.updateOrientation(portrait);
    }

    /**
     * Fixed at 3000; it sets the condition's delay and the chart limit in setupChildFragments.
     */
    private int getPollingTime() {

        return 3000;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The offset turns negative as the app bar scrolls up. With a price height of 120 and an
        // offset of -130, the sum is -10, so the price counts as gone.
        boolean priceGone = verticalOffset + viewQuote.getPriceHeight() < 0;
        if (isPriceGone == priceGone) {
            return;
        }
        isPriceGone = priceGone;
    }

    /**
     * Each chart highlight is mirrored to both quote views so the hidden one stays in step.
     */
    @Override
    public void onTimeHighlight(float close, float average, float volume) {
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

    /**
     * A double-click on a chart toggles between portrait and landscape.
     */
    @Override
    public void onDoubleClick() {
        if (isPortrait()) {
            orientateLandscape();
        } else {
            orientatePortrait();
        }
    }

    @Override
    public void onQuoteColorChanged(int color) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Views are restyled from the new configuration's orientation, not from the requested one.
        boolean portrait = newConfig.orientation == Configuration.ORIENTATION_PORTRAIT;
        updateOrientationStyle(portrait);
    }

    public void orientateLandscape() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * Requests portrait, selects the first chart tab and re-activates the time chart.
     */
    protected void orientatePortrait() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tabChart.onClick(0);
        listCharts.get(0).onCurrent();
    }

    /**
     * Reads the requested orientation, not the current configuration: an unspecified or landscape
     * request returns false.
     */
    @Override
    public boolean isPortrait() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
