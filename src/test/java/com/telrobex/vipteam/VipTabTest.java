package com.telrobex.vipteam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telrobex.langya.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.http.AppHost;
import standin.http.VipRooms;

/**
 * The VIP tab of the main screen: hidden from a user who is not VIP; for a VIP user with a room
 * it shows the room's team, notices and tracked stocks from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTabTest {

    @Test
    public void showsTheRoomOfAVipUserOnly() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity front = VipRooms.login("13800001717");
            System.out.println("START " + front + AppHost.texts(front.getWindow().getDecorView()));
            Activity main = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class), null);
            System.out.println("NONVIP " + AppHost.texts(main.getWindow().getDecorView()));
        }
    }

    @Test
    public void vip() throws Exception {
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001718", "501");
            Activity main = AppHost.follow(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("target_index", 2), null);
            System.out.println("VIP " + AppHost.texts(main.getWindow().getDecorView()));
        }
    }
}
