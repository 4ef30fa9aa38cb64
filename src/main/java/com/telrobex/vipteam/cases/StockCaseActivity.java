/*
 * Shows a stock case screen: it takes a case id from the launching intent, asks a StockCondition
 * for the case, then for its K-line data and live quote, and fills the header, tags, teacher list,
 * market panel and chart from the callbacks. The case callback stores the case and its node dates,
 * and only then starts the K-line and quote requests, so the K-line callback can mark the selected
 * node on the chart. A node selected in the teaching view redraws and scrolls the chart, and index
 * switches from the chart toggle between MA and BOLL. Clicks route to the back action, the stock
 * market screen or a teacher screen.
 */
package com.telrobex.vipteam.cases;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.appbar.AppBarLayout;
import com.telrobex.media.L;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.widgets.KChartView;
import com.telrobex.vipteam.R;
import com.telrobex.vipteam.cases.model.StockCase;
import com.telrobex.vipteam.cases.model.StockResult;
import com.telrobex.vipteam.common.GlideRatioScaleTransForm;
import com.telrobex.vipteam.common.util.ListUtils;
import com.telrobex.vipteam.common.view.StockMarketView;
import com.telrobex.vipteam.common.view.StockTeachView;
import com.telrobex.vipteam.common.view.TagView;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 综合案例
 */
public class StockCaseActivity extends BaseActivity implements View.OnClickListener,KChartView.Callback, StockTeachView.OnTimeSelectedListener, StockMarketView.OnMarketClickListener , StockTeacherView.TeacherClick {

    private LinearLayout llcaseTitle;
    private ImageView ivBack;
    private TextView tvCaseTitle;
    private TextView tvMarket;
    private AppBarLayout appbar;
    private StockMarketView stockView;
    private StockKChartView chartView;
    private StockTeachView teachView;
    private StockTeacherView teachersView;
    private LinearLayout lineAverage;
    private TextView tvAverage5;
    private TextView tvAverage10;
    private TextView tvAverage20;
    private LinearLayout lineBoll;
    private TextView tvUp;
    private TextView tvMid;
    private TextView tvLow;
    private ImagerView ivHead,ivBottom;

    /**
     * Obtained in onCreate; every data request goes through it, and results come back through the
     * three callbacks below.
     */
    private StockCondition conditionStock;
    private StockCase stockCase;
    /**
     * Formats indicator values with two decimals, e.g. 12.3456 shows as 12.35.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Reused request key: getKChartData fills code and type from the case, and onLeftRefresh sends
     * the same object for history, so before the case arrives its code and type are not yet filled
     * from it.
     */
    private Stock kStock =new Stock();
    /**
     * Latest K-line set; null until the first K-line result, which makes changeStockNode do
     * nothing until then.
     */
    private EntrySet mEntrySet;

    /**
     * Case id read from the "id" intent extra and sent to getStockInfo.
     */
    private String id_2;
    /**
     * Index into nodeTimes of the node highlighted on the chart; -1 when there are no node dates,
     * which the range checks treat as no selection.
     */
    private int currentOpePosition;
    /**
     * Set after the first K-line result has scrolled the chart to the selected node, so later
     * results leave the scroll position alone.
     */
    private boolean isFlag;

    private Entry newEntry;
    /**
     * Case node dates in node order with "/" changed to "-", skipping empty ones, so they can be
     * compared with chart x labels.
     */
    private List<String> nodeTimes=new ArrayList<>();

