/*
 * Builds the bottom bar of a quote screen and keeps its watchlist button in step with the optional
 * condition. getBottomView inflates either the plain or the simulated layout. It wires the
 * watchlist button, the diagnosis entry and, in the simulated layout only, the trading text, and
 * registers this object as an observer of the activity's lifecycle. onQuoteTargetChanged and
 * onLifeReset query whether the current code is in the watchlist, and a click asks to flip that
 * membership. The button's selected state and text change only when one of those requests delivers
 * its result.
 */
package com.telrobex.stock.quote;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.stock.database.BelongService;
import com.telrobex.stock.model.OptionalResult;
import com.telrobex.stock.model.Stock;
import com.telrobex.stock.quote.optional.OptionalCondition;
import com.sankuai.waimai.router.Router;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class QuoteDefaultService implements QuoteService, LifecycleObserver {

    protected BaseActivity activityBase;

    /**
     * Filled by onQuoteTargetChanged from a symbol of the form "type.code": "4352.1A0001" gives
     * type "4352" and code "1A0001", and symbol keeps the whole string. name is set only through
     * upName and may still be null when updateOptional builds its Stock.
     */
    protected String type;
    protected String code;
    protected String name;
    protected String symbol;

    //加自选
    protected OptionalCondition conditionOptional;
    protected TextView           btnOptional;
    protected TextView           tvTrading;
    protected RelativeLayout       diagnose;

    protected boolean isStock;
    boolean isIndex;

    /**
     * Must run before the other methods touch the views, because btnOptional, diagnose and
     * conditionOptional stay null until then. With showSimulated = true the simulated layout is
     * inflated, the only one that has tvTrading.
     */
    @Override
    public View getBottomView(BaseActivity activity, boolean showSimulated) {

        activityBase = activity;
        conditionOptional = Life.condition(activity, OptionalCondition.class);

        //把自己当成event的处理者
        activityBase.getLifecycle().addObserver(this);


        View viewInfo;

        if (showSimulated){
            viewInfo = activity.getLayoutInflater().inflate(R.layout.stock_quote_simulated_bottom, null);
            tvTrading = viewInfo.findViewById(R.id.tv_simulated_trading);
            tvTrading.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // tradingCallBack stays null until setTradingCallBack runs, so taps before
                    // that only reach the analytics tracker.
                    if (tradingCallBack != null){
                        tradingCallBack.trading();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }else {
            viewInfo = activity.getLayoutInflater().inflate(R.layout.stock_quote_bottom, null);
        }

        btnOptional = viewInfo.findViewById(R.id.btn_optional);
        diagnose    = viewInfo.findViewById(R.id.relayout_diagnose);

        // The link is read once here and captured by the click handler, so a later change to this
        // preference takes effect only when getBottomView runs again. Without the key, the default
        // link is used.
        sharedPreferences =  activity.getSharedPreferences("application_configurations",Context.MODE_PRIVATE);

        String analysis_link = sharedPreferences.getString("analysis_link", "https://analysis.example/stock/analysis-detail");

        // Looked up once and captured by the handler below. Its user id, room id and token are
        // read at click time, so they reflect the session at the moment of the tap.
        QuoteDiagnosisService quoteDiagnosisService = Router.getService(QuoteDiagnosisService.class, "service_diagnosis_quote");

        diagnose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query template is filled in with symbol, user id, room id and token and then
                // appended to the link, e.g.
                // "<link>?symbol=600000&userId=12&roomId=r1&token=t". The link itself is never
                // used as a format pattern.
                String SECOND_PARAMS = "?symbol=%s&userId=%d&roomId=%s&token=%s";
                String url           = analysis_link;

                new DefaultUriRequest(activity, "/h5")
                        .putExtra("url", url + String.format(SECOND_PARAMS, code, quoteDiagnosisService.getUserId(),
                                quoteDiagnosisService.getRoomId(activity), quoteDiagnosisService.getToken()))
                        .start();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnOptional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for the opposite of the button's current selected state. The button itself
                // is not toggled here, only when the result arrives in updateOptional's callback.
                updateOptional(!v.isSelected());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return viewInfo;
    }

    @Override
    public void onQuoteTargetChanged(String symbol,boolean nextDay) {

        if (TextUtils.isEmpty(symbol)) {

            return;
        }

        this.symbol = symbol;

        // split takes a regular expression, hence the escaped dot.
        String[] types = symbol.split("\\.");
        this.type = types[0];
        this.code = types[1];

        BelongService belongService = Router.getService(BelongService.class, "service_belong");

        diagnose.setVisibility(View.GONE);

        // The watchlist query needs the new code, so it runs after type and code are updated.
        inspectOptional();
    }

    /**
     * Sends the requested membership for the current type, code and name. The button then follows
     * result.isOptional() rather than likes, so it shows whatever the condition reports back.
     */
    protected void updateOptional(boolean likes) {

        com.telrobex.platform.architecture.Character character = new com.telrobex.platform.architecture.Character<OptionalResult>() {
            @Override
            public void onSuccess(OptionalResult result) {
                btnOptional.setSelected(result.isOptional());
                btnOptional.setText(result.isOptional() ? R.string.stock_optional_remove : R.string.stock_optional_add);
            }
        };

        Stock stock = new Stock();
        stock.code = code;
        stock.type = type;
        stock.name = name;


        Plot<OptionalResult> add = conditionOptional.updateOptionals(stock, likes);
        add.setExceptions(activityBase, ApiManager.getExceptions(activityBase));
        add.add(activityBase, character);
    }

    /**
     * Returns quietly before getBottomView has run, since conditionOptional is only set there. A
     * result updates the button the same way an update result does.
     */
    protected void inspectOptional() {

        if (conditionOptional == null){
            return;
        }

        Plot<Boolean> inspect = conditionOptional.isOptional(code);


        com.telrobex.platform.architecture.Character<Boolean> optionalCharacter = new com.telrobex.platform.architecture.Character<Boolean>() {
            @Override
            public void onSuccess(Boolean like) {
                btnOptional.setSelected(like);
                btnOptional.setText(like ? R.string.stock_optional_remove : R.string.stock_optional_add);
            }
        };

        inspect.add(activityBase, optionalCharacter);
    }

    @Override
    public void onLifeReset() {
        // Re-runs the membership query for the code already held, without parsing the symbol
        // again.
        inspectOptional();
    }

    @Override
    public void upName(String name) {
        this.name = name;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onLifeDestroy() {
        // Covers the case where getBottomView never ran, so no observer was added and activityBase
        // is still null.
        if (activityBase == null){
            return;
        }
        activityBase.getLifecycle().removeObserver(this);
    }

    private SharedPreferences sharedPreferences;
    private TradingCallBack tradingCallBack;

    @Override
    public void setTradingCallBack(TradingCallBack tradingCallBack) {
        this.tradingCallBack = tradingCallBack;
    }

    /**
     * Implemented by the host and invoked only from the simulated layout's trading text.
     */
    public interface TradingCallBack{
        void trading();
    }
}
