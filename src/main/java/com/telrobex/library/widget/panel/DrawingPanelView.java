/*
 * Shows an overlay over a bitmap held by a GraffitiView, where the user marks it with arrows,
 * hollow rectangles, hollow ovals or text in red or orange, undoes steps, and shares the result.
 * Each toolbar click updates the colorSelected and shapeSelected fields and the button icons, then
 * pushes pen, paint size, shape and color into the graffiti view. The panel registers itself as
 * the graffiti view's listener. onCreateSelectableItem opens a bottom text input window, and
 * onSaved builds a share JPEG in a background task that ends in Callback.onPanelShare. Hiding the
 * panel recycles the graffiti bitmap and calls Callback.onPanelClosed.
 */
package com.telrobex.library.widget.panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.telrobex.library.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.utils.Panel;

import java.io.FileOutputStream;
import java.io.IOException;

public class DrawingPanelView extends ConstraintLayout implements GraffitiListener {
    /**
     * Paint sizes passed to setPaintSize: text and arrow modes use 40, hollow rectangle and oval
     * modes use 10.
     */
    private static final int SIZE_TEXT                  = 40;
    private static final int SIZE_ARROW                 = 40;
    private static final int SIZE_OTHER                 = 10;
    /**
     * Values stored in shapeSelected; any value other than arrow or rect is treated as oval.
     */
    private static final int SHAPE_ARROW                = 0;
    private static final int SHAPE_RECT                 = 1;
    private static final int SHAPE_OVAL                 = 2;
    /**
     * colorSelected is only ever assigned one of these two, so checks written as "== COLOR_RED"
     * and "== COLOR_ORANGE" each treat the other value as the remaining color.
     */
    private static final int COLOR_ORANGE               = Color.parseColor("#f79920");
    private static final int COLOR_RED                  = Color.parseColor("#e94646");

    private Callback callback;
    private ImageButton btnCancel;
    private TextView btnStep;
    private TextView btnColor;
    private ImageButton btnColorOrange;
    private ImageButton btnColorRed;
    private TextView btnShape;
    private ImageButton btnShapeArrow;
    private ImageButton btnShapeRect;
    private ImageButton btnShapeOval;
    private TextView btnText;
    private TextView btnShare;
    private LinearLayout viewColors;
    private LinearLayout viewShapes;
    private GraffitiView viewGraffiti;
    /**
     * These defaults (red, arrow) set the initial selected state of the color buttons in init and
     * are read by every handler to choose icons and graffiti settings.
     */
    private int colorSelected = COLOR_RED;
    private int shapeSelected = SHAPE_ARROW;
    /**
     * Set on the first text button click and never cleared, so the hint toast appears once per
     * panel instance.
     */
    private boolean isTextInputPrompt;
    /**
     * True only between onAttachedToWindow and onDetachedFromWindow; both ends of the share task
     * check it before touching the progress bar or the callback.
     */
    private boolean isAttaching;
    /**
     * Set by the share button and cleared when the path is delivered, so onPanelShare fires only
     * for saves started by that button.
     */
    private boolean isSharing;
    /**
     * Zero means no share image is configured; doInBackground then returns null without writing a
     * file.
     */
    private int shareImageResource;
    private String shareTextContent;
    private String shareTextSub;

    @SuppressWarnings("unused") public DrawingPanelView(Context context) {
        this(context, null);
    }

    @SuppressWarnings("unused") public DrawingPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    /**
     * Uses String.format, so a format string whose placeholders don't match args throws
     * IllegalFormatException.
     */
    public void L(String format, Object...  args) {
        Log.d("Kay", String.format(format, args));
    }

