/*
 * Turns a webinar id into playback: it fetches webinar info through VHallManager.updateConnection,
 * picks one of four inner player types from that info, and hosts the inner player's view in a
 * FrameLayout under a black placeholder. The inner Matryoshka turns SDK state and event callbacks
 * into Player.Callback calls. The outer class registers itself as that callback and forwards each
 * call to its own consumer, hiding the placeholder when playback starts. create() must run before
 * set() or start(), because both use the container and placeholder it builds. Connection state
 * lives in isConnecting and idSource, and a reply for an outdated id triggers a reconnect.
 */
package com.telrobex.media.vhall;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.telrobex.media.L;
import com.telrobex.media.MediasManager;
import com.telrobex.media.Player;
import com.telrobex.media.model.AspectRatio;
import com.telrobex.media.model.Definition;
import com.vhall.business.data.WebinarInfo;
import com.vhall.player.Constants;
import com.vhall.player.VHPlayerListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;

/**
 * 微吼播放器：多层套娃播放器，实际播放器请见 {@link Matryoshka}
 */
public class VHallPlayer implements Player<String>, Player.Callback {

    /**
     * Bit 0 marks H5 (VSS room info present) and bit 1 marks live; parseType combines these bits
     * and Factory.create receives the result.
     */
    protected static final int TYPE_VIDEO_FLASH=0b0000;
    protected static final int TYPE_VIDEO_H5   =0b0001;
    protected static final int TYPE_LIVE_FLASH =0b0010;
    protected static final int TYPE_LIVE_H5    =0b0011;

    /**
     * Inner player base that holds the webinar info, definitions and play/error flags and maps
     * VHPlayerListener callbacks onto Callback; subclasses supply the SDK player, isPlayer,
     * isAvailable and stopPlaying.
     */
    public static abstract class Matryoshka implements Player<WebinarInfo>,VHPlayerListener {

        public interface Factory {
            /**
             * Receives one of the TYPE_ values; a null result makes startPlayingWithWebinarInfo
             * return without a player.
             */
            Matryoshka create(int type);
        }

        /**
         * Filled by event -261; the same list instance is handed to callers and is cleared and
         * refilled in place.
         */
        protected List<Definition> definitions=new ArrayList<>();
        /**
         * Set by the outer class right after the factory call and compared there to decide whether
         * this instance can be reused for new webinar info.
         */
        protected int vhType;

        protected WebinarInfo source;

        protected Callback callback;
        protected boolean isPlaying;
        protected AspectRatio aspectRatio;
        protected Definition definition;

        /**
         * Set by a null source or any dispatched error and cleared on play start; VodFlashPlayer
         * includes it in isAvailable.
         */
        protected boolean isError;

        public boolean isCallback(){
            return callback!=null;
        }

        @Override
        public void setCallback(Callback callback){
            this.callback=callback;
        }

        public abstract boolean isPlayer();

        public abstract boolean isAvailable();

        @Override
        public boolean isPlaying() {
            return isPlaying;
        }

        @Override
        public void set(WebinarInfo source){
            this.source=source;
            // A null source counts as an error until new info is set or playback starts.
            this.isError=(source==null);
        }

        public WebinarInfo get(){
            return source;
        }

        @Override
        public void setPlayWhenReady(boolean isPlayWhenReady) {}

        @Override
        public boolean isPlayWhenReady() {
            // The inner player always reports true and ignores setPlayWhenReady; the outer class
            // keeps its own flag.
            return true;
        }

        @Override
        public List<Definition> getDefinitions() {
            // Returns null rather than an empty list while unavailable.
            if (!isAvailable()) return null;
            return definitions;
        }

        @Override
        public Definition getDefinition() {
            if (!isAvailable()) return null;
            return definition;
        }

        @Override
        public void setDefinition(Definition definition) {
            this.definition=definition;
        }

        @Override
        public void setAspectRatio(AspectRatio ratio) {
            aspectRatio=ratio;
        }

