/*
 * Displays one security with its name, its code and an add-to-optional button. bindSecurities
 * fills the views and sets the click handlers: a row tap opens the stock page for the symbol and
 * records search history, and the button asks the optional condition to add the stock. The
 * conditions come from the hosting activity in the constructor, so without such an activity both
 * actions do nothing beyond navigation.
 */
package com.telrobex.langya.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.langya.R;
import com.telrobex.langya.search.model.Securities;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.stock.model.OptionalResult;
import com.telrobex.stock.quote.optional.OptionalCondition;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 股票搜索结果项
 */
public class SecuritiesViewHolder extends SearchViewHolder
{
    /**
     * btnOptional and btnOptionalTrue are shown one at a time: the first when the item is not
     * optional, the second when it is.
     */
    private ImageButton btnOptional = itemView.findViewById(R.id.btnOptional);

    private ImageButton  btnOptionalTrue= itemView.findViewById(R.id.btnOptional_true);

    private TextView textName = itemView.findViewById(R.id.textName);
    private TextView textCode = itemView.findViewById(R.id.textCode);

    /**
     * Item currently bound to this recycled holder; asynchronous results check it before touching
     * the views.
     */
    private Securities boundSecurities;

    protected BaseActivity mActivity;
    protected SecuritiesCondition conditionSecurities;
    protected OptionalCondition conditionOptional;

    public SecuritiesViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_securities, parent, false));

        Context host = itemView.getContext();
        // Other contexts leave all three fields null, which addOptional and the row click check
        // for.
        if (host instanceof AppCompatActivity) {
            mActivity = (BaseActivity)host;
            conditionSecurities = Life.condition(mActivity, SecuritiesCondition.class);
            conditionOptional = Life.condition(mActivity, OptionalCondition.class);
        }
    }

    protected void addOptional(Securities securities) {
        if (mActivity == null) {
            return;
        }
        if (conditionOptional == null) {
            return;
        }
        // Asks to add the security (true) to the optional list; the plot gets the activity's
        // exception handlers from ApiManager.
        Plot<OptionalResult> plot = conditionOptional.updateOptionals(securities, true);
        plot.setExceptions(mActivity, ApiManager.getExceptions(mActivity));
        plot.add(mActivity, new Character<OptionalResult>() {
            @Override
            public void onSuccess(OptionalResult status) {
                boolean added = status.isOptional();
                // The model is updated even if the holder was rebound, so the flag is right when
                // that item is shown again.
                securities.isOptional = added;
                // After recycling, this holder may show another item, and changing its buttons
                // would show the wrong state.
                if (boundSecurities != securities) {
                    return;
                }
                btnOptional.setVisibility(added ? View.GONE : View.VISIBLE);
                btnOptionalTrue.setVisibility(added ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void bindSecurities(Securities securities)
    {
        boundSecurities = securities;
        // A null item resets the holder to the not-optional state and removes the row click.
        if (securities == null) {
            textName.setText(null);
            textCode.setText(null);
            btnOptional.setVisibility(View.VISIBLE);
            btnOptionalTrue.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            return;
        }
        btnOptional.setVisibility(securities.isOptional ? View.GONE : View.VISIBLE);
        btnOptionalTrue.setVisibility(securities.isOptional ? View.VISIBLE : View.GONE);
        textName.setText(securities.displayName);
        textCode.setText(securities.displayCode);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation happens whether or not a condition was found; history is only
                // recorded when one was.
                AppNavigator.to(v.getContext(), String.format("lyitp://langya/stock?symbol=%s", securities.getSymbol()));
                if (conditionSecurities != null) {
                    // 添加历史搜索
                    conditionSecurities.addHistory(securities);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnOptional.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addOptional(securities);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
