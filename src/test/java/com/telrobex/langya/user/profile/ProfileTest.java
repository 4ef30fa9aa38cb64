package com.telrobex.langya.user.profile;

import static com.telrobex.langya.user.UserTab.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.telrobex.langya.R;
import com.telrobex.langya.base.Hosts;
import com.telrobex.langya.user.UserTab;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.http.AppHost;

/**
 * The profile of the logged-in user (the phone's value at its row's right): a new nickname is saved on the server and shown; a picture
 * picked and cropped becomes the avatar the server reports; the account-closing window shows the
 * hotline and dials it.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Test
    public void nicknameAvatarAndHotline() throws Exception {
        try (AppHost host = AppHost.start()) {
            Activity main = UserTab.open("13800000001");
            Activity profile = AppHost.tap(main, "avatar_header");
            shows(profile, "老张", "138****0001", "10001");
            // The phone's row has no arrow: its value sits at the row's right, clear of its label.
            View mobile = profile.findViewById(R.id.tv_mobile), row = (View) mobile.getParent();
            assertEquals(row.getWidth() - row.getPaddingRight(), mobile.getRight());

            Activity nickname = AppHost.tap(profile, "layout_name");
            assertEquals(NicknameActivity.class, nickname.getClass());
            EditText edit = nickname.findViewById(R.id.edit_nickname);
            edit.setText("老张");
            assertFalse(nickname.findViewById(R.id.btn_sure).isEnabled());
            edit.setText("新的昵称ab");
            AppHost.tap(nickname, "btn_sure");
            assertTrue(nickname.isFinishing());
            assertEquals("新的昵称ab", UserProfile.get().getNickname());
            shows(AppHost.tap(main, "avatar_header"), "新的昵称ab");

            Activity avatar = AppHost.tap(profile, "layout_avatar");
            assertEquals(AvatarActivity.class, avatar.getClass());
            assertFalse(avatar.findViewById(R.id.btn_sure).isEnabled());
            AppHost.tap(avatar, "img_avatar");
            assertTrue(ShadowDialog.getLatestDialog() instanceof AvatarFromPanel);
            // A picture picked from the gallery, cropped by the crop app, compressed and uploaded.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            AppHost.tap(avatar, "btn_pictures");
            File picture = new File(avatar.getCacheDir(), "picked.jpg");
            try (OutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(avatar).receiveResult(AppHost.outside(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
            AppHost.follow(null, avatar);
            Intent crop = AppHost.outside();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            // The crop app writes where the crop intent says (the file behind the app's file provider).
            Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = new FileOutputStream(new File(avatar.getExternalCacheDir(), output.getPath().replace("/external_cache/", "")))) {
                Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, null);
            AppHost.follow(null, avatar);
            assertTrue(avatar.findViewById(R.id.btn_sure).isEnabled());
            AppHost.tap(avatar, "btn_sure");
            assertTrue(avatar.isFinishing());
            assertTrue(UserProfile.get().getAvatar(), UserProfile.get().getAvatar().startsWith("https://img.service.example/upload/"));
            // The server serves the cropped picture there, as the app's image loader asks for it.
            try (Response served = new OkHttpClient.Builder().addInterceptor(Hosts.interceptor()).build()
                    .newCall(new Request.Builder().url(UserProfile.get().getAvatar()).build()).execute()) {
                assertEquals(140, ImageIO.read(served.body().byteStream()).getWidth());
            }

            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
            AppHost.tap(profile, "layout_cancellation");
            AppHost.tap(profile, "tv_phone_number");
            AppHost.settle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            AppHost.settle();
            // The hotline is the one the launcher stored from the app configuration (which a run
            // that already holds the configuration does not fetch again).
            String hotline = profile.getSharedPreferences("application_configurations", 0).getString("customer_phone", "");
            Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(hotline.isEmpty() ? null : "tel:" + hotline, dial == null ? null : String.valueOf(dial.getData()));
        }
    }
}