        @Override
        public AspectRatio getAspectRatio() {
            return aspectRatio;
        }

        @Override
        public float getSpeed() {
            // The outer getSpeed treats a value of 0 or less as no speed support; the Vod
            // subclasses override this.
            return 0.0F;
        }

        /**
         * 回调-播放开始
         */
        public void dispatchPlayStart(){
            // Clearing the error lets a recovered stream count as available again.
            isPlaying=true;
            isError=false;
            if (!isCallback()) return;
            // Buffering is switched off before every start, stop, end and error notification, so a
            // spinner never outlives the state change.
            callback.onBuffering(false);
            callback.onPlayStart();
        }

        /**
         * 回调-播放停止或暂停
         */
        protected void dispatchPlayStop(boolean isStop){
            isPlaying=false;
            if (!isCallback()) return;
            callback.onBuffering(false);
            callback.onPlayStop(isStop);
        }

        /**
         * 回调-播放缓冲
         */
        protected void dispatchPlayBuffering(){
            // BUFFER states arriving before START are dropped, so no spinner shows before the
            // first frame.
            if (!isPlaying) return;
            if (!isCallback()) return;
            callback.onBuffering(true);
        }

        /**
         * 回调-播放结束
         */
        protected void dispatchPlayEnd(){
            // The SDK player is stopped first (the Vod subclasses also reset isPaused), and only
            // then is the consumer told playback is over.
            stopPlaying();
            isPlaying=false;
            if (!isCallback()) return;
            callback.onBuffering(false);
            callback.onPlayOver();
        }

        public void dispatchPlayError(int i,String s){
            L.d("dispatchPlayError:%s",s);
            // Example: i=-1 and s="x" produce the message "code:-1,reason:x".
            dispatchPlayError(new RuntimeException(String.format("code:%s,reason:%s",i,s)));
        }

        /**
         * 回调-播放错误
         */
        protected void dispatchPlayError(Exception e){
            isPlaying=false;
            isError=true;
            if (!isCallback()) return;
            callback.onBuffering(false);
            callback.onPlayError(e);
        }

        protected void dispatchPlayIdle(){

        }

        @Override
        public void onStateChanged(Constants.State state) {
            L.d("VHPlayerListener onStateChanged:%s",state);
            // State changes are ignored while no SDK player exists, for example after release.
            if (!isPlayer()) return;
            switch (state){
                case START:
                    dispatchPlayStart();
                    break;
                case BUFFER:
                    dispatchPlayBuffering();
                    break;
                case END:
                    dispatchPlayEnd();
                    break;
                case PAUSE:
                    dispatchPlayStop(false);
                    break;
                case STOP:
                    dispatchPlayStop(true);
                    break;

                case NONE:
                case IDLE:
                    // dispatchPlayIdle does nothing in this base class.
                    dispatchPlayIdle();
                    break;
            }
        }

        @Override
        public void onEvent(int i, String s){
            // Load-speed events (-262) are not logged; all events are dropped when no callback is
            // set.
            if (i!=-262) L.d("VHPlayerListener onEvent:%s %s",i,s);
            if (!isCallback()) return;
            switch (i){
                case -262:
                    //现在加载速度
                    callback.onLoadSpeed(s);
                    break;
                case -260:
                    //当前的清晰度
                    Definition definition=VHallManager.parseDefinition(s);
                    // An unparseable definition leaves the current value and sends no callback.
                    if (definition!=null){
                        this.definition=definition;
                        callback.onDefinition(this.definition);
                    }
                    break;
                case -261:
                    //支持的清晰度
                    try {
                        List<String> list=new ArrayList<>();
                        // s must be a JSON array of strings; a malformed array throws before
                        // clear(), so the previous list is kept and the error is swallowed.
                        JSONArray jsonArray=new JSONArray(s);
                        for (int p=0,l=jsonArray.length();p<l;p++){
                            list.add(jsonArray.getString(p));
                        }
                        definitions.clear();
                        definitions.addAll(VHallManager.parseDefinitions(list));
                        callback.onDefinitions(definitions);
                    }catch (Exception ignored){}
                    break;
            }
        }

