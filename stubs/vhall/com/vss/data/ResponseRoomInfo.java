// Stand-in for the VHall VSS SDK (vhall.com.vss.data), not served: the room info the players start from.
package vhall.com.vss.data;

public class ResponseRoomInfo {

    private String room_id;
    private String record_id;
    private String paas_access_token;

    public ResponseRoomInfo(String room_id, String record_id, String paas_access_token) {
        this.room_id = room_id;
        this.record_id = record_id;
        this.paas_access_token = paas_access_token;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getRecord_id() {
        return record_id;
    }

    public String getPaas_access_token() {
        return paas_access_token;
    }
}
