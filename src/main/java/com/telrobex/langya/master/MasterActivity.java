/*
 * Shows a teacher's profile page: onCreate binds the views and wires a tab adapter, then asks
 * MasterCondition to load the teacher named by the intent's "id" extra. When plotMaster yields a
 * Master, characterMaster fills the header, the two follow buttons and the tabs, whose fragments
 * cacheCallback picks by each Extra's type. The isFollow flag is shared by both follow buttons and
 * decides whether a click sends a follow or an unfollow request through CourseCondition. Tapping
 * the description opens DescriptionPanel, a bottom sheet that reads the same plotMaster value.
 */
package com.telrobex.langya.master;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.telrobex.course.repository.CourseCondition;
import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.master.extra.ArticlesFragment;
import com.telrobex.langya.master.extra.CoursesFragment;
import com.telrobex.langya.master.extra.ExtraFragment;
import com.telrobex.langya.master.extra.ProgramsFragment;
import com.telrobex.langya.master.extra.VideosFragment;
import com.telrobex.langya.master.model.Master;
import com.telrobex.langya.user.login.NewLoginActivity;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.widgets.viewpager.CacheFragmentAdapter;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MasterActivity extends PrimaryActivity {

    protected MasterCondition conditionMaster;
    protected CourseCondition courseCondition;

    protected Toolbar viewTool;

    protected TextView tvHeadTitle;
    protected TextView textTitle;
    protected TextView textMotto;
    protected TextView textNumberTips;
    protected TextView textNumber;
    protected ImagerView imgAvatar;
    protected ImageView imgIndicator;
    protected EllipsisTextView textDesc;
    protected AppBarLayout viewAppbar;
    protected CollapsingToolbarLayout viewCollapsing;
    protected TabLayout tabExtra;
    protected ViewPager pagerExtra;
    protected FollowView followView;
    protected FollowView followHeadView;
    /**
     * Built in onCreate with cacheCallback and refilled by characterMaster each time a Master
     * arrives.
     */
    protected CacheFragmentAdapter<ExtraFragment, Master.Extra> adapterExtra;

    /**
     * Mirrors the teacher's follow state: it is set from each loaded Master and flipped only when
     * a follow or unfollow request succeeds, so it decides which request the next click sends.
     */
    private boolean isFollow;

    /**
     * Receives each Master from plotMaster. The header block runs only when teacher is non-null,
     * but the tabs are rebuilt either way.
     */
    private Character<Master> characterMaster = new Character<Master>() {
        @Override
        public void onSuccess(final Master master) {
            if (master.teacher != null) {
                textTitle.setText(master.teacher.nickname);
                tvHeadTitle.setText(master.teacher.nickname);
                imgIndicator.setVisibility(master.isAuth() ? View.VISIBLE : View.INVISIBLE);
                imgAvatar.circle().load(master.teacher.avatar);
                textMotto.setText(master.teacher.title);
                textNumber.setText(master.teacher.certificateNo);
                // Reads back the text just set: an empty or null certificateNo leaves textNumber
                // empty, so the label beside it is hidden while keeping its space in the layout.
                textNumberTips.setVisibility(TextUtils.isEmpty(textNumber.getText()) ? View.INVISIBLE : View.VISIBLE);
                textDesc.setEllipsisText(master.teacher.certificateDesc);

                followView.setTeacherFollowStyle(master.teacher.getFollow());
                followHeadView.setTeacherFollowStyle(master.teacher.getFollow());

                isFollow = master.teacher.getFollow();

                // These listeners capture this master's teacher, so each new load replaces them
                // with ones pointing at the latest teacher.
                followView.setOnClickListener(v -> {
                    followClickListener(master.teacher);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                followHeadView.setOnClickListener(v -> {
                    followClickListener(master.teacher);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });

                //查看简介
                textDesc.setOnClickListener(v -> {
                    new DescriptionPanel(getActivity()).show();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }

            adapterExtra.update(master.configList);

            pagerExtra.setAdapter(adapterExtra);
            // Keeps every tab's fragment alive rather than only the neighbours of the current
            // page; with four config entries the limit is 4.
            pagerExtra.setOffscreenPageLimit(master.configList.size());
            // Called after the adapter is set so the tabs take their titles from getTitle.
            tabExtra.setupWithViewPager(pagerExtra);
        }
    };

    /**
     * Maps each Extra to its tab: type serves as the adapter's key and as the fragment selector,
     * and name as the tab title.
     */
    private CacheFragmentAdapter.Callback<ExtraFragment, Master.Extra> cacheCallback = new CacheFragmentAdapter.Callback<ExtraFragment, Master.Extra>() {
        @Override
        public String getKey(Master.Extra extra) {
            return extra.type;
        }

        @Override
        public String getTitle(Master.Extra extra) {
            return extra.name;
        }

        @Override
        public ExtraFragment getFragment(Master.Extra extra) {
            // Each known type maps to one fragment class; an empty or unrecognised type falls
            // through to null, so no fragment is made for it here.
            String key = getKey(extra);
            if (!TextUtils.isEmpty(key)) {
                switch (key) {
                    case "course-list":
                        return new CoursesFragment();
                    case "live-list":
                        return new ProgramsFragment();
                    case "video-list":
                        return new VideosFragment();
                    case "article-list":
                        return new ArticlesFragment();
                }
            }
            return null;
        }
    };

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        Statusbar.setOverlayMode(getWindow(), false, 0);
        // The conditions are fetched before any view work so the observer and click handlers set
        // up below can reach them.
        conditionMaster = Life.condition(this, MasterCondition.class);
        courseCondition = Life.condition(this, CourseCondition.class);
        setContentView(R.layout.master_activity_master);

        viewTool = findViewById(R.id.viewTool);
        // Toolbar content is inflated into viewTool before followHeadView and tvHeadTitle are
        // looked up inside it.
        getLayoutInflater().inflate(R.layout.master_toolbar_layout, viewTool);
        setupActionBarWithTool(findViewById(R.id.viewTool));

        followHeadView = viewTool.findViewById(R.id.followHeadView);
        tvHeadTitle = viewTool.findViewById(R.id.tvHeadTitle);

        viewCollapsing = findViewById(R.id.viewCollapsing);
        viewAppbar = findViewById(R.id.viewAppbar);
        // Registered once viewCollapsing, viewTool, followHeadView and tvHeadTitle have been
        // found; the listener reads only those views, and only when the offset changes.
        appBarOffSetChangedListener();

        textTitle = findViewById(R.id.textTitle);
        textMotto = findViewById(R.id.textMotto);
        textNumberTips = findViewById(R.id.textNumberTips);
        textNumber = findViewById(R.id.textNumber);
        textDesc = findViewById(R.id.textDesc);
        imgAvatar = findViewById(R.id.imgAvatar);
        imgIndicator = findViewById(R.id.imgIndicator);
        tabExtra = findViewById(R.id.tabExtra);
        pagerExtra = findViewById(R.id.pagerExtra);
        followView = findViewById(R.id.followView);

        // The adapter and its callback must exist before observing, since characterMaster calls
        // adapterExtra.update.
        adapterExtra = new CacheFragmentAdapter<>(getSupportFragmentManager());
        adapterExtra.setCallback(cacheCallback);

        conditionMaster.plotMaster.observe(this, characterMaster);

        // Loading starts last, after the observer is registered.
        initializeMaster(getIntent());
    }

    protected void initializeMaster(Intent intent) {
        // A missing extra gives null, which is passed on unchanged.
        String id = intent.getStringExtra("id");
        conditionMaster.updateMaster(id);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reloads with the new intent's id; the observer set in onCreate stays attached, so the
        // page repaints in place.
        super.onNewIntent(intent);
        initializeMaster(intent);
    }

    void appBarOffSetChangedListener() {
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses.
        viewAppbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
            int status_height = getResources().getDimensionPixelSize(R.dimen.status_height);
            // Distance the bar can collapse before the toolbar and status bar, less a 3-pixel
            // margin; for example 600 - 150 - 72 - 3 = 375, so the title shows from verticalOffset
            // -375 onward.
            int offset = viewCollapsing.getMeasuredHeight() - viewTool.getMeasuredHeight() - status_height - 3;

            followHeadView.setVisibility(View.INVISIBLE);
            tvHeadTitle.setVisibility(verticalOffset <= -offset ? View.VISIBLE : View.INVISIBLE);
        });
    }

    void followClickListener(Master.Information information) {
        // TextUtils.isEmpty covers a null token too; a guest is sent to login and no request is
        // made.
        if (TextUtils.isEmpty(UserProfile.get().getToken())) {
            startActivity(new Intent(this, NewLoginActivity.class));
            return;
        }
        follow(information);
    }

    void follow(Master.Information information) {
        // isFollow chooses the request: true sends an unfollow, false a follow.
        if (isFollow) {
            //取消关注
            courseCondition.teacherUnFollow(information.userId).add(new Character<Object>() {
                @Override
                public void onSuccess(Object res) {
                    // Both buttons are updated together so the toolbar and body copies stay in
                    // step.
                    followHeadView.setTeacherFollowStyle(false);
                    followView.setTeacherFollowStyle(false);
                    isFollow = false;
                }
            });
        } else {
            courseCondition.teacherFollow(information.userId).add(new Character<Object>() {
                @Override
                public void onSuccess(Object res) {
                    followView.setTeacherFollowStyle(true);
                    followHeadView.setTeacherFollowStyle(true);
                    isFollow = true;
                }
            });
        }

        // The event name reads isFollow as it was when the request was sent.
        Collector.track(isFollow ? "CancelTeacherFollow" : "TeacherFollow", Property.obtain()
                .add("teacher_id", information.userId)
                .add("teacher_name", information.nickname)
                .get());

        // The flag and the button styles change only in onSuccess.
    }

    /**
     * Bottom sheet showing the certificate text and number; it observes the activity's lifecycle
     * so it is dismissed when the activity is destroyed.
     */
    private class DescriptionPanel extends BottomSheetDialog implements LifecycleObserver {

        protected View viewBottom;
        protected TextView texDescription;
        protected TextView textNo;

        public DescriptionPanel(BaseActivity activity) {
            super(activity);
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onContextDestroy() {
            dismiss();
        }

        @Override
        protected void onCreate(Bundle state) {
            super.onCreate(state);
            setContentView(R.layout.master_panel_desc);
            viewBottom = findViewById(R.id.viewBottom);
            ViewParent parent = viewBottom.getParent();
            // The view holding viewBottom gets a transparent background so only the panel layout's
            // own background shows.
            if (parent instanceof ViewGroup) ((ViewGroup) parent).setBackgroundColor(Color.TRANSPARENT);

            texDescription = findViewById(R.id.texDescription);
            textNo = findViewById(R.id.textNo);

            findViewById(R.id.btnClose).setOnClickListener(v -> {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // Reads the latest loaded Master rather than taking one as an argument; if none has
            // loaded yet, the fields keep their layout text.
            Master master = conditionMaster.plotMaster.getValue();
            if (master != null && master.teacher != null) {
                texDescription.setText(master.teacher.certificateDesc);
                textNo.setText(master.teacher.certificateNo);
            }

            final Window window = getWindow();
            final WindowManager.LayoutParams params = window.getAttributes();
            final DisplayMetrics metrics = MasterActivity.this.getResources().getDisplayMetrics();
            // Stretches the dialog window to the full screen width.
            params.width = metrics.widthPixels;
            window.setAttributes(params);
        }

        @Override
        protected void onStart() {
            super.onStart();
            BottomSheetBehavior behavior = getBehavior();
            // Opens fully expanded rather than at the default peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }

        @Override
        public void dismiss() {
            // Unregisters before dismissing so the activity's lifecycle no longer holds the panel
            // as an observer.
            MasterActivity.this.getLifecycle().removeObserver(this);
            super.dismiss();
        }

        @Override
        public void show() {
            // Nothing is shown for a destroyed activity; otherwise the observer is added before
            // showing so ON_DESTROY can dismiss the panel.
            if (MasterActivity.this.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) return;
            MasterActivity.this.getLifecycle().addObserver(this);
            super.show();
        }
    }
}
