package standin.http;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;

import org.robolectric.RuntimeEnvironment;

/** Test side of VipEndpoints: a user (by phone) made VIP of the rooms given, logged in after the app's launch. */
public final class VipRooms {

    private VipRooms() {
    }

    /** Launches the app (privacy consent given), makes the phone VIP of the rooms and logs it in; returns the screen in front. */
    public static Activity login(String phone, String... rooms) throws InterruptedException {
        Activity front = AppHost.follow(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()), null);
        java.util.List<android.view.View> windows = AppHost.windows();
        if (AppHost.find(windows.get(windows.size() - 1), "text_sure", front) != null) {
            front = AppHost.tap(front, "text_sure");
        }
        if (rooms.length > 0) {
            VipEndpoints.ROOMS.put(phone, Arrays.asList(rooms));
        }
        AppHost.login(phone);
        return front;
    }
}
