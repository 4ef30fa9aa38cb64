/*
 * A two-tab header for the optional and theme feeds. The selected tab gets white bold text and the
 * container gets that tab's background drawable, while the other tab is dimmed to normal weight. A
 * tap restyles the header and then tells FindSelectListener. setViewStyle(int) applies the same
 * style for a position without calling the listener, which lets the host sync the header after a
 * swipe without triggering the listener again.
 */
package com.telrobex.information.find;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrobex.information.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 选择器
 */

public class FindSelectorView extends LinearLayout implements View.OnClickListener {

    private TextView          tvOptional;
    private TextView          tvTheme;
    /**
     * Container whose background drawable shows which tab is selected; text styles are set
     * separately on the two TextViews.
     */
    private LinearLayout      llSelect;
    private FindSelectListener findSelectListener;

    public FindSelectorView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    void init() {

        inflate(getContext(), R.layout.information_layout_selector, this);

        llSelect = findViewById(R.id.ll_information_select);
        tvOptional = findViewById(R.id.tv_information_optional);
        tvOptional.setOnClickListener(this);
        tvTheme = findViewById(R.id.tv_information_theme);
        tvTheme.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        if (view == tvOptional) {

            // The background is set here because the two-TextView setViewStyle only changes text
            // color and typeface.
            llSelect.setBackground(getResources().getDrawable(R.drawable.information_optional_selected));

            setViewStyle(tvOptional, tvTheme);

            // With no listener set, a tap only restyles the header.
            if (findSelectListener != null) {

                findSelectListener.selectOptional();
            }

        } else if (view == tvTheme) {
            llSelect.setBackground(getResources().getDrawable(R.drawable.information_theme_selected));

            setViewStyle(tvTheme, tvOptional);

            if (findSelectListener != null) {

                findSelectListener.selectTheme();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }


    /**
     * The first argument gets the selected style (white, bold) and the second the unselected one.
     */
    void setViewStyle(TextView tvSelect, TextView tvUnSelect) {

        tvSelect.setTextColor(getResources().getColor(R.color.white));
        tvUnSelect.setTextColor(getResources().getColor(R.color.informationFindUnSelect));

        tvSelect.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvUnSelect.setTypeface(Typeface.DEFAULT);
    }

    /**
     * 标题值传递设置样式
     *
     * @param position
     */
    public void setViewStyle(int position) {

        // Returns early only when both tabs are null.
        if (tvOptional == null && tvTheme == null) return;

        // Position 0 selects the optional tab and any other value selects theme, matching the
        // pager indices in FindFragment.
        if (position == 0) {

            tvOptional.setTextColor(getResources().getColor(R.color.white));
            tvTheme.setTextColor(getResources().getColor(R.color.informationFindUnSelect));

            tvOptional.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvTheme.setTypeface(Typeface.DEFAULT);

            llSelect.setBackground(getResources().getDrawable(R.drawable.information_optional_selected));

        } else {

            llSelect.setBackground(getResources().getDrawable(R.drawable.information_theme_selected));

            tvTheme.setTextColor(getResources().getColor(R.color.white));
            tvOptional.setTextColor(getResources().getColor(R.color.informationFindUnSelect));

            tvTheme.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tvOptional.setTypeface(Typeface.DEFAULT);
        }
    }

    public void setFindSelectListener(FindSelectListener findSelectListener) {
        this.findSelectListener = findSelectListener;
    }

    public interface FindSelectListener {

        void selectOptional();

        void selectTheme();
    }

}
