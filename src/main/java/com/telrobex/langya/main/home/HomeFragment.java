/*
 * Hosts the home page: a collapsing header with search, scan and message buttons, feed sections
 * fed by HomeCondition, and a tabbed news pager. onCreate binds views, registers one observer per
 * HomeCondition LiveData and then starts the update check, the combined load and the popup ad, in
 * that order. Pull-to-refresh and onReset both call updateMultiple again, and characterMultiple
 * ends the refresh animation either way. Scrolling the app bar drives the bezier view and, through
 * an alpha of 0 to 255, switches the search bar, icons, header and status bar between expanded and
 * collapsed styles.
 */
package com.telrobex.langya.main.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telrobex.information.find.FindFragment;
import com.telrobex.information.model.Topic;
import com.telrobex.information.tags.FlashNewsFragment;
import com.telrobex.information.tags.TagsFragment;
import com.telrobex.langya.R;
import com.telrobex.langya.common.dialog.MessagePanel;
import com.telrobex.langya.main.MainCondition;
import com.telrobex.langya.main.model.AppAd;
import com.telrobex.langya.main.model.ChatRoom;
import com.telrobex.langya.main.model.Clue;
import com.telrobex.langya.main.model.Column;
import com.telrobex.langya.main.model.Jumper;
import com.telrobex.langya.main.model.Live;
import com.telrobex.langya.main.model.Multiple;
import com.telrobex.langya.main.model.Update;
import com.telrobex.langya.main.version.UpdatePanel;
import com.telrobex.langya.user.UserDispatcher;
import com.telrobex.langya.user.login.NewLoginActivity;
import com.telrobex.langya.user.messages.MessageCondition;
import com.telrobex.langya.user.profile.UserProfile;
import com.telrobex.langya.util.AppInfoPreferences;
import com.telrobex.platform.architecture.Character;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.permissions.RxPermissions;
import com.telrobex.platform.common.widgets.ContainerLayout;
import com.telrobex.platform.common.widgets.viewpager.CacheFragmentAdapter;
import com.telrobex.platform.utils.Panel;
import com.telrobex.platform.utils.Statusbar;
import com.sankuai.waimai.router.common.DefaultUriRequest;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.functions.Consumer;

import java.util.List;

public class HomeFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener {

    /**
     * Preference key holding the comma-joined ids of popup ads already shown, newest first.
     */
    protected static final String KEY_PRIVACY = "ad_dialog";

    protected View viewHeader;

    protected View viewMessage;
    private MessageCondition conditionMessage;


    protected View viewSearch;
    protected TextView textSearch;

    protected TabLayout tabNews;
    protected ViewPager pagerNews;

    protected BezierBrickView viewBezier;

    protected TopView viewBanner;
    protected ShortcutsView viewShortcut;
    protected ChatRoomView viewChatRoom;
    protected LivingView viewLiving;
    protected TopicView viewTopic;
    protected ClueView viewClue;
    protected CacheFragmentAdapter adapterNews;

    protected AppBarLayout viewAppbar;
    protected ContainerLayout viewContainer;

    protected HomeCondition conditionHome;

    /**
     * Starts outside the 0 to 255 range that onOffsetChanged computes, so the first call never
     * matches it and always applies the styling.
     */
    private int alpha = -100;

    protected ImageView ivUnMsg, ivScan;

    /**
     * Set on the first ad response, empty or not, so once a response has arrived checkPopAdvert
     * does nothing more for this fragment instance.
     */
    private boolean isPopAdvertDisplayed;
    private SharedPreferences mPreferences;


    /**
     * Ends the pull-to-refresh indicator whether the combined load succeeds or fails.
     */
    private Character<Multiple> characterMultiple = new Character<Multiple>() {

        @Override
        public void onSuccess(Multiple multiple) {
            viewContainer.finishRefresh();
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
            viewContainer.finishRefresh();
        }
    };

    private Observer<List<Jumper>> bannerObserver = new Observer<List<Jumper>>() {
        @Override
        public void onChanged(List<Jumper> banners) {
            viewBanner.update(banners);
        }
    };

    private Observer<List<Jumper>> shortcutObserver = new Observer<List<Jumper>>() {
        @Override
        public void onChanged(List<Jumper> shortcuts) {
            viewShortcut.update(shortcuts);
        }
    };

