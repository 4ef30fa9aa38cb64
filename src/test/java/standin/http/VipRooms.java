package standin.http;

import android.app.Activity;

import java.util.Arrays;

/** Test side of VipEndpoints: a user (by phone) made VIP of the rooms given, logged in after the app's launch. */
public final class VipRooms {

    private VipRooms() {
    }

    /** Launches the app (privacy consent given), makes the phone VIP of the rooms and logs it in; returns the screen in front. */
    public static Activity login(String phone, String... rooms) throws InterruptedException {
        Activity front = AppHost.launch();
        if (rooms.length > 0) {
            VipEndpoints.ROOMS.put(phone, Arrays.asList(rooms));
        }
        AppHost.login(phone);
        return front;
    }
}
