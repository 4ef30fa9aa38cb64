/*
 * Plays course videos and shows the course title, teacher header and extra tabs. onCreate binds
 * views and reuses or adds a WatchFragment under tag "watch". It subscribes to DetailCondition's
 * plotCourses and plotVod, then reads the intent and asks the condition for course data;
 * onNewIntent repeats that request. A course result fills the header and rebuilds the tabs. A Vod
 * result becomes the WatchMediaSource handed to the player. On destroy a VideoWatch statistics
 * event is sent when course, teacher, source and player are all present.
 */
package com.telrobex.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telrobex.course.detail.ChaptersFragment;
import com.telrobex.course.detail.DescFragment;
import com.telrobex.course.detail.DetailCondition;
import com.telrobex.course.model.Course;
import com.telrobex.library.widget.ExpandableTextView;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.viewpager.CacheFragmentAdapter;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.watch.WatchFragment;
import com.telrobex.watch.model.Vod;
import com.telrobex.watch.model.WatchMediaSource;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class CourseActivity extends BaseActivity {

    protected DetailCondition conditionWatch;
    protected WatchFragment fragmentWatch;

    protected ImageButton btnBack;
    protected AppBarLayout viewAppbar;
    protected ImagerView imgAvatar;
    protected ImageView imgAuth;
    protected TextView textTitle;
    protected ExpandableTextView textDesc;
    protected TextView textTeacher;

    protected ImageView imgDesc;

    protected TabLayout tabExtra;
    protected ViewPager pagerExtra;

    /**
     * Builds tab pages from Course.Tab entries through cacheCallback; refilled on each course
     * result.
     */
    protected CacheFragmentAdapter<BaseFragment, Course.Tab> adapterExtra;

    /**
     * Last source built from a Vod, kept so onDestroy can report its uri and title.
     */
    protected WatchMediaSource watchMediaSource;

    /**
     * Latest course from plotCourses; null until the first success, and read both by the chapters
     * tab factory and by onDestroy.
     */
    protected Course mCourse;


    /**
     * Header views are filled only when both info and its teacher exist, but the tabs are rebuilt
     * from course.tab on every result.
     */
    private com.telrobex.platform.architecture.Character<Course> characterCourses = new com.telrobex.platform.architecture.Character<Course>() {
        @Override
        public void onSuccess(Course course) {
            mCourse = course;
            if (course.info != null && course.info.user != null){
                textTitle.setText(course.info.name);
                final Course.Teacher teacher = course.info.user;
                // TextUtils.isEmpty covers both null and "", so a missing certificate number
                // leaves the text ending in ": " instead of "null".
                textTeacher.setText(String.format("%s·%s: %s",teacher.nickname,getString(R.string.courseCer),TextUtils.isEmpty(teacher.certificateNo)?"":teacher.certificateNo));
                imgAvatar.circle().load(teacher.avatar);
                imgAuth.setVisibility(teacher.isAuth() ? View.VISIBLE : View.GONE);
                // Tapping the avatar routes to "/master" with the teacher's userId as a string
                // extra; each course result replaces this listener.
                imgAvatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DefaultUriRequest(CourseActivity.this, "/master")
                                .putExtra("id", String.valueOf(teacher.userId))
                                .start();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
            // The adapter is updated before it is attached, so the pager and tabs see the new
            // entries; setupWithViewPager then makes one tab per page title.
            adapterExtra.update(course.tab);
            pagerExtra.setAdapter(adapterExtra);
            tabExtra.setupWithViewPager(pagerExtra);
        }
    };

    /**
     * Copies each selected Vod into a new VOD-type WatchMediaSource, including its lock flag and
     * message, stores it and shows its description.
     */
    private com.telrobex.platform.architecture.Character<Vod> characterSelected = new com.telrobex.platform.architecture.Character<Vod>() {
        @Override
        public void onSuccess(Vod vod) {
            WatchMediaSource source = new WatchMediaSource();

            source.type = WatchMediaSource.VOD;
            source.uri = vod.uri;
            source.title = vod.title;
            source.desc = vod.desc;
            source.share = vod.share;
            source.cover = vod.cover;
            source.shareContent = vod.shareDesc;
            source.shareTitle = vod.shareTitle;
            source.setLock(vod.isLock);
            source.lockMsg = vod.msg;
            watchMediaSource = source;

            textDesc.setExpandableText(source.desc);

            // If no player fragment exists the source is still stored, so onDestroy can use it.
            if (fragmentWatch == null){
                return;
            }
            fragmentWatch.setMedia(source);
        }
    };

    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        // Keeps the display from timing out while this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        conditionWatch = Life.condition(this, DetailCondition.class);

        setContentView(R.layout.course_activity_watch);
        btnBack = (ImageButton) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewAppbar = (AppBarLayout) findViewById(R.id.viewAppbar);
        imgDesc = (ImageView) findViewById(R.id.imgDesc);

        imgAvatar = (ImagerView) findViewById(R.id.imgAvatar);
        textDesc = (ExpandableTextView) findViewById(R.id.textDesc);
        // Mirrors the description's expanded state onto imgDesc's selected state.
        textDesc.setSelectedListener(new ExpandableTextView.OnSelectedListener() {
            @Override
            public void onSelectedChanged(boolean selected) {
                imgDesc.setSelected(selected);
            }
        });

        textTitle = (TextView) findViewById(R.id.textTitle);
        textTeacher = (TextView) findViewById(R.id.textTeacher);
        imgAuth = (ImageView) findViewById(R.id.imgAuth);

        tabExtra = (TabLayout) findViewById(R.id.tabExtra);
        pagerExtra = (ViewPager) findViewById(R.id.pagerExtra);

        FragmentManager manager = getSupportFragmentManager();

        // After recreation the FragmentManager restores the player under tag "watch"; reusing it
        // avoids stacking a second player in viewPlay.
        fragmentWatch = (WatchFragment) manager.findFragmentByTag("watch");
        if (fragmentWatch == null){
            fragmentWatch = new WatchFragment();
            manager.beginTransaction().add(R.id.viewPlay, fragmentWatch, "watch").commit();
        }

        adapterExtra = new CacheFragmentAdapter<BaseFragment, Course.Tab>(manager);
        adapterExtra.setCallback(cacheCallback);

        // plotCourses additionally gets ApiManager's exception handlers, so request failures are
        // handled for this activity.
        conditionWatch.plotVod.observe(this, characterSelected);
        conditionWatch.plotCourses.add(this, characterCourses);
        conditionWatch.plotCourses.setExceptions(this, ApiManager.getExceptions(this));

        initializePlaying(getIntent());
    }

    /**
     * The video id is passed only when the "free" extra equals "true", ignoring case; otherwise an
     * empty string is sent. Example: free="TRUE", vid="v9" requests "v9", while a missing free
     * extra requests "".
     */
    protected void initializePlaying(Intent intent){

        String courseId = intent.getStringExtra("cid");
        String vodId = intent.getStringExtra("vid");
        String free = intent.getStringExtra("free");
        intent.getIntExtra("type", 1);
        boolean isFree = "true".equalsIgnoreCase(free);

        conditionWatch.updateCourses(courseId,isFree ? vodId : "");
    }

    /**
     * A new intent on this instance reloads course and video through the same path instead of
     * opening another screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initializePlaying(intent);
    }

    /**
     * Runs before super.onDestroy, and sends the event only when the player, course, course info,
     * teacher and media source are all non-null.
     */
    @Override
    protected void onDestroy() {
        if (fragmentWatch != null && fragmentWatch.getPlayer() != null && mCourse != null
                && mCourse.info != null && mCourse.info.user != null && watchMediaSource != null) {
            Collector.track("VideoWatch",
                    Property.obtain()
                            .add("course_id", mCourse.info.courseId)
                            .add("course_name", mCourse.info.name)
                            .add("teacher_id", mCourse.info.user.userId)
                            .add("teacher_name", mCourse.info.user.nickname)
                            .add("video_id", watchMediaSource.uri)
                            .add("video_name", watchMediaSource.title)
                            .add("video_duration", fragmentWatch.video_duration)
                            .add("video_watch_duration", fragmentWatch.video_watch_duration)
                            .get());
        }
        super.onDestroy();
    }

    /**
     * Tab keys come from tabType and titles from tabName.
     */
    private CacheFragmentAdapter.Callback<BaseFragment, Course.Tab> cacheCallback = new CacheFragmentAdapter.Callback<BaseFragment, Course.Tab>() {
        @Override
        public String getKey(Course.Tab datum) {
            return datum.tabType;
        }

        @Override
        public String getTitle(Course.Tab datum) {
            return datum.tabName;
        }

        @Override
        public BaseFragment getFragment(Course.Tab datum) {
            // The "brief" key gets a DescFragment and any other key gets chapters. mCourse is
            // assigned at the top of characterCourses, before the adapter update, so chapter pages
            // created during that update receive the new course.
            return TextUtils.equals(getKey(datum),"brief") ?
                    new DescFragment():
                    ChaptersFragment.getInstance(mCourse);
        }
    };
}