    private Observer<ChatRoom> chatRoomObserver = new Observer<ChatRoom>() {
        @Override
        public void onChanged(ChatRoom chatRoom) {
            // A null chat room hides the whole section instead of binding empty data.
            if (chatRoom == null) {
                viewChatRoom.setVisibility(View.GONE);
                return;
            }
            viewChatRoom.setVisibility(View.VISIBLE);
            viewChatRoom.update(chatRoom);
        }
    };

    private Observer<List<Live>> livingObserver = new Observer<List<Live>>() {
        @Override
        public void onChanged(List<Live> lives) {
            viewLiving.update(lives);
        }
    };

    private Observer<List<Topic>> topicObserver = new Observer<List<Topic>>() {
        @Override
        public void onChanged(List<Topic> topics) {
            viewTopic.update(topics);
        }
    };

    private Observer<Clue> clueObserver = new Observer<Clue>() {
        @Override
        public void onChanged(Clue column) {
            viewClue.update(column);
        }
    };

    private Observer<List<Column>> columnObserver = new Observer<List<Column>>() {
        @Override
        public void onChanged(List<Column> columns) {
            // Each update refills the adapter and sets it on the pager again, then selects the
            // first column whose type is "find" (no page is chosen here if none matches), and only
            // afterwards rebuilds the tabs from the pager so they show the new titles.
            adapterNews.update(columns);
            pagerNews.setAdapter(adapterNews);
            for (int i = 0; i < columns.size(); i++) {
                if (columns.get(i).type.equals("find")) {
                    pagerNews.setCurrentItem(i);
                    break;
                }
            }
            tabNews.setupWithViewPager(pagerNews);
        }
    };

    private Character<Integer> characterMessages = new Character<Integer>() {
        @Override
        public void onSuccess(Integer response) {
            // The unread badge shows only for a count above zero.
            viewMessage.setVisibility(response > 0 ? View.VISIBLE : View.GONE);
        }
    };

    @Override
    protected int layoutResource() {
        return R.layout.main_fragment_home;
    }

    @Override
    protected void onCreate(View v) {
        super.onCreate(v);
        conditionHome = Life.condition(activity, HomeCondition.class);

        viewHeader = v.findViewById(R.id.view_header);
        viewMessage = v.findViewById(R.id.viewMessage);
        ivUnMsg = v.findViewById(R.id.ivUnMsg);
        ivUnMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a login token the button opens login instead of the message list.
                if (TextUtils.isEmpty(UserProfile.get().getToken())) {
                    Intent intent = new Intent(getContext(), NewLoginActivity.class);
                    startActivity(intent);
                } else {
                    startActivity(UserDispatcher.intentMessages(activity));
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        conditionMessage = Life.condition(activity, MessageCondition.class);
        viewSearch = v.findViewById(R.id.viewSearch);
        textSearch = v.findViewById(R.id.textSearch);
        textSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DefaultUriRequest(v.getContext(), "/search").start();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivScan = v.findViewById(R.id.ivMainScan);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhotoPermissions();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewBezier = v.findViewById(R.id.viewBezier);

        viewBanner = v.findViewById(R.id.viewBanner);
        viewShortcut = v.findViewById(R.id.viewShortcut);
        viewChatRoom = v.findViewById(R.id.viewChatRoom);
        viewLiving = v.findViewById(R.id.viewLiving);
        viewTopic = v.findViewById(R.id.viewTopic);
        viewClue = v.findViewById(R.id.viewClue);

        tabNews = v.findViewById(R.id.tabNews);
        pagerNews = v.findViewById(R.id.pagerNews);
        // Fragments for the news tabs come from callbackFragmentCache, keyed by column id.
        adapterNews = new CacheFragmentAdapter(getChildFragmentManager());
        adapterNews.setCallback(callbackFragmentCache);

        viewAppbar = v.findViewById(R.id.viewAppbar);
        viewAppbar.addOnOffsetChangedListener(this);

        viewContainer = v.findViewById(R.id.viewContainer);
        viewContainer.setRefresh(new ContainerLayout.RefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                conditionHome.updateMultiple();
            }
        });
        viewContainer.setLoadingAuto(true);
        // The container and characterMultiple are attached to plotMultiple before any load starts,
        // so the first request's result reaches both.
        viewContainer.subscribe(this, conditionHome.plotMultiple);
        conditionHome.plotMultiple.add(this, characterMultiple);