    private Character<StockResult> characterStock =new Character<StockResult>() {
        @Override
        public void onSuccess(StockResult stockResult) {
            if(stockResult==null){
                return;
            }
            teachersView.bindData(stockResult.teacherList);

            stockCase=stockResult.stock;
            if(stockCase==null){
                return;
            }

            // Rebuilt from scratch on each result so repeated loads don't duplicate dates; e.g.
            // a/b/c becomes a-b-c.
            nodeTimes.clear();
            for (int i = 0; i < stockCase.node.size(); i++) {
                if(!TextUtils.isEmpty(stockCase.node.get(i).createdDay)){
                    nodeTimes.add(stockCase.node.get(i).createdDay.replaceAll("/", "-"));
                }
            }
            // Defaults to the last node; this is set before the K-line request below so its
            // callback can use it.
            currentOpePosition=nodeTimes.size()-1;
            // K-line and quote are only requested when the case has stock info, since their key is
            // taken from it.
            if(stockCase.stockInfo!=null){
                getKChartData();
            }

            if(stockCase.stockInfo!=null){
                // Without a ticket the title is the name alone; otherwise the string resource
                // formats name and ticket together.
                if(TextUtils.isEmpty(stockCase.stockInfo.yyTicket)){
                    tvCaseTitle.setText(stockCase.stockInfo.name);
                }else {
                    tvCaseTitle.setText(String.format(getString(R.string.vipteam_stock_case_title_text), stockCase.stockInfo.name, stockCase.stockInfo.yyTicket));
                }
            }

            tag1.showState(stockCase.status);
            tag2.showLabel(stockCase.status,stockCase.timeStatus);
            stockView.bindData(stockCase);
            teachView.bindData(stockResult);

            Glide.with(getActivity()).asBitmap().load(stockResult.getHeadImg()).into(new GlideRatioScaleTransForm(ivHead));
            Glide.with(getActivity()).asBitmap().load(stockResult.getBottomImg()).into(new GlideRatioScaleTransForm(ivBottom));
        }

        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
        }
    };

    /**
     * Pushes each quote result into the market panel.
     */
    private Character<Stock> characterStockQuote =new Character<Stock>() {
        @Override
        public void onSuccess(Stock stock) {
            stockView.setCurrentPrice(stock);
        }

        @Override
        public void onFail(Throwable throwable) {
            super.onFail(throwable);
        }
    };

    /**
     * Marks the selected node, redraws, scrolls to that node on the first result only, then shows
     * the indicator values of the newest entry.
     */
    private Character<EntrySet> characterK =new Character<EntrySet>() {
        @Override
        public void onSuccess(EntrySet entrySet) {
            // 设置列表
            mEntrySet = entrySet;
            // The operating time is set only for an index inside nodeTimes; otherwise the set
            // keeps whatever it already carried.
            if(!ListUtils.isEmpty(nodeTimes)&&(currentOpePosition>=0&& currentOpePosition <nodeTimes.size())){
                mEntrySet.setOperatingTime(nodeTimes.get(currentOpePosition));
                mEntrySet.setOperatedTimes(nodeTimes);
            }
            chartView.update(mEntrySet);

            if(!isFlag){
                int position=0;
                // Keeps the last entry whose x label equals the operating time; with no match
                // position stays 0.
                for (int i = 0; i < mEntrySet.getEntryList().size(); i++) {
                    if(mEntrySet.getEntryList().get(i).getXLabel().equals(mEntrySet.getOperatingTime())){
                        position=i;
                    }
                }
                int currentVisibleCount = chartView.getRender().getCurrentVisibleCount();
                // Scrolls only when more entries follow the node than fit on screen. Example: 200
                // entries, node at 150, 40 visible gives 50 > 40; with a max offset of 1000,
                // scrollLength is 1000 / 200 * 150 = 750 and the chart scrolls to 1000 - 750 - 150
                // = 100.
                if(mEntrySet.getEntryList().size()-position>currentVisibleCount){
                    float scrollLength = chartView.getRender().getMaxScrollOffset() / mEntrySet.getEntryList().size() * position;
                    chartView.scroll(chartView.getRender().getMaxScrollOffset()-scrollLength-150.0F);
                }
                isFlag=true;
            }

            // An empty list leaves the indicator labels unchanged.
            if(ListUtils.isEmpty(mEntrySet.getEntryList())){
                return;
            }
            // The indicator labels always show the newest entry, not the selected node.
            newEntry = mEntrySet.getEntryList().get(mEntrySet.getEntryList().size() - 1);
            tvAverage5.setText(String.format("MA5:%s",decimalFormat.format(newEntry.ma5)));
            tvAverage10.setText(String.format("10:%s",decimalFormat.format(newEntry.ma10)));
            tvAverage20.setText(String.format("20:%s",decimalFormat.format(newEntry.ma20)));
            tvUp.setText(String.format("UP:%s",decimalFormat.format(newEntry.up)));
            tvMid.setText(String.format("MID:%s",decimalFormat.format(newEntry.mb)));
            tvLow.setText(String.format("LOW:%s",decimalFormat.format(newEntry.dn)));
        }

        @Override
        public void onFail(Throwable throwable) {

        }
    };
    /**
     * tag1 shows the case status; tag2 shows a label built from status and time status.
     */
    private TagView tag1,tag2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vipteam_activity_stock_case);
        Statusbar.overlayMode(this,false);
        llcaseTitle=findViewById(R.id.ll_case_title);
        ivBack=findViewById(R.id.iv_back);
        ivHead=findViewById(R.id.iv_head);
        ivBottom=findViewById(R.id.iv_bottom);
        tvCaseTitle=findViewById(R.id.tv_case_title);
        tvMarket=findViewById(R.id.tv_market);
        tag1=findViewById(R.id.tv_tag1);
        tag2=findViewById(R.id.tv_tag2);
        appbar=findViewById(R.id.appbar);
        stockView=findViewById(R.id.stockView);
        chartView=findViewById(R.id.chartView);
        teachView=findViewById(R.id.teachView);
        teachersView=findViewById(R.id.teachersView);
        lineAverage=findViewById(R.id.line_average);
        tvAverage5=findViewById(R.id.tv_average5);
        tvAverage10=findViewById(R.id.tv_average10);
        tvAverage20=findViewById(R.id.tv_average20);
        lineBoll=findViewById(R.id.line_boll);
        tvUp=findViewById(R.id.tv_up);
        tvMid=findViewById(R.id.tv_mid);
        tvLow=findViewById(R.id.tv_low);

        ivBack.setOnClickListener(this);
        tvMarket.setOnClickListener(this);
        stockView.setOnMarketClickListener(this);
        teachersView.setmTeacherClick(this);

        id_2 = getIntent().getStringExtra("id");

        initAppBar();
        chartView.callback(this);
        teachView.setSelectedListener(this);
        // The three callbacks are registered before getStockInfo starts the chain that feeds them.
        conditionStock = Life.condition(this, StockCondition.class);
        conditionStock.plotStockInfo.add(this, characterStock);
        conditionStock.plotK.add(this, characterK);
        conditionStock.plotStock.add(this, characterStockQuote);

        conditionStock.getStockInfo(id_2);
    }

    /**
     * Needs stockCase.stockInfo to be non-null; the case callback checks this before calling.
     */
    private void getKChartData() {
        kStock.code= stockCase.stockInfo.yyTicket;
        kStock.type= stockCase.stockInfo.yyMarket;
        // 获取k线图数据
        conditionStock.getKData(kStock);
        // 获取当前的成交信息
        conditionStock.getStockQuote(kStock);
    }

    /**
     * Redraws the chart for a newly selected node; unlike the K-line callback, it scrolls on every
     * call, using the same position search and scroll rule.
     */
    private void changeStockNode(){
        if(mEntrySet==null){
            return;
        }
        if(!ListUtils.isEmpty(nodeTimes)&&(currentOpePosition>=0&& currentOpePosition <nodeTimes.size())){
            mEntrySet.setOperatingTime(nodeTimes.get(currentOpePosition));
            mEntrySet.setOperatedTimes(nodeTimes);
        }
        chartView.update(mEntrySet);
        int position=0;
        for (int i = 0; i < mEntrySet.getEntryList().size(); i++) {
            if(mEntrySet.getEntryList().get(i).getXLabel().equals(mEntrySet.getOperatingTime())){
                position=i;
            }
        }
        int currentVisibleCount = chartView.getRender().getCurrentVisibleCount();
        if(mEntrySet.getEntryList().size()-position>currentVisibleCount){
            float scrollLength = chartView.getRender().getMaxScrollOffset() / mEntrySet.getEntryList().size() * position;
            chartView.scroll(chartView.getRender().getMaxScrollOffset()-scrollLength-150.0F);
        }
    }

    /**
     * Fades the collapsed title row in as the app bar scrolls up over the space100 dimension.
     */
    private void initAppBar() {
        int offsetDistance =getResources().getDimensionPixelOffset(R.dimen.space100);
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // A non-negative offset means the bar is fully expanded, so the title row is
                // hidden and the back icon unselected.
                if(verticalOffset>=0){
                    llcaseTitle.setVisibility(View.GONE);
                    ivBack.setSelected(false);
                    Statusbar.overlayMode(getActivity(), false);
                }else {
                    llcaseTitle.setVisibility(View.VISIBLE);
                    ivBack.setSelected(true);
                }

                // distance is the absolute offset capped at offsetDistance, so the ratio runs from
                // 0 to 1; e.g. offsetDistance 300 and offset -150 give 0.5.
                int distance = offsetDistance;
                // 渐变的距离
                if(Math.abs(verticalOffset)<offsetDistance){
                    distance=Math.abs(verticalOffset);
                }
                // 渐变的比例
                float toAlphaRatio = ((float) distance) / offsetDistance;
                L.d("StockCase: %d,%d,%f",distance,offsetDistance,toAlphaRatio);

                // The status bar switches to overlay mode only once the title is fully faded in.
                if(toAlphaRatio==1f){
                    Statusbar.overlayMode(getActivity(), true);
                }
                llcaseTitle.setAlpha(toAlphaRatio);
            }
        });
    }

    /**
     * Asks for older K-line history using the same key as the last K-line request.
     */
    @Override
    public void onLeftRefresh() {
        conditionStock.stockKQuotesHistory(kStock);
    }

    @Override
    public void onRightRefresh() {

    }

    @Override
    public void onCancelHighlight() {

    }

    /**
     * Called by the teaching view with a node index; the index is stored even when K-line data has
     * not arrived, so the first K-line result uses it.
     */
    @Override
    public void select(int currentOpePosition) {
        this.currentOpePosition=currentOpePosition;
        changeStockNode();
    }

    @Override
    public void onSingleTap(MotionEvent e, float x, float y) {

    }

    @Override
    public void onDoubleTap(MotionEvent e, float x, float y) {

    }

    @Override
    public void onHighlight(Entry entry, int pos, float x, float y) {

    }

    /**
     * Status 0 shows MA and its value row; any other value shows BOLL and its row.
     */
    @Override
    public void onIndexMainChanged(int status) {
        if(status==0){
            chartView.showMA(true);
            lineAverage.setVisibility(View.VISIBLE);
            lineBoll.setVisibility(View.GONE);
        }else {
            chartView.showBOLL(true);
            lineAverage.setVisibility(View.GONE);
            lineBoll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onIndexSubChanged(int status) {

    }

    /**
     * Every click is reported to the analytics helper after its action runs.
     */
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_back){
            finish();
        }else if(v.getId()==R.id.tv_market){
            toMarket();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Empty ids are ignored; otherwise the "/master" route opens with the id.
     */
    @Override
    public void clickTeacher(String teacherId) {
        if(TextUtils.isEmpty(teacherId)){
            return;
        }
        new DefaultUriRequest(getActivity(), "/master").putExtra("id",teacherId).start();
    }

    @Override
    public void marketClick() {
        toMarket();
    }

    /**
     * Does nothing until a case with stock info has loaded; the symbol is market.ticket, or the
     * ticket alone when the market is empty, e.g. market X and ticket 123 give X.123.
     */
    private void toMarket() {
        if(stockCase==null||stockCase.stockInfo==null){
            return;
        }
        String symbol;
        if(TextUtils.isEmpty(stockCase.stockInfo.yyMarket)){
            symbol= stockCase.stockInfo.yyTicket;
        }else {
            symbol= stockCase.stockInfo.yyMarket+"."+ stockCase.stockInfo.yyTicket;
        }
        new DefaultUriRequest(getActivity(), "/stock").putExtra("symbol",symbol).start();
    }

}
