/*
 * Binds a stock chat item: it runs the full teacher binding and then fills in the stock name,
 * code, time-status label and date from the item's stockInfo. It always spans the full row width
 * and supplies its own function map in place of the one it inherits.
 */
package com.telrobex.chat.solve.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrobex.chat.R;
import com.telrobex.chat.common.widget.TagView;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.solve.view.OnlineEvent;

import java.util.HashMap;

public class OnlineStockViewHolder extends OnlineTeacherViewHolder {

    TextView tvStockName;
    TextView tvStockCode;
    TagView tagView;
    TextView tvStockDate;

    public OnlineStockViewHolder(View itemView, OnlineEvent mEvent) {
        super(itemView, mEvent);

        tvStockName = itemView.findViewById(R.id.tv_stock_name);
        tagView = itemView.findViewById(R.id.tagView);
        tvStockDate = itemView.findViewById(R.id.tv_stock_date);
        tvStockCode = itemView.findViewById(R.id.tv_stock_code);
    }

    @Override
    public HashMap<Integer, String> getFunctions() {
        // Builds a new map rather than extending super's, so only these keys apply to stock items.
        // Key 19 keeps the empty value the teacher holder uses, and key 22 is added.
        HashMap<Integer, String> functions = new HashMap<>();
        functions.put(16, "TIME");
        functions.put(17, "USER");
        functions.put(18, "TEXT");
        functions.put(19, "");
        functions.put(22, "LIKE");
        return functions;
    }

    @Override
    public boolean isWidthMatch() {
        // Stock items always take the full row width, whatever their content.
        return true;
    }

    @Override
    public void bindData(Context context, final SolveChat chat, int position) {
        // The parent binding must run first. After it, show.stockInfo is dereferenced without a
        // check, so it must be non-null for stock items.
        super.bindData(context, chat, position);
        tvStockName.setText(show.stockInfo.stockName);
        tvStockCode.setText(show.stockInfo.symbol);
        // The numeric timeStatus is turned into a string key for the tag label.
        tagView.showLabel(String.valueOf(show.stockInfo.timeStatus));
        tvStockDate.setText(show.stockInfo.createdAt);
    }

}
