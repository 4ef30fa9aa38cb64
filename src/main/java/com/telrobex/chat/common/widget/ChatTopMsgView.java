/*
 * Banner at the top of a live room that shows one text message inflated from layout_top_msg, with
 * a close icon that hides it.
 */
package com.telrobex.chat.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrobex.chat.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 直播间顶部布局
 */
public class ChatTopMsgView extends RelativeLayout {
    private View layoutRoot;
    /**
     * 直播间顶部公告、图片文字消息
     */
    private TextView tvContent;
    private ImageView ivClose;


    public ChatTopMsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    void init(Context context) {
        inflate(context, R.layout.layout_top_msg, this);

        tvContent = (TextView) findViewById(R.id.tv_top_content);
        ivClose = (ImageView) findViewById(R.id.iv_top_close);
        layoutRoot = findViewById(R.id.layout_live_top);
        // Close hides only the inner root, not this view. Nothing in this class shows it again,
        // and setTopContent changes the text but not the visibility.
        ivClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutRoot.setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**设置顶部布局显示内容
     * @param content 显示内容
     */
    public void setTopContent(String content) {
        tvContent.setText(content);
    }
}
