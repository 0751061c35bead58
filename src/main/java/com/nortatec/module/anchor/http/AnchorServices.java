/*
 * Declares the anchor module's HTTP endpoints as a Retrofit interface, and Retrofit builds its
 * implementation. Each call returns LiveData wrapping a Resource of a ResponseModel, so the
 * Retrofit instance needs a call adapter for that type. GET methods send their arguments as URL
 * query parameters, @FormUrlEncoded POSTs send @Field values as a form body, and uploadMedia sends
 * one multipart part per map entry. Every path starts with a slash, so Retrofit resolves it
 * against the host root and drops any path in the base URL.
 */
package com.nortatec.module.anchor.http;

import androidx.lifecycle.LiveData;

import com.nortatec.lib.live.bean.ForbidListModel;
import com.nortatec.lib.live.bean.HistoryModel;
import com.nortatec.lib.live.bean.shopping.AuctionModel;
import com.nortatec.lib.live.bean.shopping.ConstantPriceModel;
import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.lib.network.calladapter.Resource;
import com.nortatec.module.anchor.bean.AnchorInfoModel;
import com.nortatec.module.anchor.bean.LiveDetailModel;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;

public interface AnchorServices {

    /**
     * 获取直播间详情
     */
    @GET("/api/live/bop/detail")
    LiveData<Resource<ResponseModel<LiveDetailModel>>> getLiveDetail(@Query("live_id") String liveId);

    /**
     *  结束直播
     */
    @FormUrlEncoded
    @POST("/api/live/end")
    LiveData<Resource<ResponseModel<String>>> endLive(@Field("live_id") String liveId);

    /**
     * Like endLive, this posts only live_id and expects a String payload.
     */
    @FormUrlEncoded
    @POST("/api/live/start")
    LiveData<Resource<ResponseModel<String>>> startLive(@Field("live_id") String liveId);

    /**
     * 上传图片或视频
     */
    @Multipart
    @POST("/api/tool/uploadMedia")
    LiveData<Resource<ResponseModel<String>>> uploadMedia(@PartMap Map<String, RequestBody> params);

    /**
     * 直播间消息历史
     */
    @GET("/api/live/msg/history")
    LiveData<Resource<ResponseModel<HistoryModel>>> fetchMessageHistory(
            @Query("chat_room_id") String chatRoomId,
            @Query("real_start_time") String realStartTime,
            @Query("timetag") int timetag,
            @Query("limit") int limit,
            @Query("phone_os") int phone_os
    );

    /**
     * All five order fields are sent as strings; Retrofit leaves out any form field whose value is
     * null instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("/api/live/sendOrder")
    LiveData<Resource<ResponseModel<String>>> sendOrderMessage(
            @Field("to_user_accid") String to_user_accid,
            @Field("live_id") String live_id,
            @Field("name") String name,
            @Field("price") String price,
            @Field("cover") String cover
    );

    /**
     * Fetches the anchor list for one room, sending room_id as a query parameter.
     */
    @GET("/api/live/anchor/list")
    LiveData<Resource<ResponseModel<AnchorInfoModel>>> getAnchorList(
            @Query("room_id") String room_id
    );

    /**
     * 进入直播间
     */
    @FormUrlEncoded
    @POST("/api/live/join")
    LiveData<Resource<ResponseModel<Object>>> joinLive(@Field("live_id") int id,
                                                       @Field("is_jade") boolean isEncourage
    );

    /**
     * 设置禁言时间
     */
    @FormUrlEncoded
    @POST("/api/live/chatroom/porarymute")
    LiveData<Resource<ResponseModel<String>>> muteChatRoomUser(
            @Field("chat_room_id") String chatRoomId,
            @Field("mute_duration") int muteDuration,
            @Field("source") int source,
            @Field("op_type") int opType,
            @Field("target_uid") String targetUid,
            @Field("target_nickname") String targetNickname
    );

    /**
     * 禁言名单
     */
    @GET("/api/live/list/porarymute")
    LiveData<Resource<ResponseModel<ForbidListModel>>> getTemporaryMuteList(
            @Query("chat_room_id") String chatRoomId,
            @Query("source") int source,
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
     * 更新主播待选清单
     */
    @FormUrlEncoded
    @POST("/api/live/anchor")
    LiveData<Resource<ResponseModel<String>>> updateAnchor(@Field("anchor_id") int anchor_id, @Field("room_id") int roomId, @Field("type") int type);

    @FormUrlEncoded
    @POST("/api/live/sendAnchorActionMsg")
    LiveData<Resource<ResponseModel<String>>> sendAnchorAction(@Field("action_type") int actionType, @Field("chat_room_id") String chatRoomId);

    /**
     * Shares the /api/search/ path with searchConstantPrice; the search_type value and the model
     * the response is parsed into tell the two apart, and only this one sends sort_type.
     */
    @FormUrlEncoded
    @POST("/api/search/")
    LiveData<Resource<ResponseModel<AuctionModel>>> searchAuctions(
            @Field("shop_id") String shop_id,
            @Field("search_type") int search_type,
            @Field("sort_type") int sort_type,
            @Field("offset") int offset,
            @Field("limit") int limit
    );

    /**
     * Same endpoint as searchAuctions but with no sort_type, and the response is parsed into
     * ConstantPriceModel.
     */
    @FormUrlEncoded
    @POST("/api/search/")
    LiveData<Resource<ResponseModel<ConstantPriceModel>>> searchConstantPrice(
            @Field("shop_id") String shop_id,
            @Field("search_type") int search_type,
            @Field("offset") int offset,
            @Field("limit") int limit
    );
}
