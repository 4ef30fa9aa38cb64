/*
 * Binds one VIP room card: a type label, title, content, rounded cover, a play icon for video
 * rooms, and a horizontal strip of teacher cells. The holder sets up the strip's layout manager
 * and adapter once in its constructor, and each bind only swaps the adapter's items. A row tap
 * branches on vipType: type 2 opens the "/strategy" route with roomId, and every other type goes
 * through AppNavigator with roomLink.
 */
package com.telrobex.course.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.R;
import com.telrobex.course.model.CourseUserBean;
import com.telrobex.course.model.CourseVipBean;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerHolder;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class CourseVipItem extends RecyclerItem<CourseVipBean>{

    public CourseVipItem(CourseVipBean vipBean){
        super(vipBean);
    }

    @Override
    public int getLayout() {
        return R.layout.item_course_vip;
    }

    @Override
    protected RecyclerHolder getViewHolder(View view) {
        return new CourseVipViewHolder(view);
    }

    static class CourseVipViewHolder extends RecyclerHolder<CourseVipItem> {
        private ImagerView img;
        private ImageView imgPlay;
        private TextView tvHint, tvTitle, tvContent;
        private RecyclerView recyclerViewTeacher;
        /**
         * Created with the holder and attached once below; onBind replaces only its items.
         */
        RecyclerAdapter teacherAdapter = new RecyclerAdapter();
        public CourseVipViewHolder(View itemView) {
            super(itemView);
            img = (ImagerView) itemView.findViewById(R.id.img);
            imgPlay = (ImageView) itemView.findViewById(R.id.img_play);

            tvHint = (TextView) itemView.findViewById(R.id.tv_hint);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvContent = (TextView) itemView.findViewById(R.id.tv_content);
            recyclerViewTeacher = (RecyclerView) itemView.findViewById(R.id.recyclerView_teacher);

            // Set here rather than in onBind because the holder, and so the RecyclerView, outlives
            // each bind.
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViewTeacher.setLayoutManager(manager);

            recyclerViewTeacher.setAdapter(teacherAdapter);
        }

        @Override
        public void onBind(int position, CourseVipItem item) {
            super.onBind(position, item);
            CourseVipBean vipBean = item.getData();
            // vipType 1 gives the "图文直播" label and 2 gives "策略间". Any other value, including 3,
            // falls through to "视频直播".
            tvHint.setText(vipBean.vipType==1? "图文直播": vipBean.vipType==2? "策略间" : "视频直播");
            tvTitle.setText(vipBean.title);
            tvContent.setText(vipBean.content);
            // The corner radius is the space4 dimension resolved to pixels.
            img.round(getResources().getDimensionPixelOffset(R.dimen.space4)).load(vipBean.cover);
            // Only type 3 shows the play icon; every other value, known or not, hides it with
            // GONE.
            imgPlay.setVisibility(vipBean.vipType == 3 ? View.VISIBLE: View.GONE);

            List<CourseUserBean> infoList = vipBean.teacherInfo;
            List<CoursePointViewTeacherItem> coursePointViewTeacherItems = new ArrayList<>();
            // Each teacher becomes a CoursePointViewTeacherItem that also receives the whole
            // vipBean. An empty list leaves the strip with no cells.
            for (CourseUserBean courseUserBean : infoList) {
                coursePointViewTeacherItems.add(new CoursePointViewTeacherItem(courseUserBean, vipBean));
            }
            teacherAdapter.setItems(coursePointViewTeacherItems);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 2 starts the "/strategy" route with roomId under the key "id"; other
                    // types open roomLink through AppNavigator.
                    if (vipBean.vipType == 2) {
                        new DefaultUriRequest(getContext(), "/strategy")
                                .putExtra("id", vipBean.roomId)
                                .start();
                    } else {
                        AppNavigator.to(getContext(), vipBean.roomLink);
                    }
                    // The click is reported to Sensors analytics after navigation has started.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }
}
