/*
 * Wraps the startup update check in one reusable Task. get installs a runnable that asks
 * MainCondition for update info. On success it shows an UpdatePanel, and on failure it ends the
 * task. The task is marked over only through endTask, either after a failure or when the panel is
 * dismissed, so it stays open for as long as the dialog is on screen.
 */
package com.telrobex.langya.main.version;

import android.content.DialogInterface;

import com.telrobex.langya.main.MainCondition;
import com.telrobex.langya.main.model.Update;
import com.telrobex.platform.architecture.Life;
import com.telrobex.platform.common.base.BaseActivity;
import com.telrobex.platform.common.task.Task;

public class CheckVersionTask {

    /**
     * One Task per CheckVersionTask; each call to get replaces its runnable rather than creating a
     * new Task.
     */
    private final Task task;

    public CheckVersionTask() {
        task = new Task();
        task.setDesc("Update");
    }

    public Task get(BaseActivity activity) {

        task.setWhat(new Runnable() {
            @Override
            public void run() {

                // The callback is added with the activity, tying delivery of the result to that
                // activity.
                Life.condition(
                        activity, MainCondition.class
                ).requestCheckUpdatable().add(activity, new com.telrobex.platform.architecture.Character<Update>() {

                    @Override
                    public void onSuccess(Update result) {
                        displayUpdate(activity, result);
                    }

                    @Override
                    public void onFail(Throwable error) {
                        super.onFail(error);
                        // Failure skips the panel, so the task must be ended here or it would
                        // never finish.
                        endTask();
                    }
                });
            }
        });
        return task;
    }

    public void endTask() {
        task.over();
    }

    private void displayUpdate(BaseActivity activity, Update update) {

        UpdatePanel panel = new UpdatePanel(activity, update);
        // Every dismissal, whether by cancel, update click or back press, ends the task.
        panel.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                endTask();
            }
        });
        panel.show();
    }
}
