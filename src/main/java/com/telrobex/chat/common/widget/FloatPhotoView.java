/*
 * Overlay that shows one image, loaded with Glide into a zoomable PhotoView, and hides itself when
 * the image is tapped. It starts hidden, and showImg loads a URL and makes it visible.
 */
package com.telrobex.chat.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.telrobex.chat.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class FloatPhotoView extends FrameLayout {
    private PhotoView photoView;
    private String imgUrl;

    public FloatPhotoView(Context context) {
        // All constructors chain to the three-argument one, so init runs exactly once.
        this(context,null);
    }

    public FloatPhotoView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public FloatPhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.chatroom_view_float_photo,this);
        photoView = (PhotoView) view.findViewById(R.id.photoView);
        photoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping hides the overlay but keeps the last image and URL until the next
                // showImg replaces them.
                setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setVisibility(GONE);
    }

    public void showImg(String imgUrl){
        this.imgUrl = imgUrl;

        // The Glide load runs asynchronously, so the overlay becomes visible before the image
        // arrives.
        Glide.with(getContext()).load(FloatPhotoView.this.imgUrl).into(photoView);
        setVisibility(VISIBLE);
    }
}
