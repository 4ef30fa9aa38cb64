/*
 * Callback attached to a Director that turns errors into HandleResult events on a PublishSubject.
 * handle first asks UserBehaviors for a Behavior matching the CodeException's code; if that yields
 * an Observable, its Boolean result is published, and a true result retries the attached Director.
 * Without such a behavior, a 400 with no subscriber shows its message and is published as handled.
 * Every other case is published as unhandled. Subscribers see only results emitted after they
 * subscribe.
 */
package com.telrobex.langya.base.exception;

import com.telrobex.langya.common.Notify;
import com.telrobex.langya.user.request.Behavior;
import com.telrobex.langya.user.request.UserBehaviors;
import com.telrobex.langya.util.L;
import com.telrobex.platform.common.api.exception.CodeException;
import com.telrobex.platform.common.base.BaseActivity;

import hello.base.architecture.Director;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public class Exceptions implements hello.base.architecture.Character.Callback {

    private final UserBehaviors userBehavior;
    private final PublishSubject<HandleResult> subjectResult;

    private BaseActivity activityBase;
    /**
     * Set in onAttach; onDetach leaves it unchanged, so retries go to the most recently attached
     * Director.
     */
    private Director directorExecute;

    public Exceptions(BaseActivity activityBase) {
        this.activityBase = activityBase;
        userBehavior = UserBehaviors.obtain();
        subjectResult = PublishSubject.create();
    }

    public void handle(Throwable throwable) {
        if (throwable instanceof CodeException) {
            final int code = ((CodeException) throwable).getCode();
            if (executeBehavior(code, throwable)) {
                return;
            }
            // The notice appears only when nobody is subscribed; with a subscriber, a 400 falls
            // through and is published as unhandled for the subscriber to deal with.
            if (code == 400 && !subjectResult.hasObservers()) {
                Notify.show(throwable.getMessage());//弹出提示
                notifyResult(true, throwable);
                return;
            }
        }
        notifyResult(false, throwable);
    }

    private void notifyResult(boolean isSuccess, Throwable throwable) {
        subjectResult.onNext(new HandleResult(isSuccess, throwable));
    }

    private boolean executeBehavior(final int code, final Throwable throwable) {
        Behavior callback = userBehavior.get(code);
        if (callback == null) {
            return false;
        }

        // Passes 0 as the plot key when no Director is attached.
        int plot = directorExecute == null ? 0 : directorExecute.plotKey();
        Observable<Boolean> behavior = callback.execute(activityBase, plot, throwable.getMessage());
        L("观察(%s):%s", code, behavior == null ? "失败" : "成功");
        // A null Observable means the behavior did not take the error, so handle continues with
        // its default paths.
        if (behavior != null) {
            behavior.subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean value) throws Exception {
                    L("结果(%s):%s %s", code, value, directorExecute == null);

                    notifyResult(value, throwable);
                    // A retry happens only on a true result, and only if a Director is attached
                    // when the result arrives.
                    if (value && directorExecute != null) {
                        directorExecute.plotRetry();
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * PublishSubject does not replay, so subscribe before errors arrive; having a subscriber also
     * suppresses the 400 notice in handle.
     */
    public void subscribe(Consumer<HandleResult> consumer) {
        subjectResult.subscribe(consumer);
    }

    @Override
    public void onAttach(Director director, boolean b) {
        this.directorExecute = director;
    }

    @Override
    public void onChanged() {

    }

    @Override
    public void onError(Throwable throwable) {
        handle(throwable);
    }

    @Override
    public void onDetach(Director director) {
    }

    /**
     * Logs through L.d with a fixed prefix added in front of the format.
     */
    public void L(String format, Object... args) {
        L.d("错误处理--" + format, args);
    }

}
