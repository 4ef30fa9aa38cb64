/*
 * Enters a VSS room for the current webinar source and, once room info arrives, passes it to the
 * subclass's start(ResponseRoomInfo). isChanged marks a new source so that stale room info is
 * fetched again. isConnecting marks an entry in progress that stop can cancel, and requestId lets
 * only the newest entry's callback act.
 */
package com.telrobex.media.vhall;

import com.vhall.business.data.WebinarInfo;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import vhall.com.vss.CallBack;
import vhall.com.vss.data.ResponseRoomInfo;
import vhall.com.vss.module.room.VssRoomManger;

/**
 * 使用 H5 进行播放的播放器
 */
public abstract class H5MatryoshkaPlayer extends VHallPlayer.Matryoshka {

    protected VssRoomManger vssRoomManger;

    protected AtomicBoolean isConnecting = new AtomicBoolean(false);
    protected AtomicBoolean isChanged = new AtomicBoolean(false);
    private final AtomicInteger requestId = new AtomicInteger();

    protected ResponseRoomInfo infoRoom;

    @Override
    public boolean isAvailable() {
        return isPlayer() && source != null && !isError;
    }

    /**
     * Room info counts only while no new source has been set since it was fetched.
     */
    protected boolean isPrepared() {
        return infoRoom != null && !isChanged.get();
    }

    @Override
    public void set(WebinarInfo info) {
        // Compares by reference, so a different but equal WebinarInfo still forces a new room
        // entry.
        if (source != info) isChanged.set(true);
        super.set(info);
    }

    @Override
    public void create() {
        vssRoomManger = VssRoomManger.getInstance();
    }

    protected void start(String vss_room_id, String vss_token) {
        isChanged.set(false);
        isConnecting.set(true);
        // Each entry gets a new id; callbacks from earlier entries see a mismatch and return.
        final int id = requestId.incrementAndGet();
        vssRoomManger.enterRoom(vss_token, vss_room_id, new CallBack<ResponseRoomInfo>() {
            @Override
            public void onSuccess(ResponseRoomInfo info) {
                if (id != requestId.get()) return;
                infoRoom = info;
                // If stop cleared the flag, the room info is kept but playback is not started.
                if (!isConnecting.compareAndSet(true, false)) return;
                // A source change during the entry starts another entry with the new source
                // instead of playing.
                if (isChanged.compareAndSet(true, false) && source != null) {
                    start(source.vss_room_id, source.vss_token);
                } else if (isAvailable() && isPrepared()) {
                    start(infoRoom);
                }
            }

            @Override
            public void onError(int i, String s) {
                if (id != requestId.get()) return;
                if (!isConnecting.compareAndSet(true, false)) return;
                dispatchPlayError(i, s);
            }
        });
    }

    @Override
    public void start() {
        if (!isAvailable()) return;
        if (!isPrepared()) {
            start(source.vss_room_id, source.vss_token);
        } else {
            start(infoRoom);
        }
    }

    public abstract void start(ResponseRoomInfo infoRoom);

    @Override
    public void stop(boolean manual) {
        isConnecting.set(false);
    }

    @Override
    public void release() {
        VssRoomManger.leaveRoom();
    }

    @Override
    public boolean isPlaying() {
        // Counts a pending room entry as playing.
        return super.isPlaying() || isConnecting.get();
    }

}
