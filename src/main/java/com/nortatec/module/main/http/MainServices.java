/*
 * Declares the main module's HTTP endpoints as a Retrofit interface. Methods returning Call are
 * enqueued by the caller, as OrderMessageInterceptor does. Methods returning
 * LiveData<Resource<...>> need a matching call adapter on the Retrofit instance. createOrder sends
 * form fields with PUT. The splash and banner calls share one path: the splash call sends a single
 * category_type_id query, while the banner call sends an arbitrary query map. reportDbAudit
 * carries a fixed Domain-Name header along with its form fields.
 */
package com.nortatec.module.main.http;

import androidx.lifecycle.LiveData;

import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.lib.network.calladapter.Resource;
import com.nortatec.module.main.bean.AddressBean;
import com.nortatec.module.main.bean.CreateOrderBean;
import com.nortatec.module.main.bean.HomeAdsModel;
import com.nortatec.module.main.splash.SplashAdsModel;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface MainServices {

    /**
     * 创建订单
     */
    @FormUrlEncoded
    @PUT(MainUrls.API_ORDER_CREATE)
    Call<ResponseModel<CreateOrderBean>> createOrder(@FieldMap Map<String, Object> params);

    /**
     * 闪屏广告页
     *
     * @param cat_type_id 广告类型ID
     */
    @GET(MainUrls.API_BANNER)
    Call<ResponseModel<SplashAdsModel>> getSplashAds(@Query("category_type_id") int cat_type_id);

    /**
     * banner列表
     */
    @GET(MainUrls.API_BANNER)
    LiveData<Resource<ResponseModel<Object>>> getBannerList(@QueryMap Map<String, Object> map);

    /**
     * 首页新春广告页
     */
    @GET(MainUrls.API_BANNER + "/homeSpring")
    LiveData<Resource<ResponseModel<HomeAdsModel>>> getHomeSpringAds();

    /**
     * 地址列表
     */
    @GET(MainUrls.API_ADDRESS_LIST)
    Call<ResponseModel<List<AddressBean>>> getAddressList();

    /**
     * 拉去用户信息
     */
    @GET(MainUrls.API_GET_USER_INFO)
    LiveData<Resource<ResponseModel<Object>>> getUserInfo();

    /**
     * 提交数据监控日志
     */
    @FormUrlEncoded
    @Headers("Domain-Name: actreport")
    @POST(MainUrls.API_SEND_DATA_STATE)
    LiveData<Resource<ResponseModel<String>>> reportDbAudit(@FieldMap Map<String, Object> map);

}
