/*
 * Renders one hot theme as a list row with an icon, a name and a follow or followed label. The
 * holder shows exactly one of the two labels, chosen by followed. A click on either label records
 * an analytics event. If a callback is set, the click also asks it to follow (true) or unfollow
 * (false) the theme at the bound position.
 */
package com.telrobex.langya.main.hottopics;

import android.view.View;
import android.widget.TextView;

import com.telrobex.langya.R;
import com.telrobex.langya.main.model.HotTopics;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class SubHotTopicsItem extends RecyclerItem<HotTopics.HotTopicsBean> {
    public SubHotTopicsItem(HotTopics.HotTopicsBean data) {
        super(data);
    }

    @Override
    public int getLayout() {
        return R.layout.main_hot_topics_item;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new SubHotTopicsHolder(view);
    }

    /**
     * Set by the screen that owns the list. When it is null, clicks still record their analytics
     * event but send no request.
     */
    public CallBack callBack;

    private static class SubHotTopicsHolder extends RecyclerHolder<SubHotTopicsItem> {

        private ImagerView ivIcon;
        private TextView textName,tvTeacherFollow,tvTeacherFollowed;
        public SubHotTopicsHolder(View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            textName = itemView.findViewById(R.id.text_name);
            tvTeacherFollow = itemView.findViewById(R.id.tv_teacher_follow);
            tvTeacherFollowed = itemView.findViewById(R.id.tv_teacher_followed);
        }

        @Override
        public void onBind(int position, SubHotTopicsItem item) {
            super.onBind(position, item);
            // The same bean is read by the click listeners below, so their events and requests use
            // the bound row's theme id and name.
            HotTopics.HotTopicsBean data = item.getData();
            ivIcon.circle().load(data.imgUrl);
            textName.setText(data.themeName);
            // Only the value 1 counts as followed; 0 or any other value shows the follow label.
            // INVISIBLE keeps the hidden label's space, so the row does not shift when it toggles.
            if(data.followed == 1){
                tvTeacherFollowed.setVisibility(View.VISIBLE);
                tvTeacherFollow.setVisibility(View.INVISIBLE);
            }else{
                tvTeacherFollowed.setVisibility(View.INVISIBLE);
                tvTeacherFollow.setVisibility(View.VISIBLE);
            }

            // Listeners are replaced on every bind, so a recycled holder reports the current row's
            // data and position rather than those of an earlier row.
            tvTeacherFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collector("ThemeFollow", data);
                    if(item.callBack != null){
                        item.callBack.followTheme(true,data.themeId,position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            tvTeacherFollowed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    collector("CancelThemeFollow", data);
                    if(item.callBack != null){
                        item.callBack.followTheme(false,data.themeId,position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // 埋点：主题关注 / 主题取消关注
        private void collector(String event, HotTopics.HotTopicsBean hotTopicsBean) {
            Collector.track(event, Property.obtain()
                    .add("theme_id", hotTopicsBean.themeId)
                    .add("theme_name", hotTopicsBean.themeName)
                    .get());
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Implemented by the screen that hosts the list; a flag of true means follow and false means
     * cancel.
     */
    public interface CallBack {
        void followTheme(boolean flag,String themeId,int position);
    }
}
