/*
 * Builds and runs the overlay layer drawn over a video player: a cover with a play button, a
 * buffering hint, a no-WiFi prompt, an error retry panel, a volume and brightness panel, a
 * definition picker, an audio-mode view and an end-of-playback container. attachToMask creates the
 * views on the first attach, then adds three FrameLayout containers and the settings gesture
 * executor to a BasicMask. detachFromMask takes them off again. Player and gesture callbacks then
 * show or hide these views as playback moves through connecting, buffering, start, stop, finish
 * and error. Many methods do nothing until both a context and a mask are present, and most
 * secondary views are inflated only when first needed and afterwards just shown or hidden.
 */
package com.telrobex.media.control;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrobex.media.L;
import com.telrobex.media.MediasManager;
import com.telrobex.media.Player;
import com.telrobex.media.control.gesture.SettingsGestureExecutor;
import com.telrobex.media.extra.SimpleAnimationListener;
import com.telrobex.media.model.Definition;
import com.telrobex.platform.architecture.image.ImagerView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放器皮肤
 */
public class Decor implements Player.Callback, SettingsGestureExecutor.Callback {

    /**
     * Set only by the constructor, and never cleared.
     */
    protected Context mContext;
    /**
     * The mask this decor is attached to, set by attachToMask and cleared by detachFromMask.
     * isPrepared depends on it, so the add/remove view helpers are no-ops while it is null.
     */
    protected BasicMask mMask;
    /**
     * The last source passed to displayCoverWithMediaSource. It is stored even before the decor is
     * prepared, so setDisplayTitle can still read its title later.
     */
    protected MediaSource mediaCache;

    /**
     * Set only through setAudioDef and applied by switchMode(true).
     */
    protected Definition defAudio;//音频模式的清晰度
    /**
     * Updated by updatePlayMode whenever a non-audio definition arrives, so switchMode(false) can
     * return to the last video quality.
     */
    protected Definition defNotAudio;//非音频模式的清晰度

    /**
     * Created once in onCreated. attachToMask adds it to the mask on every attach, and
     * detachFromMask removes it.
     */
    protected FrameLayout viewForegroundContainer;//前景
    protected FrameLayout viewBackgroundContainer;//背景
    /**
     * Kept hidden until onPlayOver, or until onProgressChanged sees that the progress has reached
     * its limit.
     */
    protected FrameLayout viewEndContainer;//播放结束视图容器

    protected View viewCover;//封面视图
    protected View btnCover;//封面播放按钮
    protected ImagerView imgCover;//封面
    protected TextView textCover;//标题
    protected View progressCover;//加载进度

    protected View viewBuffering;//缓冲视图
    protected TextView textBuffering;//正在缓冲文字
    protected View viewLimit;//非WiFi环境
    protected View viewError;//出错了
    protected View viewSetting;//亮度和音量设置
    protected View viewFloat;//浮动视图
    protected ImageView imgFloat;//浮动图像
    protected ProgressBar progressFloat;//浮动进度
    protected View viewAdjust;//调整视图
    protected SeekBar seekVolume;
    protected SeekBar seekBright;
    protected SettingsGestureExecutor settingsGesture;//亮度和音量设置
    protected View viewAudio;//音频模式视图
    /**
     * Decides whether textCover shows mediaCache.title or is left blank.
     */
    protected boolean isTitle;

    protected View viewDefinitions;//清晰度列表
    protected RecyclerView recyclerDefinitions;//清晰度列表
    protected DefinitionsAdapter adapterDefinitions;//清晰度列表适配器

    /**
     * Prefixes each message with the prepared state and the runtime class name, giving a log line
     * such as "[true]Decor onPlayStart".
     */
    public void Logd(String message, Object ... args) {
        L.d(String.format("[%s]%s",isPrepared(),getClass().getSimpleName()) + " " + message, args);
    }

    public Decor(Context context) {
        mContext = context;
    }

    protected boolean isPrepared(){
        return mContext != null && mMask != null;
    }

