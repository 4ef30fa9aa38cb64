// Stand-in for the VHall business SDK (com.vhall.business.data), not served: the webinar fields the players read.
package com.vhall.business.data;

import java.io.Serializable;

public class WebinarInfo implements Serializable {

    public String webinar_id;
    /** 1 while live; any other value plays as on-demand. */
    public int status;
    public String vss_room_id;
    public String vss_token;
    public int cast_screen;

    public int getCast_screen() {
        return cast_screen;
    }

    @Override
    public String toString() {
        return "WebinarInfo{webinar_id=" + webinar_id + ", status=" + status + ", vss_room_id=" + vss_room_id + "}";
    }
}