        // One observer per section, registered before updateMultiple runs below; LiveData also
        // delivers a value it already holds when observation starts.
        conditionHome.liveBanner.observe(this, bannerObserver);
        conditionHome.liveShortcut.observe(this, shortcutObserver);
        conditionHome.liveChatRoom.observe(this, chatRoomObserver);
        conditionHome.liveLiving.observe(this, livingObserver);
        conditionHome.liveTopic.observe(this, topicObserver);
        conditionHome.liveClue.observe(this, clueObserver);
        conditionHome.liveColumn.observe(this, columnObserver);
        conditionMessage.plotCount.add(this, characterMessages);

        // Start order: update check, combined home data, then the popup ad.
        checkUpdate();
        conditionHome.updateMultiple();
        checkPopAdvert();
    }

    @Override
    public void onCurrent() {
        super.onCurrent();
        // Each time the page becomes current the unread count is refreshed and the status bar mode
        // is applied again from the last alpha, with the same 150 threshold as onOffsetChanged.
        conditionMessage.updateCountUnread();
        Statusbar.overlayMode(activity, alpha > 150);
    }

    @Override
    public void onReset(Bundle argument, boolean homepage) {
        // Resetting this page reloads the combined data, subject to the same in-flight guard in
        // updateMultiple.
        conditionHome.updateMultiple();
    }

    @Override
    public void onBackward() {
        // Forces overlay mode before handing on to the base class when leaving the page.
        Statusbar.overlayMode(activity, true);
        super.onBackward();
    }


    /**
     * Gate for the scan button: no login token sends the user to login, a granted camera
     * permission goes straight to cameraPermission, and otherwise an explanation dialog chooses
     * between asking again and opening the app's system settings page.
     */
    private void pickPhotoPermissions() {
        if (TextUtils.isEmpty(UserProfile.get().getToken())) {
            startActivity(new Intent(getContext(), NewLoginActivity.class));
        } else {
            int result = ActivityCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
            if (result == PackageManager.PERMISSION_GRANTED) {
                cameraPermission();
                return;
            }
            // Time of the last denial, written by cameraPermission; 0 is treated as no earlier
            // denial.
            final long lastRequest = AppInfoPreferences.getLong(activity, "camera_permission");
            new MessagePanel(activity)
                    .message(R.string.user_profile_camera_permission)
                    .sure(v -> {
                        if (lastRequest == 0) {
                            cameraPermission();
                        } else {
                            // 2*24*60*60*1000 is 172,800,000 ms, two days, and fits in an int.
                            // Example: a denial three days ago asks again, while one a day ago
                            // opens the app details settings screen instead.
                            if (System.currentTimeMillis() - lastRequest > 2 * 24 * 60 * 60 * 1000) {
                                cameraPermission();
                            } else {
                                // Any exception from opening the settings screen is caught and
                                // dropped.
                                try {
                                    Intent intent = new Intent();
                                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                    Uri uri = Uri.parse("package:" + activity.getPackageName());
                                    intent.setData(uri);
                                    activity.startActivity(intent);
                                } catch (Exception ignored) {

                                }
                            }
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }).show();
        }
    }

    /**
     * Requests the camera permission; if granted it opens the /scan route, and if denied it stores
     * the current time so pickPhotoPermissions holds off asking for two days.
     */
    private void cameraPermission() {
        new RxPermissions(this)
                .request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean b) throws Exception {
                        if (b) {
                            new DefaultUriRequest(getContext(), "/scan").start();
                        } else {
                            AppInfoPreferences.setLong(activity, "camera_permission", System.currentTimeMillis());
                        }
                    }
                });
    }

    /**
     * Asks MainCondition whether an update exists; a null result means none, otherwise UpdatePanel
     * is shown, which needs the host activity to be a BaseActivity.
     */
    void checkUpdate() {
        Life.condition(this, MainCondition.class)
                .requestCheckUpdatable()
                .add(this, new Character<Update>() {
                    @Override
                    public void onSuccess(Update result) {
                        if (result == null) return;
                        new UpdatePanel((BaseActivity) getActivity(), result).show();
                    }

                    @Override
                    public void onFail(Throwable e) {
                        super.onFail(e);
                    }
                });
    }

    /**
     * Fetches the popup ad for position 10004 and shows at most its first entry as a square dialog
     * image, at most once per ad id since the ids persist in preferences.
     */
    private void checkPopAdvert() {
        if (isPopAdvertDisplayed) {
            return;
        }
        // Kept in a field because the asynchronous callback below both reads and writes it.
        mPreferences = activity.getSharedPreferences("application_configurations", Context.MODE_PRIVATE);
        conditionHome.getDialogAd(10004).add(this, new Character<AppAd>() {
            @Override
            public void onSuccess(AppAd appAd) {
                isPopAdvertDisplayed = true;
                // 只显示一条广告
                if (appAd == null || appAd.ad.size() == 0) {
                    return;
                }
                final AppAd.AdBean info = appAd.ad.get(0);
                // Wrapping both sides in commas makes the check match whole ids: with key "7,3",
                // id 3 matches ",3," inside ",7,3," while id 37 does not.
                String key = mPreferences.getString(KEY_PRIVACY, "");

                // An ad whose id is already one of the stored ids is not shown again.
                if (("," + key + ",").contains("," + info.id + ",")) {
                    return;
                }
                // Prepends the new id: id 5 with key "7,3" stores "5,7,3"; with an empty key it
                // stores "5,", whose trailing comma the lookup above tolerates.
                mPreferences.edit().putString(KEY_PRIVACY, info.id + "," + key).apply();
                Panel panel = new Panel(activity);
                panel.setContentView(R.layout.main_home_advert);
                ImagerView mImageView = panel.findViewById(R.id.img_advert);
                ImageButton ibClose = panel.findViewById(R.id.btn_close);
                WindowManager wm = activity.getWindowManager();
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                // Square image four fifths of the screen width; for example, a width of 1080 px
                // gives 864 by 864.
                int width = outMetrics.widthPixels * 4 / 5;
                ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = width;
                mImageView.setLayoutParams(layoutParams);
                mImageView.place(0).error(0).load(info.img.origin.url);

                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses the dialog before navigating to the ad's target action.
                        panel.dismiss();
                        AppNavigator.to(v.getContext(), info.imageAction);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                ibClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        panel.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                panel.show();
            }

        });
    }


    /**
     * AppBarLayout
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // offset is the gap between the search bar's bottom and the bezier view's top;
        // AppBarLayout reports verticalOffset as 0 when expanded and negative while collapsing.
        // Example: offset 200 with verticalOffset -50 gives 150, and -300 is clamped to 0.
        int offset = viewBezier.getTop() - viewSearch.getBottom();
        viewBezier.setMaxOffset(offset);
        viewBezier.updateOffset(true, Math.max(0, offset + verticalOffset));

        Drawable background = viewSearch.getBackground().mutate();
        if (background != null) {
            // Alpha falls as pressure rises: pressure 0 gives 255, 0.5 gives 127, 1 gives 0. An
            // unchanged value returns early so scroll steps that change nothing skip the
            // restyling.
            int value = (int) ((1f - viewBezier.getPressure()) * 255);
            if (alpha == value) {
                return;
            }
            alpha = value;
            // Above 150 the bar counts as opaque: overlay status bar, header hidden, search text
            // selected and the shrink icon variants.
            Statusbar.overlayMode(activity, alpha > 150);
            viewHeader.setVisibility(alpha > 150 ? View.GONE : View.VISIBLE);
            background.setAlpha(alpha);
            textSearch.setSelected(alpha > 150);
            ivScan.setImageDrawable(getResources().getDrawable(alpha > 150 ? R.mipmap.ic_main_shrink_scan : R.mipmap.ic_main_scan));
            ivUnMsg.setImageDrawable(getResources().getDrawable(alpha > 150 ? R.mipmap.ic_main_shrink_msg : R.mipmap.ic_main_msg));
        }


    }


    /**
     * Builds one fragment per column: "custom" gives FindFragment, "flashNews" gives
     * FlashNewsFragment, and any other type gives a TagsFragment with the column's tags; fragments
     * are keyed by column id and tabs take the column name as title.
     */
    private CacheFragmentAdapter.Callback<BaseFragment, Column> callbackFragmentCache = new CacheFragmentAdapter.Callback<BaseFragment, Column>() {
        @Override
        public String getKey(Column object) {
            return object.id;
        }

        @Override
        public String getTitle(Column object) {
            return object.name;
        }

        @Override
        public BaseFragment getFragment(Column object) {
            if (TextUtils.equals(object.type, "custom")) {
                return new FindFragment();
            } else if (TextUtils.equals(object.type, "flashNews")) {
                return new FlashNewsFragment();
            }
            TagsFragment fragment = new TagsFragment();
            fragment.setTags(object.tags);
            return fragment;
        }
    };


}
