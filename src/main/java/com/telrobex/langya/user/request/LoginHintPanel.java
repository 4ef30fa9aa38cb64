/*
 * Shows a login prompt dialog and reports through a callback whether the user chose to log in.
 * obtain shows the panel and returns a subject that emits once when the dialog is dismissed: true
 * if the login button was pressed, false for any other dismissal, such as back or an outside tap.
 */
package com.telrobex.langya.user.request;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.telrobex.langya.R;
import com.telrobex.platform.common.base.BaseActivity;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import hello.base.utils.Panel;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class LoginHintPanel extends Panel {

    /**
     * Stays false unless the button is pressed; read in onDismiss to tell a chosen login from a
     * plain close.
     */
    private boolean isLoginRequested;

    private Callback callback;

    public static Observable<Boolean> obtain(BaseActivity activity) {
        // The subject gets onNext but no onComplete, so subscribers see one value and the stream
        // stays open.
        final PublishSubject<Boolean> subjectRequest = PublishSubject.create();
        final LoginHintPanel.Callback callback = new LoginHintPanel.Callback() {
            @Override
            public void onFinal(boolean isLoginRequested) {
                subjectRequest.onNext(isLoginRequested);
            }
        };
        // The panel is shown before the caller subscribes; the emission comes only on dismiss, so
        // a prompt subscriber still receives it.
        new LoginHintPanel(activity, callback).show();
        return subjectRequest;
    }

    public LoginHintPanel(AppCompatActivity context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before dismiss so onDismiss reports true.
                isLoginRequested = true;
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onFinal runs for every dismissal, so the subject always emits once the dialog closes.
        if (callback != null) {
            callback.onFinal(isLoginRequested);
        }
    }

    public interface Callback {
        void onFinal(boolean isLoginRequested);
    }
}
