/*
 * Holds a ViewPager2-based banner inside one list row. On every bind the holder builds a new
 * IndicatorView in the course banner colors. It then sets autoplay, horizontal paging, an 800 ms
 * page scroll and a page-change callback that logs the selected position. Last, it hands
 * bannerItems to bannerAdapter and attaches that adapter to the banner. The holder does not read
 * the bound ADData.
 */
package com.telrobex.course.courseinfo;

import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.telrobex.course.R;
import com.telrobex.course.model.ADData;
import com.telrobex.course.model.CourseBannerBean;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class CourseBannerItem extends RecyclerItem<ADData> {
    public CourseBannerItem(ADData data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_banner;
    }

    @Override
    protected RecyclerHolder getViewHolder(View itemView) {
        return new ViewHolder(itemView);
    }

    private class ViewHolder extends RecyclerHolder<CourseBannerItem> {
        Banner bannerCourse;
        RecyclerAdapter bannerAdapter = new RecyclerAdapter();
        /**
         * The adapter and this list belong to the holder and are reused on every bind of it.
         */
        List<RecyclerItem> bannerItems = new ArrayList<>();

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerCourse = itemView.findViewById(R.id.banner_course);
        }

        @Override
        public void onBind(int position, CourseBannerItem data) {
            super.onBind(position, data);
            // A new indicator is built on each bind. Selected dots get ratio 3 and radius 3,
            // against 1 and 2 for the others, so the current page's dot is drawn differently from
            // the rest.
            IndicatorView indicatorView = new IndicatorView(getContext())
                    .setIndicatorRatio(1)
                    .setIndicatorRadius(2)
                    .setIndicatorSelectedRatio(3)
                    .setIndicatorSelectedRadius(3)
                    .setIndicatorStyle(4)
                    .setIndicatorColor(getResources().getColor(R.color.course_banner_unselect_indicator))
                    .setIndicatorSelectorColor(getResources().getColor(R.color.course_banner_select_indicator));
            bannerCourse.setAutoPlay(true)
                    .setIndicator(indicatorView)
                    .setOrientation(ViewPager2.ORIENTATION_HORIZONTAL)
                    .setPagerScrollDuration(800)
                    .setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
                        @Override
                        public void onPageSelected(int position) {
                            Log.e("aa", "onPageSelected position " + position);
                        }
                    });
            CourseBannerBean bean = new CourseBannerBean();
            bean.link = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1597992272757&di=ec84ae52526d351460e0238f051cfb96&imgtype=0&src=http%3A%2F%2Fa0.att.hudong.com%2F56%2F12%2F01300000164151121576126282411.jpg";

            // The items are set on the adapter before the adapter is attached to the banner.
            bannerAdapter.setItems(bannerItems);
            bannerCourse.setAdapter(bannerAdapter);
        }
    }
}
