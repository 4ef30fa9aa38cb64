/*
 * Renders one ad banner row. Its view holder loads the ad's origin image with rounded corners
 * through Glide and makes the whole row open the ad's imageAction through AppNavigator. Each bind
 * sets both the image and the click listener, either to the new ad or to nothing, so a recycled
 * holder does not keep the previous ad's picture or tap target.
 */
package com.telrobex.course.courseinfo;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.telrobex.course.R;
import com.telrobex.course.model.ADBean;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CourseBannerInfoItem extends RecyclerItem<ADBean> {
    public CourseBannerInfoItem(ADBean data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_banner_info;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    private class ViewHolder extends RecyclerHolder<CourseBannerInfoItem> {
        ImageView ivCourseBanner;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCourseBanner = itemView.findViewById(R.id.iv_course_banner);
        }

        @Override
        public void onBind(int position, CourseBannerInfoItem data) {
            super.onBind(position, data);
            ADBean bean = data.getData();
            // Glide's RoundedCorners takes its radius in pixels, so 8 gives the same pixel radius
            // on every screen density.
            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(8));
            // Both img and img.origin must be non-null. Otherwise this bind clears the image and
            // the click listener left by an earlier bind.
            if (bean.img != null && bean.img.origin != null) {
                // Loading into a view cancels any earlier Glide request for that view, so a fast
                // rebind will not end up showing an older ad's image.
                Glide.with(getContext())
                        .load(bean.img.origin.url)
                        .apply(options)
                        .into(ivCourseBanner);

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener captures bean, so a tap goes to the ad that was bound when
                        // this listener was set.
                        AppNavigator.to(getContext(), bean.imageAction);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
            } else {
                Glide.with(getContext()).clear(ivCourseBanner);
                ivCourseBanner.setImageDrawable(null);
                itemView.setOnClickListener(null);
            }
        }
    }
}
