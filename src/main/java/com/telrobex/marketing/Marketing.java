/*
 * Reports the device's OAID to a server and remembers the first successful report in
 * SharedPreferences. report builds an RxJava chain. fetchOAID turns MSA's callback into a
 * PublishSubject, and the OAID is wrapped in a Reporting with the device string and a status.
 * tryReport sends it on an io thread with retries, and the Boolean result becomes a Feedback
 * handed to the FeedbackListener on the main thread. mPreferences is assigned only inside report,
 * so nothing is stored or read before report runs. mPem is the fallback certificate secret when
 * loading one online fails.
 */
package com.telrobex.marketing;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.telrobex.marketing.report.Feedback;
import com.telrobex.marketing.report.Pem;
import com.telrobex.marketing.report.ReportRepository;
import com.telrobex.marketing.report.Reporting;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.Map;

public class Marketing {

    /**
     * Shared by tryReport and by the online secret loader in fetchOAID.
     */
    private final ReportRepository mRepository = new ReportRepository();
    /**
     * Used by fetchOAID to post the OAID emission later, not inline.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Fallback secret for MSA when the online load errors; report also logs its certificate
     * details.
     */
    private String mPem = "";
    private SharedPreferences mPreferences;
    private FeedbackListener mFeedbackListener;

    /**
     * Call before report. It sets the logging flag that log and MSA read, then loads the native
     * library.
     */
    public static void initialize(boolean loggable) {
        MSA.isLoggable = loggable;
        MSA.loadLibrary();
    }

    public void setDefaultPem(String pem) {
        mPem = pem;
    }

    public void setFeedbackListener(FeedbackListener listener) {
        this.mFeedbackListener = listener;
    }

    /**
     * False until report has assigned mPreferences, and false if the flag was never written.
     */
    protected boolean isReported() {
        return mPreferences != null && mPreferences.getBoolean("reported", false);
    }

    /**
     * Only success is written, and only once; a later failure never clears the flag. commit writes
     * synchronously, here on the main thread.
     */
    public void setReportedToLocal(boolean isSuccess) {
        if (isReported()) return;
        if (mPreferences != null && isSuccess) {
            mPreferences.edit().putBoolean("reported", true).commit();
        }
    }

    public void log(String format, Object... args) {
        MSA.Xlog(format, args);
    }

    public interface FeedbackListener {
        void onReportFeedback(Feedback feedback);
    }

    /**
     * If fetchOAID errors (no oaid key) or any later stage fails, onErrorResumeNext emits an empty
     * Feedback whose isOK is false. So the subscriber, and with it the listener, always runs on
     * the main thread.
     */
    public void report(final Context context, final String device) {
        log("report start %s", MSA.getCertInfo(mPem));
        // Must be set before the chain runs, because the map stage and the subscriber both read
        // the stored flag.
        mPreferences = context.getSharedPreferences("marketing", Context.MODE_PRIVATE);
        Observable.just(context)
                .flatMap(new Function<Context, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Context context) throws Exception {
                        return fetchOAID(context);
                    }
                })
                .map(new Function<String, Reporting>() {
                    @Override
                    public Reporting apply(String oaid) throws Exception {
                        Reporting reporting = new Reporting();
                        reporting.device = device;
                        reporting.oaid = oaid;
                        // "1" when a success is already stored, else "0"; it is sent as the
                        // iscache form field.
                        reporting.status = isReported() ? "1" : "0";
                        log("report Reporting %s %s %s", reporting.device, reporting.oaid, reporting.status);
                        return reporting;
                    }
                })
                .flatMap(new Function<Reporting, ObservableSource<Feedback>>() {
                    @Override
                    public ObservableSource<Feedback> apply(final Reporting reporting) throws Exception {
                        return tryReport(reporting).map(new Function<Boolean, Feedback>() {
                            @Override
                            public Feedback apply(Boolean aBoolean) throws Exception {
                                return Feedback.loadFrom(reporting, aBoolean);
                            }
                        });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends Feedback>>() {
                    @Override
                    public ObservableSource<? extends Feedback> apply(Throwable throwable) throws Exception {
                        log("report resumeNext throwable:%s", throwable.toString());
                        return Observable.just(new Feedback());
                    }
                })
                .subscribe(new Consumer<Feedback>() {
                    @Override
                    public void accept(Feedback feedback) throws Exception {
                        // The empty fallback Feedback has reported false, so it never sets the
                        // stored flag.
                        setReportedToLocal(feedback.isOK());
                        if (mFeedbackListener != null) {
                            mFeedbackListener.onReportFeedback(feedback);
                        }
                        log("report end %s", feedback.isOK());
                    }
                });
    }

    /**
     * Request errors are retried, then turned into false, so the result emits a Boolean instead of
     * failing.
     */
    protected Observable<Boolean> tryReport(Reporting reporting) {
        return mRepository.activeReporting(reporting)
                .retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
                    // The counter lives in the retryWhen function created per tryReport call.
                    // Example: the first three errors see 3, 2 and 1 and each triggers a retry;
                    // the fourth sees 0 and is passed on, giving four attempts in all.
                    int times = 3;

                    @Override
                    public ObservableSource<?> apply(Observable<Throwable> objectObservable) throws Exception {
                        log("tryReport retryWhen0 times:%s ", times);
                        return objectObservable.flatMap(new Function<Throwable, ObservableSource<?>>() {
                            @Override
                            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                                log("tryReport retryWhen0 times:%s throwable:%s", times, throwable.toString());
                                if (times-- > 0) {
                                    // Emitting any item makes retryWhen resubscribe at once, with
                                    // no delay between attempts.
                                    return Observable.just(times);
                                } else {
                                    return Observable.error(throwable);
                                }
                            }
                        });
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Throwable throwable) throws Exception {
                        log("tryReport resumeNext throwable:%s ", throwable.toString());
                        return Observable.just(false);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The subject emits one OAID and completes, or errors when the map lacks "oaid". MSA may call
     * back synchronously inside request, before the subject is returned and subscribed; a
     * PublishSubject drops such items, so emission is posted to the handler to run after report's
     * flatMap has subscribed.
     */
    protected Observable<String> fetchOAID(final Context context) {
        final PublishSubject<String> subject = PublishSubject.create();
        new MSA(new MSA.OnlinePEMLoader() {
            @Override
            public void getSecret(final MSA.Callback<String> callback) {
                mRepository.loadMSAPem(context.getPackageName())
                        .map(new Function<Pem, String>() {
                            @Override
                            public String apply(Pem pem) throws Exception {
                                return pem.secret;
                            }
                        })
                        .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends String>>() {
                            @Override
                            public ObservableSource<? extends String> apply(Throwable throwable) throws Exception {
                                log("fetchOAID onlineFail:%s", throwable.toString());
                                // On any load error the default mPem is handed to MSA instead, so
                                // InitCert is still attempted.
                                return Observable.just(mPem);
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String s) throws Exception {
                                callback.onResult(s);
                            }
                        });
            }
        }, 5000).request(context, new MSA.Callback<Map<String, String>>() {
            @Override
            public void onResult(Map<String, String> ids) {
                // An empty OAID is still emitted as a value; only a missing key leads to the
                // error, and Feedback.isOK later rejects the empty one.
                final String oaid = ids.get("oaid");
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (oaid == null) {
                            subject.onError(new IllegalStateException("oaid unavailable"));
                            return;
                        }
                        subject.onNext(oaid);
                        subject.onComplete();
                    }
                }, 500);
            }
        });
        return subject;
    }
}
