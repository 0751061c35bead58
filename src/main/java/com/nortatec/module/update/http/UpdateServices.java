/*
 * Retrofit call for the version check: a GET to the app-store endpoint with the installed version
 * code and channel code as query parameters, answered with a ResponseModel wrapping an UpdateBean.
 */
package com.nortatec.module.update.http;

import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.module.update.bean.UpdateBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateServices {
    /**
     * 检查更新
     */
    @GET("/api/appstore/check_version")
    public Call<ResponseModel<UpdateBean>> checkVersion(@Query(
            "version_code") int versionCode, @Query("channel_code") String channelCode);
}
