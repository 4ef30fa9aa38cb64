/*
 * A K-line chart page for one symbol. onCreate binds the chart, the weighting and indicator radio
 * groups and the legend rows, then bindConditions obtains the conditions that onReset, onCurrent
 * and the listeners rely on afterwards. While the page is current, characterK is attached to the
 * condition's plot and turns each EntrySet into a chart update plus an MA and BOLL legend for the
 * newest bar. Highlighting a bar switches the legend to that bar and reports its prices to the
 * host Callback, and cancelling the highlight restores the newest bar. onLeftRefresh loads older
 * bars, and a weight change clears the bars and reloads them.
 */
package com.telrobex.stock.quote.charts;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.telrobex.platform.architecture.Life;
import com.telrobex.stock.common.StockPersistence;
import com.telrobex.stock.quote.R;
import com.telrobex.stock.quote.widgets.KChartView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obrerix.ikvstockchart.entry.Entry;
import com.obrerix.ikvstockchart.entry.EntrySet;

import java.text.DecimalFormat;

public class IndexKFragment extends ChartFragment implements KChartView.Callback {
    private KChartView viewK;
    private ProgressBar progressLoading;
    private RadioButton radioWeightNone, radioWeightBefore,radioWeightAfter;
    private RadioGroup layoutWeight, layoutIndexMain, layoutIndexSub;
    private RadioButton radioIndexMa, radioIndexBoll;
    private RadioButton radioIndexVol, radioIndexMacd, radioIndexRsi, radioIndexKdj;
    private RelativeLayout layoutIndex;
    private TextView tvAverage5, tvAverage10, tvAverage20;
    private TextView tvUp, tvMid, tvLow;
    private LinearLayout lineAverage, lineBoll;
    private IndexKCondition conditionK;
    private IndexTimePushCondition conditionTime;

    protected String symbol;
    protected int typeUnit = 0;
    protected int typeWeight = 1;

    /**
     * Two fixed decimals: 3.1 shows as 3.10 and 10 as 10.00 in every legend row.
     */
    private final DecimalFormat decimalFormat = new DecimalFormat("0.00");
    /**
     * Newest bar of the last non-empty set; it is null until data arrives, and while it is null,
     * cancelling a highlight leaves the legend alone.
     */
    private Entry newEntry;

    /**
     * updateRes throttles isUpdateAble. typeUnit becomes the K type passed to IndexKCondition.
     * symbol is the id used for every load here.
     */
    public static IndexKFragment obtain(String title, int typeUnit, int updateRes,int typeWeight,String symbol) {
        IndexKFragment fragment = new IndexKFragment();
        fragment.setTitle(title);
        fragment.updateRes = updateRes;
        fragment.typeUnit = typeUnit;
        fragment.typeWeight = typeWeight;
        fragment.symbol = symbol;
        return fragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.stock_quote_chart_fragment_k;
    }

