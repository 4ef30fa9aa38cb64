/*
 * Builds a compact button from an icon, a label and a container, and restyles all three from one
 * flag. It starts in the false style.
 */
package com.telrobex.information.article.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.telrobex.information.R;

public class OptionalView extends LinearLayout {

    protected ImageView ivOptional;
    protected TextView tvOptional;
    protected LinearLayout llOptional;

    public OptionalView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    void init(){

        inflate(getContext(), R.layout.information_layout_optional_view, this);
        ivOptional = findViewById(R.id.ivOptional);
        tvOptional = findViewById(R.id.tvOptional);
        llOptional = findViewById(R.id.llOptional);
        setOptionalStyle(false);
    }


    /**
     * Passing true picks the resources whose names contain un for the backgrounds and the text
     * color, and false picks the others. The label text is the same string in both cases.
     */
    public void setOptionalStyle(boolean isSelect){

        llOptional.setBackground(getResources().getDrawable(isSelect ? R.drawable.information_unoptional_bg : R.drawable.information_optional_bg));
        ivOptional.setBackground(getResources().getDrawable(isSelect ? R.drawable.ic_information_stock_un_optional : R.drawable.ic_information_stock_optional));
        tvOptional.setText(getContext().getResources().getString(R.string.informationStockOptional));
        tvOptional.setTextColor(getResources().getColor(isSelect ? R.color.informationStockUnOptionalColor : R.color.informationStockOptionalColor));
    }
}
