package com.nortatec.module.classify.http;

import androidx.lifecycle.LiveData;

import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.lib.network.calladapter.Resource;
import com.nortatec.module.classify.http.model.ClassifyLexiconModel;
import com.nortatec.module.classify.http.model.ClassifyResponseModel;
import com.nortatec.module.classify.http.model.SearchHotWordsModel;
import com.nortatec.module.classify.http.model.SearchResponseModel;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * <p>Title:ClassifyService</p>
 * <p>Description： 分类</p>
 */
public interface ClassifyService {

    /**
     * 获取搜索热词
     */
    @GET("/api/search/hotWord")
    LiveData<Resource<ResponseModel<SearchHotWordsModel>>> getHotWords();

    /**
     * 搜索
     */
    @FormUrlEncoded
    @POST("/api/search/")
    LiveData<Resource<ResponseModel<SearchResponseModel>>> search(@FieldMap Map<String,Object> params);

    /**
     * 获取搜索词库
     */
    @GET("/api/tool/downloadWords")
    LiveData<Resource<ResponseModel<ClassifyLexiconModel>>> downloadWords();

    /**
     * 获取分类信息
     */
    @GET("/api/product/category")
    LiveData<Resource<ResponseModel<List<ClassifyResponseModel>>>> getCategories();
}
