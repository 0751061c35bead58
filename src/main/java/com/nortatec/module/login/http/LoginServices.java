/*
 * Declares the login module's HTTP endpoints as a Retrofit interface; each call is a POST to a
 * fixed path under /api/user. Every method with arguments sends them as form-encoded fields. All
 * methods but quickLogin return LiveData of a Resource, which a call adapter supplies. quickLogin
 * returns a plain Retrofit Call, which the caller must enqueue or execute itself. Three methods
 * send the caller's sourcingId under the field name "pars".
 */
package com.nortatec.module.login.http;

import androidx.lifecycle.LiveData;

import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.lib.network.calladapter.Resource;
import com.nortatec.module.login.bean.AreaCodeModel;
import com.nortatec.module.login.bean.BindingWechatModel;
import com.lib.base.bean.AppUserInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginServices {

    @FormUrlEncoded
    @POST("/api/user/login")
    LiveData<Resource<ResponseModel<AppUserInfo>>> login(@Field("mobile") String mobile,
                                                         @Field("code") String code,
                                                         @Field("region") String region,
                                                         @Field("pars") String sourcingId);

    /**
     * Unlike its siblings this returns a raw Call, so no request runs until the caller executes or
     * enqueues it.
     */
    @FormUrlEncoded
    @POST("/api/user/quickLogin")
    Call<ResponseModel<AppUserInfo>> quickLogin(@Field("accessToken") String accessToken,
                                                @Field("loginType") int loginType,
                                                @Field("pars") String sourcingId);

    /**
     * Sends the phone, the code and the region together with the wxUnionid and an int type, and
     * returns the same user payload as login.
     */
    @FormUrlEncoded
    @POST("/api/user/wechat/login")
    LiveData<Resource<ResponseModel<AppUserInfo>>> wechatLogin(@Field("mobile") String mobile,
                                                               @Field("code") String code,
                                                               @Field("region") String region,
                                                               @Field("type") int type,
                                                               @Field("wxUnionid") String wxUnionid);

    @FormUrlEncoded
    @POST("/api/user/wechat/verification")
    LiveData<Resource<ResponseModel<AppUserInfo>>> verifyWechat(@Field("wxCode") String wxCode,
                                                                @Field("pars") String sourcingId);

    @FormUrlEncoded
    @POST("/api/user/bindWechat")
    LiveData<Resource<ResponseModel<BindingWechatModel>>> bindWechat(@Field("wxCode") String wxCode);

    /**
     * The payload type is Object, so callers only check the response, not its data.
     */
    @FormUrlEncoded
    @POST("/api/user/login/sendMsg")
    LiveData<Resource<ResponseModel<Object>>> sendLoginSms(@Field("mobile") String mobile,
                                                           @Field("region") String region);

    /**
     * 获取区号
     */
    @POST("/api/user/login/region")
    LiveData<Resource<ResponseModel<List<AreaCodeModel>>>> getAreaCodes();

}
