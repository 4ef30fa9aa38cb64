/*
 * Plays a room's live stream or recorded video, with title, description, teacher and one tab below
 * the player. onCreate wires the views, obtains the shared WatchCondition and registers four
 * callbacks on its plots; initializePlaying then requests the Watch, which arrives in
 * characterWatch. That callback fills the header, chooses the tab through updateDisplayMode,
 * resizes the player with setHeight and hands a media source to the WatchFragment through
 * updatePlayingMedia. Locked videos first show WatchEncryPanel, whose password goes through lock()
 * to decodeVideo, and the decoded source comes back through characterPassword.
 */
package com.telrobex.watch;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telrobex.chat.common.utils.DateUtil;
import com.telrobex.library.widget.ExpandableTextView;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.base.BaseFragment;
import com.telrobex.platform.common.widgets.viewpager.CacheFragmentAdapter;
import com.telrobex.statistics.Collector;
import com.telrobex.statistics.Property;
import com.telrobex.watch.live.ChatFragment;
import com.telrobex.watch.model.Vod;
import com.telrobex.watch.model.Watch;
import com.telrobex.watch.model.WatchMediaSource;
import com.telrobex.watch.panel.WatchEncryPanel;
import com.telrobex.watch.vod.VodsFragment;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements LockCallBack so the password panel can hand the entered password back through lock().
 */
public class WatchActivity extends BaseActivity implements WatchEncryPanel.LockCallBack {

    protected AppBarLayout viewAppbar;
    protected CollapsingToolbarLayout viewCollapsing;
    protected ConstraintLayout layoutPlay;
    protected ConstraintLayout layoutDesc;
    protected ImageButton btnBack;
    protected ExpandableTextView textDesc;
    protected TextView textTitle;
    protected ImageView imgDesc;
    protected TextView textTeacher;
    protected ImageView imgAuth;
    protected TabLayout tabExtra;
    protected ViewPager pagerExtra;

    /**
     * Room id from the "rid" extra. It is also read by lock(), the polling consumer and the chat
     * tab, which parses it as an int.
     */
    protected String idRoom;
    /*点播视频id*/
    private String idVod;

    /*监控状态*/
    protected WatchCondition conditionWatch;
    /*播放*/
    protected WatchFragment fragmentWatch;
    /*聊天*/
    protected ChatFragment chatFragment;

    /*附加片单*/
    protected CacheFragmentAdapter<BaseFragment, Boolean> adapterExtra;

