/*
 * Lets the user replace their avatar with a gallery image or a new photo, previews it, and uploads
 * it on confirmation. Tapping the avatar clears any pending choice and opens AvatarFromPanel,
 * whose callbacks start either pickPicture or takPhoto after a permission prompt. Each fetcher's
 * interceptor crops the image to 140 by 140 and then compresses it. The observer stores the result
 * through setAvatarUri, which enables the confirm button. Confirming calls updateAvatarBitmap on
 * ProfileCondition, and characterUser handles the outcome: on success it returns RESULT_OK and
 * finishes, and on failure it shows the error text.
 */
package com.telrobex.langya.user.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.Observer;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrobex.langya.R;
import com.telrobex.langya.base.state.MultiStatesLayout;
import com.telrobex.langya.common.dialog.MessagePanel;
import com.telrobex.langya.model.v2.User;
import com.telrobex.langya.util.AppInfoPreferences;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.results.extensions.FileFetcher;
import com.telrobex.platform.common.results.extensions.FileWrapper;
import com.telrobex.platform.common.results.extensions.ImageCompressor;
import com.telrobex.platform.common.results.extensions.ImageCroper;
import com.telrobex.platform.common.results.extensions.PhotoTaker;
import com.telrobex.platform.common.results.extensions.PicturePicker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

public class AvatarActivity extends BaseActivity implements AvatarFromPanel.Callback {

    public static final String PARAM_HINT = "param_hint";

    @BindView(R.id.view_tool)
    Toolbar viewTool;
    @BindView(R.id.layout_states)
    MultiStatesLayout layoutStates;
    @BindView(R.id.img_avatar)
    ImagerView imgAvatar;
    @BindView(R.id.img_checking)
    ImageView imgChecking;
    @BindView(R.id.text_hint)
    TextView textHint;
    @BindView(R.id.btn_sure)
    Button btnSure;

    /**
     * The pending avatar file and the code that came with it. setAvatarUri always sets them
     * together, and an upload needs both a file and a non-zero code.
     */
    private FileWrapper fileWrapper;

    private int codeRequest;

    /**
     * Read once when the activity is constructed, and used for the current avatar and the default
     * hint text.
     */
    private UserProfile profileUser = UserProfile.get();

    private ProfileCondition conditionProfile;

