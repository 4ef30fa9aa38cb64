/*
 * Starts Photos with REQUEST_PICK and captures the chooser it launches for a result. It then
 * answers that chooser with a picked image and checks that Photos finishes with RESULT_OK and the
 * same URI.
 */
package hello.base.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The photo relay: with storage granted it opens the gallery chooser, and hands the picked image
 * back to its caller as its own result.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotosTest {

    @Test
    public void pickRelaysTheChosenImage() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before setup, the case the class comment covers, so the chooser is the first
        // activity Photos starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent start = new Intent(app, Photos.class).putExtra(Photos.KEY_REQUEST, Photos.REQUEST_PICK);
        // setup runs create, start and resume, and it is during these that Photos launches the
        // chooser.
        ActivityController<Photos> controller = Robolectric.buildActivity(Photos.class, start).setup();
        ShadowActivity photos = shadowOf(controller.get());

        // The request code must match the REQUEST_PICK value passed in the KEY_REQUEST extra.
        ShadowActivity.IntentForResult chooser = photos.getNextStartedActivityForResult();
        assertEquals(Photos.REQUEST_PICK, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());

        // Any URI serves here; it is only compared for equality with what Photos hands back.
        Uri picked = Uri.parse("file:///sdcard/DCIM/a.jpg");
        // receiveResult finds the request code from the chooser intent and delivers the result to
        // Photos's onActivityResult.
        photos.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Relaying means finishing with the picked URI as Photos's own result data.
        assertTrue(controller.get().isFinishing());
        assertEquals(Activity.RESULT_OK, photos.getResultCode());
        assertEquals(picked, photos.getResultIntent().getData());
    }
}
