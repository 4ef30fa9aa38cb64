/*
 * Popup that shows one piece of text in one of several label slots, chosen by the type passed at
 * construction. The constructor stores the context, type and text; init then inflates the layout,
 * fills the chosen slot through initText, and only afterwards installs the view as the popup
 * content.
 */
package com.telrobex.strategy.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.telrobex.strategy.R;

//股票历史推荐记录点击后弹出的浮窗
public class StocksHistoryPPW extends PopupWindow {
    Context context;

    private TextView tv1,tv2,tv3;
    private View left,right;
    private int type;//1，2，3，4分别表示左中右上点击
    private String text;

    public StocksHistoryPPW(Context context,int type,String text) {
        super(context);
        this.context = context;
        this.type=type;
        this.text=text;
        init();
    }

    private void init() {

        setOutsideTouchable(true);
        setFocusable(true);
        // Colour 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        View contentView = LayoutInflater.from(context).inflate(R.layout.strategy_history_ppw, null, false);
        tv1 = contentView.findViewById(R.id.tv1);
        tv2 = contentView.findViewById(R.id.tv2);
        tv3 = contentView.findViewById(R.id.tv3);
        left = contentView.findViewById(R.id.view_left);
        right = contentView.findViewById(R.id.view_right);
        initText();

        setContentView(contentView);
    }

    private void initText(){
        // For types 1 to 3, unused slots are set INVISIBLE or GONE: INVISIBLE keeps its space so
        // the shown label stays in place, while GONE removes it. Any type outside 1 to 4 keeps the
        // layout's default visibility and sets no text.
        if (type==1){
            tv1.setVisibility(View.VISIBLE);
            tv2.setVisibility(View.INVISIBLE);
            tv3.setVisibility(View.GONE);
            tv1.setText(text);
        }else if (type==2){
            tv1.setVisibility(View.INVISIBLE);
            tv2.setVisibility(View.VISIBLE);
            tv3.setVisibility(View.GONE);
            tv2.setText(text);
        }else if (type==3){
            tv1.setVisibility(View.GONE);
            tv2.setVisibility(View.INVISIBLE);
            tv3.setVisibility(View.VISIBLE);
            tv3.setText(text);
        }else if (type==4){
            tv2.setVisibility(View.GONE);
            tv3.setVisibility(View.GONE);
            left.setVisibility(View.INVISIBLE);
            right.setVisibility(View.INVISIBLE);
            tv1.setVisibility(View.VISIBLE);
            tv1.setText(text);
        }
    }
}
