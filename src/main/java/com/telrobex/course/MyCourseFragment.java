/*
 * Shows the user's course list in a refreshable container, with an ad banner above it that appears
 * only once ad data arrives. onCreate binds the views and gets a CourseCondition from
 * Life.condition. It subscribes myCourseCharacter to the condition's plotMyCourse and
 * adDataCharacter to its plotAD. List requests from onCurrent, pull-to-refresh and updateMyCourse
 * come back through myCourseCharacter, and ad requests come back through adDataCharacter.
 * onCurrent uses courseCondition and bannerCourse without null checks, so it relies on onCreate
 * having run first.
 */
package com.telrobex.course;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.telrobex.course.courseinfo.CourseBannerInfoItem;
import com.telrobex.course.courseinfo.CourseItem;
import com.telrobex.course.model.ADBean;
import com.telrobex.course.model.ADData;
import com.telrobex.course.model.CourseBean;
import com.telrobex.course.model.CourseData;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.recycler.RecyclerAdapter;
import com.telrobex.platform.utils.Statusbar;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.to.aboomy.pager2banner.Banner;
import com.to.aboomy.pager2banner.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class MyCourseFragment extends BaseFragment {
    private Banner bannerCourse;
    private ContainerLayout containerCourse;

    private RecyclerView rvMyCourse;
    private LinearLayout llMyCourse;


    /**
     * Created once for the fragment's life; each list result replaces its items instead of
     * creating a new adapter.
     */
    private RecyclerAdapter myCourseAdapter = new RecyclerAdapter();
    /**
     * Reused by every setBanerData call, which replaces its items and attaches it to the banner
     * again.
     */
    private RecyclerAdapter bannerAdapter = new RecyclerAdapter();
    /**
     * Set in onCreate, or lazily by updateMyCourse if that is called before onCreate.
     */
    private CourseCondition courseCondition;
    private boolean isVip;

    @Override
    protected int layoutResource() {
        return R.layout.fragment_my_course;
    }

    public MyCourseFragment() {

    }

    /**
     * Builds the fragment and writes the flag straight onto the new instance's field.
     */
    public static MyCourseFragment getInstance(boolean isVip){
        MyCourseFragment myCourseFragment = new MyCourseFragment();
        myCourseFragment.isVip = isVip;
        return myCourseFragment;
    }

    /**
     * Runs each time the fragment becomes current. It hides the banner before reloading the list,
     * so the banner shows again only after a later non-empty ad result.
     */
    @Override
    public void onCurrent() {
        super.onCurrent();
        Statusbar.overlayMode(activity, true);
        courseCondition.getCourseList();
        bannerCourse.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(View view) {
        super.onCreate(view);
        bannerCourse = view.findViewById(R.id.banner_course);
        containerCourse = view.findViewById(R.id.container_course);
        llMyCourse = view.findViewById(R.id.ll_course_my_course);
        rvMyCourse = view.findViewById(R.id.rv_course_my_course);
        rvMyCourse.setLayoutManager(new LinearLayoutManager(getContext()));
        rvMyCourse.setAdapter(myCourseAdapter);

        // The two callbacks are field initialisers, which run during construction, so they are
        // already non-null when they are registered here with this fragment as owner.
        courseCondition = Life.condition(this,CourseCondition.class);
        courseCondition.plotMyCourse.add(this,myCourseCharacter);
        courseCondition.plotAD.add(this,adDataCharacter);


        // Pull-to-refresh reloads only the list; myCourseCharacter ends the refresh on both
        // success and failure.
        containerCourse.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout1) {
                courseCondition.getCourseList();
            }
        });

    }

    /**
     * Returns without doing anything while the fragment is not attached. With isFirst false it
     * asks for ads with the fixed argument 10002 and then for the list; with isFirst true it asks
     * only for the list.
     */
    public void updateMyCourse(boolean isFirst) {
        if (!isAdded()) return;
        if (null == courseCondition) {
            courseCondition = Life.condition(this, CourseCondition.class);
        }
        if (!isFirst) {
            courseCondition.getCourseAD(10002);
        }
        courseCondition.getCourseList();
    }


    /**
     * Shows the banner only for a non-null result holding at least one ad. Otherwise visibility is
     * left as it was, which is hidden after onCurrent.
     */
    private Character<ADData> adDataCharacter = new Character<ADData>() {
        @Override
        public void onSuccess(ADData model) {
            if (model != null && !model.ad.isEmpty()) {
                setBanerData(model);
                bannerCourse.setVisibility(View.VISIBLE);
            }
        }
        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
        }
    };

    /**
     * Always stops the refresh and clears the container state first. It then fills the adapter
     * with one CourseItem per CourseBean, or, for a null result, null list or empty list, empties
     * the adapter and shows the empty message.
     */
    private Character<CourseData> myCourseCharacter = new Character<CourseData>() {
        @Override
        public void onSuccess(CourseData model) {
            List courseItems = new ArrayList<>();
            containerCourse.finishRefresh();
            containerCourse.clear();
            if (model != null && model.list != null && !model.list.isEmpty()) {
                for (CourseBean bean : model.list) {
                    courseItems.add(new CourseItem(bean));
                }
                myCourseAdapter.setItems(courseItems);
            } else {
                myCourseAdapter.setItems(null);
                containerCourse.switchEmpty(getString(R.string.course_empty));
            }
        }

        // Only the refresh is stopped, so the items already shown stay in place.
        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            containerCourse.finishRefresh();
        }
    };

    /**
     * Rebuilds the indicator and banner settings on every call, then wraps each ADBean in order in
     * a CourseBannerInfoItem. The banner autoplays horizontally with an 800 ms page scroll.
     */
    private void setBanerData(ADData homeModel) {
        List homeInfoItems = new ArrayList<>();
        IndicatorView indicatorView = new IndicatorView(getContext());
        indicatorView.setIndicatorRatio(1.0f)
                .setIndicatorRadius(2.0f)
                .setIndicatorSelectedRatio(3.0f)
                .setIndicatorSelectedRadius(3.0f)
                .setIndicatorStyle(4)
                .setIndicatorColor(getResources().getColor(R.color.course_banner_unselect_indicator))
                .setIndicatorSelectorColor(getResources().getColor(R.color.white));
        bannerCourse.setAutoPlay(true);
        bannerCourse.setIndicator(indicatorView);
        bannerCourse.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        bannerCourse.setPagerScrollDuration(800L);
        bannerCourse.setOuterPageChangeListener(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                Log.e("aa", "onPageSelected position " + position);
            }
        });
        for (ADBean bean : homeModel.ad) {
            homeInfoItems.add(new CourseBannerInfoItem(bean));
        }
        bannerAdapter.setItems(homeInfoItems);
        bannerCourse.setAdapter(bannerAdapter);
    }
}
