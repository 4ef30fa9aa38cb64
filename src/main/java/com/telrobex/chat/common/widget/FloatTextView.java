/*
 * Overlay that shows text inside a zoomable container and hides itself on tap. show rejects empty
 * text, resets the zoom and draws the text at a starting factor of 1.5. It then redraws the text
 * at each new scale that the container's zoom listener reports.
 */
package com.telrobex.chat.common.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.telrobex.chat.R;
import com.telrobex.platform.utils.L;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FloatTextView extends FrameLayout {

    private OnlineTextView tv;
    private ScaleLinearLayout scaleLinearLayout;

    public FloatTextView(Context context) {
        // All constructors chain to the three-argument one, so init runs exactly once.
        this(context, null);
    }

    public FloatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_view_float_text,this);
        scaleLinearLayout = (ScaleLinearLayout) view.findViewById(R.id.scaleLinearLayout);
        tv = (OnlineTextView) view.findViewById(R.id.tvOnlineText);
        scaleLinearLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setVisibility(GONE);
    }

    public void show(CharSequence text, boolean allowInter){
        // Null or empty text hides the overlay instead of showing an empty one.
        if (TextUtils.isEmpty(text)){
            setVisibility(GONE);
            return;
        }
        // Resetting the scale and replacing the listener keeps the previous text's zoom and
        // callback from carrying over to this one.
        scaleLinearLayout.resetScale();
        scaleLinearLayout.setZoomListener(new ScaleLinearLayout.ZoomListener() {
            @Override
            public void zoom(float scale) {
                // The listener captures this call's text and allowInter, so each zoom redraws the
                // same text at the new factor.
                L.d("ScaleLinearLayout: %s", text);
                tv.setZoomSize(scale);
                tv.setTexts(text,allowInter);
            }
        });
        // Starting factor applied before the listener has reported any scale.
        tv.setZoomSize(1.5F);
        tv.setTexts(text,allowInter);

        setVisibility(VISIBLE);
    }
}
