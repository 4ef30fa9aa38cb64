/*
 * Drives a Plot from a PublishSubject and checks, through one Character and one resultor, that
 * items arrive in order and completion yields a single true result. The main looper is idled after
 * subscribing and after emitting so anything posted to the main thread has run before the
 * assertions.
 */
package com.telrobex.platform.architecture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A plot hands on each item of its stream, and then the stream's result.
 */
@RunWith(RobolectricTestRunner.class)
public class PlotTest {

    @Test
    public void everyItemOfAStreamReachesTheObserverAndThenItsResult() {
        Plot<Integer> plot = new Plot<>();
        final List<Integer> items = new ArrayList<>();
        final List<Boolean> results = new ArrayList<>();
        plot.add(new Character<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                items.add(data);
            }
        });
        plot.addResultor(results::add);
        PublishSubject<Integer> source = PublishSubject.create();
        plot.subscribe(source);
        shadowOf(Looper.getMainLooper()).idle();
        source.onNext(1);
        shadowOf(Looper.getMainLooper()).idle();
        // The second item and the completion are sent with no idle between them, so the one idle
        // that follows has to deliver both the item and the result.
        source.onNext(2);
        source.onComplete();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(1, 2), items);
        assertEquals(Collections.singletonList(true), results);
    }
}
