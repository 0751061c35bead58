/*
 * Declares Retrofit GET calls that stream a file from a full URL, with caller-supplied query
 * parameters and headers. One returns an RxJava Observable of the raw response; the other returns
 * a Call to execute or enqueue.
 */
package com.nortatec.module.update.http;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadHttpServices {
    @Streaming
    @GET
    Observable<Response<ResponseBody>> obDownload(@Url String url, @QueryMap Map<String, String> queryMap,
                                                  @HeaderMap Map<String, String> headerMap);

    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url, @QueryMap Map<String, String> queryMap,
                                @HeaderMap Map<String, String> headerMap);
}
