package com.nortatec.module.message.http;

import androidx.lifecycle.LiveData;

import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.lib.network.calladapter.Resource;
import com.nortatec.module.message.http.model.MessageChatHistoryModel;
import com.nortatec.module.message.http.model.MessageChatUserInfoModel;
import com.nortatec.module.message.http.model.MessageNotificationModel;
import com.nortatec.module.message.http.model.MessageSendResponseModel;
import com.nortatec.module.message.http.model.MessageUnReadModel;
import com.nortatec.module.message.http.model.ServerInfoModel;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * <pre>
 *     desc   : .消息模块服务
 * </pre>
 */
public interface MessageService {

    /**
     * 系统通知列表
     *
     * @param userStatus 用户状态
     * @param offset     偏移量
     * @param limit      每页显示条数
     * @return 系统消息列表
     */
    @GET("api/common/msgCenter/system/list")
    LiveData<Resource<ResponseModel<List<MessageNotificationModel>>>> getSystemList(@Query("user_status") int userStatus, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 官方活动通知列表
     *
     * @param userStatus 用户状态
     * @param offset     偏移量
     * @param limit      每页显示条数
     * @return 官方的活动消息列表
     */
    @GET("api/common/msgCenter/official/list")
    LiveData<Resource<ResponseModel<List<MessageNotificationModel>>>> getOfficialList(@Query("user_status") int userStatus, @Query("offset") int offset, @Query("limit") int limit);

    /**
     * 物流消息通知列表
     *
     * @param userStatus 用户状态
     * @param offset     偏移量
     * @param limit      每页显示条数
     * @return 物流消息列表
     */
    @GET("api/common/msgCenter/logistics/list")
    LiveData<Resource<ResponseModel<List<MessageNotificationModel>>>> getLogisticsList(@Query("user_status") int userStatus, @Query("offset") int offset, @Query("limit") int limit);


    /**
     * 获取未读消息
     */
    @GET("api/common/msgCenter/unread")
    LiveData<Resource<ResponseModel<MessageUnReadModel>>> getUnread();


    /**
     * 标记未读消息为已读
     *
     * @param type 消息类型
     */
    @FormUrlEncoded
    @POST("api/common/msgCenter/msg/toread")
    LiveData<Resource<ResponseModel<Object>>> markAsRead(@Field("type") int type);

    /**
     * 获取随机客服地址
     *
     * @param queryMap 源数据
     * @return 随机客服地址
     */
    @GET("api/common/customer/random")
    LiveData<Resource<ResponseModel<ServerInfoModel>>> getRandomServer(@QueryMap Map<String, Object> queryMap);


    /**
     * 发送文本消息
     */
    @FormUrlEncoded
    @POST("api/common/customer/textmsg/send")
    LiveData<Resource<ResponseModel<MessageSendResponseModel>>> sendTextMessage(@Field("msg_body") String msgBody);

    /**
     * 发送媒体消息
     */
    @Multipart
    @POST("api/common/customer/mediamsg/send")
    LiveData<Resource<ResponseModel<MessageSendResponseModel>>> sendMediaMessage(@PartMap() Map<String, RequestBody> map, @Part MultipartBody.Part file);


    /**
     * 更新消息状态
     */
    @FormUrlEncoded
    @POST("api/common/customer/update/msgStatus")
    LiveData<Resource<ResponseModel<Object>>> updateMessageStatus(@FieldMap Map<String, Object> params);

    /**
     * 根据xmppID 获取头像和用户昵称
     *
     * @param accId    xmppId
     * @param identity 身份类型
     */
    @GET("/api/user/infoByAccid")
    LiveData<Resource<ResponseModel<MessageChatUserInfoModel>>> getUserInfo(@Query("accid") String accId,@Query("identity")int identity);


    /**
     * 聊天历史记录
     *
     * @param queryMap 源数据
     */
    @GET("api/common/customer/msg/history")
    LiveData<Resource<ResponseModel<MessageChatHistoryModel>>> getHistory(@QueryMap Map<String, Object> queryMap);


    /**
     * 清理消息列表
     *
     * @param customers 清除地址
     * @param user      用户地址
     * @return 结果
     */
    @FormUrlEncoded
    @POST("api/common/customer/msgClean")
    LiveData<Resource<ResponseModel<Object>>> cleanMessage(@Field("customers") String customers, @Field("user") String user);


}