    /**
     * Inflates the layout into this view and looks up every child. It must complete before any
     * handler runs, because each handler reads these fields directly.
     */
    private void init(Context context){
        inflate(context, R.layout.view_drawing_panel, this);

        btnCancel = findViewById(R.id.btn_cancel);
        btnStep = findViewById(R.id.btn_step);
        btnColor = findViewById(R.id.btn_color);
        btnColorOrange = findViewById(R.id.btn_color_orange);
        btnColorRed = findViewById(R.id.btn_color_red);
        btnShape = findViewById(R.id.btn_shape);
        btnShapeArrow = findViewById(R.id.btn_shape_arrow);
        btnShapeRect = findViewById(R.id.btn_shape_rect);
        btnShapeOval = findViewById(R.id.btn_shape_oval);
        btnText = findViewById(R.id.btn_text);
        btnShare = findViewById(R.id.btn_share);
        viewColors = findViewById(R.id.view_colors);
        viewShapes = findViewById(R.id.view_shapes);
        viewGraffiti = findViewById(R.id.view_graffiti);
        // Registering this panel as the listener routes onSaved, onCreateSelectableItem and the
        // other GraffitiListener calls to the methods below.
        viewGraffiti.updateGraffitiListener(this);
        // progressLoading is declared further down the class but assigned here together with the
        // other views.
        progressLoading = findViewById(R.id.progress_loading);

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // close() sets the view GONE, which in turn runs onVisibilityChanged.
                close();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Undo is called only while the graffiti view reports it can undo; the click is
                // tracked on both paths.
                if (!viewGraffiti.isCanUndo()) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                viewGraffiti.undo();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        btnColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The color and shape pickers exclude each other: opening one hides the other, and
                // a second click on the same button hides its picker.
                viewShapes.setVisibility(GONE);
                viewColors.setVisibility(viewColors.getVisibility() == VISIBLE ? GONE : VISIBLE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Mirrors the initial colorSelected; with the default red, orange is unselected and red
        // selected.
        btnColorOrange.setSelected(colorSelected == COLOR_ORANGE);
        btnColorRed.setSelected(!btnColorOrange.isSelected());
        // Restyles every color-dependent widget to orange: the color button, the shape button, the
        // three shape picker icons, and the text button only while text mode is on. It then sends
        // the color to the graffiti view. The red handler below repeats this with red drawables,
        // so a new color needs both paths.
        btnColorOrange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorSelected = COLOR_ORANGE;

                viewColors.setVisibility(GONE);
                btnColorOrange.setSelected(true);
                btnColorRed.setSelected(false);

                btnColor.setTextColor(colorSelected);
                btnColor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.panel_color_orange, 0, 0);

                btnShape.setTextColor(colorSelected);
                // Picks the shape icon from shapeSelected; any value besides arrow or rect falls
                // through to the oval drawable.
                btnShape.setCompoundDrawablesWithIntrinsicBounds(0, shapeSelected == SHAPE_ARROW ? R.drawable.panel_arrow_orange :
                        shapeSelected == SHAPE_RECT ? R.drawable.panel_rect_orange : R.drawable.panel_oval_orange, 0, 0);
                btnShapeArrow.setImageResource(shapeSelected == SHAPE_ARROW ? R.drawable.panel_arrow_orange_true : R.drawable.panel_arrow_false);
                btnShapeRect.setImageResource(shapeSelected == SHAPE_RECT ? R.drawable.panel_rect_orange_true : R.drawable.panel_rect_false);
                btnShapeOval.setImageResource(shapeSelected == SHAPE_OVAL ? R.drawable.panel_oval_orange_true : R.drawable.panel_oval_false);

                // While text mode is off the text button keeps its neutral panel_none style, so it
                // is recolored only when selected.
                if (btnText.isSelected()) {
                    btnText.setTextColor(COLOR_ORANGE);
                    btnText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.panel_text_orange, 0, 0);
                }

                viewGraffiti.setColor(colorSelected);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Red counterpart of the orange handler; keep the two in step.
        btnColorRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                colorSelected = COLOR_RED;

                viewColors.setVisibility(GONE);
                btnColorRed.setSelected(true);
                btnColorOrange.setSelected(false);

