/*
 * Draws a row of ten position icons where the input counts half-positions, so each full icon
 * stands for two halves. The constructors inflate the row container, read the icon size and
 * spacing, and start with an empty row. bindData rebuilds the row on every call. It clamps
 * non-positive input to all grey and twenty or more to all black. Otherwise it fills whole black
 * icons from the left and marks one half icon for any remainder.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telrobex.vipteam.R;

/**
 * 绘制仓位
 */
public class StockPositionsView extends FrameLayout {

    private LinearLayout vParent;

    /**
     * Number of icons in the row; the input scale therefore runs from 0 to 20 halves.
     */
    private int totalPosition = 10;// 总仓位 10
    private int imageSize;//ImageView宽高
    private int rightMargin;

    public StockPositionsView(Context context) {
        this(context, null);
    }

    public StockPositionsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StockPositionsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.vipteam_view_positions, this);
        vParent = inflate.findViewById(R.id.ll_positions);
        imageSize = getContext().getResources().getDimensionPixelOffset(R.dimen.vipteam_stock_positions_size);
        rightMargin = getContext().getResources().getDimensionPixelOffset(R.dimen.space6);
        // empty uses imageSize and rightMargin, so it must run after they are read.
        empty();
    }

    /**
     * 绘制仓位
     *
     * @param position 几个半仓
     */
    public void bindData(final double position) {
        // Zero or negative input shows ten grey icons.
        if (position <= 0) {
            empty();
            return;
        }

        // totalPosition * 2 is 20 halves, so 20 or more shows ten black icons.
        if (position >= totalPosition * 2) {
            full();
            return;
        }

        vParent.removeAllViews();
        // For example, 7 gives 3.5, entity 3 and halfPosition 1: three black icons, a half icon
        // fourth, and six grey icons.
        double fullPosition = position / 2;// 实仓数量：几个实仓
        int entity = (int) fullPosition;
        // Any fractional remainder, not only .5, yields one half icon. For example, 7.4 gives 3.7,
        // which shows a half icon fourth.
        int halfPosition = fullPosition == entity ? 0 : 1; // 空或者1个半仓
        for(int i = 0; i < totalPosition; i++) {
            if (i < entity) {
                ImageView image1 = getImageView();
                image1.setImageResource(R.drawable.vipteam_ic_positions_black);
                vParent.addView(image1);
            } else {
                ImageView image2 = getImageView();
                vParent.addView(image2);
            }
        }

        // Here position is below 20, so entity is at most 9. For example, 19 gives 9.5 and the
        // half icon lands on child 9.
        if(halfPosition != 0 && entity < totalPosition) {
            ImageView childAt = (ImageView) vParent.getChildAt(entity);
            childAt.setImageResource(R.drawable.vipteam_ic_positions_half);
        }
    }

    // 空仓位
    private void empty() {
        vParent.removeAllViews();
        for(int i = 0; i < totalPosition; i++) {
            ImageView image = getImageView();
            vParent.addView(image);
        }
    }

    // 满仓
    private void full() {
        vParent.removeAllViews();
        for(int i = 0; i < totalPosition; i++) {
            ImageView image = getImageView();
            image.setImageResource(R.drawable.vipteam_ic_positions_black);
            vParent.addView(image);
        }
    }

    // 创建默认灰色仓位图
    private ImageView getImageView() {
        // Each icon starts grey, so callers only override the image for black or half icons.
        ImageView image = new ImageView(getContext());
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(imageSize, imageSize);
        param.rightMargin = rightMargin;
        image.setLayoutParams(param);
        image.setImageResource(R.drawable.vipteam_ic_positions_grey);
        return image;
    }

}
