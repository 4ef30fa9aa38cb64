/*
 * Retrofit endpoint that fetches an absolute URL as a streamed body, emitted through an RxJava
 * Flowable.
 */
package hello.base.utils.download;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface Api {
  @Streaming
  @GET
  Flowable<ResponseBody> get(@Url String url);

}
