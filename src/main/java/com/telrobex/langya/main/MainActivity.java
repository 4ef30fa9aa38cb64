/*
 * Hosts the app's five-tab bottom navigation and swaps one content fragment per tab into a shared
 * container, hiding the others. Tab choice comes from the intent extra, restored state, user
 * clicks, the "addoptional" event or user-profile changes, and all of it funnels through
 * switchDisplayTab. That method syncs the VIP tab's visibility, tab colours and background, and
 * the VIP icon animation before the fragment is shown. On creation it also requests an update
 * check and a pop-up advert, and permission detection runs once the advert flow ends. Profile
 * changes that arrive while paused are held in a flag and replayed in onResume.
 */
package com.telrobex.langya.main;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import butterknife.BindView;

import com.flyco.tablayout.widget.MsgView;
import com.telrobex.course.MyCourseFragment;
import com.telrobex.langya.R;
import com.telrobex.langya.base.PrimaryActivity;
import com.telrobex.langya.common.permission.PermissionDetectManager;
import com.telrobex.langya.main.home.HomeCondition;
import com.telrobex.langya.main.home.HomeFragment;
import com.telrobex.langya.main.model.AppAd;
import com.telrobex.langya.main.model.Update;
import com.telrobex.langya.main.navigationview.BottomEnity;
import com.telrobex.langya.main.navigationview.BottomLayout;
import com.telrobex.langya.main.navigationview.BottomValue;
import com.telrobex.langya.main.version.UpdatePanel;
import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.user.UserCondition;
import com.telrobex.langya.user.UserFragment;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.langya.user.setting.SettingPersistence;
import com.telrobex.langya.util.SDKCompat;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.extensions.LifeEventBus;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.utils.Panel;
import com.telrobex.platform.utils.Statusbar;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.stock.quote.optional.OptionalsFragment;
import com.telrobex.vipteam.VipFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends PrimaryActivity implements BottomLayout.OnTabSelectedListener {

    /**
     * Intent extra key that names the tab position to open; when absent the current tab is kept.
     */
    public static final String TARGET = "target_index";

    /**
     * Positions of the five tabs in the bottom bar, in the same order as the icon arrays and the
     * title array.
     */
    public static final int INDEX_HOME = 0;
    public static final int INDEX_LIVE = 1;
    public static final int INDEX_VIP = 2;
    public static final int INDEX_COURSE = 3;
    public static final int INDEX_USER = 4;
    /**
     * Second set of values over the same positions: market shares 0 with home and optionals shares
     * 1 with live. The fragment switchers store these in indexPrevious.
     */
    public static final int INDEX_MARKET = 0;
    public static final int INDEX_OPTIONALS = 1;
    public static final int INDEX_QUOTES = 2;
    public static final int INDEX_TRADING = 3;

    /**
     * Tab last applied by switchDisplayFragment; compared against INDEX_VIP to decide whether to
     * play or reverse the icon animation.
     */
    private int indexCurrent = INDEX_HOME;
    /**
     * Set by each fragment switcher to the tab it showed. It is saved and restored with
     * indexCurrent, and onStart re-applies it when the two differ.
     */
    private int indexPrevious = INDEX_HOME;
    protected HomeCondition conditionHome;
    private StockMarketFragment fragmentStockMarket;
    private OptionalsFragment fragmentOptionals;
    private MyCourseFragment fragmentCourse;
    private UserCondition conditionUser;
    private HomeFragment fragmentHome;
    private UserFragment fragmentUser;
    private VipFragment fragmentVip;
    private final UserProfile profileUser = UserProfile.get();
    /**
     * True when a profile change arrived while paused; onResume consumes it and resets it to
     * false.
     */
    private boolean isInfo;
    /**
     * Lift in pixels for the VIP icon animation, read once from the space20 dimension.
     */
    private int translateY;
    private boolean isPaused;
    @BindView(R.id.layout_main)
    RelativeLayout layoutMain;
    @BindView(R.id.view_tabs)
    BottomLayout viewTabs;
    /**
     * Set once an advert response arrives, so later calls go straight to permission detection.
     */
    private boolean isPopAdvertDisplayed;
    /**
     * Day and night tab entries built in parallel, one per title. The night list is used only for
     * tabs that showNight accepts.
     */
    private List<BottomValue> tabEntities = new ArrayList<>();
    private List<BottomValue> tabNightEntities = new ArrayList<>();
    /**
     * Night setting captured at creation; it is not re-read when the setting changes later.
     */
    private boolean isNight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The default night mode is set before super.onCreate so the delegate applies it while the
        // activity is being created.
        AppCompatDelegate.setDefaultNightMode(SettingPersistence.get().getSetNight()?
                AppCompatDelegate.MODE_NIGHT_YES: AppCompatDelegate.MODE_NIGHT_NO);

        super.onCreate(savedInstanceState);

        setBindView(R.layout.main_activity_main);
        isNight = SettingPersistence.get().getSetNight();
        translateY = getResources().getDimensionPixelOffset(R.dimen.space20);

        // Restoring both indices lets onStart decide whether the last shown fragment must be
        // re-applied.
        if (savedInstanceState != null) {

            indexCurrent = savedInstanceState.getInt("indexCurrent");
            indexPrevious = savedInstanceState.getInt("indexPrevious");
        }

        Statusbar.overlayMode(this, true);

        // Builds the tab data before the listener is attached. If the show room is allowed, this
        // already switches to the VIP tab, which the intent handling below may then override.
        updateBottomTabs();
        viewTabs.setOnTabSelectedListener(this);
        conditionUser = Life.condition(this, UserCondition.class);
        conditionHome = Life.condition(this, HomeCondition.class);

        // Picks the starting tab from the intent, defaulting to the restored or initial
        // indexCurrent.
        preparedWithIntent(getIntent());

        addOptional();

        checkUpdate();
        checkPopAdvert();

        // Registered with this activity and removed again in onDestroy.
        UserProfile.get().addObserver(this, observer);

        final boolean login = profileUser.isLogin();

        //用户信息请求监听
        conditionUser.plotUser.add(this, characterUser);

        // Only a logged-in user's profile is requested; characterUser handles its result or
        // failure.
        if (!login) {
            return;
        }

        conditionUser.profile();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes getIntent return this one, so it is the intent whose
        // data gets cleared below.
        setIntent(intent);
        preparedWithIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Equal indices mean the visible fragment already matches; otherwise the switch is posted
        // so it runs after the tab bar has been laid out.
        if (indexCurrent == indexPrevious) {
            return;
        }
        viewTabs.post(new Runnable() {
            @Override
            public void run() {
                switchDisplayTab(indexPrevious);
            }
        });
    }

    /**
     * Opens the tab from the TARGET extra (or stays on indexCurrent) and forwards the intent's
     * extras to that tab's fragment. If the intent also carries a URI, that navigation is done
     * afterwards.
     */
    private void preparedWithIntent(final Intent intent) {
        switchDisplayTab(intent != null ? intent.getIntExtra(TARGET, indexCurrent) : indexCurrent, intent.getExtras());

        final Uri uriTarget = intent.getData();

        if (uriTarget == null) {
            return;
        }

        // Clearing the data means a later pass over the same intent will not navigate to the URI a
        // second time.
        intent.setData(null);

        // Posting defers the navigation until the tab switch above has been handled on the UI
        // thread.
        layoutMain.post(new Runnable() {
            @Override
            public void run() {
                AppNavigator.to(MainActivity.this.getActivity(), uriTarget);
            }
        });
    }

    /**
     * 切换页面
     *
     * @param index
     */
    @Override
    public void tabSelect(int index) {
        // Switches first, then records the click. location_info is one-based, so position 2 is
        // reported as 3.
        switchDisplayTab(index);

        String tabName = viewTabs.getTabName(index);
        Collector.track("TabClick", Property.obtain()
                .add("location_info", index + 1)
                .add("tab_name", tabName).get());

    }

    @Override
    public void tabReSelect(int position) {
    }

    /**
     * 切换页面
     *
     * @param index
     */
    public void switchDisplayTab(int index, final Bundle bundle) {
        // Requests before the bar exists, or outside 0 to tabCount-1, are ignored without any
        // change.
        if (viewTabs == null || index < 0 || index >= viewTabs.getTabCount()) {
            return;
        }
        // The VIP tab is shown only when the profile allows the show room. A request for it while
        // hidden falls back to the home tab, and its visibility is resynced on every switch.
        if (!UserProfile.get().isShowRoom()) {
            if (index == INDEX_VIP) {
                index = INDEX_HOME;
            }
            viewTabs.getTabView(INDEX_VIP).setVisibility(View.GONE);
        } else {
            viewTabs.getTabView(INDEX_VIP).setVisibility(View.VISIBLE);
        }
        // In night mode the market and optionals tabs use white unselected text and the night
        // icons; every other tab uses the day colours and entries.
        if (showNight(index)) {
            viewTabs.setTextUnSelectedColor(getResources().getColor(R.color.white));
            viewTabs.setCurrentTab(tabNightEntities, index);
        } else {
            viewTabs.setTextUnSelectedColor(getResources().getColor(R.color.text_main));
            viewTabs.setCurrentTab(tabEntities, index);
        }
        // The fragment step must run after the tab bar update, because it compares the new index
        // with indexCurrent to pick the VIP animation.
        switchDisplayFragment(index, bundle);
    }


    /**
     * True only in night mode and only for positions 0 and 1. For example, index 3 in night mode
     * returns false.
     */
    private boolean showNight(int index) {
        return isNight && (index <= INDEX_OPTIONALS);
    }

    public void switchDisplayTab(final int index) {
        switchDisplayTab(index, null);
    }

    /**
     * Handles the bar's look first and then shows the fragment. Entering VIP from another tab
     * plays the raise animation; moving from VIP to any other tab reverses it and restores the
     * normal or night background. Position 1 shows optionals, 2 VIP, 3 course, 4 user, and
     * anything else (home) shows the market fragment.
     */
    private void switchDisplayFragment(int index, Bundle bundle) {
        if (index == INDEX_VIP) {
            // Re-selecting VIP while already on it does not replay the animation, so the icon is
            // not raised twice.
            if (indexCurrent != index) {
                startAnim(viewTabs.getTabImageView(index));
            }
        } else {
            viewTabs.setBackground(getDrawable(showNight(index) ?
                    R.drawable.bg_navigation_night_common : R.drawable.bg_navigation_common));
            if (indexCurrent == INDEX_VIP) {
                finishAnim(viewTabs.getTabImageView(INDEX_VIP));
            }
        }
        // indexCurrent is updated only after the animation checks, because those checks need the
        // previous value.
        indexCurrent = index;

        if (index == INDEX_LIVE) {
            switchDisplayOptionals(bundle);
        } else if (index == INDEX_VIP) {
            switchDisplayCourseVip(bundle);
        } else if (index == INDEX_COURSE) {
            switchDisplayCourse(bundle);
        } else if (index == INDEX_USER) {
            switchDisplayUser();
        } else {
            switchDisplayMarket(bundle);
        }
    }


    /**
     * 更新底部的导航栏
     */
    private void updateBottomTabs() {
        // Clearing first stops repeated calls from appending duplicate entries.
        tabEntities.clear();
        tabNightEntities.clear();
        int[] nightIcons = {R.mipmap.app_main_navigation_market_night, R.mipmap.app_main_navigation_optionals_night, R.mipmap.app_main_navigation_vip_black,
                R.mipmap.app_main_navigation_course_night, R.mipmap.app_main_navigation_user_night};
        int[] icons = {R.mipmap.app_main_navigation_market, R.mipmap.app_main_navigation_optionals, R.mipmap.app_main_navigation_vip_black,
                R.mipmap.app_main_navigation_course, R.mipmap.app_main_navigation_user};
        int[] selectedIcons = {R.mipmap.app_main_navigation_market_selected, R.mipmap.app_main_navigation_optionals_selected, R.mipmap.app_main_navigation_vip_black,
                R.mipmap.app_main_navigation_course_selected, R.mipmap.app_main_navigation_user_selected};
        // One entry is built per title, indexed into the five-element icon arrays, so the title
        // array must not have more than five items. The VIP icon is the same in all three arrays,
        // and night entries pair the selected icon with the night icon.
        String[] mainTitles = getResources().getStringArray(R.array.app_main_navigations);

        // ShowRoom是否显示
        boolean showRoom = UserProfile.get().isShowRoom();
        for (int i = 0; i < mainTitles.length; i++) {
            final int j = i;
            tabEntities.add(new BottomEnity(mainTitles[j],
                    selectedIcons[j], icons[j]) {
            });
            tabNightEntities.add(new BottomEnity(mainTitles[j],
                     selectedIcons[j], nightIcons[j]) {
            });
        }
        // The bar starts with the entry set that matches the night flag.
        viewTabs.setTabData(isNight?tabNightEntities:tabEntities);
        if (showRoom) {
            viewTabs.getTabView(INDEX_VIP).setVisibility(View.VISIBLE);
            // When the show room is allowed, the app lands on the VIP tab at creation.
            switchDisplayTab(INDEX_VIP);
        } else {
            viewTabs.getTabView(INDEX_VIP).setVisibility(View.GONE);
        }
    }


    // 显示行情的Fragment
    public void switchDisplayMarket(Bundle bundle) {
        // Every fragment switcher follows the same pattern. It reuses the field, or else the
        // fragment the manager restored under its tag, or else creates and adds a new one. It then
        // hides the other four in one transaction and shows its own. Extras are forwarded only
        // when the bundle is non-empty.
        indexPrevious = INDEX_MARKET;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // After recreation the manager may already hold the fragment under its tag; reusing it
        // avoids adding a second copy to layout_content.
        if (fragmentStockMarket == null) {
            fragmentStockMarket = (StockMarketFragment) manager.findFragmentByTag("Market");
        }
        if (fragmentStockMarket == null) {
            fragmentStockMarket = new StockMarketFragment();
            transaction.add(R.id.layout_content, fragmentStockMarket, "Market");
        }
        if (fragmentCourse != null) {
            transaction.hide(fragmentCourse);
        }
        if (fragmentVip != null) {
            transaction.hide(fragmentVip);
        }
        if (fragmentUser != null) {
            transaction.hide(fragmentUser);
        }
        if (fragmentOptionals != null) {
            transaction.hide(fragmentOptionals);
        }
        transaction.show(fragmentStockMarket).commit();
        // An empty bundle is treated like null, so the fragment's current state is left as it is.
        if (bundle != null && !bundle.isEmpty()) {
            fragmentStockMarket.updateExtras(bundle);
        }
    }

    //显示自选页面
    public void switchDisplayOptionals(Bundle bundle) {
        // The live tab shows the optionals fragment and records INDEX_OPTIONALS, which has the
        // same value.
        indexPrevious = INDEX_OPTIONALS;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragmentOptionals == null) {
            fragmentOptionals = (OptionalsFragment) manager.findFragmentByTag("Optionals");
        }
        if (fragmentOptionals == null) {
            fragmentOptionals = new OptionalsFragment();
            transaction.add(R.id.layout_content, fragmentOptionals, "Optionals");
        }
        if (fragmentCourse != null) {
            transaction.hide(fragmentCourse);
        }
        if (fragmentVip != null) {
            transaction.hide(fragmentVip);
        }
        if (fragmentUser != null) {
            transaction.hide(fragmentUser);
        }
        if (fragmentStockMarket != null) {
            transaction.hide(fragmentStockMarket);
        }
        transaction.show(fragmentOptionals).commit();
        if (bundle != null && !bundle.isEmpty()) {
            fragmentOptionals.updateExtras(bundle);
        }
    }

    /**
     * 开始动画
     *
     * @param view
     */
    private void startAnim(ImageView view) {
        // The circle background marks the raised VIP state; non-VIP switches replace it in
        // switchDisplayFragment. The icon moves up by translateY over 300 ms while growing to 2.5
        // times its size over 500 ms, all three played together.
        viewTabs.setBackground(getDrawable(R.drawable.bg_navigation_circle));
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 0, -translateY);
        translationY.setDuration(300);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 2.5f);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 2.5f);
        scaleY.setDuration(500);
        AnimatorSet setAnimator = new AnimatorSet();
        setAnimator.playTogether(translationY, scaleX, scaleY);
        setAnimator.start();
    }

    /**
     * 结束动画
     *
     * @param view
     */
    private void finishAnim(ImageView view) {
        // Mirrors startAnim with start and end values swapped. It returns the icon from
        // -translateY and 2.5 times scale back to its rest position and size.
        ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", -translateY, 0);
        translationY.setDuration(300);
        translationY.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 2.5f, 1.0f);
        scaleX.setDuration(500);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 2.5f, 1.0f);
        scaleY.setDuration(500);
        AnimatorSet setAnimator = new AnimatorSet();
        setAnimator.playTogether(translationY, scaleX, scaleY);
        setAnimator.start();
    }

    //显示Vip课程的Fragment
    public void switchDisplayCourseVip(Bundle bundle) {
        indexPrevious = INDEX_VIP;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragmentVip == null) {
            fragmentVip = (VipFragment) manager.findFragmentByTag("CourseVip");
        }
        if (fragmentVip == null) {
            fragmentVip = new VipFragment();
            transaction.add(R.id.layout_content, fragmentVip, "CourseVip");
        }
        if (fragmentCourse != null) {
            transaction.hide(fragmentCourse);
        }
        if (fragmentUser != null) {
            transaction.hide(fragmentUser);
        }
        if (fragmentStockMarket != null) {
            transaction.hide(fragmentStockMarket);
        }
        if (fragmentOptionals != null) {
            transaction.hide(fragmentOptionals);
        }
        transaction.show(fragmentVip).commit();
        if (bundle != null && !bundle.isEmpty()) {
            fragmentVip.updateExtras(bundle);
        }
    }


    // 显示课程的Fragment
    private void switchDisplayCourse(Bundle bundle) {
        indexPrevious = INDEX_COURSE;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragmentCourse == null) {
            fragmentCourse = (MyCourseFragment) manager.findFragmentByTag("course");
        }
        if (fragmentCourse == null) {
            fragmentCourse = new MyCourseFragment();
            transaction.add(R.id.layout_content, fragmentCourse, "course");
        }
        if (fragmentVip != null) {
            transaction.hide(fragmentVip);
        }
        if (fragmentStockMarket != null) {
            transaction.hide(fragmentStockMarket);
        }
        if (fragmentUser != null) {
            transaction.hide(fragmentUser);
        }
        if (fragmentOptionals != null) {
            transaction.hide(fragmentOptionals);
        }
        transaction.show(fragmentCourse).commit();
        if (bundle != null && !bundle.isEmpty()) {
            fragmentCourse.updateExtras(bundle);
        }
    }

    /**
     * 显示用户Fragment
     */
    private void switchDisplayUser() {
        // Same reuse-or-add pattern as the other switchers; no extras are forwarded to the user
        // fragment.
        indexPrevious = INDEX_USER;
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (fragmentUser == null) {
            fragmentUser = (UserFragment) manager.findFragmentByTag("user");
        }
        if (fragmentUser == null) {
            fragmentUser = new UserFragment();
            transaction.add(R.id.layout_content, fragmentUser, "user");
        }
        if (fragmentCourse != null) {
            transaction.hide(fragmentCourse);
        }
        if (fragmentVip != null) {
            transaction.hide(fragmentVip);
        }
        if (fragmentStockMarket != null) {
            transaction.hide(fragmentStockMarket);
        }
        if (fragmentOptionals != null) {
            transaction.hide(fragmentOptionals);
        }
        transaction.show(fragmentUser).commit();
    }

    /**
     * 检测更新
     */
    void checkUpdate() {
        // A null update means there is nothing to offer, so no panel is shown.
        Life.condition(this, MainCondition.class).requestCheckUpdatable()
                .add(this, new Character<Update>() {
                    @Override
                    public void onSuccess(final Update update) {
                        if (update == null) {
                            return;
                        }
                        new UpdatePanel(getActivity(), update).show();
                    }

                    @Override
                    public void onFail(Throwable error) {
                        super.onFail(error);
                    }
                });
    }

    /**
     * Shows at most one pop-up advert per advert id and then starts permission detection. Each
     * path ends in detect(): the already-handled case, an empty response, an id already seen,
     * dismissal of the panel, or a failed request. When the panel is shown, detect() waits until
     * the panel is dismissed.
     */
    private void checkPopAdvert() {
        if (isPopAdvertDisplayed) {
            PermissionDetectManager.getInstance(this).detect();
            return;
        }
        //记录当前弹出过广告的Id集合是否包含某一个广告id
        //"ad_dialog":"1353,1350"
        final SharedPreferences mPreferences =
                getSharedPreferences("application_configurations", Context.MODE_PRIVATE);
        // The advert is requested under the fixed slot value 10004, and only the first advert in
        // the response is used.
        conditionHome.getDialogAd(10004).add(this, new Character<AppAd>() {
            @Override
            public void onSuccess(final AppAd advertisement) {
                // Set before the checks, so a later call skips the request even when nothing was
                // displayed.
                isPopAdvertDisplayed = true;
                if (advertisement == null || advertisement.ad.size() == 0) {
                    PermissionDetectManager.getInstance(getActivity()).detect();
                    return;
                }
                final AppAd.AdBean adBean = advertisement.ad.get(0);
                String displayed = mPreferences.getString("ad_dialog", "");
                // Wrapping both sides in commas matches whole ids only. With the stored value
                // "1353,1350", the id 1350 matches ",1350,", while the id 135 does not match
                // because ",1353,1350," has no ",135,".
                if (("," + displayed + ",").contains("," + adBean.id + ",")) {
                    PermissionDetectManager.getInstance(getActivity()).detect();
                    return;
                }
                // The new id is prepended before the panel is shown, so it counts as seen even if
                // the panel is closed at once. Adding 1400 to "1353,1350" stores "1400,1353,1350";
                // with nothing stored it stores "1400,".
                mPreferences.edit().putString("ad_dialog", adBean.id + "," + displayed).apply();
                final Panel panel = new Panel(MainActivity.this);
                panel.setContentView(R.layout.main_home_advert);
                final ImagerView imageView = (ImagerView) panel.findViewById(R.id.img_advert);
                ImageButton imgClose = (ImageButton) panel.findViewById(R.id.btn_close);
                WindowManager wm = getWindowManager();
                DisplayMetrics metrics=new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(metrics);
                int width = metrics.widthPixels;
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // The image is a square four fifths of the screen width; a 1080 pixel wide screen
                // gives an 864 by 864 image.
                layoutParams.width = width * 4 / 5;
                layoutParams.height = width * 4 /5;
                imageView.setLayoutParams(layoutParams);
                imageView.place(0).error(0).load(adBean.img.origin.url);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        // Dismissing before navigating also fires the dismiss listener, so
                        // permission detection starts on this path as well.
                        panel.dismiss();
                        AppNavigator.to(v.getContext(), adBean.imageAction);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                imgClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        panel.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                panel.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(final DialogInterface dialog) {
                        PermissionDetectManager.getInstance(getActivity()).detect();

                    }
                });
                panel.show();
            }

            @Override
            public void onFail(final Throwable error) {
                PermissionDetectManager.getInstance(getActivity()).detect();
            }
        });
    }

    public void displayUserMessageNumber(final int msg) {

    }

    private Character<Integer> characterUserMessage = new Character<Integer>() {
        @Override
        public void onSuccess(final Integer property) {
            displayUserMessageNumber(property);
        }
    };

    /**
     * 设置消息数的显示样式
     */
    private void fixMessageStyle(MsgView rtv, int messageCount, int dimenID) {

        float textSize = getResources().getDimensionPixelSize(dimenID);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rtv.getLayoutParams();

        rtv.setVisibility(View.VISIBLE);
        rtv.setStrokeWidth(1);
        rtv.setStrokeColor(SDKCompat.color(this, R.color.white));
        rtv.setBackgroundColor(SDKCompat.color(this, R.color.user_message_background));

        rtv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        layoutParams.height = (int) (1.4f * textSize);

        rtv.setGravity(Gravity.CENTER);

        if (messageCount < 100) {

            // 宽高相等
            layoutParams.width = layoutParams.height;
            rtv.setLayoutParams(layoutParams);
            rtv.setText(String.valueOf(messageCount));
            rtv.setPadding(0, 0, 0, 0);
        } else {

            // 留出左右空间
            int horizontalPadding = (int) (textSize * 0.2);
            layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            rtv.setLayoutParams(layoutParams);
            rtv.setText("99+");
            rtv.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        }
    }

    private Observer<User> observer = new Observer<User>() {
        @Override
        public void onChanged(final User userinfo) {

            // While paused the change is only flagged; onResume applies the same handling once the
            // activity is visible again.
            if (isPaused) {
                isInfo = true;
                return;
            }

            // Nothing changes while the current tab is home. The early return skips the sync and
            // leaves the flag as it is.
            if (viewTabs == null || viewTabs.getCurrentTab() == INDEX_HOME) {
                return;
            }
            // If the VIP tab is showing and the show room is no longer allowed, move to the user
            // tab; otherwise just sync the VIP tab's visibility.
            if (indexCurrent == INDEX_VIP && !UserProfile.get().isShowRoom()) {
                switchDisplayTab(INDEX_USER);
            } else {
                viewTabs.getTabView(INDEX_VIP).setVisibility(UserProfile.get().isShowRoom()? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * 订阅addoptional事件，切换到自选页面
     */
    void addOptional() {

        // Any "addoptional" event moves the app to the optionals tab (position 1).
        LifeEventBus.subscribe("addoptional", this, new Observer<String>() {
            @Override
            public void onChanged(final String s) {
                switchDisplayTab(INDEX_OPTIONALS);
            }
        });
    }


    private Character<User> characterUser = new Character<User>() {
        @Override
        public void onSuccess(final User userinfo) {
            // Reveals and opens the VIP tab only when it is hidden and the loaded profile now
            // allows the show room. If the tab is already visible, the current tab is left alone.
            if (viewTabs.getTabView(INDEX_VIP).getVisibility() == View.GONE && UserProfile.get().isShowRoom()) {
                viewTabs.getTabView(INDEX_VIP).setVisibility(View.VISIBLE);
                switchDisplayTab(INDEX_VIP);
            }
        }

        @Override
        public void onFail(Throwable error) {
            super.onFail(error);
            if (error instanceof CodeException) {
                CodeException exception = (CodeException) error;
                // Code 201 is handled as an expired login: the user sees a notice, the stored
                // profile is cleared, and login is requested again. Other failures get only the
                // base handling.
                if (exception.getCode() == 201) {
                    //用户信息已失效
                    Toast.makeText(MainActivity.this, "用户信息已失效,请重新登录", Toast.LENGTH_LONG).show();

                    UserProfile.get().clear();
                    conditionUser.login();
                }

            }

        }
    };

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read back in onCreate when the activity is recreated.
        outState.putInt("indexPrevious", indexPrevious);
        outState.putInt("indexCurrent", indexCurrent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPaused = false;
        // Replays a profile change that arrived while paused, under the same rules as the
        // observer. The flag is cleared only when the current tab is not home.
        if (isInfo && viewTabs != null && viewTabs.getCurrentTab() != INDEX_HOME) {
            if (indexCurrent == INDEX_VIP && !UserProfile.get().isShowRoom()) {
                switchDisplayTab(INDEX_USER);
            } else {
                viewTabs.getTabView(INDEX_VIP).setVisibility(UserProfile.get().isShowRoom()? View.VISIBLE : View.GONE);
            }
            isInfo = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;

    }

    @Override
    public void onBackPressed() {
        // When pressAgainOut reports true, the press is consumed and the default back handling is
        // skipped.
        if (pressAgainOut()) {
            return;
        }
        super.onBackPressed();
    }

    //===========activity的销毁===========
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with the addObserver call in onCreate.
        UserProfile.get().removeObserver(observer);
    }
}
