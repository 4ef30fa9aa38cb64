package com.telrobex.tmp;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.http.AppHost;
import standin.http.VipRooms;

@RunWith(RobolectricTestRunner.class)
public class ExploreTest {

    @Test
    public void explore() throws Exception {
        String[] links = System.getProperty("links").split(" ");
        try (AppHost host = AppHost.start()) {
            VipRooms.login("13800001718", "501");
            for (String link : links) {
                try {
                    Activity a = AppHost.open(link);
                    System.out.println("SCREEN " + link + " -> " + a + " " + AppHost.texts(a.getWindow().getDecorView()));
                } catch (Throwable e) {
                    System.out.println("SCREEN " + link + " FAILED " + e);
                    e.printStackTrace(System.out);
                }
            }
        }
    }
}
