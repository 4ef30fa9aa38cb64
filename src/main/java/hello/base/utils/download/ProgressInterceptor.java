/*
 * OkHttp interceptor that records the response's declared content length and notifies its
 * callback. It then swaps the body for a ProgressResponseBody, whose bytesRead getProgress
 * exposes.
 */
package hello.base.utils.download;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class ProgressInterceptor implements Interceptor {

    //最大长度
    protected long max;
    protected final Callback callback;
    protected ProgressResponseBody responseBody;

    protected ProgressInterceptor(Callback callback) {
        this.callback = callback;
    }

    protected long getMax() {
        return max;
    }

    protected long getProgress() {
        // Zero until a response has passed through this interceptor.
        return responseBody == null ? 0 : responseBody.bytesRead;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request =  chain.request();
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        // OkHttp reports -1 here when the length is unknown, so max can be -1.
        max = body.contentLength();
        callback.intercept();
        // Kept in a field so getProgress can read it later from another thread.
        responseBody = new ProgressResponseBody(body);
        return response.newBuilder()
                .body(responseBody)
                .build();
    }

    public interface Callback {
        void intercept() ;
    }

}
