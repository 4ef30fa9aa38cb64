/*
 * Builds a Task that fetches one pop-up advert and shows it in a dialog sized to the screen.
 * Success shows the advert, or caches it while the Displaying callback forbids display. Failure,
 * or closing the dialog, ends the task. get() must be called to reset state before each run.
 * retryDisplay() later shows a cached advert if the task has not ended.
 */
package com.telrobex.langya.main.advert;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.telrobex.langya.R;
import com.telrobex.langya.main.MainCondition;
import com.telrobex.langya.main.model.Advert;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.architecture.image.ImagerView;
import com.telrobex.platform.common.AppNavigator;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.task.Task;
import com.telrobex.platform.utils.Panel;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * 弹出广告任务：显示被禁止时缓存广告，之后可通过 retryDisplay 补充显示。
 * */
public class PopAdvertisementTask
{
    /**
     * One Task instance is reused by every call to get(); only its runnable is replaced.
     */
    private final Task task = new Task();

    /**
     * Becomes true only after panel.show(); get() resets it for each run.
     */
    private boolean isDisplayed;
    public boolean isDisplayed()
    {
        return this.isDisplayed;
    }

    /**
     * Set by endTask(), after which retryDisplay() does nothing.
     */
    private boolean isOver;

    /**
     * An advert whose display was forbidden, kept for retryDisplay. get() clears it, so it does
     * not carry over from an earlier run.
     */
    private Advert advertCache;
    private Displaying displaying;
    
    public PopAdvertisementTask(Displaying displaying)
    {
        this.displaying = displaying;
        task.setDesc("Advertisement");
    }

    /**
     * Resets the run state and installs a runnable that asks MainCondition for an advert when the
     * task executes. Success goes to displayAdvertisement; failure ends the task at once.
     */
    public Task get(final BaseActivity activity)
    {
        isDisplayed = false;
        isOver = false;
        advertCache = null;
        task.setWhat(new Runnable() {
            @Override
            public void run() {
                Life.condition(activity, MainCondition.class)
                        .requestAdvertisement().add(activity, new com.telrobex.platform.architecture.Character<Advert>()
                {
                    @Override
                    public void onSuccess(Advert advert) {
                        displayAdvertisement(activity, advert);
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        super.onFail(throwable);
                        endTask();
                    }
                });
            }
        });
        return task;
    }

    /**
     * Shows the cached advert only when the run is still open, nothing has been shown yet and an
     * advert was held back. Otherwise it does nothing.
     */
    public void retryDisplay(BaseActivity activity)
    {
        if (!isOver && !isDisplayed && advertCache != null)
        {
            displayAdvertisement(activity, advertCache);
        }
    }

    private void endTask()
    {
        task.over();
        isOver = true;
    }

    private void displayAdvertisement(final BaseActivity activity, final Advert advert)
    {
        // A forbidden display does not end the task, so it stays open until retryDisplay() shows
        // the advert and the dialog is dismissed.
        if (displaying != null && displaying.isForbidden())
        {
            advertCache = advert;
            return;
        }
        final Panel panel = new Panel(activity);
        panel.setContentView(R.layout.main_home_panel_advertisement);
        // Every way of closing, including the close button and a tap on the image, goes through
        // dismissal, so the task ends in each case.
        panel.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                endTask();
            }
        });

        Window window = panel.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Full width, height fitted to the content.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);

        panel.findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                panel.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        ImagerView imager = panel.findViewById(R.id.img_advert);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        LinearLayout.LayoutParams imagericLayoutParams = (LinearLayout.LayoutParams) imager.getLayoutParams();
        imagericLayoutParams.width = metrics.widthPixels;
        // The image is screen-wide at a 3:4 ratio; for example, a width of 1080 px gives 1080 * 4
        // / 3 = 1440 px. The multiplication happens first, so integer division loses at most one
        // pixel.
        imagericLayoutParams.height = metrics.widthPixels * 4/3;
        imager.setLayoutParams(imagericLayoutParams);

        imager.load(advert.banner);
        imager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                panel.dismiss();
                // The dialog is dismissed before navigating, so the task ends even when the link
                // opens another screen.
                AppNavigator.to(activity, advert.link);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        panel.show();
        isDisplayed = true;
    }

    /**
     * Lets the owner hold back the pop-up while isForbidden() returns true; a null Displaying
     * never forbids.
     */
    public interface Displaying
    {
        boolean isForbidden();
    }
}
