/*
 * An activity that gets a picture or a video for its caller. A static factory builds the launch
 * intent, and onCreate dispatches on its request code. Each start method asks for permissions
 * through RxPermissions and then launches a system capture, gallery or crop activity.
 * onActivityResult moves into a crop step when a CropSetting was given, and postResult returns the
 * final URI as the result data. The capture target and crop output URIs are held in fields and
 * saved across recreation, because the system activity writes to a URI chosen here.
 */
package com.telrobex.platform.utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.permissions.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.Serializable;

public class PicturesActivity extends BaseActivity {

    /**
     * These codes serve both as the KEY_REQUEST value in the launch intent and as the request
     * codes for startActivityForResult, so they must stay distinct from REQUEST_CROP.
     */
    public static final int REQUEST_PICK = 45032;
    public static final int REQUEST_TAKE = 45033;
    public static final int REQUEST_VIDEO = 45034;

    public static final String KEY_REQUEST = "request";
    public static final String KEY_CROP = "crop";

    /**
     * Crop is only started from inside, after a pick or take has succeeded.
     */
    private static final int REQUEST_CROP = 45031;

    private CropSetting cropSetting;
    private RxPermissions rxPermissions;
    /**
     * Holds the capture target for take and video, and the picked URI (after conversion) for pick.
     */
    private Uri uriCache;
    /**
     * Output URI handed to the cropper, and posted once the crop succeeds.
     */
    private Uri uriCrop;

    public static Intent pick(Context context, CropSetting setting) {
        Intent intent = new Intent(context, PicturesActivity.class);
        intent.putExtra(KEY_REQUEST, REQUEST_PICK);
        intent.putExtra(KEY_CROP, setting);
        return intent;
    }

    public static Intent take(Context context, CropSetting setting) {
        Intent intent = new Intent(context, PicturesActivity.class);
        intent.putExtra(KEY_REQUEST, REQUEST_TAKE);
        intent.putExtra(KEY_CROP, setting);
        return intent;
    }

    public static Intent video(Context context) {
        Intent intent = new Intent(context, PicturesActivity.class);
        intent.putExtra(KEY_REQUEST, REQUEST_VIDEO);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rxPermissions = new RxPermissions(this);
        // Null for video() and whenever the caller passed no setting; null means no crop step.
        cropSetting = (CropSetting) getIntent().getSerializableExtra(KEY_CROP);
        // After recreation the earlier request is still in flight; returning here avoids launching
        // a second picker, and its result arrives in onActivityResult using the restored URIs.
        if (savedInstanceState != null) {
            uriCache = savedInstanceState.getParcelable("uriCache");
            uriCrop = savedInstanceState.getParcelable("uriCrop");
            return;
        }
        // A missing KEY_REQUEST reads as 0 and hits default, which finishes without setResult, so
        // the caller sees RESULT_CANCELED.
        switch (getIntent().getIntExtra(KEY_REQUEST, 0)) {
            case REQUEST_PICK:
                startPick();
                break;
            case REQUEST_TAKE:
                startTake();
                break;
            case REQUEST_VIDEO:
                startVideo();
                break;
            default:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("uriCache", uriCache);
        outState.putParcelable("uriCrop", uriCrop);
    }

    private String timeName(String prefix, String type) {
        // Produces names such as "take1234567890123.jpg", using the prefix, the current
        // milliseconds and the extension.
        return String.format("%s%s%s", prefix, System.currentTimeMillis(), type);
    }

    private void startVideo() {
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // A refused permission ends the activity with no result set.
                        if (!aBoolean) {
                            finish();
                            return;
                        }
                        // Stored before launching, because the capture app writes to this URI and
                        // onActivityResult posts the field rather than anything from the result
                        // intent.
                        uriCache = Files.fromVideo(getActivity(), timeName("video", ".mp4"));
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCache);
                        // In MediaStore's video quality extra, 1 selects high quality and 0
                        // selects low.
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        startActivityForResult(intent, REQUEST_VIDEO);
                    }
                });
    }

    /**
     * Returns the output URI, or null when Files.fromImage gives none; in that case nothing is
     * launched and the callers finish.
     */
    private Uri startCrop(Uri imgUri, CropSetting setting) {
        Uri output = Files.fromImage(this, timeName("crop", ".jpg"));
        if (output == null) {
            return null;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(imgUri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("crop", "true");
        // The casts truncate, so an aspectX of 4.7 is sent as 4.
        intent.putExtra("aspectX", (int) setting.aspectX);
        intent.putExtra("aspectY", (int) setting.aspectY);
        intent.putExtra("outputX", (int) setting.outputX);
        intent.putExtra("outputY", (int) setting.outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false the cropper writes to EXTRA_OUTPUT instead of putting a bitmap
        // into the result intent. The aspect and output extras are sent as ints.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP);
        return output;
    }

    private void startTake() {
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            finish();
                            return;
                        }
                        uriCache = Files.fromImage(getActivity(), timeName("take", ".jpg"));
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCache);
                        startActivityForResult(intent, REQUEST_TAKE);
                    }
                });
    }

    private void startPick() {
        rxPermissions
                .request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (!aBoolean) {
                            finish();
                            return;
                        }
                        Intent intent = new Intent();
                        // startPick chooses ACTION_PICK when isKitkat holds and ACTION_GET_CONTENT
                        // otherwise; onActivityResult converts the returned URI under the same
                        // condition.
                        intent.setAction(SDKCompat.isKitkat() ?
                                Intent.ACTION_PICK : Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                        startActivityForResult(Intent.createChooser(intent, "Chooser"), REQUEST_PICK);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than OK, including a cancelled capture, pick or crop, finishes without
        // a result.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            case REQUEST_VIDEO:
                // The capture wrote to the EXTRA_OUTPUT target, so the stored field is posted.
                postResult(uriCache);
                break;
            case REQUEST_PICK:
                uriCache = (data != null ? data.getData() : null);
                if (SDKCompat.isKitkat()) {
                    uriCache = Files.convertImageContentUriOnKitKat(this, uriCache);
                }
                // With no crop setting, or no URI, the result is posted directly; a null URI just
                // finishes.
                if (cropSetting == null || uriCache == null) {
                    postResult(uriCache);
                    break;
                }
                // The activity stays open here; the crop outcome comes back under REQUEST_CROP.
                uriCrop = startCrop(uriCache, cropSetting);
                if (uriCrop == null) {
                    finish();
                }
                break;
            case REQUEST_TAKE:
                // uriCache is the target set in startTake, or restored after recreation.
                if (cropSetting == null || uriCache == null) {
                    postResult(uriCache);
                    break;
                }
                uriCrop = startCrop(uriCache, cropSetting);
                if (uriCrop == null) {
                    finish();
                }
                break;
            case REQUEST_CROP:
                // uriCrop is the file the cropper wrote to, set when the crop was launched.
                postResult(uriCrop);
                break;
        }
    }

    /**
     * A null URI finishes without setResult, which the caller receives as RESULT_CANCELED.
     */
    private void postResult(Uri uri) {
        if (uri != null) {
            Intent intent = new Intent();
            intent.setData(uri);
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Serializable so it can travel as an intent extra; the float fields are sent to the cropper
     * truncated to ints.
     */
    public static class CropSetting implements Serializable {

        public float aspectX;
        public float aspectY;
        public float outputX;
        public float outputY;

    }

}