                btnColor.setTextColor(colorSelected);
                btnColor.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.panel_color_red, 0, 0);

                btnShape.setTextColor(colorSelected);
                btnShape.setCompoundDrawablesWithIntrinsicBounds(0, shapeSelected == SHAPE_ARROW ? R.drawable.panel_arrow_red :
                        shapeSelected == SHAPE_RECT ? R.drawable.panel_rect_red : R.drawable.panel_oval_red, 0, 0);
                btnShapeArrow.setImageResource(shapeSelected == SHAPE_ARROW ? R.drawable.panel_arrow_red_true : R.drawable.panel_arrow_false);
                btnShapeRect.setImageResource(shapeSelected == SHAPE_RECT ? R.drawable.panel_rect_red_true : R.drawable.panel_rect_false);
                btnShapeOval.setImageResource(shapeSelected == SHAPE_OVAL ? R.drawable.panel_oval_red_true : R.drawable.panel_oval_false);

                if (btnText.isSelected()) {
                    btnText.setTextColor(COLOR_RED);
                    btnText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.panel_text_red, 0, 0);
                }

                viewGraffiti.setColor(colorSelected);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Leaves text mode by greying the text button, toggles the shape picker, and restores the
        // hand pen with size and shape taken from shapeSelected. Example: shapeSelected ==
        // SHAPE_RECT gives size 10 and HOLLOW_RECT; SHAPE_ARROW gives size 40 and ARROW.
        btnShape.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewColors.setVisibility(GONE);

                btnText.setSelected(false);
                btnText.setTextColor(getResources().getColor(R.color.panel_none));
                btnText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.panel_text_false, 0, 0);

                viewShapes.setVisibility(viewShapes.getVisibility() == VISIBLE ? GONE : VISIBLE);

                viewGraffiti.setPen(GraffitiView.Pen.HAND);
                viewGraffiti.setPaintSize(shapeSelected == SHAPE_ARROW ? SIZE_ARROW : SIZE_OTHER);
                viewGraffiti.setShape(shapeSelected == SHAPE_ARROW ? GraffitiView.Shape.ARROW :
                        shapeSelected == SHAPE_RECT ? GraffitiView.Shape.HOLLOW_RECT : GraffitiView.Shape.HOLLOW_OVAL);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Records arrow as the shape, closes the picker and ends text selection. The other two
        // picker items get the opposite selected flag and their unselected icons.
        btnShapeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shapeSelected = SHAPE_ARROW;
                viewShapes.setVisibility(GONE);
                btnText.setSelected(false);

                btnShapeArrow.setSelected(!btnShapeArrow.isSelected());
                // The highlighted icon variant follows colorSelected: red unless the current color
                // is orange.
                btnShapeArrow.setImageResource(colorSelected == COLOR_RED ? R.drawable.panel_arrow_red_true : R.drawable.panel_arrow_orange_true);

                btnShapeRect.setSelected(!btnShapeArrow.isSelected());
                btnShapeRect.setImageResource(R.drawable.panel_rect_false);

                btnShapeOval.setSelected(!btnShapeArrow.isSelected());
                btnShapeOval.setImageResource(R.drawable.panel_oval_false);

                // The toolbar shape button shows the chosen shape in the current color.
                btnShape.setCompoundDrawablesWithIntrinsicBounds(0, colorSelected == COLOR_ORANGE ? R.drawable.panel_arrow_orange : R.drawable.panel_arrow_red, 0, 0);

                // Switches the graffiti view back to hand drawing with arrow size 40.
                viewGraffiti.setPen(GraffitiView.Pen.HAND);
                viewGraffiti.setPaintSize(SIZE_ARROW);
                viewGraffiti.setShape(GraffitiView.Shape.ARROW);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Rectangle counterpart of the arrow handler, drawing a hollow rectangle with size 10.
        btnShapeRect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shapeSelected = SHAPE_RECT;
                viewShapes.setVisibility(GONE);
                btnText.setSelected(false);

                btnShapeRect.setSelected(!btnShapeRect.isSelected());
                btnShapeRect.setImageResource(colorSelected == COLOR_RED ? R.drawable.panel_rect_red_true : R.drawable.panel_rect_orange_true);

                btnShapeArrow.setSelected(!btnShapeRect.isSelected());
                btnShapeArrow.setImageResource(R.drawable.panel_arrow_false);

                btnShapeOval.setSelected(!btnShapeRect.isSelected());
                btnShapeOval.setImageResource(R.drawable.panel_oval_false);
                btnShape.setCompoundDrawablesWithIntrinsicBounds(0, colorSelected == COLOR_ORANGE ? R.drawable.panel_rect_orange : R.drawable.panel_rect_red, 0, 0);

                viewGraffiti.setPen(GraffitiView.Pen.HAND);
                viewGraffiti.setPaintSize(SIZE_OTHER);
                viewGraffiti.setShape(GraffitiView.Shape.HOLLOW_RECT);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Oval counterpart of the arrow handler, drawing a hollow oval with size 10.
        btnShapeOval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shapeSelected = SHAPE_OVAL;
                btnText.setSelected(false);
                viewShapes.setVisibility(GONE);

                btnShapeOval.setSelected(!btnShapeOval.isSelected());
                btnShapeOval.setImageResource(colorSelected == COLOR_RED ? R.drawable.panel_oval_red_true : R.drawable.panel_oval_orange_true);

                btnShapeRect.setSelected(!btnShapeOval.isSelected());
                btnShapeRect.setImageResource(R.drawable.panel_rect_false);

                btnShapeArrow.setSelected(!btnShapeOval.isSelected());
                btnShapeArrow.setImageResource(R.drawable.panel_arrow_false);
                btnShape.setCompoundDrawablesWithIntrinsicBounds(0, colorSelected == COLOR_ORANGE ? R.drawable.panel_oval_orange : R.drawable.panel_oval_red, 0, 0);

                viewGraffiti.setPen(GraffitiView.Pen.HAND);
                viewGraffiti.setPaintSize(SIZE_OTHER);
                viewGraffiti.setShape(GraffitiView.Shape.HOLLOW_OVAL);

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Toggles text mode. Turning it off greys the button and restores the hand pen from
        // shapeSelected, as the shape button does. Turning it on hides both pickers, sets size 40
        // with the TEXT pen and colors the button from colorSelected. Later taps on the graffiti
        // view then reach onCreateSelectableItem with the TEXT pen.
        btnText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isTextInputPrompt) {
                    isTextInputPrompt = true;
                    showTextInputPrompt();
                }

                btnText.setSelected(!btnText.isSelected());
                if (!btnText.isSelected()) {
                    btnText.setTextColor(getResources().getColor(R.color.panel_none));
                    btnText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.panel_text_false, 0, 0);

                    viewGraffiti.setPen(GraffitiView.Pen.HAND);
                    viewGraffiti.setPaintSize(shapeSelected == SHAPE_ARROW ? SIZE_ARROW : SIZE_OTHER);
                    viewGraffiti.setShape(shapeSelected == SHAPE_ARROW ? GraffitiView.Shape.ARROW :
                            shapeSelected == SHAPE_RECT ? GraffitiView.Shape.HOLLOW_RECT : GraffitiView.Shape.HOLLOW_OVAL);
                } else {
                    viewShapes.setVisibility(GONE);
                    viewColors.setVisibility(GONE);

                    viewGraffiti.setPaintSize(SIZE_TEXT);
                    viewGraffiti.setPen(GraffitiView.Pen.TEXT);

                    if (colorSelected == COLOR_RED) {
                        btnText.setTextColor(COLOR_RED);
                        btnText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.panel_text_red, 0, 0);
                    } else {
                        btnText.setTextColor(COLOR_ORANGE);
                        btnText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.panel_text_orange, 0, 0);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // isSharing is set before save so that the share task started from onSaved hands its path
        // to the callback.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isSharing = true;
                viewGraffiti.save();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Passes the bitmap to annotate on to the graffiti view.
     */
    public void updateBitmap(Bitmap bitmap) {
        viewGraffiti.updateBitmap(bitmap);
    }

    /**
     * The callback may stay null; every use below checks for null first.
     */
    public void updateCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Shows a custom-layout toast centered on screen for the short duration.
     */
    private void showTextInputPrompt() {
        Toast toast = new Toast(getContext());
        toast.setView(LayoutInflater.from(getContext()).inflate(R.layout.view_panel_text_input_prompt, null));
        toast.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Runs when this view or any ancestor changes visibility, so hiding a parent also recycles the
     * graffiti bitmap and reports onPanelClosed. Both GONE and INVISIBLE count. viewGraffiti is
     * null-checked so the callback tolerates running before the graffiti view has been found.
     */
    @Override protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility != VISIBLE) {
            if (viewGraffiti != null) {
                viewGraffiti.recycleBitmap();
            }

            if (callback != null) {
                callback.onPanelClosed();
            }
        }
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Lets the share task's UI-thread steps know the view may still be touched.
        isAttaching = true;
    }

    @Override protected void onDetachedFromWindow() {
        // Cleared before the superclass detaches, so a share task that finishes afterwards skips
        // the progress bar and callback.
        isAttaching = false;

        super.onDetachedFromWindow();
    }

    private ProgressBar progressLoading;

    /**
     * The image resource is drawn in the band under the annotated bitmap; the two texts are drawn
     * beside it only when both are non-empty.
     */
    public void updateShareConfiguration(int shareImageResource, String shareTextContent, String shareTextSub) {
        this.shareImageResource = shareImageResource;
        this.shareTextContent = shareTextContent;
        this.shareTextSub = shareTextSub;
    }

    /**
     * Only source is used. onPreExecute shows the progress bar, doInBackground composes and writes
     * the JPEG, and onPostExecute hides the bar and passes the path, or null on failure or with no
     * image resource, to onPanelShare. If the view is detached or the bar is missing,
     * onPostExecute returns early, the callback is not called and isSharing stays set.
     */
    @Override public void onSaved(Bitmap source, Bitmap saved) {
        new AsyncTask<Bitmap, Integer, String>() {
            @Override protected void onPreExecute() {
                if (!isAttaching || progressLoading == null) {
                    return;
                }

                progressLoading.setVisibility(VISIBLE);
            }

            @Override protected String doInBackground(Bitmap... bitmaps) {
                // With no configured image, the task returns null and onPostExecute then hands
                // null to the callback.
                if (shareImageResource == 0) {
                    return null;
                }

                // 缓存文件
                String path = String.format("%s/futures_quote_%s.jpg", getContext().getExternalCacheDir().getPath(), System.currentTimeMillis());

                // Intermediate bitmaps and the stream are kept outside the try so the finally
                // block can release them on every path.
                Bitmap shareQrCode = null;
                Bitmap shareBitmap = null;
                FileOutputStream fos = null;
                try {
                    Bitmap base = bitmaps[0];
                    int width = base.getWidth();
                    int qrMargin = getResources().getDimensionPixelOffset(R.dimen.panel_sign_padding);
                    // The output is as wide as the base bitmap and 4/3 as tall, leaving a band one
                    // third of the base height below it; the image is square, a quarter of the
                    // full height minus two margins. Example: height 900, margin 20 gives
                    // container 1200, qrSize 300 - 40 = 260, drawn at (20, 920) and ending at
                    // 1180.
                    int qrContainer = base.getHeight() * 4 / 3;
                    int qrSize = (qrContainer / 4) - (qrMargin * 2);

                    // sizeBitmap stretches the decoded resource to qrSize by qrSize and recycles
                    // the decoded original.
                    shareQrCode = sizeBitmap(BitmapFactory.decodeResource(getResources(), shareImageResource), qrSize, qrSize);

                    // 原图下方拼接分享图与文字
                    shareBitmap = Bitmap.createBitmap(width, qrContainer, Bitmap.Config.RGB_565);
                    // Composition order matters: background fill first, then the base bitmap at
                    // the top left, then the image inside the band below it.
                    Canvas shareCanvas = new Canvas(shareBitmap);
                    shareCanvas.drawColor(Color.parseColor("#f0efef"));
                    shareCanvas.drawBitmap(base, 0, 0, null);
                    shareCanvas.drawBitmap(shareQrCode, qrMargin, base.getHeight() + qrMargin, null);

                    // Main-line style: anti-aliased bold text at the panel_sign_main size; the sub
                    // line below switches to the default face and the panel_sign_sub size.
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.panel_sign_main));
                    paint.setColor(getResources().getColor(R.color.text_main));
                    paint.setTypeface(Typeface.DEFAULT_BOLD);

                    // Both lines start one margin right of the image; baselines sit 2 and 4
                    // margins below the base bitmap. Example: margin 20, qrSize 260 gives x = 300
                    // and baselines at height + 40 and height + 80.
                    if (!TextUtils.isEmpty(shareTextContent) && !TextUtils.isEmpty(shareTextSub)) {
                        shareCanvas.drawText(shareTextContent, shareQrCode.getWidth() + (qrMargin * 2), base.getHeight() + (qrMargin * 2), paint);
                        paint.setTypeface(Typeface.DEFAULT);
                        paint.setTextSize(getResources().getDimensionPixelOffset(R.dimen.panel_sign_sub));
                        shareCanvas.drawText(shareTextSub, shareQrCode.getWidth() + (qrMargin * 2), base.getHeight() + (qrMargin * 4), paint);
                    }
                    shareCanvas.save();
                    shareCanvas.restore();

                    // Written at JPEG quality 100. Any exception in this block is printed and the
                    // task falls through to return null.
                    fos = new FileOutputStream(path);
                    shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();

                    return path;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Both intermediate bitmaps are recycled after compress has written them; the
                    // source bitmap is not recycled here.
                    recycleBitmap(shareQrCode);
                    recycleBitmap(shareBitmap);
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override protected void onPostExecute(String path) {
                if (!isAttaching || progressLoading == null) {
                    return;
                }

                progressLoading.setVisibility(GONE);

                if (callback != null && isSharing) {
                    isSharing = false;
                    callback.onPanelShare(path);
                }

            }
        }.execute(source);
    }

    /**
     * Tolerates null and already recycled bitmaps, so the finally block can call it whether or not
     * creation succeeded.
     */
    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Stretches b to exactly newWidth by newHeight, scaling each axis on its own without keeping
     * the aspect ratio. It recycles b, so callers must not use b afterwards. Example: 500x250 to
     * 260x260 gives scaleWidth 0.52 and scaleHeight 1.04. A null input returns null.
     */
    public static Bitmap sizeBitmap(Bitmap b, int newWidth, int newHeight) {
        if (b == null) {
            return null;
        }
        int height = b.getHeight();
        int width = b.getWidth();
        float scaleWidth, scaleHeight;
        scaleWidth = ((float) newWidth) / width;
        scaleHeight = ((float) newHeight) / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newbmp = Bitmap.createBitmap(b, 0, 0, width, height, matrix, false);
        if (!b.isRecycled()) {
            b.recycle();
        }
        return newbmp;
    }

    /**
     * Left empty; the panel takes no action on these listener events.
     */
    @Override
    public void onReady() {
    }

    @Override
    public void onError(int level, String msg) {
    }

    /**
     * Handles only the TEXT pen, and only when the context is an AppCompatActivity. On confirm it
     * adds a GraffitiText at the tap point (x, y), using the graffiti view's current pen, size,
     * color, rotation and original pivots, then invalidates the view to redraw.
     */
    @Override
    public void onCreateSelectableItem(GraffitiView.Pen pen, final float x, final float y) {
        if (!(getContext() instanceof AppCompatActivity) || pen != GraffitiView.Pen.TEXT) {
            return;
        }

        TextInputPanel panel = new TextInputPanel((AppCompatActivity) getContext(), new TextInputCallback() {
            @Override
            public void onTextInput(String form) {
                viewGraffiti.addSelectableItem(new GraffitiText(viewGraffiti.getPen(),
                        form,
                        viewGraffiti.getPaintSize(),
                        viewGraffiti.getColor().copy(),
                        0,
                        viewGraffiti.getGraffitiRotateDegree(),
                        x,
                        y,
                        viewGraffiti.getOriginalPivotX(),
                        viewGraffiti.getOriginalPivotY()));
                viewGraffiti.invalidate();
            }
        });
        panel.show();
    }

    /**
     * Left empty: selection changes of existing items need no toolbar update.
     */
    @Override
    public void onSelectedItem(GraffitiSelectableItem selectableItem, boolean selected) {
    }

    /**
     * Hiding rather than removing the view lets onVisibilityChanged recycle the bitmap and notify
     * the callback.
     */
    public void close() {
        setVisibility(GONE);
    }

    /**
     * Recycles the graffiti bitmap without changing visibility or calling onPanelClosed.
     */
    public void recycle() {
        viewGraffiti.recycleBitmap();
    }

    /**
     * Bottom-anchored input window used by onCreateSelectableItem; its callback receives the typed
     * text once it is confirmed.
     */
    private class TextInputPanel extends Panel {
        private EditText editInput;
        private TextView textSure;
        private TextInputCallback callback;

        public TextInputPanel(AppCompatActivity activity, TextInputCallback callback) {
            super(activity, R.style.TextInputPanel);

            this.callback = callback;
        }

        @Override protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.view_text_input);

            // Anchors the window to the bottom edge and stretches it to the full width.
            WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            getWindow().setAttributes(layoutParams);

            textSure = findViewById(R.id.text_sure);
            editInput = findViewById(R.id.edit_input);
            // Focusing the field and asking for an always visible soft input opens the keyboard as
            // soon as the window appears.
            editInput.setFocusable(true);
            editInput.setFocusableInTouchMode(true);
            editInput.requestFocus();

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            // Touching outside closes the window without calling the callback, so no text item is
            // added.
            setCanceledOnTouchOutside(true);

            textSure.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    String text = editInput.getText().toString();
                    // Empty input keeps the window open; non-empty input dismisses it before the
                    // callback adds the text item.
                    if (!TextUtils.isEmpty(text) && callback != null) {
                        dismiss();
                        callback.onTextInput(text);
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    } else {
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                }
            });
        }
    }

    /**
     * Receives the confirmed, non-empty text from TextInputPanel.
     */
    public interface TextInputCallback {
        void onTextInput(String form);
    }

    /**
     * onPanelClosed fires whenever the panel or an ancestor stops being visible. onPanelShare
     * receives the JPEG path, or null when no file was written.
     */
    public interface Callback {
        void onPanelClosed();
        void onPanelShare(String image);
    }
}