    /**
     * Returns without doing anything unless the given mask is the current one, so a stale mask
     * cannot strip views from the decor. The views themselves are kept, so the next attach reuses
     * them without calling onCreated again.
     */
    protected void detachFromMask(BasicMask mask){

        Logd("detachFromMask %s:%s", (mask == null), (mask != mMask));

        if (mask == null || mask != mMask){
            return;
        }

        mMask.removeView(viewEndContainer);
        mMask.removeView(viewForegroundContainer);
        mMask.removeView(viewBackgroundContainer);
        mMask.removeGestureExecutor(settingsGesture);
        mMask.mDecor = null;
        mMask = null;
    }

    public SettingsGestureExecutor getSettingsGesture() {
        return settingsGesture;
    }

    /**
     * Needs a prior attach, because settingsGesture is only created in onCreated.
     */
    public void setSettingsGestureEnable(boolean enable) {
        settingsGesture.setEnable(enable);
    }

    /**
     * Detaches from any previous mask first, then stores the new one. Passing null therefore just
     * detaches.
     */
    protected void attachToMask(BasicMask mask) {

        Logd("attachToMask %s:%s", mask == mMask, (mMask != null));

        if (mask == mMask){
            return;
        }

        if (mMask != null){
            detachFromMask(mMask);
        }

        //get & attach
        mMask = mask;

        if (mMask == null){
            return;
        }

        // mMask is assigned before onCreated runs on purpose. The addHigh*View calls inside
        // onCreated check isPrepared, and without a mask they would silently drop the buffering
        // and cover views.
        if (viewForegroundContainer == null) {
            onCreated(getContext());
        }

        mMask.addGestureExecutor(settingsGesture);
        mMask.addHighForegroundView(viewForegroundContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), null);
        mMask.addHighBackgroundView(viewBackgroundContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), null);
        mMask.addHighBackgroundView(viewEndContainer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), viewBackgroundContainer);
    }

    /**
     * Replaces the end container's content and leaves it hidden. It becomes visible later through
     * onPlayOver or onProgressChanged.
     */
    public void setEndView(View view) {

        if (!isPrepared()) {
            return;
        }

        viewEndContainer.removeAllViews();

        if (view != null){
            viewEndContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }

        viewEndContainer.setVisibility(View.GONE);
    }

    /**
     * 返回上下文
     */
    protected Context getContext(){
        return mContext;
    }

    /**
     * Builds the three containers, the buffering hint and the cover, plus the settings gesture
     * executor. The buffering view goes on top of the background container and the cover on top of
     * the foreground container.
     */
    protected void onCreated(Context context){

        viewEndContainer = new FrameLayout(context);
        viewEndContainer.setBackgroundColor(Color.TRANSPARENT);

        viewForegroundContainer = new FrameLayout(context);
        viewBackgroundContainer = new FrameLayout(context);

        //提示视图
        LayoutInflater inflater = LayoutInflater.from(getContext());
        viewBuffering = inflater.inflate(R.layout.media_control_buffering, null);
        textBuffering = viewBuffering.findViewById(R.id.textBuffering);
        addHighBackgroundView(viewBuffering, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER), null);

        //封面视图
        viewCover = inflater.inflate(R.layout.media_control_cover, null);
        imgCover = viewCover.findViewById(R.id.imgCover);
        textCover = viewCover.findViewById(R.id.textCover);
        progressCover = viewCover.findViewById(R.id.progressCover);
        btnCover = viewCover.findViewById(R.id.btnCover);
        btnCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 0 to the mask's startPlaying, while the retry and continue buttons pass
                // 1000.
                startPlaying(0);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addHighForegroundView(viewCover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), null);

        //设置视图
        settingsGesture = new SettingsGestureExecutor(inflater.getContext(), this);
        settingsGesture.setInstant(true);
        settingsGesture.setCallback(this);
    }

    /**
     * When disabled, the play button is hidden and the cover becomes clickable, so the cover takes
     * the taps. startPlaying also checks btnCover.isEnabled, so disabling blocks starts from the
     * retry and continue buttons too.
     */
    public void setStartPlayEnabled(boolean enabled) {

        if (!isPrepared()) {
            return;
        }

        viewCover.setClickable(!enabled);
        btnCover.setEnabled(enabled);
        btnCover.setVisibility(enabled? View.VISIBLE:View.GONE);
    }

    /**
     * Returns false without asking the mask to play when the decor is not prepared or the cover
     * button is disabled.
     */
    protected boolean startPlaying(int milliseconds) {

        if (!isPrepared()) {
            return false;
        }

        if (!btnCover.isEnabled()) {
            return false;
        }

        mMask.startPlaying(milliseconds);
        return true;
    }

    /**
     * The flag is kept even when no source or views exist yet, and displayCoverWithMediaSource
     * applies it later.
     */
    public void setDisplayTitle(boolean display) {
        isTitle = display;
        if (mediaCache != null && textCover != null) {
            textCover.setText(display ? mediaCache.title : null);
        }
    }

    /**
     * Inserts the view just above refer. For example, a refer at index 2 puts the view at index 3.
     * A refer at index 0, or one that is not a child (-1), both append the view at the top.
     */
    public void addHighForegroundView(View view, FrameLayout.LayoutParams layout, View refer){

        if (!isPrepared()) {
            return;
        }

        if (view == null){
            return;
        }

        int location = viewForegroundContainer.indexOfChild(refer);
        if (location > 0){
            location += 1;
        }else{
            location = viewForegroundContainer.getChildCount();
        }
        viewForegroundContainer.addView(view, location, layout);
    }

    /**
     * Inserts the view at refer's index, which places it just below refer. For example, a refer at
     * index 3 puts the view at 3 and moves refer up to 4. An index of 0 or -1 puts the view at the
     * bottom.
     */
    public void addLowForegroundView(View view, FrameLayout.LayoutParams layout, View refer){

        if (!isPrepared()) {
            return;
        }

        if (view == null){
            return;
        }

        int location = viewForegroundContainer.indexOfChild(refer);
        if (location <= 0){
            location = 0;
        }
        viewForegroundContainer.addView(view, location, layout);
    }

    /**
     * Works the same way as addLowForegroundView, but on the background container. A refer that is
     * not in this container gives -1, so the view goes to index 0.
     */
    public void addLowBackgroundView(View view, FrameLayout.LayoutParams layout, View refer){

        if (!isPrepared()) {
            return;
        }

        if (view == null){
            return;
        }

        int location = viewBackgroundContainer.indexOfChild(refer);
        if (location <= 0){
            location = 0;
        }
        viewBackgroundContainer.addView(view, location, layout);
    }

    /**
     * Works the same way as addHighForegroundView, but on the background container. A refer at
     * index 0 or not found appends the view at the top.
     */
    public void addHighBackgroundView(View view, FrameLayout.LayoutParams layout, View refer){

        if (!isPrepared()) {
            return;
        }

        if (view == null){
            return;
        }

        int location = viewBackgroundContainer.indexOfChild(refer);
        if (location > 0){
            location += 1;
        }else{
            location = viewBackgroundContainer.getChildCount();
        }
        viewBackgroundContainer.addView(view, location, layout);
    }

    public void removeBackgroundView(View view){
        if (!isPrepared()) {
            return;
        }
        if (view == null){
            return;
        }
        viewBackgroundContainer.removeView(view);
    }

    public void removeForegroundView(View view){
        if (!isPrepared()) {
            return;
        }
        if (view == null){
            return;
        }
        viewForegroundContainer.removeView(view);
    }

    /**
     * Returns false when not attached or when the mask has no player.
     */
    public boolean isPlaying() {
        if (!isPrepared()) {
            return false;
        }
        Player player = mMask.getPlayer();
        return player != null && player.isPlaying();
    }

    /**
     * Stores the source before the prepared check, so the title can be shown later even when the
     * views are not ready yet. The cover is visible only while nothing is playing.
     */
    protected void displayCoverWithMediaSource(MediaSource source) {

        Logd("displayCoverWithMediaSource[%s] %s", viewCover == null ? null : viewCover.getVisibility(), source);
        mediaCache = source;

        if (!isPrepared()) {
            return;
        }

        if(viewCover != null){

            viewCover.setVisibility(isPlaying()?View.GONE:View.VISIBLE);
            btnCover.setVisibility(isPlaying()?View.GONE:View.VISIBLE);
            progressCover.setVisibility(View.GONE);

            // A null source keeps the cover and its button visible but hides both the image and
            // the title.
            if (mediaCache == null){

                textCover.setVisibility(View.GONE);
                imgCover.setVisibility(View.GONE);
                return;
            }

            imgCover.setVisibility(View.VISIBLE);
            imgCover.load(mediaCache.cover);

            textCover.setVisibility(View.VISIBLE);
            textCover.setText(isTitle? mediaCache.title:null);

            Logd("displayCoverWithMediaSource1[%s] %s", viewCover.getVisibility(), source.toString());
        }
    }

    /**
     * 显示调教音量和亮度的view
     */
    protected void displaySettings(){
        setupSettingIfNeed();

        seekVolume.setProgress(settingsGesture.getVolume());
        seekBright.setProgress(settingsGesture.getBright());

        viewSetting.setVisibility(View.VISIBLE);
        viewAdjust.setVisibility(View.VISIBLE);

        viewAdjust.clearAnimation();
        TranslateAnimation animation = new TranslateAnimation(
                TranslateAnimation.RELATIVE_TO_SELF, 1.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
        );
        animation.setDuration(300);
        animation.setStartOffset(300);
        animation.setInterpolator(new LinearInterpolator());
        viewAdjust.startAnimation(animation);
    }

    /**
     * Inflates the settings layer only once. It is placed at the bottom of the foreground
     * container, below the cover and any prompts. Both seek bars take their maximum and their
     * change trackers from the gesture executor, so dragging a bar and swiping adjust the same
     * values.
     */
    protected void setupSettingIfNeed() {

        if (viewSetting != null){
            return;
        }

        //container
        viewSetting = LayoutInflater.from(getContext()).inflate(R.layout.media_control_setting, null);
        viewSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A tap on the backdrop while the adjust panel is open slides the panel out to the
                // right over 300 ms, and then hides both the panel and the layer when the
                // animation ends. Any other tap is only tracked.
                if (viewSetting.getVisibility() == View.VISIBLE && viewAdjust.getVisibility() == View.VISIBLE){

                    viewAdjust.setVisibility(View.VISIBLE);
                    viewAdjust.clearAnimation();
                    TranslateAnimation animation = new TranslateAnimation(
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
                            TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f
                    );
                    animation.setDuration(300);
                    animation.setInterpolator(new DecelerateInterpolator());
                    animation.setAnimationListener(new SimpleAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            viewAdjust.setVisibility(View.GONE);
                            viewSetting.setVisibility(View.GONE);
                        }
                    });
                    viewAdjust.startAnimation(animation);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }else{
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            }
        });

        //float
        viewFloat = viewSetting.findViewById(R.id.viewFloat);
        imgFloat = (ImageView)viewSetting.findViewById(R.id.imgFloat);
        progressFloat = (ProgressBar)viewSetting.findViewById(R.id.progressFloat);

        //adjust
        viewAdjust = viewSetting.findViewById(R.id.viewAdjust);
        seekVolume = (SeekBar)viewSetting.findViewById(R.id.seekVolume);
        seekVolume.setMax(settingsGesture.getMax());
        seekVolume.setProgress(settingsGesture.getVolume());
        seekVolume.setOnSeekBarChangeListener(settingsGesture.getVolumeSeekTracker());

        seekBright = (SeekBar)viewSetting.findViewById(R.id.seekBright);
        seekBright.setMax(settingsGesture.getMax());
        seekBright.setProgress(settingsGesture.getBright());
        seekBright.setOnSeekBarChangeListener(settingsGesture.getBrightSeekTracker());

        addLowForegroundView(viewSetting, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), null);
    }

    /**
     * Events flagged ignorable are dropped before anything is inflated. With hidden set, the whole
     * settings layer is hidden. Otherwise the volume flag picks the volume or brightness icon, and
     * degree fills the floating progress bar.
     */
    @Override
    public void onSettingState(boolean volume, int degree, boolean hidden, boolean ignorable) {

        if (ignorable){
            return;
        }

        if (!isPrepared()) {
            return;
        }

        setupSettingIfNeed();

        if(hidden){
            viewFloat.setVisibility(View.GONE);
            viewSetting.setVisibility(View.GONE);
            return;
        }

        imgFloat.setImageResource(volume? R.drawable.media_control_setting_volume : R.drawable.media_control_setting_bright);
        progressFloat.setProgress(degree);
        viewFloat.setVisibility(View.VISIBLE);
        viewSetting.setVisibility(View.VISIBLE);
    }

    /**
     * Updates the floating progress only when visibility is false. Calls with visibility true
     * return at once.
     */
    @Override
    public void onSettingChanging(boolean volume, int degree, boolean visibility) {

        if (visibility){
            return;
        }

        if (!isPrepared()) {
            return;
        }

        setupSettingIfNeed();
        progressFloat.setProgress(degree);
    }

    /**
     * 准备就绪
     * @return 返回true标识外部准备就绪，可以直接开始播放；false由皮肤内部处理
     */
    @Override
    public boolean isPreparedForPlaying() {

        // Returns true when the decor is not attached, so playback goes ahead without a prompt it
        // could not show.
        if (!isPrepared()) {
            return true;
        }

        MediasManager.Configurations cfg = MediasManager.get().getConfigurations();
        final boolean prepared = cfg.isPreparedForPlaying();

        // When the configuration says playback is not ready, the limit prompt is shown and the
        // cover hidden, and false is returned so the start is left to this prompt.
        if (!prepared){

            if(viewLimit == null){

                viewLimit = LayoutInflater.from(getContext()).inflate(R.layout.media_control_limit, null);
                viewLimit.findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The continue button records the permission with the configuration, swaps
                        // the prompt for the buffering hint and starts playback with 1000.
                        cfg.onAllowPlayingWithoutWiFi(1);
                        viewLimit.setVisibility(View.GONE);
                        switchBuffering(true, null);
                        startPlaying(1000);

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // viewError sits in the background container, so indexOfChild returns -1 there and
                // the prompt goes to the bottom of the foreground container. With no error view
                // yet, the prompt goes at the cover's index, just below the cover.
                addLowForegroundView(viewLimit, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), viewError==null?viewCover:viewError);
            }
            viewLimit.setVisibility(View.VISIBLE);
            if (viewCover != null) {
                viewCover.setVisibility(View.GONE);
            }
        }
        return prepared;
    }

    @Override
    public void onPlayError(Exception exception) {

        if (!isPrepared()) {
            return;
        }

        // The error view is inflated on the first error only. Later errors just show it again, and
        // onStartPlaying hides it.
        if (viewError == null){

            //display error view
            viewError = LayoutInflater.from(getContext()).inflate(R.layout.media_control_error, null);
            viewError.findViewById(R.id.btnRetry).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewError.setVisibility(View.GONE);
                    switchBuffering(true, null);
                    startPlaying(1000);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // viewCover lives in the foreground container, so its index in the background
            // container is -1 and the error view is placed at index 0 there.
            addLowBackgroundView(viewError, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), viewCover);
        }
        viewError.setVisibility(View.VISIBLE);

        if (viewCover != null){
            viewCover.setVisibility(View.GONE);
        }
    }

    /**
     * Returns null when not attached or when resid is not positive. switchBuffering then keeps its
     * previous label.
     */
    protected String getString(int resid){

        if (!isPrepared() || resid <= 0){
            return null;
        }

        return getContext().getResources().getString(resid);
    }

    /**
     * An empty or null text leaves the label as it was, so callers that pass null show the last
     * message again.
     */
    protected void switchBuffering(boolean buffering, String text){

        if (!isPrepared()) {
            return;
        }

        if(viewBuffering == null){
            return;
        }

        if (buffering){
            if (!TextUtils.isEmpty(text)) {
                textBuffering.setText(text);
            }
            viewBuffering.setVisibility(View.VISIBLE);
        }else{
            viewBuffering.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBuffering(boolean buffering) {
        switchBuffering(buffering, getString(R.string.mediaBuffering));
    }

    /**
     * Hides the end view and the cover, then shows the buffering hint with the connecting text.
     */
    @Override
    public void onConnecting() {
        updateEndViewVisibility(View.GONE);
        if ( viewCover != null ) {
            viewCover.setVisibility(View.GONE);
        }
        switchBuffering(true, getString(R.string.mediaConnecting));
    }

    @Override
    public void onLoadSpeed(String speed) {
    }

    /**
     * 开始启动
     */
    public void onStartPlaying() {
        Logd("onStartPlaying");
        if(viewError != null){
            viewError.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the end container once current reaches limit, and hides it otherwise or when limit is
     * 0. For example, 5000 of 5000 shows it, 4999 of 5000 hides it, and 5000 of 0 hides it. The
     * visibility is set only when it actually changes.
     */
    protected void onProgressChanged(int current, int limit) {
        if (viewEndContainer == null){
            return;
        }

        int visibility;
        if (current < limit || limit == 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        if (visibility == viewEndContainer.getVisibility()) {
            return;
        }

        viewEndContainer.setVisibility(visibility);
    }

    /**
     * Hides the buffering hint, the end view and the cover as soon as playback really begins.
     */
    @Override
    public void onPlayStart() {
        Logd("onPlayStart %s", viewCover != null && viewCover.getVisibility() == View.VISIBLE);
        switchBuffering(false, null);
        updateEndViewVisibility(View.GONE);
        if(viewCover == null){
            return;
        }
        viewCover.setVisibility(View.GONE);
        progressCover.setVisibility(View.GONE);
    }

    /**
     * The cover is always shown. With reset true the image and title are shown and the play button
     * hidden. With reset false the button is shown and the image and title hidden.
     */
    @Override
    public void onPlayStop(boolean reset) {
        Logd("onPlayStop reset:%s", reset);
        if(!isPrepared()) {
            return;
        }
        if(viewCover == null){
            return;
        }

        viewCover.setVisibility(View.VISIBLE);

        if (!reset) {
            btnCover.setVisibility(View.VISIBLE);
        } else {
            btnCover.setVisibility(View.GONE);
        }
        progressCover.setVisibility(View.GONE);

        if (reset) {
            imgCover.setVisibility(View.VISIBLE);
            textCover.setVisibility(View.VISIBLE);

        } else {
            imgCover.setVisibility(View.GONE);
            textCover.setVisibility(View.GONE);

        }
    }

    protected void updateEndViewVisibility(int visibility) {

        if (viewEndContainer == null){
            return;
        }

        viewEndContainer.setVisibility(visibility);

    }

    /**
     * Reads viewEndContainer directly, so it assumes onCreated has already run.
     */
    @Override
    public void onPlayOver() {
        Logd("onPlayOver %s:%s", viewEndContainer.getVisibility() == View.VISIBLE, viewEndContainer.getChildCount());
        updateEndViewVisibility(View.VISIBLE);
    }

    /**
     * Inflates the picker once, as a three-column grid that hides itself when the backdrop is
     * tapped. Each time the picker is shown, the selected definition and the list are reloaded
     * from the current player.
     */
    protected void displayDefinitions() {

        if (!isPrepared()) {
            return;
        }

        //display
        if (viewDefinitions == null){

            viewDefinitions = LayoutInflater.from(getContext()).inflate(R.layout.media_control_definitions, null);
            viewDefinitions.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewDefinitions.setVisibility(View.GONE);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            adapterDefinitions = new DefinitionsAdapter();

            recyclerDefinitions = (RecyclerView)viewDefinitions.findViewById(R.id.recyclerDefinitions);
            recyclerDefinitions.setLayoutManager(new GridLayoutManager(getContext(), 3));
            recyclerDefinitions.setAdapter(adapterDefinitions);

            addLowForegroundView(viewDefinitions, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), null);
        }
        viewDefinitions.setVisibility(View.VISIBLE);

        //update
        Player player = mMask.getPlayer();
        if (player == null){
            return;
        }
        adapterDefinitions.setDefinition(player.getDefinition());
        adapterDefinitions.setDefinitions(player.getDefinitions());
    }

    /**
     * Needs an attached mask, since mMask is read without a check. Audio mode is ignored until
     * setAudioDef has supplied a definition, while leaving audio mode always applies defNotAudio.
     */
    public void switchMode(boolean audio) {

        Player player = mMask.getPlayer();
        if (player == null) {
            return;
        }

        if (!audio){
            player.setDefinition(defNotAudio);
            return;
        }

        if (defAudio == null) {
            return;
        }

        player.setDefinition(defAudio);
    }

    public void setAudioDef(Definition definition) {
        defAudio = definition;
    }

    /**
     * Keeps defNotAudio at the latest non-audio definition. The audio view is inflated only when
     * the first audio definition arrives, at the buffering view's index in the background
     * container, or at the bottom if that index is 0 or -1.
     */
    protected void updatePlayMode(Definition definition) {

        if (definition == null){
            return;
        }

        boolean audio = definition.isAudio();
        defNotAudio = (audio?defNotAudio:definition);

        if (viewAudio == null) {

            if (!audio) {
                return;
            }

            viewAudio = LayoutInflater.from(getContext()).inflate(R.layout.media_control_audio, null);
            addLowBackgroundView(viewAudio, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), viewBuffering);
        }

        viewAudio.setVisibility(audio? View.VISIBLE:View.GONE);
    }

    /**
     * The play mode is always updated. The adapter is refreshed only while the picker is visible,
     * because displayDefinitions reloads everything from the player when the picker is shown.
     */
    @Override
    public void onDefinition(Definition definition) {
        Logd("onDefinition %s", (definition != null)? definition.toString():"NULL");

        if (!isPrepared()) {
            return;
        }

        updatePlayMode(definition);

        if (viewDefinitions == null) {
            return;
        }

        if (viewDefinitions.getVisibility() != View.VISIBLE){
            return;
        }

        if (adapterDefinitions == null){
            return;
        }

        adapterDefinitions.setDefinition(definition);
    }

    /**
     * Skips the update while the picker is hidden or not yet built, for the same reason as
     * onDefinition.
     */
    @Override
    public void onDefinitions(List<Definition> list) {

        if (!isPrepared()) {
            return;
        }

        if (viewDefinitions == null) {
            return;
        }

        if (viewDefinitions.getVisibility() != View.VISIBLE){
            return;
        }

        if (adapterDefinitions == null){
            return;
        }

        adapterDefinitions.setDefinitions(list);
    }

    private static class DefinitionHolder extends RecyclerView.ViewHolder{

        private TextView textDefinition;

        public DefinitionHolder(View view) {
            super(view);
            textDefinition = (TextView)view.findViewById(R.id.textDefinition);
        }
    }

    /**
     * Marks the selected row by comparing names with TextUtils.equals, so two entries with the
     * same name would both appear selected.
     */
    private class DefinitionsAdapter extends RecyclerView.Adapter<DefinitionHolder>{

        private List<Definition> listDefinition = new ArrayList<>();
        private Definition selDefinition;

        /**
         * Stores the selection but skips the redraw while the list is empty, since there is no row
         * to mark.
         */
        public void setDefinition(Definition definition) {

            selDefinition = definition;

            if (listDefinition == null|| listDefinition.isEmpty()){
                return;
            }
            notifyDataSetChanged();
        }

        /**
         * Copies the entries into its own list, so a later change to the caller's list does not
         * alter the rows. A null or empty list clears the grid.
         */
        public void setDefinitions(List<Definition> list) {

            listDefinition.clear();
            if (list != null && !list.isEmpty()) {
                listDefinition.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public DefinitionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_control_item_definition, null);
            return new DefinitionHolder(view);
        }

        @Override
        public void onBindViewHolder(DefinitionHolder holder, int position) {
            Definition definition = listDefinition.get(position);
            holder.textDefinition.setText(definition.name);

            boolean selected = false;
            if (selDefinition!=null) {
                selected = TextUtils.equals(selDefinition.name, definition.name);
            }
            holder.textDefinition.setSelected(selected);
        }

        @Override
        public int getItemCount() {
            return listDefinition != null? listDefinition.size():0;
        }
    }
}
