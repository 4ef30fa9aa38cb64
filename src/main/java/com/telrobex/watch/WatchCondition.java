/*
 * Holds the watch screen's state as plots and loads that state from WatchRepository on io threads.
 * getWatch remembers the room and feeds the Watch into plotWatch. loadVods pages that room's video
 * list into plotVods, using vodPage. decodeVideo sends a password; on success it records the vid
 * in the decoded set, posts the server message to plotNotify and returns the caller's source
 * through plotPassword. isCached lets callers skip the password for a vid already decoded.
 */
package com.telrobex.watch;

import android.app.Application;
import android.text.TextUtils;

import com.telrobex.platform.architecture.Condition;
import com.telrobex.platform.architecture.Plot;
import com.telrobex.watch.model.Vod;
import com.telrobex.watch.model.Vods;
import com.telrobex.watch.model.Watch;
import com.telrobex.watch.model.WatchMediaSource;
import com.telrobex.watch.repository.WatchRepository;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class WatchCondition extends Condition {

    /**
     * Room of the last getWatch call. loadVods lists videos for this room, so getWatch must run
     * first.
     */
    protected String idRoomWatching;
    /*依赖*/
    protected WatchRepository repositoryWatch;

    /*播放内容*/
    public final Plot<Watch> plotWatch;
    public final Plot<Vod> plotVod;
    /*VOD列表，可能有选项出现*/
    public final Plot<List<Vod>> plotVods;
    /*已经缓存的加密视频*/
    public final Plot<Set<String>> plotCacheEncrys;
    /*请求播放加密视频*/
    public final Plot<String> plotEncry;
    /*解码返回*/
    public final Plot<WatchMediaSource> plotPassword;
    /*通知消息*/
    public final Plot<String> plotNotify;

    /**
     * Last page loaded, or -1 once a short or empty page shows that the list has ended.
     */
    private int vodPage = 1;

    /**
     * Set handed to plotCacheEncrys before its posted value has arrived.
     */
    private Set<String> pendingCacheEncrys;

    /**
     * A page with at least this many items is taken to mean that more may follow.
     */
    public static final int PAGE_SIZE = 20;

    public WatchCondition(Application application) {
        super(application);
        this.repositoryWatch = new WatchRepository();
        this.plotWatch = new Plot<>();
        this.plotVod = new Plot<>();
        this.plotVods = new Plot<>();
        this.plotCacheEncrys = new Plot<>();
        this.plotEncry = new Plot<>();
        this.plotNotify = new Plot<>();
        this.plotPassword = new Plot<>();
    }

    public void getWatch(String idRoom, String idVod) {
        this.idRoomWatching = idRoom;
        Observable<Watch> watch = this.repositoryWatch.infoWatch(idRoom, idVod).subscribeOn(Schedulers.io());
        this.plotWatch.subscribe(watch);
    }


    /**
     * 解密后获取播放信息
     *
     * @param idRoom
     * @param vid
     * @param password
     */
    public void decodeVideo(final String idRoom, final String vid, String password, final WatchMediaSource source) {
        // The map step runs only on success. The vid is therefore cached and the message posted
        // only after the server accepts the password, and the same source object passed in is
        // emitted.
        Observable<WatchMediaSource> observable = this.repositoryWatch
                .decodeVideo(idRoom, vid, password)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, WatchMediaSource>() {
                    @Override
                    public WatchMediaSource apply(String string) throws Exception {
                        cacheEncrys(vid);
                        plotNotify.postValue(string);
                        return source;
                    }
                });
        this.plotPassword.subscribe(observable);
    }


    /**
     * Compares with the picked Vod when one is set; otherwise it matches the current Watch's vid
     * against vod.id. A null vod, or nothing to compare with, gives false.
     */
    public boolean isSelectedVod(Vod vod) {
        if(null!=vod){
            Vod value = plotVod.getValue();
            if(null != value){
                return value.equals(vod);
            }else{
                Watch watch = plotWatch.getValue();
                if(null != watch && !TextUtils.isEmpty(watch.getVid())){
                    return TextUtils.equals(watch.getVid(),vod.id);
                }
            }
        }
        return false;
    }

    public void selectVodPlaying(Vod vod,boolean force) {
        if(null==vod){
            return ;
        }
        // force sets the value even when it equals the current one; otherwise an equal Vod is
        // ignored.
        if(force){
            plotVod.setValue(vod);
            return;
        }
        boolean equals = vod.equals(plotVod.getValue());
        if(equals){
            return ;
        }
        plotVod.setValue(vod);
    }

    /**
     * True until a page comes back shorter than PAGE_SIZE or empty.
     */
    public boolean isVodHasMore() {
        return vodPage > 0;
    }

    public void loadVods(final boolean first) {
        // 使用以往列表
        Observable<List<Vod>> observable = Observable.just(vodPage)
                // 调用方法时,调整页码
                .flatMap(new Function<Integer, ObservableSource<List<Vod>>>() {
                    @Override
                    public ObservableSource<List<Vod>> apply(Integer page) throws Exception {
                        // Page to request: 1 when first is true or vodPage is not positive,
                        // otherwise vodPage + 1. With vodPage at 2, the next call asks for page 3.
                        int currentPage = 1;
                        if (null != page && page > 0 && !first) {
                            currentPage += page;
                        }
                        return repositoryWatch.listVod(idRoomWatching, currentPage, PAGE_SIZE).map(new Function<Vods, List<Vod>>() {
                            @Override
                            public List<Vod> apply(Vods response) throws Exception {
                                List<Vod> results = plotVods.getValue();

                                // An empty page ends paging. On page 1 the result is an empty
                                // list; on later pages the items already loaded are kept.
                                if (null == response.list || response.list.isEmpty()) {
                                    // 没有列表,应该告知页码结束
                                    vodPage = -1;
                                    return response.page == 1 ? Collections.<Vod>emptyList() : results;
                                }

                                // With PAGE_SIZE 20, 20 items on page 3 set vodPage to 3, and 12
                                // items set it to -1.
                                vodPage = response.list.size() >= PAGE_SIZE ? response.page : -1;

                                // Later pages are appended in place to the list already held by
                                // plotVods; page 1 replaces it.
                                if (null != results && response.page > 1) {
                                    results.addAll(response.list);
                                    return results;
                                }
                                return response.list;
                            }
                        });
                    }
                }).subscribeOn(Schedulers.io());
        this.plotVods.subscribe(observable);
    }

    public void openEncry(String vid) {
        this.plotEncry.postValue(vid);
    }

    public boolean isCached(String vid) {
        // No set yet means nothing has been decoded, so the result is false.
        if(null==this.plotCacheEncrys.getValue()){
            return false;
        }
        return this.plotCacheEncrys.getValue().contains(vid);
    }

    /**
     * Synchronized because decode results arrive on io threads. Until the posted set can be read
     * through getValue, calls add to pendingCacheEncrys instead of starting a new set. This way
     * vids decoded in quick succession end up in one set.
     */
    public synchronized void cacheEncrys(String vid) {
        if (null == this.plotCacheEncrys.getValue()) {
            if (null == pendingCacheEncrys) {
                pendingCacheEncrys = new HashSet<>();
            }
            Set<String> set = pendingCacheEncrys;
            set.add(vid);
            this.plotCacheEncrys.postValue(set);
            return;
        }
        Set<String> set = this.plotCacheEncrys.getValue();
        set.add(vid);
        this.plotCacheEncrys.postValue(set);
    }
}
