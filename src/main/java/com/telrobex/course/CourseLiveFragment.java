/*
 * Shows two lists of live course entries, article lives and watch lives, both built from one
 * VipMainData result, and swaps in an empty layout when neither has entries. onCreate wires both
 * RecyclerViews, then subscribes liveCharacter to courseCondition.plotLive. A pull-to-refresh, or
 * onCurrent for a logged-in user, calls updateCourseLive, which clears the backing lists and asks
 * the condition for getVipIndex. The result comes back through liveCharacter, which refills the
 * two adapters and toggles the content and empty layouts. Both its success and failure paths
 * finish the container's refresh.
 */
package com.telrobex.course;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.course.item.CourseArticleLiveItem;
import com.telrobex.course.item.CourseWatchLiveItem;
import com.telrobex.course.model.CourseArticleLiveBean;
import com.telrobex.course.model.VipMainData;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.common.widgets.recycler.RecyclerItem;
import com.sankuai.waimai.router.Router;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CourseLiveFragment extends BaseFragment {

    private RecyclerView rvCourseLiveImage;
    private RecyclerView rvCourseLiveVideo;
    private ContainerLayout containerCourseLive;
    private LinearLayout linearContent;
    private LinearLayout linearEmpty;

    /**
     * The adapters and their backing lists are created with the fragment and reused for every
     * result rather than replaced.
     */
    private RecyclerAdapter courseLiveImageAdapter = new RecyclerAdapter();
    private RecyclerAdapter courseLiveVideoAdapter = new RecyclerAdapter();
    private List<RecyclerItem> courseLiveImageItems = new ArrayList<>();
    private List<RecyclerItem> courseLiveVideoItems = new ArrayList<>();

    private CourseCondition courseCondition;
    private UserService courseUserService;

    @Override
    protected int layoutResource() {
        return R.layout.fragment_course_live;
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);

        // The condition must exist before the plotLive subscription below and before any
        // updateCourseLive call, since both dereference it.
        courseCondition = Life.condition(this, CourseCondition.class);

        rvCourseLiveImage = view.findViewById(R.id.rv_course_live_image);
        rvCourseLiveVideo = view.findViewById(R.id.rv_course_live_video);
        containerCourseLive = view.findViewById(R.id.container_course_live);
        linearContent = view.findViewById(R.id.linear_content);
        linearEmpty = view.findViewById(R.id.linear_empty);

        rvCourseLiveImage.setLayoutManager(new LinearLayoutManager(getContext()));
        rvCourseLiveVideo.setLayoutManager(new LinearLayoutManager(getContext()));
        // The user service is looked up under the "course_user" key; onCurrent uses it to skip
        // loading while no user is logged in.
        courseUserService = Router.getService(UserService.class, "course_user");
        rvCourseLiveImage.setAdapter(courseLiveImageAdapter);
        rvCourseLiveVideo.setAdapter(courseLiveVideoAdapter);

        // The handler is subscribed before any request is made, so every getVipIndex result,
        // success or failure, reaches liveCharacter with this fragment as its owner.
        courseCondition.plotLive.add(this,liveCharacter);
        courseCondition.plotLive.setExceptions(this, ApiManager.getExceptions(activity));

        containerCourseLive.setLoadingAuto(true);
        // Pull-to-refresh reloads through the same updateCourseLive path as onCurrent, but without
        // the login check.
        containerCourseLive.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                updateCourseLive();
            }
        });
    }

    private com.telrobex.platform.architecture.Character<VipMainData> liveCharacter = new com.telrobex.platform.architecture.Character<VipMainData>() {
        @Override
        public void onSuccess(VipMainData vipMainData) {
            // The refresh is finished first, so the indicator stops whatever the result holds,
            // including when both sections are empty.
            containerCourseLive.finishRefresh();

            List<CourseArticleLiveBean> articleLive = vipMainData.articleLive;
            List<CourseArticleLiveBean> watchLive = vipMainData.watchLive;
            // dataCount counts the non-empty sections: articles set it to 1 and watch lives add 1.
            // With articles [a, b] and no watch lives it ends at 1 and the content layout shows;
            // with both empty it stays 0 and the empty layout shows.
            int dataCount = 0;
            courseLiveImageItems.clear();
            courseLiveVideoItems.clear();

            if(articleLive != null && !articleLive.isEmpty()){
                for(CourseArticleLiveBean bean : articleLive){
                    // Appends to the field list, which is cleared at the start of each result;
                    // without that clear, a second result would be added after the first.
                    courseLiveImageItems.add(new CourseArticleLiveItem(bean));
                }
                courseLiveImageAdapter.setItems(courseLiveImageItems);
                dataCount = 1;
            }else {
                // An absent or empty article section gets null instead of the cleared list.
                courseLiveImageAdapter.setItems(null);
            }
            // Watch entries share the CourseArticleLiveBean type but are wrapped in
            // CourseWatchLiveItem.
            if (watchLive != null && !watchLive.isEmpty()){
                dataCount++;
                for(CourseArticleLiveBean bean : watchLive){
                    courseLiveVideoItems.add(new CourseWatchLiveItem(bean));
                }
                courseLiveVideoAdapter.setItems(courseLiveVideoItems);
            }else {
                courseLiveVideoAdapter.setItems(null);
            }
            // The content and empty layouts are always opposite; dataCount alone decides which one
            // is visible.
            linearContent.setVisibility(dataCount == 0 ? View.GONE : View.VISIBLE);
            linearEmpty.setVisibility(dataCount == 0 ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onFail(Throwable error) {
            // The default failure handling runs first, then the refresh is finished so the
            // indicator does not keep spinning.
            super.onFail(error);
            containerCourseLive.finishRefresh();
        }
    };

    /**
     * Both backing lists are cleared first; onSuccess clears them again, so overlapping
     * results do not add up.
     */
    public void updateCourseLive(){
        courseLiveImageItems.clear();
        courseLiveVideoItems.clear();
        courseCondition.getVipIndex();
    }

    @Override
    public void onCurrent() {
        if (!courseUserService.isLogin()) {
            return;
        }
        updateCourseLive();
    }
}
