// Stand-in for the VHall VSS SDK (vhall.com.vss.module.room.callback), not served: the room message listener; the stand-in room sends nothing.
package vhall.com.vss.module.room.callback;

import vhall.com.vss.data.MessageData;

public interface IVssMessageLister {
    void onMessage(MessageData data);

    void onError(int code, String msg);
}
