package com.nortatec.module.share.http;

import androidx.lifecycle.LiveData;

import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.lib.network.calladapter.Resource;
import com.nortatec.module.share.http.model.response.ShareBasicResponseModel;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 分享接口
 */
public interface ShareServices {

    /**
     * 获取分享海报的基础数据（type 为分享场景，scene 为小程序场景参数）
     */
    @GET("/api/share/basic")
    LiveData<Resource<ResponseModel<ShareBasicResponseModel>>> requestShare(@Query("type") int type, @Query("scene") String scene);
}
