/*
 * Retrofit endpoint that posts a statistics JSON body to tracker/v2 with a Domain-Name header and
 * returns a Flowable response.
 */
package com.nortatec.statistics.api;

import com.nortatec.lib.network.api.ResponseModel;

import io.reactivex.Flowable;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface StatisticsServices {
  @Headers("Domain-Name: statistics")
  @POST("tracker/v2")
  Flowable<ResponseModel> postStatistics(@Body RequestBody jsonParam);
}
