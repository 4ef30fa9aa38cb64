/*
 * Shows a closable banner above the answer chat, with text taken from the last bound SolveResult.
 * bindData only stores the result; nothing changes on screen until show is called, which shows the
 * holiday or reply message or hides the banner. Once the user taps close, show keeps the banner
 * hidden for the life of this view.
 */
package com.telrobex.chat.solve.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrobex.chat.R;
import com.telrobex.chat.model.SolveResult;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * @Classname OnlineTipView
 * @Description  老师在线答疑时间提示
 */
public class OnlineTipView extends FrameLayout {

    private TextView tvTop;
    private ImageView ivTopClose;
    private SolveResult solveResult;
    private boolean isClosed;

    {
        // The initializer runs once, just after the superclass constructor returns inside the
        // three-argument constructor, so getContext is already set when init inflates the layout.
        init();
    }

    public OnlineTipView(Context context) {
        this(context, null);
    }

    public OnlineTipView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OnlineTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_view_online_tip, this);
        tvTop = view.findViewById(R.id.tv_top);
        ivTopClose = view.findViewById(R.id.iv_top_close);
        // Hidden until show finds a message to display.
        setVisibility(View.GONE);
        ivTopClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isClosed = true;
                setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public SolveResult getData() {
        return solveResult;
    }

    public void bindData(SolveResult data) {
        this.solveResult = data;
    }

    public void show(boolean canChat) {
        if (!canChat || isClosed || solveResult == null) {
            setVisibility(View.GONE);
            return;
        }
        // Outside trading, the holiday message shows with no close button; during trading, the
        // reply message shows and can be closed. Any other case, such as trading with an empty
        // replyMsg, hides the banner.
        if (!solveResult.isTrade() && !TextUtils.isEmpty(solveResult.holidayMsg)) {
            tvTop.setText(solveResult.holidayMsg);
            ivTopClose.setVisibility(View.GONE);
            setVisibility(View.VISIBLE);

        } else if (solveResult.isTrade() && !TextUtils.isEmpty(solveResult.replyMsg)) {
            tvTop.setText(solveResult.replyMsg);
            ivTopClose.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }
}