    @Override
    public void onCreate(View view) {
        super.onCreate(view);

        radioWeightNone = view.findViewById(R.id.radio_weight_none);
        radioWeightBefore = view.findViewById(R.id.radio_weight_before);
        radioWeightAfter = view.findViewById(R.id.radio_weight_after);
        layoutWeight = view.findViewById(R.id.layout_weight);

        radioIndexMa = view.findViewById(R.id.radio_index_ma);
        radioIndexBoll = view.findViewById(R.id.radio_index_boll);
        layoutIndexMain = view.findViewById(R.id.layout_index_main);

        radioIndexVol = view.findViewById(R.id.radio_index_vol);
        radioIndexMacd = view.findViewById(R.id.radio_index_macd);
        radioIndexRsi = view.findViewById(R.id.radio_index_rsi);
        radioIndexKdj = view.findViewById(R.id.radio_index_kdj);
        layoutIndexSub = view.findViewById(R.id.layout_index_sub);

        layoutIndex = view.findViewById(R.id.layout_index);

        viewK = view.findViewById(R.id.view_k);
        progressLoading = view.findViewById(R.id.progress_loading);

        lineAverage = view.findViewById(R.id.line_average);
        tvAverage5 = view.findViewById(R.id.tv_average5);
        tvAverage10 = view.findViewById(R.id.tv_average10);
        tvAverage20 = view.findViewById(R.id.tv_average20);

        lineBoll = view.findViewById(R.id.line_boll);
        tvUp = view.findViewById(R.id.tv_up);
        tvMid = view.findViewById(R.id.tv_mid);
        tvLow = view.findViewById(R.id.tv_low);

        // callback is used without a null check, so the host must implement Callback by the time
        // the view is created.
        updateOrientation(callback.isPortrait());

        viewK.callback(this);

        // The saved weight is checked before the listener is set, so this initial selection
        // neither clears nor loads bars; 0 maps to none, 1 to before, and any other value to
        // after.
        layoutWeight.check(typeWeight == 0 ? R.id.radio_weight_none
                : (typeWeight == 1 ? R.id.radio_weight_before : R.id.radio_weight_after));
        layoutWeight.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Order matters: the condition's weight changes first, so the cleared lists are
                // refilled with bars in the new weighting.
                weightMode(checkedId);
                clearQuotes();
                loadCurrent();
                SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
            }
        });

        layoutIndexMain.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // MA and BOLL share the main chart: each choice shows its own legend row and hides
                // the other, and any other id is only tracked.
                if (checkedId == R.id.radio_index_ma) {
                    viewK.showMA(true);
                    lineAverage.setVisibility(View.VISIBLE);
                    lineBoll.setVisibility(View.GONE);
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                } else if (checkedId == R.id.radio_index_boll) {
                    viewK.showBOLL(true);
                    lineAverage.setVisibility(View.GONE);
                    lineBoll.setVisibility(View.VISIBLE);
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                } else {
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            }
        });

        layoutIndexSub.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sub-chart choices only switch what the chart draws; no legend row depends on
                // them.
                if (checkedId == R.id.radio_index_kdj) {
                    viewK.showKDJ(true);
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                } else if (checkedId == R.id.radio_index_rsi) {
                    viewK.showRSI(true);
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                } else if (checkedId == R.id.radio_index_macd) {
                    viewK.showMACD(true);
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                } else if (checkedId == R.id.radio_index_vol) {
                    viewK.showVOL(true);
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                } else {
                    SensorsDataAutoTrackHelper.trackRadioGroup(group, checkedId);
                }
            }
        });

        // Runs last, after every view is bound, because bindConditions registers
        // observerLandscape, which touches layoutIndex and viewK.
        bindConditions();
    }

    /*
     * What a stock's page (StockKFragment) does through its own conditions: bind them, set the
     * weighting the radio button names, clear and load the bars, and the plot they come on.
     */
    protected void bindConditions() {
        // conditionTime is obtained with the activity as owner and conditionK with this fragment;
        // only the landscape flag of conditionTime is used here.
        conditionTime = Life.condition(activity, IndexTimePushCondition.class);
        conditionTime.liveLandscape.observe(this, observerLandscape);

        conditionK = Life.condition(this, IndexKCondition.class);
        // typeUnit is passed as the K type, together with the page's starting weight.
        conditionK.setTypeK(typeUnit, typeWeight);
    }

    protected void weightMode(int checkedId) {
        // Any id other than before or after selects no weighting.
        if (checkedId == R.id.radio_weight_before) {
            conditionK.weightBeforeMode();
        } else if (checkedId == R.id.radio_weight_after) {
            conditionK.weightAfterMode();
        } else {
            conditionK.weightNoneMode();
        }
    }

    protected void clearQuotes() {
        conditionK.clearQuotes();
    }

    protected void loadCurrent() {
        conditionK.indexKQuotesCurrent(symbol);
    }

    protected void loadHistory() {
        conditionK.indexKQuotesHistory(symbol);
    }

    protected com.telrobex.platform.architecture.Plot<EntrySet> plotK() {
        return conditionK.plotK;
    }

    /**
     * 状态恢复
     */
    @Override
    public void onReset(Bundle save, boolean isEmpty) {
        // Restoring state drops the held bars and fetches the newest page again.
        clearQuotes();
        loadCurrent();
    }

    /**
     * 页面可见
     */
    @Override
    public void onCurrent() {
        // Pairs with the remove in onBackward, so characterK is attached only while the page is
        // current.
        plotK().add(this, characterK);
        int mode = StockPersistence.get().getTypeWeight();
        // With an unchanged weight, the newest page is reloaded. A weight saved elsewhere, for
        // example 2 while this page holds 1, is adopted and its button checked; this branch calls
        // no load itself, and a load comes from the weight listener only when the check changes
        // the selection.
        if (mode == typeWeight) {
            loadCurrent();
        } else {
            typeWeight = mode;
            layoutWeight.check(typeWeight == 0 ? R.id.radio_weight_none
                    : (typeWeight == 1 ? R.id.radio_weight_before : R.id.radio_weight_after));
        }
    }

    /**
     * 页面不可见
     */
    @Override
    public void onBackward() {
        plotK().remove(characterK);
    }

    protected Observer<Boolean> observerLandscape = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isLand) {
            // The indicator selectors and zooming are available only in landscape.
            layoutIndex.setVisibility(isLand ? View.VISIBLE : View.GONE);
            viewK.canZoom(isLand);
        }
    };

    private com.telrobex.platform.architecture.Character<EntrySet> characterTime = new com.telrobex.platform.architecture.Character<EntrySet>() {
        @Override
        public void onSuccess(EntrySet entrySet) {
            if (isOnCurrent()) {
                //需要控制推送
                if (isUpdateAble()) {
                }
            }
        }
    };

    private com.telrobex.platform.architecture.Character<EntrySet> characterK = new com.telrobex.platform.architecture.Character<EntrySet>() {
        @Override
        public void onSuccess(EntrySet entrySet) {
            // The chart receives every set, empty ones too; only the legend and newEntry wait for
            // data.
            progressLoading.setVisibility(View.GONE);
            viewK.update(entrySet);

            if (entrySet.getEntryList().isEmpty()) return;
            // The last entry is the newest and feeds the legend whenever nothing is highlighted.
            newEntry = entrySet.getEntryList().get(entrySet.getEntryList().size()-1);

            // Both the MA and the BOLL rows are filled, so switching the main indicator needs no
            // refresh.
            tvAverage5.setText(String.format("MA5:%s", decimalFormat.format(newEntry.ma5)));
            tvAverage10.setText(String.format("10:%s", decimalFormat.format(newEntry.ma10)));
            tvAverage20.setText(String.format("20:%s", decimalFormat.format(newEntry.ma20)));

            tvUp.setText(String.format("UP:%s", decimalFormat.format(newEntry.up)));
            tvMid.setText(String.format("MID:%s", decimalFormat.format(newEntry.mb)));
            tvLow.setText(String.format("LOW:%s", decimalFormat.format(newEntry.dn)));
        }

        @Override
        public void onFail(Throwable error) {
            // A failed load is only printed; the chart and legend keep their previous data.
            error.printStackTrace();
        }
    };

    @Override
    public void onLeftRefresh() {
        // The indicator is hidden again when characterK receives the next set.
        progressLoading.setVisibility(View.VISIBLE);
        loadHistory();
    }

    @Override
    public void onHighlight(Entry e, int position, float x, float y) {
        // Without a host or a bar nothing changes, so the legend keeps its current values.
        if (callback == null || e == null) {
            return;
        }
        tvAverage5.setText(String.format("MA5:%s", decimalFormat.format(e.ma5)));
        tvAverage10.setText(String.format("10:%s", decimalFormat.format(e.ma10)));
        tvAverage20.setText(String.format("20:%s", decimalFormat.format(e.ma20)));

        tvUp.setText(String.format("UP:%s", decimalFormat.format(e.up)));
        tvMid.setText(String.format("MID:%s", decimalFormat.format(e.mb)));
        tvLow.setText(String.format("LOW:%s", decimalFormat.format(e.dn)));

        // The host receives the highlighted bar's prices in the parameter order of
        // Callback.onKHighlight.
        callback.onKHighlight(e.close, e.volume, e.value, e.high, e.low, e.open, e.preClose);
    }

    @Override
    public void onCancelHighlight() {
        // The host is told first, and then the legend falls back to the newest bar.
        super.onCancelHighlight();

        if (newEntry == null) {
            return;
        }
        tvAverage5.setText(String.format("MA5:%s", decimalFormat.format(newEntry.ma5)));
        tvAverage10.setText(String.format("10:%s", decimalFormat.format(newEntry.ma10)));
        tvAverage20.setText(String.format("20:%s", decimalFormat.format(newEntry.ma20)));

        tvUp.setText(String.format("UP:%s", decimalFormat.format(newEntry.up)));
        tvMid.setText(String.format("MID:%s", decimalFormat.format(newEntry.mb)));
        tvLow.setText(String.format("LOW:%s", decimalFormat.format(newEntry.dn)));
    }

    @Override
    public void onIndexMainChanged(int index) {
        // Index 0 from the chart selects MA and any other value selects BOLL; checking the button
        // runs the main group's listener, which updates the legend rows.
        if (index == 0) {
            radioIndexMa.setChecked(true);
        } else {
            radioIndexBoll.setChecked(true);
        }
    }

    @Override
    public void onIndexSubChanged(int index) {
        // Values 0 to 3 map to VOL, MACD, RSI and KDJ; any other value leaves the selection as it
        // is.
        switch (index) {
            case 0:
                radioIndexVol.setChecked(true);
                break;
            case 1:
                radioIndexMacd.setChecked(true);
                break;
            case 2:
                radioIndexRsi.setChecked(true);
                break;
            case 3:
                radioIndexKdj.setChecked(true);
                break;
        }
    }
}
