// Stand-in for the VHall VSS SDK (vhall.com.vss.data), not served: a room message; the stand-in room sends none.
package vhall.com.vss.data;

public class MessageData {

    private String type;

    public String getType() {
        return type;
    }
}
