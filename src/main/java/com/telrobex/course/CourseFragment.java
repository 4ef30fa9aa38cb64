/*
 * Course home tab that switches among a VIP tabbed pager, a general course list and a
 * followed-teacher list. The choice depends on the "course_user" UserService's isVip() and on
 * whether the selector is on teachers. onCurrent refreshes the course side unless teachers are
 * selected. VIP users see tabs loaded from CourseCondition.plotCourseTabs and mapped to live,
 * viewpoint or course pages. Other users see a MyCourseFragment in fl_my_course. The teacher
 * fragment is installed once at creation; afterwards only its container's visibility and list
 * loading change.
 */
package com.telrobex.course;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.telrobex.course.common.widget.CourseSelectorView;
import com.telrobex.course.model.CourseTabData;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.viewpager.CacheFragmentAdapter;
import com.telrobex.widget.tab.ExtensionsTabLayout;
import com.sankuai.waimai.router.Router;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class CourseFragment extends BaseFragment {

    private CourseCondition courseCondition;
    private RelativeLayout rlMycourseHead;
    private ExtensionsTabLayout tabCourse;
    private CourseSelectorView courseSelectorView;
    private ViewPager vpCourse;
    private FrameLayout flMyCourseTeacher;
    private FrameLayout flMyCourse;
    private ImageView ivBack;
    /**
     * Created on the first non-VIP display and then reused; null before that.
     */
    private MyCourseFragment generalCourseFragment;
    /**
     * True when shown as a main tab: the back button is hidden and the header gets a top margin.
     */
    private boolean isMainShow = true;
    /**
     * Shared instances handed out by cacheCallback for the "live" and "point" tabs, so the adapter
     * receives the same fragment each time.
     */
    private CourseLiveFragment courseLiveFragment = new CourseLiveFragment();
    private CourseViewpointExpressFragment courseViewpointExpressFragment = new CourseViewpointExpressFragment();
    private MyCourseFragment myCourseFragment = MyCourseFragment.getInstance(true);
    private CacheFragmentAdapter fragmentAdapter;
    /**
     * Placed into fl_course_teacher in onCreate; choosing teachers asks it to load its list.
     */
    private CourseTeacherFollowFragment teacherFollowFragment = new CourseTeacherFollowFragment();

    //是否选择老师
    private boolean selectTeacher = false;

    /**
     * Sets isMainShow directly on the new instance.
     */
    public static CourseFragment getInstance(boolean isMainShow) {
        CourseFragment courseFragment = new CourseFragment();
        courseFragment.isMainShow = isMainShow;
        return courseFragment;
    }

    @Override
    protected int layoutResource() {
        return R.layout.fragment_course;
    }

    /**
     * Looked up in onCreate under the "course_user" key; every VIP check reads it.
     */
    private UserService courseUserService;

    @Override
    protected void onCreate(View savedViewState) {
        super.onCreate(savedViewState);
        courseCondition = Life.condition(this, CourseCondition.class);
        rlMycourseHead = savedViewState.findViewById(R.id.rl_mycourse_head);
        tabCourse = savedViewState.findViewById(R.id.tab_course);
        courseSelectorView = savedViewState.findViewById(R.id.view_course_select);
        courseSelectorView.setCourseSelectListener(courseSelectListener);
        vpCourse = savedViewState.findViewById(R.id.vp_course);
        flMyCourseTeacher = savedViewState.findViewById(R.id.fl_course_teacher);
        ivBack = savedViewState.findViewById(R.id.iv_back);
        ivBack.setVisibility(isMainShow ? View.GONE : View.VISIBLE);
        flMyCourse = savedViewState.findViewById(R.id.fl_my_course);
        // Tab data arrives through courseTabCharacter, which builds the pager.
        courseCondition.plotCourseTabs.add(this, courseTabCharacter);
        courseUserService = Router.getService(UserService.class, "course_user");
        setHeadHeight();
        fragmentAdapter = new CacheFragmentAdapter<BaseFragment, CourseTabData.CourseTabBean>(getChildFragmentManager());
        fragmentAdapter.setCallback(cacheCallback);
        fragmentAdapter.setFragmentDestroyWhenHide(false);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The teacher list is installed under tag "teacherFollow"; courseSelectListener controls
        // when its container is visible.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_course_teacher, teacherFollowFragment, "teacherFollow").commit();
    }

    /**
     * On later calls the existing fragment is only reloaded with updateMyCourse(false). On the
     * first call a restored "myCourse" fragment is reused if present; otherwise a new one is
     * created and added.
     */
    protected void switchGeneralFragment() {
        tabCourse.setVisibility(View.GONE);
        vpCourse.setVisibility(View.GONE);
        flMyCourse.setVisibility(View.VISIBLE);
        if (generalCourseFragment != null) {
            generalCourseFragment.updateMyCourse(false);
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        generalCourseFragment = (MyCourseFragment) fragmentManager.findFragmentByTag("myCourse");
        if (generalCourseFragment == null) {
            generalCourseFragment = MyCourseFragment.getInstance(false);
            generalCourseFragment.updateMyCourse(false);
            fragmentManager.beginTransaction().replace(R.id.fl_my_course, generalCourseFragment, "myCourse").commit();
        }
    }

    @Override
    public void onCurrent() {
        super.onCurrent();

        // Returning to this tab while teachers are selected keeps the teacher list instead of
        // resetting to courses.
        if (selectTeacher) {
            return;
        }

        //刷新切换到视频list
        showCourseFragment();
    }

    /**
     * Reads VIP status each time it runs, so a membership change shows on the next onCurrent or
     * course selection.
     */
    void showCourseFragment() {
        if (courseUserService.isVip()) {
            switchVip();
        } else if (!courseUserService.isVip()) {
            switchGeneralFragment();
        }
    }

    private CourseSelectorView.CourseSelectListener courseSelectListener = new CourseSelectorView.CourseSelectListener() {
        @Override
        public void selectCourse() {
            // Hides teachers and re-shows the course view before clearing the flag.
            flMyCourseTeacher.setVisibility(View.GONE);
            showCourseFragment();
            selectTeacher = false;
        }

        @Override
        public void selectTeacher() {
            selectTeacher = true;
            teacherFollowFragment.getTeacherList();
            flMyCourseTeacher.setVisibility(View.VISIBLE);

            // VIP mode hides the tab strip and pager, while other users hide only fl_my_course,
            // matching what each mode had shown.
            if (courseUserService.isVip()) {
                tabCourse.setVisibility(View.GONE);
                vpCourse.setVisibility(View.GONE);
            } else {
                flMyCourse.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Tabs are requested only while plotCourseTabs holds no value, so later visits reuse the
     * loaded tabs.
     */
    private void switchVip() {
        tabCourse.setVisibility(View.VISIBLE);
        vpCourse.setVisibility(View.VISIBLE);
        flMyCourse.setVisibility(View.GONE);
        if (courseCondition.plotCourseTabs.getValue() == null) {
            courseCondition.courseTabs();
        }
    }

    /**
     * The dimension is truncated to whole pixels, so 44.8 px becomes a 44 px top margin.
     */
    private void setHeadHeight() {
        if (isMainShow) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0,
                    (int) getContext().getResources().getDimension(R.dimen.course_my_course_head_m),
                    0,
                    0);
            rlMycourseHead.setLayoutParams(layoutParams);
        }
    }

    private com.telrobex.platform.architecture.Character<CourseTabData> courseTabCharacter = new com.telrobex.platform.architecture.Character<CourseTabData>() {
        @Override
        public void onSuccess(CourseTabData courseTabData) {
            // A null payload is ignored and the previous pager stays as is.
            if (courseTabData == null) {
                return;
            }
            setTab(courseTabData.tabs);
        }
    };

    private void setTab(List<CourseTabData.CourseTabBean> courseTabList) {
        // Null or empty tab lists leave fl_my_course and the pager unchanged.
        if (courseTabList == null || courseTabList.isEmpty()) {
            return;
        }
        flMyCourse.setVisibility(View.GONE);
        fragmentAdapter.update(courseTabList);
        vpCourse.setAdapter(fragmentAdapter);
        tabCourse.setupWithViewPager(vpCourse);
    }

    /**
     * Keys come from type and titles from tabName. "live" and "point" reuse the fragment fields,
     * while any other type gets a new MyCourseFragment.
     */
    private CacheFragmentAdapter.Callback<BaseFragment, CourseTabData.CourseTabBean> cacheCallback = new CacheFragmentAdapter.Callback<BaseFragment, CourseTabData.CourseTabBean>() {
        @Override
        public String getKey(CourseTabData.CourseTabBean datum) {
            return datum.type;
        }

        @Override
        public String getTitle(CourseTabData.CourseTabBean datum) {
            return datum.tabName;
        }

        @Override
        public BaseFragment getFragment(CourseTabData.CourseTabBean datum) {
            if (TextUtils.equals(getKey(datum), "live"))
                return courseLiveFragment;
            else if (TextUtils.equals(getKey(datum), "point"))
                return courseViewpointExpressFragment;
            else
                return new MyCourseFragment();
        }
    };
}
