/*
 * Declares one multipart upload. Each map key becomes a part name, its RequestBody is that part's
 * content, and the resulting PathBean response arrives through LiveData.
 */
package com.nortatec.module.main.http;

import androidx.lifecycle.LiveData;

import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.lib.network.calladapter.Resource;
import com.lib.base.bean.PathBean;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;

/**
 * 多文件上传service
 */
public interface UploadService {

    @POST("/api/tool/uploadMedia")
    @Multipart
    LiveData<Resource<ResponseModel<PathBean>>> uploadMedia(@PartMap Map<String, RequestBody> params);

}
