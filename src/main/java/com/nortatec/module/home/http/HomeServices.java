/*
 * Declares the home module's HTTP endpoints as a Retrofit interface: banners, joining a live room,
 * fixed-price and auction search, chat messages and history, follow and trailer subscription,
 * anchor lookup, temporary mutes, likes, channel and live lists, live detail, and orders. Retrofit
 * generates the implementation from the annotations. Each @FormUrlEncoded POST sends its @Field
 * arguments as a form body, and each GET appends its @Query arguments to the URL. Every method
 * returns LiveData of Resource of ResponseModel, so results reach callers through the call adapter
 * registered for that type rather than as a blocking response.
 */
package com.nortatec.module.home.http;

import androidx.lifecycle.LiveData;

import com.nortatec.lib.live.bean.ForbidListModel;
import com.nortatec.lib.live.bean.HistoryModel;
import com.nortatec.lib.live.bean.livedetailbean.AnchorBean;
import com.nortatec.lib.live.bean.shopping.AuctionModel;
import com.nortatec.lib.live.bean.shopping.ConstantPriceModel;
import com.nortatec.lib.network.api.ResponseModel;
import com.nortatec.lib.network.calladapter.Resource;
import com.nortatec.module.home.bean.LiveBannerModel;
import com.nortatec.module.home.bean.LiveChannelListModel;
import com.nortatec.module.home.bean.LiveListFocusModel;
import com.nortatec.module.home.bean.LiveListModel;
import com.nortatec.module.home.bean.OrderModel;
import com.nortatec.module.home.bean.livedetail.LiveDetailModel;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Every path begins with a slash, so Retrofit resolves it against the host root of the base URL.
 * Any path segment in the base URL is dropped. searchConstantPrices and searchAuctions post to the
 * same path, and the auction call adds sort_type; each parses the reply into its own model.
 * getLiveListByChannel and getFocusLiveList send identical requests and differ only in the model
 * the body is read into. Boolean arguments go out as their text form, true or false. List calls
 * page with offset and limit.
 */
public interface HomeServices {

    /**
    * Function 首页 - banner
    */
    @GET("/api/common/banner")
    LiveData<Resource<ResponseModel<LiveBannerModel>>> getBanners(@Query("category_type_id") int categoryTypeId);


    /**
    * Description 入会
    */
    @FormUrlEncoded
    @POST("/api/live/join")
    LiveData<Resource<ResponseModel<Object>>> joinLive(
            @Field("live_id") int liveId,
            @Field("is_jade") boolean isJade);


    /**
    * Description 搜索 - 定价
    */
    @FormUrlEncoded
    @POST("/api/search/")
    LiveData<Resource<ResponseModel<ConstantPriceModel>>> searchConstantPrices(
            @Field("shop_id") String shopId,
            @Field("search_type") int searchType,
            @Field("offset") int offset,
            @Field("limit") int limit);


    /**
    * Description 搜索 - 拍卖
    */
    @FormUrlEncoded
    @POST("/api/search/")
    LiveData<Resource<ResponseModel<AuctionModel>>> searchAuctions(
            @Field("shop_id") String shopId,
            @Field("search_type") int searchType,
            @Field("sort_type") int sortType,
            @Field("offset") int offset,
            @Field("limit") int limit);


    /**
    * Description 发送 - 聊天消息
    */
    @FormUrlEncoded
    @POST("/api/live/sendmsg")
    LiveData<Resource<ResponseModel<Object>>> sendChatMessage(
            @Field("chat_room_id") String chatRoomId,
            @Field("anchor_id") String anchorId,
            @Field("room_id") String roomId,
            @Field("type") String type,
            @Field("content") String content,
            @Field("phone_os") int phone_os);


    /**
    * Description 关注
    */
    @FormUrlEncoded
    @POST("/api/live/follow")
    LiveData<Resource<ResponseModel<String>>> followLive(
            @Field("shop_id") String shopId,
            @Field("live_id") String liveId,
            @Field("room_id") String roomId,
            @Field("follow") boolean follow,
            @Field("anchor_id") String anchorId,
            @Field("is_jade") boolean isJade);

