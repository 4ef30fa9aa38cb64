/*
 * Shows one block search result with its highlighted name and code. A tap opens that block's quote
 * page through a URI router request and records the click for analytics.
 */
package com.telrobex.langya.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.search.model.Block;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class BlockViewHolder extends SearchViewHolder {

    private TextView textName, textCode;

    public BlockViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item_block, parent, false));

        textName = itemView.findViewById(R.id.textName);
        textCode = itemView.findViewById(R.id.textCode);
    }

    public void bindBlock(final Block pBlock) {
        // Rows are recycled, so a null block must clear both texts and the old listener.
        if (pBlock == null) {
            textName.setText(null);
            textCode.setText(null);
            itemView.setOnClickListener(null);
            return;
        }

        textName.setText(pBlock.displayName);
        textCode.setText(pBlock.displayCode);
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The route path uses the block's market field, while the title and id extras
                // carry the raw name and code rather than the highlighted text.
                new DefaultUriRequest(v.getContext(), String.format("/stock/quote/%s", pBlock.market))
                        .putExtra("title", pBlock.name)
                        .putExtra("id", pBlock.code)
                        .start();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