    /**
     * Set from every Watch received. It is false only for Watch.VOD and picks the statistics event
     * name in onDestroy.
     */
    private boolean isLive;		// 是否是直播(非回放)
    /**
     * Latest Watch, kept only for the statistics sent in onDestroy. It stays null until the first
     * result arrives.
     */
    private Watch collectorWatch;
    private WatchEncryPanel encryPanel; // 输入密码面板
    private String intoTime;			// 进入时间
    private String outTime;				// 出去时间

    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while this window is visible, so a long video is not cut off by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.watch_activity_watch);

        this.btnBack = findViewById(R.id.btnBack);
        this.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        this.viewAppbar = findViewById(R.id.viewAppbar);
        this.layoutPlay = findViewById(R.id.layoutPlay);
        this.layoutDesc = findViewById(R.id.layoutDesc);
        this.viewCollapsing = findViewById(R.id.viewCollapsing);
        this.textDesc = findViewById(R.id.textDesc);
        // Removes any click listener from the text itself; expanding and collapsing are driven
        // from imgDesc's click below.
        this.textDesc.setOnClickListener(null);
        // The arrow image mirrors the text's expanded state. The toggle listener hides the arrow
        // when the text reports that it cannot expand.
        this.textDesc.setSelectedListener(new ExpandableTextView.OnSelectedListener() {
            @Override
            public void onSelectedChanged(boolean checked) {
                imgDesc.setSelected(checked);
            }
        });
        this.textDesc.setToggleListener(new ExpandableTextView.OnToggleListener() {
            @Override
            public void onEnable(boolean enable) {
                imgDesc.setVisibility(enable ? View.VISIBLE : View.GONE);
            }
        });
        this.imgDesc = findViewById(R.id.imgDesc);
        this.imgDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textDesc.toggle();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        this.textTitle = findViewById(R.id.textTitle);
        this.textTeacher = findViewById(R.id.textTeacher);
        this.imgAuth = findViewById(R.id.imgAuth);
        this.tabExtra = findViewById(R.id.tabExtra);
        this.pagerExtra = findViewById(R.id.pagerExtra);

        this.conditionWatch = Life.condition(this, WatchCondition.class);
        // Entry time, paired with outTime in onDestroy for the statistics event.
        this.intoTime = DateUtil.getDate("");
        FragmentManager manager = getSupportFragmentManager();
        // After recreation, such as a rotation, the fragment manager restores the player under the
        // "watch" tag. A new one is added only when none exists, because adding again would stack
        // two players.
        this.fragmentWatch = (WatchFragment) manager.findFragmentByTag("watch");
        if (this.fragmentWatch == null) {
            this.fragmentWatch = new WatchFragment();
            // 仅在创建时处理清理横竖屏切换
            manager.beginTransaction().add(R.id.viewPlay, this.fragmentWatch, "watch").commit();
        }
        // Callbacks are registered against this activity. characterVodSelected reloads the Watch
        // when a collection entry is picked.
        this.conditionWatch.plotVod.add(this, this.characterVodSelected);
        this.conditionWatch.plotWatch.add(this, this.characterWatch);
        this.conditionWatch.plotPassword.add(this, this.characterPassword);
        this.conditionWatch.plotNotify.add(this, this.characterNotify);
        this.conditionWatch.plotWatch.setExceptions(this, ApiManager.getExceptions(this));

        // 密码面板
        this.encryPanel = new WatchEncryPanel(this);
        // The single panel is reused for every locked video. updatePlayingMedia shows it, and its
        // password comes back through lock().
        this.encryPanel.setCallBack(this);

        initializePlaying(getIntent());
    }

    protected void initializePlaying(Intent intent) {
        // Missing extras give null ids, which are passed to the repository as they are.
        this.idRoom = intent.getStringExtra("rid");
        this.idVod = intent.getStringExtra("vid");
        this.conditionWatch.getWatch(this.idRoom, this.idVod);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Collapses the app bar with animation one second after every resume, including the first.
        this.viewAppbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewAppbar.setExpanded(false, true);
            }
        }, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        outTime = DateUtil.getDate("");
        // Stops the live-status poll so its ticks do not keep calling the condition after the
        // activity is gone.
        if (subscribe != null) {
            subscribe.dispose();
            subscribe = null;
        }
        // Sends "LiveDate" for anything that is not type 2 and "ReplayHis" for type 2. If no Watch
        // arrived yet, collectorWatch is null and the exception is swallowed, so nothing is sent.
        // An empty teacher list sends empty teacher fields.
        try {
            Collector.track(isLive ? "LiveDate" : "ReplayHis", Property.obtain()
                    .add("live_id", collectorWatch.getVid())
                    .add("live_title", textTitle.getText().toString())
                    .add("teacher_id", collectorWatch.teacher == null || collectorWatch.teacher.isEmpty() ? "" : String.valueOf(collectorWatch.teacher.get(0).userId))
                    .add("teacher_name", collectorWatch.teacher == null || collectorWatch.teacher.isEmpty() ? "" : collectorWatch.teacher.get(0).nickname)
                    .add("customer_intolive_time", intoTime)
                    .add("customer_outlive_time", outTime)
                    .add("live_watch_duration", fragmentWatch.video_watch_duration)
                    .add("live_duration", fragmentWatch.video_duration)
                    .get()
            );
        } catch (Exception e) {

        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // With an existing instance, a new intent only reloads the Watch for the new ids; the
        // views and fragments are kept.
        super.onNewIntent(intent);
        // 新的连接,重连
        initializePlaying(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    /**
     * Shows the title and description, then sizes the player for source.isPortrait. The live flag
     * here is the videoInfo.lock value from characterWatch. When it is true, the player gets only
     * a PREVIEW with the cover, and the real source waits in the password panel until decodeVideo
     * succeeds. When the panel is already showing, nothing changes, so a repeated Watch from the
     * poll does not clear a password being typed.
     */
    protected void updatePlayingMedia(String vid, WatchMediaSource source, boolean live) {
        this.textTitle.setText(source.title);
        this.textDesc.setExpandableText(source.desc);
        // Text is updated even without a player; sizing and media are skipped.
        if (fragmentWatch == null) {
            return;
        }

        // 需要调整播放器大小
        setHeight(source.isPortrait);

        if (live) {
            if (this.encryPanel != null && !this.encryPanel.isShowing()) {
                WatchMediaSource medias = new WatchMediaSource();
                medias.type = WatchMediaSource.PREVIEW;
                medias.cover = source.cover;
                fragmentWatch.setMedia(medias);
                this.encryPanel.setWatchMediaSource(vid, source);
                this.encryPanel.clearPassword();
                this.encryPanel.show();
            }
        } else {
            fragmentWatch.setMedia(source);
        }
    }

    /**
     * Keeps a one-page list. true gives the live chat tab and false the video history tab, as
     * mapped by cacheCallback. The adapter and the tab binding are created once; later calls only
     * swap the page list.
     */
    protected void updateDisplayMode(boolean live) {
        // 更新界面显示
        List<Boolean> ids = new ArrayList<>();
        ids.add(live);
        if (this.adapterExtra == null) {
            this.adapterExtra = new CacheFragmentAdapter<>(getSupportFragmentManager());
            this.adapterExtra.setCallback(cacheCallback);
            this.adapterExtra.update(ids);
            this.pagerExtra.setAdapter(this.adapterExtra);
            this.tabExtra.setupWithViewPager(this.pagerExtra);
        } else {
            this.adapterExtra.update(ids);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, for any request code, closes the watch screen.
        if (resultCode != RESULT_OK) {
            finish();
        }
    }

    /**
     * Animates the player area between the height in R.dimen.watchPlayHeight and a square the size
     * of the screen width. When player is true the area grows toward the width; when false it
     * shrinks back. The 500 ms animation always starts from the end value, not from the current
     * height.
     */
    public void setHeight(final boolean player) {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final int screenWidth = metrics.widthPixels; // 屏幕的宽度
        final int screenHeight = getResources().getDimensionPixelOffset(R.dimen.watchPlayHeight); // 原始高度

        final ViewGroup.LayoutParams originParams = this.layoutPlay.getLayoutParams(); // 取播放区域当前的布局参数

        if (player) {
            // Skips when the current height is already within 5 px of the width. On a 1080 px wide
            // screen with a 1078 px player, max(2, 5) is 5, so the method returns.
            if (Math.max(screenWidth - originParams.height, 5) == 5) {
                return;
            }
            ValueAnimator anim = ValueAnimator.ofInt(screenHeight, screenWidth);// 产生动画效果，在screenHeight到screenWidth之间变化
            // Captured once and changed on every frame, so the description block's top margin
            // follows the player height and stays just below it.
            final CollapsingToolbarLayout.LayoutParams paramsChild = (CollapsingToolbarLayout.LayoutParams) this.layoutDesc.getLayoutParams();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // 当值更新了
                    int height = (int) valueAnimator.getAnimatedValue();// 实时取得值
                    ViewGroup.LayoutParams params = layoutPlay.getLayoutParams();// 取播放区域当前的布局参数
                    params.height = height;// height 是想要设置的大小，单位px
                    // Raising the collapsing layout's minimum height along with the player keeps
                    // the player from collapsing away when the app bar collapses.
                    viewCollapsing.setMinimumHeight(height);
                    layoutPlay.setLayoutParams(params);
                    paramsChild.topMargin = height;
                    layoutDesc.setLayoutParams(paramsChild);
                }
            });
            anim.setDuration(500);// 持续时间
            anim.start();
        } else {
            // Mirror check: the method returns when the player is at most 5 px taller than the
            // dimension height.
            if (Math.max(originParams.height - screenHeight, 5) == 5) {
                return;
            }
            // Reverse animation, from the width back to the dimension height, with the same
            // updates on each frame.
            ValueAnimator anim = ValueAnimator.ofInt(screenWidth, screenHeight);
            final CollapsingToolbarLayout.LayoutParams paramsChild = (CollapsingToolbarLayout.LayoutParams) this.layoutDesc.getLayoutParams();
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int height = (int) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams params = layoutPlay.getLayoutParams();
                    params.height = height;
                    viewCollapsing.setMinimumHeight(height);
                    layoutPlay.setLayoutParams(params);
                    paramsChild.topMargin = height;
                    layoutDesc.setLayoutParams(paramsChild);
                }
            });
            anim.setDuration(500);
            anim.start();
        }
    }

    @Override
    public void onBackPressed() {
        // 聊天页面可拦截返回事件
        if (null != chatFragment && !chatFragment.canBack()) {
            // The back press is consumed while the chat tab reports that it cannot go back.
            // Without a chat tab, back works as usual.
            return;
        }
        super.onBackPressed();
    }

    /**
     * Handles every Watch result, whether from the first request, a collection pick or the live
     * poll. Each step here must therefore tolerate being repeated.
     */
    private com.telrobex.platform.architecture.Character<Watch> characterWatch = new com.telrobex.platform.architecture.Character<Watch>() {
        @Override
        public void onSuccess(Watch watch) {

            // Without a teacher, the previous label is left as it was. The auth badge needs both a
            // non-empty nickname and isAuth().
            if (null != watch.teacher && !watch.teacher.isEmpty()) {
                Watch.Teacher teacher = watch.teacher.get(0);
                textTeacher.setText(teacher.nickname);
                //认证
                imgAuth.setVisibility(!TextUtils.isEmpty(textTeacher.getText()) && teacher.isAuth() ? View.VISIBLE : View.GONE);
            }

            // Type 0 starts a poll whose first tick comes after 15 s. Each tick calls getWatch
            // again, and the result comes back here. Any other type stops the poll.
            if (0 == watch.getType()) {
                // 每隔一段时间请求一次,刷新直播状态
                if (subscribe == null) {
                    subscribe = Observable.interval(15000, TimeUnit.MILLISECONDS)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(consumer, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    // A poll error disposes the subscription, which ends the
                                    // polling.
                                    if (subscribe != null) {
                                        subscribe.dispose();
                                    }
                                }
                            });
                }
            } else {
                if (subscribe != null) {
                    subscribe.dispose();
                    subscribe = null;
                }
            }

            // Only a VOD counts as non-live. This decides the statistics event and which tab is
            // shown.
            isLive = watch.getType() != Watch.VOD;
            // Kept only for the statistics in onDestroy.
            collectorWatch = watch;
            // 更新显示方式,直播还是回放等
            updateDisplayMode(watch.getType() != Watch.VOD);

            WatchMediaSource media = new WatchMediaSource();
            media.type = watch.getType();
            media.uri = watch.getUri();

            media.title = watch.getTitle();
            media.desc = watch.getDesc();
            // Share texts fall back to the video's own title and description when videoInfo or its
            // shareInfo is missing; the link falls back to an empty string.
            media.shareTitle = watch.videoInfo != null && watch.videoInfo.shareInfo != null ? watch.videoInfo.shareInfo.title : watch.getTitle();
            media.shareContent = watch.videoInfo != null && watch.videoInfo.shareInfo != null ? watch.videoInfo.shareInfo.desc : watch.getDesc();
            media.cover = watch.getCover();
            media.share = watch.videoInfo != null && watch.videoInfo.shareInfo != null ? watch.videoInfo.shareInfo.link : "";
            // Portrait only when videoInfo is present and videoType is 1. This value drives
            // setHeight.
            media.isPortrait = watch.videoInfo == null ? false : watch.videoInfo.videoType == 1 ? true : false;
            media.setLock(watch.isLock());
            media.lockMsg = watch.videoInfo != null ? watch.videoInfo.msg : "";
            media.setNeedPassword(watch.isNeedPassword());
            // A vid already decoded during this condition's lifetime skips the password, on both
            // the Watch and the media.
            if (conditionWatch.isCached(watch.getVid())) {
                watch.setNeedPassword(false);
                media.setNeedPassword(false);
            }

            // The third argument is the lock flag, false without videoInfo. It decides whether the
            // password panel comes before playback.
            updatePlayingMedia(watch.getVid(), media, watch.videoInfo != null ? watch.videoInfo.lock : false);
        }
    };

    private com.telrobex.platform.architecture.Character<WatchMediaSource> characterPassword = new com.telrobex.platform.architecture.Character<WatchMediaSource>() {
        @Override
        public void onSuccess(WatchMediaSource media) {

            // The decode succeeded, so the source is marked as no longer needing a password before
            // the player gets it.
            media.setNeedPassword(false);

            fragmentWatch.setMedia(media);
        }

        @Override
        public void onFail(Throwable e) {
            super.onFail(e);
        }
    };

    private com.telrobex.platform.architecture.Character<String> characterNotify = new com.telrobex.platform.architecture.Character<String>() {
        @Override
        public void onSuccess(String msg) {
            // Shows the message that decodeVideo posts to plotNotify after a successful decode.
            Toast.makeText(WatchActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };
    // 选择播放的合集元素
    private com.telrobex.platform.architecture.Character<Vod> characterVodSelected = new com.telrobex.platform.architecture.Character<Vod>() {
        @Override
        public void onSuccess(Vod vod) {
            // 重新请求服务器,如果是合集那么视频地址将会改变
            conditionWatch.getWatch(vod.idRoom, vod.id);
        }
    };

    @Override
    public void lock(String vid, WatchMediaSource source, String pwd) {
        // Decodes against the room this activity opened, with the vid the panel received in
        // updatePlayingMedia. The result arrives in characterPassword.
        conditionWatch.decodeVideo(idRoom, vid, pwd, source);
    }

    // 定时刷新直播状态的订阅
    private Disposable subscribe;
    /**
     * Polling tick: it requests the Watch again with the ids from the last intent.
     */
    private final Consumer<Long> consumer = new Consumer<Long>() {
        @Override
        public void accept(Long aLong) throws Exception {
            conditionWatch.getWatch(idRoom, idVod);
        }
    };

    private CacheFragmentAdapter.Callback<BaseFragment, Boolean> cacheCallback = new CacheFragmentAdapter.Callback<BaseFragment, Boolean>() {

        // Keys and titles come from the same flag, so the page is either live chat or video
        // history.
        @Override
        public String getKey(Boolean item) {
            return item ? "live" : "vod";
        }

        @Override
        public String getTitle(Boolean item) {
            return getString(item ? R.string.watchLiveChat : R.string.watchVodHistories);
        }

        @Override
        public BaseFragment getFragment(Boolean item) {
            // Creates a new ChatFragment and keeps it for onBackPressed. Integer.parseInt throws
            // when idRoom is null or not numeric.
            if (item) {
                chatFragment = new ChatFragment(Integer.parseInt(idRoom));
                return chatFragment;
            }
            return new VodsFragment();
        }
    };

}
