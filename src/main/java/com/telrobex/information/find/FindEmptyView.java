/*
 * An empty-state view that inflates its own layout and shows feed-specific text and button label.
 * Button clicks go to an optional FindEmptyBtnClickListener and are then tracked.
 */
package com.telrobex.information.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telrobex.information.R;
import com.telrobex.platform.architecture.image.ImagerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 首页的空页面
 */

public class FindEmptyView extends FrameLayout {

    private ImagerView           imagerView;
    private TextView             tvContent;
    private Button               button;
    private FindEmptyBtnClickListener findEmptyBtnClickListener;

    public FindEmptyView(Context context, AttributeSet attrs) {

        super(context, attrs);

        init();
    }

    void init() {


        // Passing this as root adds the layout's children directly to this FrameLayout, and the
        // findViewById calls below rely on that.
        inflate(getContext(), R.layout.information_layout_find_empty, this);

        imagerView = findViewById(R.id.iv_information_find_empty);
        tvContent = findViewById(R.id.iv_information_find_empty_content);
        button = findViewById(R.id.btn_information_find_empty);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a click does nothing but is still tracked.
                if (findEmptyBtnClickListener != null) {
                    findEmptyBtnClickListener.onclick();
                }

                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

    }

    /**
     * type 0 picks the optional-feed texts and any other value picks the theme texts, matching
     * OptionalFragment's type values.
     */
    public void setEmpty(int type) {

        if (type == 0) {//空自选

            tvContent.setText(getContext().getResources().getString(R.string.informationOptionalEmptyTxt));
            button.setText(getContext().getResources().getString(R.string.informationBtnOptionalEmptyTxt));
        } else {//空主题

            tvContent.setText(getContext().getResources().getString(R.string.informationThemeEmptyTxt));
            button.setText(getContext().getResources().getString(R.string.informationBtnThemeEmptyTxt));
        }
    }

    /**
     * Can be called at any time; the click handler reads the field on each click.
     */
    public void setFindEmptyBtnClickListener(FindEmptyBtnClickListener findEmptyBtnClickListener) {
        this.findEmptyBtnClickListener = findEmptyBtnClickListener;
    }

    public interface FindEmptyBtnClickListener {
        void onclick();
    }


}
