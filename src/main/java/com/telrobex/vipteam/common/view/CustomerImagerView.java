/*
 * An image view with chainable setters that each return this. Two setters store the URL they
 * receive and choose visibility. One always shows the view and loads only a non-empty URL. The
 * other hides the view when the URL is empty. A third setter installs a click handler that runs an
 * optional Jump callback and records the click with the analytics helper.
 */
package com.telrobex.vipteam.common.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.telrobex.platform.architecture.image.ImagerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CustomerImagerView extends ImagerView {

    /**
     * Holds the URL from the latest call to either setter, even when that URL is null or empty.
     */
    private String imageUrl;

    public CustomerImagerView(Context context) {
        this(context,null);
    }

    public CustomerImagerView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CustomerImagerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //展示图片
    public CustomerImagerView visibilityWithUrl(final String url){
        this.imageUrl = url;
        setVisibility(VISIBLE);
        // A null or empty URL leaves the view visible but skips load.
        if(!TextUtils.isEmpty(url)){
            load(url);
        }
        return this;
    }

    //地址为空时隐藏图片
    public CustomerImagerView goneWithUrl(final String url){
        this.imageUrl = url;
        // Unlike visibilityWithUrl, an empty URL hides the view entirely.
        if(TextUtils.isEmpty(url)){
            setVisibility(GONE);
        }else {
            setVisibility(VISIBLE);
            load(url);
        }
        return this;
    }

    //跳转页面
    public CustomerImagerView click(final Jump jump){
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null callback the view stays clickable and the click is only tracked.
                if(jump == null){
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                jump.to();
                // Tracking runs after the callback, so it is skipped if to() throws.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        return this;
    }

    //跳转回调
    public interface Jump{
        void to();
    }
}
