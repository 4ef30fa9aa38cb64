/*
 * Obtains the device's advertising identifiers (oaid, vaid, aaid) through MdidSdkHelper and passes
 * them back as a map through a Callback. request first asks an OnlinePEMLoader for a certificate
 * secret, calls InitCert with it on the main thread, and then calls tryGetIDs. A delayed
 * main-thread runnable races the loader, and an AtomicBoolean lets only the first of the two go on
 * to tryGetIDs. If the certificate is already initialised, no loader is set, or an Error is thrown
 * while starting, tryGetIDs runs at once. getCertInfo is a separate static helper that formats a
 * certificate's subject, dates and validity for logging.
 */
package com.telrobex.marketing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bun.miitmdid.pojo.IdSupplierImpl;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateFactory;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("unused")
public class MSA {

    /**
     * Gates Xlog and is also passed to InitSdk as its logging flag; Marketing.initialize sets it.
     */
    public static boolean isLoggable;

    /**
     * Delay in milliseconds before request falls back when the loader has not answered. It is also
     * passed once to setGlobalTimeout, after which tryGetIDs sets it to -1 so that call is not
     * repeated.
     */
    private int mTimeout = 5000;
    /**
     * The timeout runnable, InitCert and the ID fetch after it are all posted here, so they run in
     * order on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private OnlinePEMLoader mLoader;
    /**
     * Set from InitCert's result; once true, later request calls on this instance skip loading a
     * secret.
     */
    private boolean isCertInit = false;

    public MSA(OnlinePEMLoader loader, int timeout) {
        this.mLoader = loader;
        this.mTimeout = timeout;
    }

    /**
     * Any Throwable, including a missing native library, is only logged, so initialisation never
     * throws to the caller.
     */
    public static void loadLibrary() {
        try {
            System.loadLibrary("msaoaidsec");
        } catch (Throwable e) {
            Xlog("loadLibrary error:%s", e.toString());
        }
    }

    /**
     * Formats only when logging is on, so disabled logging skips the String.format cost.
     */
    public static void Xlog(String format, Object... args) {
        if (!isLoggable) return;
        Log.d("M-S-A", String.format(format, args));
    }

    /**
     * reason only labels the log line. Results reach the callback through listener.onSupport,
     * called either later by the SDK or directly below.
     */
    private void tryGetIDs(String reason, final Context context, final Callback<Map<String, String>> callback) {
        Xlog("tryGetIDs from:%s", reason);

        try {
            if (mTimeout > 0) {
                MdidSdkHelper.setGlobalTimeout(mTimeout);
                mTimeout = -1;
            }
        } catch (Error error) {
            Xlog("tryGetIDs error1:%s", error.toString());
        }

        try {
            IIdentifierListener listener = new IIdentifierListener() {
                @Override
                public void onSupport(IdSupplier idSupplier) {
                    // With a null supplier the map stays empty, so callers get null from
                    // get("oaid").
                    Map<String, String> map = new HashMap<>();
                    if (idSupplier != null) {
                        // notNull turns null or empty into "", so a key that is present never maps
                        // to null.
                        map.put("oaid", notNull(idSupplier.getOAID()));
                        map.put("vaid", notNull(idSupplier.getVAID()));
                        map.put("aaid", notNull(idSupplier.getAAID()));
                        Xlog("tryGetIDs onSupport isSupported:%s isLimited:%s ids:%s",
                                idSupplier.isSupported(), idSupplier.isLimited(), map);
                    }
                    callback.onResult(map);
                }
            };
            int code = MdidSdkHelper.InitSdk(context, isLoggable, listener);
            Xlog("tryGetIDs code:%s", code);
            // For any return code other than 1008610 the listener is called at once with a new
            // IdSupplierImpl, so the callback still fires. With 1008610 the result is left to the
            // SDK's own onSupport call.
            if (code != 1008610) {
                listener.onSupport(new IdSupplierImpl());
            }
        } catch (Error error) {
            Xlog("tryGetIDs error2:%s", error.toString());
        }
    }

    private String notNull(String string) {
        return TextUtils.isEmpty(string) ? "" : string;
    }

    public void request(final Context context, final Callback<Map<String, String>> callback) {
        String msg = String.format("request isCertInit:%s mLoader:%s ", isCertInit, mLoader != null);
        Xlog(msg);
        // The do/while(false) block lets each break jump straight to the fallback tryGetIDs call
        // after the loop.
        do {
            if (isCertInit) break;
            if (mLoader == null) break;
            try {
                // Shared by the timeout runnable and the secret callback. Whichever flips it first
                // goes on to tryGetIDs, and the other returns.
                final AtomicBoolean delivered = new AtomicBoolean(false);
                final Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (!delivered.compareAndSet(false, true)) return;
                        tryGetIDs("timeout", context, callback);
                    }
                };
                // Example: with mTimeout 5000, if the loader has not answered within 5 s, the
                // runnable fetches IDs without a certificate.
                mHandler.postDelayed(runnable, mTimeout);
                mLoader.getSecret(new Callback<String>() {
                    @Override
                    public void onResult(final String secret) {
                        Xlog("request onResult length:%s", secret == null ? 0 : secret.length());
                        // Cancels a pending timeout. If the timeout has already run, delivered is
                        // true, so the block below still calls InitCert but returns before
                        // tryGetIDs.
                        mHandler.removeCallbacks(runnable);
                        // Re-posting moves InitCert onto the main thread, because the loader may
                        // answer on any thread; Marketing's loader answers on an io thread.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                isCertInit = MdidSdkHelper.InitCert(context, secret);
                                Xlog("request InitCert:%s", isCertInit);
                                if (!delivered.compareAndSet(false, true)) return;
                                tryGetIDs(String.format("init[%s]", isCertInit), context, callback);
                            }
                        });
                    }
                });
                // The loader path has started and its results arrive asynchronously, so the
                // fallback below must be skipped.
                return;
            } catch (Error error) {
                // The Error text is appended to msg, so the fallback's reason records why the
                // loader path failed.
                msg += error.toString();
                Xlog("request error:%s", error.toString());
            }
        } while (false);
        tryGetIDs(String.format("default[%s]", msg), context, callback);
    }

    /**
     * info's bytes use the platform default charset. A parse failure returns "[Cert Format
     * Error]"; otherwise the text ends in [Valid], [Expired] or [NotYetValid], checked against the
     * current time.
     */
    public static String getCertInfo(String info) {
        ByteArrayInputStream certStream = new ByteArrayInputStream(info.getBytes());
        X509Certificate x509Cert;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            x509Cert = (X509Certificate) certificateFactory.generateCertificate(certStream);
        } catch (CertificateException e) {
            return "[Cert Format Error]";
        }
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String certInfo = "Cert: " + "\n" + "SubjectName: " + x509Cert.getSubjectX500Principal().getName() + "\n" + "Not Before: " + df.format(x509Cert.getNotBefore()) + "\n" + "Not After: " + df.format(x509Cert.getNotAfter());

        try {
            x509Cert.checkValidity();
        } catch (CertificateExpiredException e) {
            return certInfo + "\n[Expired]";
        } catch (CertificateNotYetValidException e) {
            return certInfo + "\n[NotYetValid]";
        }
        return certInfo + "\n[Valid]";
    }

    /**
     * Single-method callback used both for the secret string and for the ID map.
     */
    public interface Callback<T> {
        void onResult(T object);
    }

    /**
     * getSecret must call its callback with the secret before the timeout, or request goes on
     * without a certificate. The value is passed to InitCert.
     */
    public interface OnlinePEMLoader {
        void getSecret(Callback<String> filepath);
    }
}
