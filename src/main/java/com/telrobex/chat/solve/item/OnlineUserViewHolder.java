/*
 * Binds a user's own chat item: an optional text bubble plus an optional single image loaded
 * through Glide. The image view is resized to the bitmap's proportions, capped at maxSize on its
 * longer side. Tapping the image forwards its URL to the OnlineEvent. The base class drives the
 * bindImageData and bindTextData overrides through bindData.
 */
package com.telrobex.chat.solve.item;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.telrobex.chat.common.utils.StringUtil;
import com.telrobex.chat.model.SolveChat;
import com.telrobex.chat.solve.view.OnlineEvent;
import com.telrobex.platform.utils.L;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.HashMap;

public class OnlineUserViewHolder extends OnlineBaseViewHolder {

    private TextView tvText;

    public OnlineUserViewHolder(View itemView, OnlineEvent mEvent) {
        super(itemView, mEvent);
        tvText = itemView.findViewById(com.telrobex.chat.R.id.tv_content);
    }

    @Override
    public HashMap<Integer, String> getFunctions() {
        // A new map rather than super's, so user items use exactly these four keys, with key 19
        // mapped to IMAGE.
        HashMap<Integer, String> functions = new HashMap<>();
        functions.put(16, "TIME");
        functions.put(17, "USER");
        functions.put(18, "TEXT");
        functions.put(19, "IMAGE");
        return functions;
    }

    @Override
    public boolean isWidthMatch(){
        // The item spans the full width only when it has an image. Text-only items keep their
        // wrapped width.
        return !TextUtils.isEmpty(show.getImage());
    }

    @Override
    public void bindImageData() {
        if (TextUtils.isEmpty(show.getImage())) {
            ivDraw.setVisibility(View.GONE);
        } else {
            // The bitmap is capped at maxSize during decoding and given rounded corners of
            // imgBigRadius. Sizing the view is left to RatioScaleImageViewTarget.
            Glide.with(ivDraw.getContext()).asBitmap()
                    .apply(new RequestOptions().override(maxSize).transform(new RoundedCorners(imgBigRadius)))
                    .load(show.getImage())
                    .into(new RatioScaleImageViewTarget(ivDraw));
            ivDraw.setVisibility(View.VISIBLE);
            ivDraw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (event != null){
                        // The URL is read from show when tapped, so it reflects whatever item this
                        // holder is bound to at that moment.
                        event.openImg(show.getImage());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    public void bindTextData() {
        // formatNull is applied before the emptiness check, so the check and the displayed text
        // use the same formatted value.
        if(TextUtils.isEmpty(StringUtil.formatNull(show.chatContent))){
            tvText.setVisibility(View.GONE);
            // Without text, the bubble background is removed so an image-only message shows no
            // empty bubble.
            csContent.setBackground(null);
        }else{
            tvText.setVisibility(View.VISIBLE);
            csContent.setBackgroundResource(com.telrobex.chat.R.drawable.chatroom_bg_chat_user);
        }
        tvText.setText(StringUtil.formatNull(show.chatContent));
    }

    @Override
    public void bindData(Context context, final SolveChat chat, int position) {
        super.bindData(context, chat, position);
    }

    class RatioScaleImageViewTarget extends ImageViewTarget<Bitmap> {

        public RatioScaleImageViewTarget(ImageView view) {
            super(view);
        }

        /**
         * Resizes the image view to the bitmap, scaling the longer side down to maxSize while
         * keeping the aspect ratio. Images within maxSize keep their own pixel size.
         */
        @Override
        protected void setResource(@Nullable Bitmap resource) {
            if (resource == null) {
                // A null bitmap leaves the view as it was.
                return;
            }
            int imgWidth = resource.getWidth();
            int imgHeight = resource.getHeight();
            L.d("UserHolder: imgWidth %d,imgHeight %d", imgWidth, imgHeight);
            double ratio = (double) imgWidth / (double) imgHeight;
            L.d("UserHolder: ratio %.2f", ratio);
            int defaultWidth = Math.max(imgWidth, imgHeight);
            int viewWidth = imgWidth;
            int viewHeight = imgHeight;
            // With maxSize 600, a 1200x800 bitmap (ratio 1.5) becomes 600x400, and an 800x1200
            // bitmap becomes 400 wide (600 x 0.667) by 600 high. A square image takes the width
            // branch.
            if (defaultWidth > maxSize) {
                if (defaultWidth == imgWidth) {
                    viewWidth = maxSize;
                    viewHeight = (int) (viewWidth / ratio);
                } else {
                    viewHeight = maxSize;
                    viewWidth = (int) (viewHeight * ratio);
                }
            }
            L.d("UserHolder: viewWidth %d,viewHeight %d", viewWidth, viewHeight);
            // The cast requires ivDraw to sit directly inside a ConstraintLayout.
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivDraw.getLayoutParams();
            layoutParams.width = viewWidth;
            layoutParams.height = viewHeight;
            ivDraw.setLayoutParams(layoutParams);
            ivDraw.setImageBitmap(resource);
        }
    }
}