    /**
    * Description 预约预告
    */
    @FormUrlEncoded
    @POST("/api/live/trailer")
    LiveData<Resource<ResponseModel<String>>> subscribeTrailer(
            @Field("live_id") String liveId,
            @Field("anchor_id") String anchorId,
            @Field("is_jade") boolean is_jade);

    /**
     * Description 获取主播
     */
    @GET("/api/live/anchor/byId")
    LiveData<Resource<ResponseModel<AnchorBean>>> getAnchorById(
            @Query("anchor_id") String anchorId,
            @Query("is_jade") boolean is_jade);


    /**
    * Description 禁言列表
    */
    @GET("/api/live/list/porarymute")
    LiveData<Resource<ResponseModel<ForbidListModel>>> getTemporaryMuteList(
            @Query("chat_room_id") String chatRoomId,
            @Query("source") int source,
            @Query("offset") int offset,
            @Query("limit") int limit);

    /**
    * Description 禁言操作
    */
    @FormUrlEncoded
    @POST("/api/live/chatroom/porarymute")
    LiveData<Resource<ResponseModel<String>>> setTemporaryMute(
            @Field("chat_room_id") String chatRoomId,
            @Field("mute_duration") int muteDuration,
            @Field("source") int source,
            @Field("op_type") int opType,
            @Field("target_uid") String targetUid,
            @Field("target_nickname") String targetNickname,
            @Field("live_id") String liveId);

    /**
    * Description 获取 - 聊天历史记录
    */
    @GET("/api/live/msg/history")
    LiveData<Resource<ResponseModel<HistoryModel>>> getChatHistory(
            @Query("chat_room_id") String chatRoomId,
            @Query("real_start_time") String realStartTime,
            @Query("timetag") int timetag,
            @Query("limit") int limit,
            @Query("phone_os") int phone_os
    );


    /**
    * Description 直播间点赞
    */
    @FormUrlEncoded
    @POST("/api/live/thumbs")
    LiveData<Resource<ResponseModel<Object>>> thumbUp(
            @Field("live_id") String liveId,
            @Field("chat_room_id") String chatRoomId,
            @Field("up") int up,
            @Field("is_jade") boolean isJade);


    /**
    * Description 直播频道列表
    */
    @GET("/api/live/channel")
    LiveData<Resource<ResponseModel<LiveChannelListModel>>> getLiveChannels(
            @Query("offset") int offset,
            @Query("limit") int limit
    );

    /**
    * Description 获取 - 直播频道 - 直播列表
    */
    @GET("/api/live/listby/channel")
    LiveData<Resource<ResponseModel<LiveListModel>>> getLiveListByChannel(
            @Query("channel_type") int channelType,
            @Query("offset") int offset,
            @Query("limit") int limit);
    /**
    * Description 直播详情
    */
    @GET("/api/live/detail")
    LiveData<Resource<ResponseModel<LiveDetailModel>>> getLiveDetail(
            @Query("live_id") int liveId,
            @Query("is_jade") boolean isJade);

    /**
    * Description 获取 - 直播频道 - 直播列表
    */
    @GET("/api/live/listby/channel")
    LiveData<Resource<ResponseModel<LiveListFocusModel>>> getFocusLiveList(
            @Query("channel_type") int channelType,
            @Query("offset") int offset,
            @Query("limit") int limit

    );

    /**
    * Description 取消预约预告
    */
    @FormUrlEncoded
    @POST("/api/live/cancel/trailer")
    LiveData<Resource<ResponseModel<String>>> cancelTrailer(
            @Field("live_id") String liveId,
            @Field("anchor_id") String anchorId,
            @Field("is_jade") boolean is_jade);

    /**
    * Description 获取 - 订单
    */
    @GET("/api/order/list")
    LiveData<Resource<ResponseModel<OrderModel>>> getOrders(
            @Query("type") int type,
            @Query("offset") int offset,
            @Query("limit") int limit);

}
