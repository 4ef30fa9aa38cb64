package com.telrobex.statistics;

import static org.junit.Assert.assertEquals;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Analytics start: the SensorsData SDK gets the user and the app's channel from the manifest as
 * super properties, and later events carry the channel as their latest source.
 */
@RunWith(RobolectricTestRunner.class)
public class CollectorTest {

    @Test
    public void initRegistersTheChannelForEveryEvent() throws Exception {
        Collector.init(RuntimeEnvironment.getApplication(), false, "user-1");

        // The SDK applies calls on its own worker thread, after those of an earlier start in this process.
        JSONObject supers = SensorsDataAPI.sharedInstance().getSuperProperties();
        for (int wait = 0; wait < 50 && !(supers.has("ly_channel") && "user-1".equals(Collector.getAnonymousId())); wait++) {
            Thread.sleep(100);
            supers = SensorsDataAPI.sharedInstance().getSuperProperties();
        }
        assertEquals("langya", supers.getString("ly_channel"));
        assertEquals("Android", supers.getString("ly_platform"));
        assertEquals("user-1", Collector.getAnonymousId());
        assertEquals("langya", Property.obtain().get().getString("$latest_utm_source"));
    }
}
