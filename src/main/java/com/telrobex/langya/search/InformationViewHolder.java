/*
 * Shows one article search result with its highlighted content and title, its time and its source.
 * A tap opens the article link through the app navigator and records the click for analytics.
 */
package com.telrobex.langya.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.search.model.Essay;
import com.telrobex.platform.common.AppNavigator;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class InformationViewHolder extends SearchViewHolder {

    private TextView textContent, textTime, textTitle, textFrom;

    public InformationViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_information, parent, false));

        textContent = itemView.findViewById(R.id.textContent);
        textTime = itemView.findViewById(R.id.textTime);
        textTitle = itemView.findViewById(R.id.textTitle);
        textFrom = itemView.findViewById(R.id.textFrom);
    }

    public void bindInformation(final Essay information) {
        // A null item clears content, time, title, source and the click listener.
        if (information == null) {
            textContent.setText(null);
            textTime.setText(null);
            textTitle.setText(null);
            textFrom.setText(null);
            itemView.setOnClickListener(null);
            return;
        }

        // Content uses the highlighted text, while time and source are shown as given.
        textContent.setText(information.displayContent);
        textTime.setText(information.time);

        // The title view is hidden when there is no highlighted title and shown otherwise, since a
        // recycled row may keep the last visibility.
        if (TextUtils.isEmpty(information.displayTitle)){
            textTitle.setVisibility(View.GONE);
        }else {
            textTitle.setVisibility(View.VISIBLE);
        }

        textTitle.setText(information.displayTitle);
        textFrom.setText(information.source);

        // A new listener is set on each bind, so a recycled row opens the current article and not
        // the one it showed before.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppNavigator.to(v.getContext(), information.link);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

}