    public static final int REQUEST_SYSTEM = 12505;
    public static final int REQUEST_PICK = 12506;
    public static final int REQUEST_TAKE = 12507;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_profile_activity_avatar);
        ButterKnife.bind(this);

        setupActionBarWithTool(viewTool);

        imgAvatar.circle().place(R.mipmap.lanyi_avatar_default).error(R.mipmap.lanyi_avatar_default).load(profileUser.getAvatar());

        String hint = getIntent().getStringExtra(PARAM_HINT);
        // A non-empty hint passed in the intent replaces the profile's own avatar hint.
        textHint.setText(TextUtils.isEmpty(hint) ? profileUser.avatarHint() : hint);

        int wrapSize = getResources().getDimensionPixelSize(R.dimen.user_profile_update_avatar);

        //conditions
        conditionProfile = Life.condition(this, ProfileCondition.class);
        conditionProfile.plotUser.add(this, characterUser);

        // Starts with no pending file, which keeps the confirm button disabled until an image has
        // been prepared.
        setAvatarUri(null, 0);
    }

    @OnClick({R.id.img_avatar, R.id.btn_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_avatar:

                // Clears the previous choice before offering a new one, so an abandoned pick
                // cannot leave an old file ready to upload.
                setAvatarUri(null, 0);

                AvatarFromPanel fromPanel = new AvatarFromPanel(this);
                fromPanel.setCallback(this);
                fromPanel.show();
                break;

            case R.id.btn_sure:

                // After a pick or a photo the code is RESULT_OK, which is -1 and therefore
                // non-zero. A null file or the reset code 0 skips the upload.
                if (fileWrapper != null && codeRequest != 0) {

                    // The progress state stays until characterUser completes it or hides it.
                    layoutStates.showProgress();

                    conditionProfile.updateAvatarBitmap(fileWrapper.file);
                }
                break;
        }
    }

    /**
     * Ties the confirm button to the pending file: the button is enabled exactly when a file is
     * set.
     */
    private void setAvatarUri(FileWrapper fileWrapper, int requestCode) {
        this.fileWrapper = fileWrapper;
        this.codeRequest = requestCode;
        btnSure.setEnabled(fileWrapper != null);
    }

    /**
     * Finds the largest power-of-two sample size that keeps both half dimensions above the
     * request. For a 4000x3000 image and a 140x140 request, the halves are 2000x1500, and the loop
     * doubles the size to 16, where 2000/16 = 125 is no longer above 140.
     */
    private int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Clears the pending file, then reports RESULT_OK to the caller and closes.
     */
    private void updateAvatarSuccess() {
        setAvatarUri(null, 0);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Receives the upload result. Success shows the server's temporary avatar tip before
     * finishing, and failure hides the progress state and shows the exception message as the hint.
     */
    private com.telrobex.platform.architecture.Character<User> characterUser = new com.telrobex.platform.architecture.Character<User>() {
        @Override
        public void onSuccess(User user) {
            textHint.setText(user.avatarTempTip);
            layoutStates.showComplete();
            updateAvatarSuccess();
        }

        @Override
        public void onFail(Throwable e) {
            e.printStackTrace();
            layoutStates.hideState();
            textHint.setText(e.getMessage());
        }
    };

    @Override
    public void onSystemPicture() {
    }

    @Override
    public void onPickPicture() {

        // With storage permission already granted, picking starts at once. Otherwise a prompt is
        // shown whose confirm action depends on when the user last confirmed it.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            pickPicture();
        } else {

            // Read before the panel appears: 0 means no time has been stored under
            // "write_permission" yet.
            long phone_permission = AppInfoPreferences.getLong(this, "write_permission");

            new MessagePanel(this).message(R.string.user_profile_write_permission).sure(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The first confirmation, or one more than two days (172,800,000 ms) after the
                    // stored time, starts picking and stores the current time. A confirmation one
                    // day later opens this app's system settings page instead.
                    if (phone_permission == 0) {
                        pickPicture();
                        AppInfoPreferences.setLong(AvatarActivity.this, "write_permission", System.currentTimeMillis());
                    } else {

                        long write_time = System.currentTimeMillis() - phone_permission;
                        if (write_time > 2 * 24 * 60 * 60 * 1000) {

                            pickPicture();

                            AppInfoPreferences.setLong(AvatarActivity.this, "write_permission", System.currentTimeMillis());
                        } else {

                            // Any exception from opening the settings page is dropped, so the
                            // prompt simply closes.
                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                            } catch (Exception e) {

                            }

                        }

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            }).show();
        }
    }

    /**
     * Picks an image and passes it through an interceptor. The interceptor crops the chosen URI to
     * 140x140 into the picker's output path, then compresses into that same path with the flag
     * false.
     */
    private void pickPicture() {
        PicturePicker picker = new PicturePicker();
        picker.setDelay(300);
        picker.setInterceptor(new FileFetcher.Interceptor() {
            @Override
            public ObservableSource<FileWrapper> intercept(FileWrapper file) {

                ImageCroper croper = new ImageCroper();
                croper.setOutput(picker.getOutput(getActivity()));

                return croper.observeCrop(getActivity(), file.uri, 140, 140).flatMap(new Function<FileWrapper, ObservableSource<FileWrapper>>() {
                    @Override
                    public ObservableSource<FileWrapper> apply(FileWrapper file) throws Exception {
                        return imageCompress(file, picker.getOutput(getActivity()), false);

                    }
                });

            }
        });
        // Results without a file or URI are ignored. A usable one becomes the pending avatar with
        // code RESULT_OK, is previewed, and clears the hint.
        picker.start(getActivity()).observe(getActivity(), new Observer<FileWrapper>() {

            @Override
            public void onChanged(FileWrapper file) {
                if (file == null || file.uri == null) return;
                setAvatarUri(file, RESULT_OK);
                imgAvatar.load(file.uri.toString());
                textHint.setText(null);
            }
        });
    }

    @Override
    public void onTakPhoto() {
        // Both camera and storage permissions are needed to skip the prompt. The prompt reuses the
        // two-day rule under its own key, "camera_write_permission".
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            takPhoto();
        } else {

            long phone_permission = AppInfoPreferences.getLong(this, "camera_write_permission");

            new MessagePanel(this).message(R.string.user_profile_camera_permission2).sure(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (phone_permission == 0) {
                        takPhoto();
                        AppInfoPreferences.setLong(AvatarActivity.this, "camera_write_permission", System.currentTimeMillis());
                    } else {

                        long write_time = System.currentTimeMillis() - phone_permission;
                        if (write_time > 2 * 24 * 60 * 60 * 1000) {

                            takPhoto();

                            AppInfoPreferences.setLong(AvatarActivity.this, "camera_write_permission", System.currentTimeMillis());
                        } else {

                            try {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                            } catch (Exception e) {

                            }

                        }

                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);

                }
            }).show();
        }
    }

    /**
     * Follows the same crop and compress path as pickPicture with the taker's output path, but
     * passes true to the compressor. Its interceptor returns null when the photo has no file or
     * URI.
     */
    private void takPhoto() {
        PhotoTaker taker = new PhotoTaker();
        taker.setDelay(300);

        taker.setInterceptor(new FileFetcher.Interceptor() {

            @Override
            public ObservableSource<FileWrapper> intercept(FileWrapper file) {

                if (file == null || file.uri == null) return null;

                ImageCroper croper = new ImageCroper();
                croper.setOutput(taker.getOutput(getActivity()));

                return croper.observeCrop(getActivity(), file.uri, 140, 140).flatMap(new Function<FileWrapper, ObservableSource<FileWrapper>>() {

                    @Override
                    public ObservableSource<FileWrapper> apply(FileWrapper file) throws Exception {
                        return imageCompress(file, taker.getOutput(getActivity()), true);

                    }
                });
            }
        });

        taker.start(getActivity()).observe(getActivity(), new Observer<FileWrapper>() {
            @Override
            public void onChanged(FileWrapper file) {
                if (file == null || file.uri == null) return;
                setAvatarUri(file, RESULT_OK);
                imgAvatar.load(file.uri.toString());
                textHint.setText(null);
            }
        });
    }

    /**
     * Compresses the cropped file into the given path, passing 100 and the caller's flag to the
     * compressor.
     */
    private ObservableSource<FileWrapper> imageCompress(FileWrapper file, String path, boolean immobility) {

        ImageCompressor compressor = new ImageCompressor();
        compressor.setOutput(path);
        return compressor.observeCompress(getActivity(), file.file, 100, immobility);
    }

}
