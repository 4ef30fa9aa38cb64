/*
 * Bottom panel offering three choices: pick from the gallery, take a photo, or cancel. Each choice
 * dismisses the panel first; the two image choices then request their permissions and, once
 * granted, start a file fetcher whose interceptor passes each result through ImageCompressor. The
 * resulting FileWrapper goes to OnSelectListener, which ComplaintActivity uses to attach the
 * image.
 */
package com.telrobex.langya.user.suggest;

import android.Manifest;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.lifecycle.Observer;

import com.telrobex.langya.R;
import com.telrobex.langya.common.permission.PermissionHelper;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.results.extensions.FileFetcher;
import com.telrobex.platform.common.results.extensions.FileWrapper;
import com.telrobex.platform.common.results.extensions.ImageCompressor;
import com.telrobex.platform.common.results.extensions.PhotoTaker;
import com.telrobex.platform.common.results.extensions.PicturePicker;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import io.reactivex.ObservableSource;

public class ImageSelectPanel extends Panel {

    /**
     * May be null, in which case results are dropped.
     */
    private OnSelectListener mListener;

    public ImageSelectPanel(BaseActivity activity, OnSelectListener listener) {
        super(activity);
        this.mListener = listener;
    }

    /**
     * The Panel's activity is used for permission requests, fetchers and as the lifecycle owner
     * for results.
     */
    protected BaseActivity getActivity() {
        return activity;
    }

    protected void actionWithCheckPermission(String[] permissions, int tip, final Runnable action) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_suggest_images_source);
        // A touch outside the panel closes it.
        setCanceledOnTouchOutside(true);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is anchored to the bottom edge at full width, with height fitting its
        // content.
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        findViewById(R.id.tv_picture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissing first keeps the panel from sitting over the picker it launches.
                dismiss();
                selectFromPictures();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findViewById(R.id.tv_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                selectFromPhoto();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void selectFromPictures() {
        // Gallery picking asks only for storage write permission.
        PermissionHelper.request(getActivity(), new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                R.string.user_profile_write_permission3, new PermissionHelper.Action(false) {
                    @Override
                    public void run() {
                        final PicturePicker picker = new PicturePicker();
                        picker.setDelay(300);
                        picker.setInterceptor(new FileFetcher.Interceptor() {
                            @Override
                            public ObservableSource<FileWrapper> intercept(FileWrapper wrapper) {
                                // The compressed copy is written to the picker's output path for
                                // this activity, with isTake false for a gallery pick.
                                return imageCompress(wrapper, picker.getOutput(getActivity()), false);
                            }
                        });
                        // Results are observed with the activity as lifecycle owner, since the
                        // panel is already dismissed by now.
                        picker.start(getActivity()).observe(getActivity(), new Observer<FileWrapper>() {
                            @Override
                            public void onChanged(FileWrapper input) {
                                if (mListener != null) {
                                    mListener.onSelected(input);
                                }
                            }
                        });
                    }
                });
    }

    public void selectFromPhoto() {
        // Taking a photo asks for both camera and storage write permission.
        PermissionHelper.request(getActivity(), new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE},
                R.string.user_profile_camera_permission3, new PermissionHelper.Action(false) {
                    @Override
                    public void run() {
                        final PhotoTaker taker = new PhotoTaker();
                        taker.setDelay(300);
                        taker.setInterceptor(new FileFetcher.Interceptor() {
                            @Override
                            public ObservableSource<FileWrapper> intercept(FileWrapper wrapper) {
                                // isTake is true here, telling the compressor the image came from
                                // the camera.
                                return imageCompress(wrapper, taker.getOutput(getActivity()), true);
                            }
                        });
                        taker.start(getActivity()).observe(getActivity(), new Observer<FileWrapper>() {
                            @Override
                            public void onChanged(FileWrapper input) {
                                if (mListener != null) {
                                    mListener.onSelected(input);
                                }
                            }
                        });
                    }
                });
    }

    /**
     * A new compressor per image; the returned source emits the compressed wrapper that replaces
     * the fetched one.
     */
    private ObservableSource<FileWrapper> imageCompress(FileWrapper wrapper, String output, boolean isTake) {
        ImageCompressor compressor = new ImageCompressor();
        compressor.setOutput(output);
        return compressor.observeCompress(getActivity(), wrapper.file, 100, isTake);
    }

    public interface OnSelectListener {
        void onSelected(FileWrapper wrapper);
    }
}