        @Override
        public void onError(int category, int i, String s) {
            dispatchPlayError(i,s);
        }

        /**
         * 获取原始播放地址，默认没有
         */
        public String getOriginalUrl(){
            // The Vod subclasses override this to return an address only when cast_screen is 1.
            return null;
        }

        public abstract void stopPlaying();
    }

    /**
     * The consumer; inner player events reach it only through the forwarding methods below.
     */
    protected Player.Callback callback;

    protected FrameLayout mContainer;

    protected Matryoshka mPlayer;
    protected Matryoshka.Factory mFactory;

    /**
     * True from start(id) until a reply is accepted, an error arrives or stop() runs; it blocks a
     * second connect and makes isPlaying report true.
     */
    protected AtomicBoolean isConnecting=new AtomicBoolean(false);

    protected String idSource;//当前要播放的源id，用于校验连接回调

    protected boolean isPreparing=false;//是否正在准备播放

    protected View forwardView;//切换播放源时显示的黑色占位视图

    protected boolean isPlayWhenReady=true;

    /**
     * The last speed the inner player accepted exactly; it starts at 1.0.
     */
    protected float speedTime=1.0F;

    public VHallPlayer(Matryoshka.Factory mFactory){
        this.mFactory=mFactory;
    }

    protected boolean hasPlayer(){
        return mPlayer!=null;
    }

    protected boolean isCallback(){
        return callback!=null;
    }

    /**
     * Requires the inner player's webinar id to equal idSource, so after set() with a new id,
     * start() reconnects instead of replaying the old webinar.
     */
    protected boolean isAvailable(){
        return mPlayer!=null && mPlayer.isAvailable()
                && !TextUtils.isEmpty(idSource)
                && TextUtils.equals(idSource,idWebinarInfo(mPlayer.source));
    }

    protected String idWebinarInfo(WebinarInfo webinarInfo){
        return webinarInfo!=null?webinarInfo.webinar_id:null;
    }

    /**
     * Errors go through the inner player when one exists, so its isError and isPlaying flags
     * update as well.
     */
    protected void dispatchError(int i,String s){
        L.d("dispatchError  i:%s %s",i,s);
        if (hasPlayer()){
            mPlayer.dispatchPlayError(i,s);
            return;
        }
        if (!isCallback()) return;
        callback.onBuffering(false);
        callback.onPlayError(new RuntimeException(String.format("code:%s,reason:%s",i,s)));
    }

    @Override
    public void setProgress(long l) {
        if (!hasPlayer()) return;
        mPlayer.setProgress(l);
    }

    @Override
    public long getProgress() {
        if (!hasPlayer()) return 0L;
        return mPlayer.getProgress();
    }

    @Override
    public float setSpeed(float speed) {
        // The speed is stored only if the inner player returns exactly the requested value; for
        // example, a request for 2.0 that returns 1.0 leaves speedTime unchanged.
        if (hasPlayer()){
            if (speed==mPlayer.setSpeed(speed)){
                speedTime=speed;
            }
        }
        return speedTime;
    }

    @Override
    public float getSpeed() {
        // An inner player reporting 0 or less makes this return 0, whatever speedTime holds.
        if (!hasPlayer() || mPlayer.getSpeed()<=0) return 0.0F;
        return speedTime;
    }

