// Stand-in for the VHall VSS SDK (vhall.com.vss.module.room), not served: entering a room answers, on the main
// thread, with the room id and token it was given (the room id also standing for the record id), or an error when
// either is empty; the room sends no messages.
package vhall.com.vss.module.room;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import vhall.com.vss.CallBack;
import vhall.com.vss.data.ResponseRoomInfo;
import vhall.com.vss.module.room.callback.IVssMessageLister;

public class VssRoomManger {

    private static final VssRoomManger INSTANCE = new VssRoomManger();

    private IVssMessageLister lister;

    public static VssRoomManger getInstance() {
        return INSTANCE;
    }

    public void enterRoom(final String token, final String roomId, final CallBack<ResponseRoomInfo> callBack) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(token) || TextUtils.isEmpty(roomId)) {
                    callBack.onError(-1, "no room id or token");
                } else {
                    callBack.onSuccess(new ResponseRoomInfo(roomId, roomId, token));
                }
            }
        });
    }

    public static void leaveRoom() {
        INSTANCE.lister = null;
    }

    public void setVssMessageLister(IVssMessageLister lister, String type) {
        this.lister = lister;
    }
}
