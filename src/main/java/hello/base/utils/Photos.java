/*
 * Runs as a short-lived activity that gets an image or video from another app and hands its Uri
 * back to the caller. The static launchers start it with a request kind and optional crop
 * settings, and onCreate sends each kind to its own start method. Each start method asks for
 * permissions through Permissions and then launches a system intent. onActivityResult may chain a
 * crop step, then result() returns the final Uri through setResult and finishes. uriCache and
 * uriCrop hold the output locations across these round trips and are kept in the saved instance
 * state.
 */
package hello.base.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import hello.base.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class Photos extends AppCompatActivity {
    /**
     * Intent extra keys: KEY_REQUEST carries one of the REQUEST_ codes, and KEY_CROP carries a
     * CropSetting or nothing.
     */
    public static final String KEY_REQUEST = "request";
    public static final String KEY_CROP = "crop";

    /**
     * Each code is used twice: as the KEY_REQUEST value read in onCreate, and as the request code
     * matched in onActivityResult. REQUEST_CROP is private because only startCrop launches it.
     */
    private static final int REQUEST_CROP = 45031;
    public static final int REQUEST_PICK = 45032;
    public static final int REQUEST_TAKE = 45033;
    public static final int REQUEST_VIDEO = 45034;

    /**
     * Holds the picked image Uri, or the file the camera writes to, which is set before the camera
     * is launched.
     */
    private Uri uriCache;
    /**
     * Crop destination returned by startCrop, and reported once the crop app returns.
     */
    private Uri uriCrop;

    private CropSetting cropSetting;
    private Permissions permissionsMaster;

    /**
     * The caller's code is the request code of the caller's own onActivityResult; on success its
     * data Intent carries the image Uri. A null cropSetting skips cropping.
     */
    public static void pick(Activity activity, CropSetting cropSetting, int code) {
        Intent i = new Intent(activity, Photos.class);
        i.putExtra(KEY_REQUEST, Photos.REQUEST_PICK);
        i.putExtra(KEY_CROP, cropSetting);
        activity.startActivityForResult(i, code);
    }

    public static void take(Activity activity, CropSetting cropSetting, int code) {
        Intent i = new Intent(activity, Photos.class);
        i.putExtra(KEY_REQUEST, Photos.REQUEST_TAKE);
        i.putExtra(KEY_CROP, cropSetting);
        activity.startActivityForResult(i, code);
    }

    /**
     * No KEY_CROP extra is put, so cropSetting is null in this flow.
     */
    public static void video(Activity activity, int code) {
        Intent i = new Intent(activity, Photos.class);
        i.putExtra(KEY_REQUEST, Photos.REQUEST_VIDEO);
        activity.startActivityForResult(i, code);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionsMaster = new Permissions();
        // Read before the saved-state branch so crop settings are present again after the activity
        // is recreated.
        cropSetting = (CropSetting) getIntent().getSerializableExtra(KEY_CROP);
        // On recreation the external request is already running, so returning here keeps it from
        // being launched twice; its result still arrives in onActivityResult.
        if (null != savedInstanceState) {
            uriCache = savedInstanceState.getParcelable("uriCache");
            uriCrop = savedInstanceState.getParcelable("uriCrop");
            return;
        }
        // A missing or unknown request reads as 0 and falls to the default branch, which finishes
        // without setResult, so the caller gets RESULT_CANCELED.
        int request =getIntent().getIntExtra(KEY_REQUEST, 0);
        switch (request) {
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
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Without these, a recreated activity would lose the file locations that the camera or
        // crop app is writing to.
        outState.putParcelable("uriCache", uriCache);
        outState.putParcelable("uriCrop", uriCrop);
    }

    private void startVideo() {
        List<Permissions.Request> requestList = new ArrayList<>();
        requestList.add(new Permissions.Request(Manifest.permission.CAMERA));
        requestList.add(new Permissions.Request(Manifest.permission.READ_EXTERNAL_STORAGE));
        requestList.add(new Permissions.Request(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        permissionsMaster.addRequests(this, requestList, new Permissions.OnPermissionResult() {
            @Override
            public void onResult(boolean allCheckPass) {
                // Stored before launching because the capture app writes to EXTRA_OUTPUT and the
                // result Intent is not read for video.
                uriCache = Files.fromVideo(Photos.this, "video.mp4");
                Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCache);//指定视频输出地址
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);//1表示 高画质
                startActivityForResult(intent, REQUEST_VIDEO);
            }
        });
    }

    /**
     * Returns the crop output Uri so the caller can store it in uriCrop. If no target can be made,
     * the activity finishes and null is returned.
     */
    private Uri startCrop(Uri source, CropSetting cropSetting) {
        Uri targetFile = Files.fromImage(this, "crop.jpg");
        if (null == targetFile) {
            finish();
            return null;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, targetFile);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", cropSetting.aspectX);
        intent.putExtra("aspectY", cropSetting.aspectY);
        intent.putExtra("outputX", cropSetting.outputX);
        intent.putExtra("outputY", cropSetting.outputY);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false the cropped image is read from targetFile, not from the result
        // Intent.
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, REQUEST_CROP);
        return targetFile;
    }

    private void startTake() {
        List<Permissions.Request> requestList = new ArrayList<>();
        requestList.add(new Permissions.Request(Manifest.permission.CAMERA));
        requestList.add(new Permissions.Request(Manifest.permission.READ_EXTERNAL_STORAGE));
        requestList.add(new Permissions.Request(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        permissionsMaster.addRequests(this, requestList, new Permissions.OnPermissionResult() {
            @Override
            public void onResult(boolean allCheckPass) {
                // The camera writes to this Uri, and the REQUEST_TAKE branch of onActivityResult
                // reads it back.
                uriCache = Files.fromImage(Photos.this, "take.jpg");
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uriCache);
                startActivityForResult(intent, REQUEST_TAKE);
            }
        });
    }

    private void startPick() {
        List<Permissions.Request> requestList = new ArrayList<>();
        requestList.add(new Permissions.Request(Manifest.permission.READ_EXTERNAL_STORAGE));
        requestList.add(new Permissions.Request(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        permissionsMaster.addRequests(this, requestList, new Permissions.OnPermissionResult() {
            @Override
            public void onResult(boolean allCheckPass) {
                Intent intent = new Intent();
                // On KitKat and later ACTION_PICK is used, and onActivityResult converts the Uri
                // it returns through convertImageContentUriOnKitKat.
                if (SDKCompat.isKitkat()) {
                    intent.setAction(Intent.ACTION_PICK);
                } else {
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                }
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.photos_chooser)), REQUEST_PICK);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding is needed for the OnPermissionResult callbacks in the start methods to run.
        permissionsMaster.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A failed or cancelled step at any stage, crop included, ends the flow with no result
        // set.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK:
                // The result Intent may be null, and then uriCache stays null and nothing is
                // returned.
                uriCache = (null != data) ? data.getData() : null;
                if (SDKCompat.isKitkat()) {
                    uriCache = Files.convertImageContentUriOnKitKat(this, uriCache);
                }
                // Cropping happens only when crop settings were passed and a Uri exists; otherwise
                // the Uri goes back directly.
                if (null != cropSetting && null != uriCache) {
                    uriCrop = startCrop(uriCache, cropSetting);
                } else {
                    result(uriCache);
                }
                break;
            case REQUEST_TAKE:
                // For a capture the result Intent is not used; uriCache already names the file the
                // camera wrote.
                if (null != cropSetting && null != uriCache) {
                    uriCrop = startCrop(uriCache, cropSetting);
                } else {
                    result(uriCache);
                }
                break;
            case REQUEST_CROP:
                result(uriCrop);
                break;
            case REQUEST_VIDEO:
                result(uriCache);
                break;
            default:
                break;
        }
    }

    /**
     * A null Uri finishes without setResult, so the caller sees RESULT_CANCELED and no data.
     */
    private void result(Uri uri) {
        if (null != uri) {
            Intent data = new Intent();
            data.setData(uri);
            setResult(RESULT_OK, data);
        }

        finish();
    }

    /**
     * Serializable so it can travel as the KEY_CROP Intent extra. The aspect fields set the crop
     * ratio, and outputX and outputY set the output size in pixels.
     */
    public static class CropSetting implements Serializable {
        public int aspectX;
        public int aspectY;
        public int outputX;
        public int outputY;
    }
}