    @Override
    public void create() {
        // The full-size black placeholder is added first; inner views are later inserted at index
        // 0, so the placeholder stays on top.
        MediasManager manager=MediasManager.get();
        mContainer=new FrameLayout(manager.getApplication());
        forwardView=new View(manager.getApplication());
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        );
        forwardView.setLayoutParams(layoutParams);
        forwardView.setBackgroundColor(0xFF000000);
        forwardView.setVisibility(View.GONE);
        mContainer.addView(forwardView);
    }

    @Override
    public void release() {
        // The consumer callback is cleared only when an inner player existed.
        if (!hasPlayer()) return;
        mPlayer.release();
        mPlayer=null;
        callback=null;
    }

    public void setMatryoshka(Matryoshka.Factory factory){
        mFactory=factory;
    }

    @Override
    public void set(String s) {
        // The placeholder appears only when the id changes and stays until onPlayStart hides it;
        // setting the same id leaves the view alone.
        if (!TextUtils.equals(idSource,s)){
            forwardView.setVisibility(View.VISIBLE);
        }
        idSource=s;
    }

    protected void start(String idConnecting){
        if (isConnecting.get()) return;//防止重复连接
        isConnecting.set(true);
        // The consumer hears about the connection before the request is sent.
        onConnecting();
        VHallManager.updateConnection(idConnecting,new VHallManager.WebinarInfoCallback() {
            @Override
            public void onSuccess(String id,WebinarInfo webinarInfo) {
                // isConnected consumes the pending flag, so a later reply is ignored. If
                // isPlayWhenReady is false the info is dropped and no inner source is set, and the
                // next start() connects again.
                if (webinarInfo==null) return;
                if (!VHallPlayer.this.isConnected(idWebinarInfo(webinarInfo))) return;
                if (!VHallPlayer.this.isPlayWhenReady()) return;
                startPlayingWithWebinarInfo(webinarInfo);
            }

            @Override
            public void onError(int i, String s) {
                // An error is reported only while a connection is still pending; once stop() has
                // reset the flag, late errors are dropped.
                if (!isConnecting.compareAndSet(true,false)) return;
                dispatchError(i,s);
            }
        });
    }

    protected boolean isConnected(String id){
        // Example: idSource changes from "A" to "B" while "A" is pending; the reply for "A" clears
        // the flag, does not match, and start("B") sets the flag again for a new request.
        if (!isConnecting.compareAndSet(true,false)) return false;
        if (TextUtils.isEmpty(idSource) || TextUtils.isEmpty(id)) return false;
        if (!TextUtils.equals(id,idSource)){
            start(idSource);
            return false;
        }
        return true;
    }

    protected void startPlayingWithWebinarInfo(WebinarInfo webinarInfo) {
        int type=parseType(webinarInfo);
        // For the same type, the player is stopped, rewound and given the new info, and start() is
        // posted to run after the current message.
        if (mPlayer!=null && type==mPlayer.vhType){
            //类型相同，复用当前播放器
            mPlayer.stopPlaying();
            mPlayer.setProgress(0L);
            mPlayer.set(webinarInfo);
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    start();
                }
            });
            return;
        }
        if (hasPlayer()){
            //类型不匹配：释放之前的播放器，再创建新的（create是异步执行的）
            mContainer.removeView(mPlayer.getForeground());
            mPlayer.release();
            mPlayer=null;
        }
        if (mFactory==null) return;
        // The new view goes in at index 0, beneath the placeholder; create, set and start are
        // deferred through post.
        mPlayer=mFactory.create(type);
        if (!hasPlayer()) return;
        mPlayer.vhType=type;
        mPlayer.setCallback(this);
        mContainer.addView(mPlayer.getForeground(),0,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                // release() may have cleared mPlayer before this posted task runs.
                if (!hasPlayer()) return;
                mPlayer.create();
                mPlayer.set(webinarInfo);
                start();
            }
        });
    }

    protected int parseType(WebinarInfo info){
        // Examples: VSS info with status 1 gives 1|2=3 (TYPE_LIVE_H5); no VSS info with status 1
        // gives 2 (TYPE_LIVE_FLASH); VSS info with any other status gives 1 (TYPE_VIDEO_H5).
        int type=0;
        if (!TextUtils.isEmpty(info.vss_room_id) && !TextUtils.isEmpty(info.vss_token)){
            //有vss房间信息则为H5类型
            type|=0b0001;
        }
        if (info.status!=1){
            //非开播则是点播
            return type;
        }
        //开播就是直播
        type|=0b0010;
        if ((type&1)!=0){
            //vss h5
            type=3;
        }
        return type;
    }

    @Override
    public void start() {
        // The consumer can veto starting, and is treated as agreeing when none is set. Because
        // isPlaying includes a pending connection, start() does nothing while connecting.
        if (!isPreparedForPlaying()) return;
        //不可用时重新连接获取直播信息
        if (!isAvailable()){
            start(idSource);
            return;
        }
        if (isPlaying()) return;
        isPreparing=true;
        mPlayer.start();
    }

    @Override
    public void stop(boolean b) {
        // Clearing the flag cancels a pending connection, so its late reply or error is ignored.
        isConnecting.set(false);
        if (!hasPlayer()) return;
        mPlayer.stop(b);
    }

    @Override
    public void setPlayWhenReady(boolean isPlayWhenReady){
        this.isPlayWhenReady=isPlayWhenReady;
    }

    @Override
    public boolean isPlayWhenReady(){
        return isPlayWhenReady;
    }

    @Override
    public long getDuration() {
        if (!hasPlayer()) return 0L;
        return mPlayer.getDuration();
    }

    @Override
    public long getBuffered() {
        if (!hasPlayer()) return 0L;
        return mPlayer.getBuffered();
    }

    @Override
    public void setDefinition(Definition definition) {
        if (!hasPlayer()) return;
        mPlayer.setDefinition(definition);
    }

    @Override
    public Definition getDefinition() {
        if (!hasPlayer()) return null;
        return mPlayer.getDefinition();
    }

    @Override
    public List<Definition> getDefinitions() {
        if (!hasPlayer()) return null;
        return mPlayer.getDefinitions();
    }

    @Override
    public void setAspectRatio(AspectRatio ratio) {
        if (!hasPlayer()) return;
        mPlayer.setAspectRatio(ratio);
    }

    @Override
    public AspectRatio getAspectRatio() {
        if (!hasPlayer()) return null;
        return mPlayer.getAspectRatio();
    }

    @Override
    public boolean isPlaying() {
        // A pending connection counts as playing.
        return (mPlayer!=null && mPlayer.isPlaying()) || isConnecting.get();
    }

    @Override
    public View getForeground() {
        return mContainer;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback=callback;
        // The outer class registers itself on the inner player rather than the consumer, so
        // onPlayStart can still hide the placeholder.
        if (hasPlayer()) mPlayer.setCallback(this);
    }

    @Override
    public void onConnecting() {
        if (!isCallback()) return;
        callback.onConnecting();
    }

    @Override
    public boolean isPreparedForPlaying() {
        if (!isCallback()) return true;
        return callback.isPreparedForPlaying();
    }

    @Override
    public void onPlayStart(){
        isPreparing=false;
        // The first frame is ready, so the black placeholder is removed.
        forwardView.setVisibility(View.GONE);
        if (!isCallback()) return;
        callback.onPlayStart();
    }

    @Override
    public void onPlayStop(boolean isStop){
        if (!isCallback()) return;
        callback.onPlayStop(isStop);
    }

    @Override
    public void onPlayOver(){
        if (!isCallback()) return;
        callback.onPlayOver();
    }

    @Override
    public void onPlayError(Exception e) {
        if (!isCallback()) return;
        callback.onPlayError(e);
    }

    @Override
    public void onDefinitions(List<Definition> list) {
        if (!isCallback()) return;
        callback.onDefinitions(list);
    }

    @Override
    public void onDefinition(Definition definition) {
        if (!isCallback()) return;
        callback.onDefinition(definition);
    }

    @Override
    public void onBuffering(boolean b) {
        if (!isCallback()) return;
        callback.onBuffering(b);
    }

    @Override
    public void onLoadSpeed(String s) {
        if (!isCallback()) return;
        callback.onLoadSpeed(s);
    }

    public Matryoshka getPlayer(){
        return mPlayer;
    }
}
