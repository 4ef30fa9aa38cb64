/*
 * Starts two screens for a result on one Robolectric activity, feeds each a result through
 * ShadowActivity and gathers what RxResults emits into one list. The first uses the static request
 * with no callback and RESULT_OK; the second goes through with(activity), request code 7 and a
 * callback that accepts only code 5. Each request is subscribed before its result is delivered, so
 * nothing is missed.
 */
package com.telrobex.platform.common.results;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import hello.base.core.rx.RxResultCallback;
import hello.base.utils.Photos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * A screen started through RxResults answers once with its result: OK by its result code, or by
 * the caller's callback when one is given.
 */
@RunWith(RobolectricTestRunner.class)
public class RxResultsTest {

    private final List<RxResult> results = new ArrayList<>();
    /**
     * Both requests share this consumer, so results holds their answers in delivery order.
     */
    private final Consumer<RxResult> collect = new Consumer<RxResult>() {
        @Override
        public void accept(RxResult result) {
            results.add(result);
        }
    };

    @Test
    public void resultCodeOrCallbackDecidesOK() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        RxResults.request(activity, new Intent(activity, Photos.class), null).subscribe(collect);
        // Each call takes the next pending start for result, here the intent just launched.
        Intent started = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("name", "a"));

        RxResults.with(activity).request(7, new Intent(activity, Photos.class), new RxResultCallback() {
            @Override
            public boolean isOK(int resultCode) {
                return resultCode == 5;
            }
        }).subscribe(collect);
        started = shadow.getNextStartedActivityForResult().intent;
        // RESULT_OK is -1, not 5, so the callback rejects it: with a callback given, the result
        // code alone no longer decides.
        shadow.receiveResult(started, Activity.RESULT_OK, null);

        assertEquals(2, results.size());
        assertTrue(results.get(0).isOK);
        assertEquals("a", results.get(0).intent.getStringExtra("name"));
        assertFalse(results.get(1).isOK);
        // The request code passed as 7 comes back on the result unchanged.
        assertEquals(7, results.get(1).requestCode);
    }
}
