/*
 * Shows the detail page for an upcoming live broadcast. It reads a LiveDetailModel from the
 * launching intent, copies its ids and follow/remind flags into fields, binds the views and fills
 * them from the model. The isFollow and isRemind fields are the page's local state. HomeServices
 * calls flip them only on success and then redraw the attention and remind controls from them.
 * Taps reach doClick, which closes the page, toggles following, opens the shop or toggles the
 * reminder, and share data is built on demand from the model and the logged-in user.
 */
package com.nortatec.module.home.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.nortatec.lib.live.bean.livedetailbean.LiveBean;
import com.nortatec.lib.live.bean.livedetailbean.RoomBean;
import com.nortatec.lib.live.util.LiveUtils;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.home.R;
import com.nortatec.module.home.bean.livedetail.LiveDetailModel;
import com.nortatec.module.home.http.HomeServices;
import com.lib.base.base.BaseActivity;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.listener.DebounceOnClickListener;
import com.lib.base.manager.AppUserManager;
import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterMapping;
import com.lib.base.router.RouterUtils;
import com.lib.base.share.ShareData;
import com.lib.base.utils.ImageUtils;
import com.lib.base.utils.ToastUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xuexiang.xui.utils.StatusBarUtil;
import com.xuexiang.xui.utils.ViewCropUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 直播预告详情页 <br/>
 * 接收参数:
 * <ul>
 *     <li>liveDetailmodel</li>
 * </ul>
 */
@RouterAnno(
        path = "JDHomeLivePreDetailPage",
        interceptorNames = {"user.login"},
        desc = "直播预告详情页"
)
public class LivePrevueActivity extends BaseActivity implements DebounceOnClickListener {

    // View references stay null until bindViews runs, so every method that touches them depends on
    // bindViews having been called first in onCreate.
    public ConstraintLayout topInfoLayout = null;
    public ImageView bgImage = null;
    public ImageView closeIv = null;
    public ImageView roomAvatarIv = null;
    public TextView lookNumberTv = null;
    public TextView attentionTv = null;
    public TextView roomNameTv = null;
    public TextView timeTv = null;
    public TextView descTv = null;
    public TextView remindTv = null;
    public FrameLayout browseLayout = null;
    public FrameLayout remindLayout = null;

    // Set once by loadIntentData and stays null when the intent carries no "liveDetailmodel"
    // extra; bindData and getShareData then return early.
    public LiveDetailModel liveDetailModel = null;

    // Ids are kept as strings built by appending "" to the model's values, and each is null when
    // its parent bean is missing; the network methods test them with TextUtils.isEmpty before
    // sending anything.
    public String shopId = null;
    public String roomId = null;
    public String liveId = null;
    public String anchorId = null;

    // isFollow and isRemind start from the model and are changed only in network success
    // callbacks. showAttentionButton and showRemindButton read them, so the view always reflects
    // the last confirmed state.
    public boolean isJade = false;
    public boolean isRemind = false;
    public boolean isFollow = false;


    /**
     * 从{@link LiveDetailModel}中挑选当前预告的封面图, <br/>
     * 优先选择第二张, 如果不存在则选择第一张
     *
     * @param liveCovers 预告的封面图列表
     * @return 封面图地址
     */
    @Nullable
    public final String pickCover(@Nullable String[] liveCovers) {
        // Index 1 wins over index 0: {"a","b","c"} gives "b", {"a"} gives "a", and an empty or
        // null array gives null, which bindData passes on to ImageUtils and Glide.
        if (liveCovers == null) return null;
        if (liveCovers.length >= 2) {
            return liveCovers[1];
        } else if (liveCovers.length >= 1) {
            return liveCovers[0];
        }

        return null;
    }

    @Override
    public void doClick(View v) {
        // Dispatches on the clicked view's id; only the four views registered in
        // bindClickListeners reach here, and any other id does nothing.
        int id = v.getId();
        if (R.id.close_iv == id) {
            finish();
        } else if (R.id.attention_tv == id) {
            // 关注/取消关注
            toggleAttention(isFollow);

        } else if (R.id.browse_layout == id) {
            // 浏览店铺
            Map<String, Object> params = new HashMap<>();
            // The shop id may be null if the model had no shop; the map is handed as-is to
            // RouterMapping to build the query on shopDetailUrl.
            params.put("shopId", shopId);
            params.put("source", 11);
            String url = RouterMapping.getInstance().appendParams(RouterConfig.Html.shopDetailUrl, params);
            // Navigation uses the URL built above rather than a typed route, so the parameter
            // names must match what the shop page reads.
            RouterUtils.getInstance().navigate(this, url);

        } else if (R.id.remind_layout == id) {
            // 提醒/取消提醒
            if (isRemind) {
                // The current isRemind value picks the action, so a second tap before the first
                // request returns sends the same request again.
                cancelOrder();
            } else {
                orderRemind();
            }
        }
    }

    /**
     * 取消提醒
     */
    public final void cancelOrder() {
        // Without a live id there is nothing to cancel, so the call is silently skipped with no
        // toast.
        if (TextUtils.isEmpty(liveId)) return;

        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .cancelTrailer(liveId, anchorId, isJade)
                .observe(this, new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        // The local flag is cleared only after the server confirms, and the button
                        // is redrawn from it.
                        isRemind = false;
                        showRemindButton();
                        ToastUtils.showToastRes(R.string.home_cancel_order_success);
                    }

                    @Override
                    public void onError(String msg) {
                        // onError gives a fixed failure toast, while onFailure below prefers the
                        // server's message when one is present.
                        ToastUtils.showToastRes(R.string.home_cancel_order_failed);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A non-empty server message is shown verbatim; an empty or null one falls
                        // back to the generic failure string.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        } else {
                            ToastUtils.showToastRes(R.string.home_cancel_order_failed);
                        }
                    }
                });
    }

    /**
     * 关注/取消关注
     *
     * @param isFollow {@code true} 取消关注操作; <br/>
     *                 {@code false} 关注操作;
     */
    public final void toggleAttention(boolean isFollow) {
        // All three ids are required; if any is empty the tap does nothing and no toast is shown.
        if (TextUtils.isEmpty(liveId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(shopId)) return;

        // The parameter shadows the field. The request sends the negation of the current state, so
        // isFollow true sends false and isFollow false sends true.
        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .followLive(shopId, liveId, roomId, !isFollow, anchorId, isJade)
                .observe(this, new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        // The field is set from the parameter captured at call time, not from the
                        // field itself, so it ends up the opposite of the state the request
                        // started from.
                        LivePrevueActivity.this.isFollow = !isFollow;
                        showAttentionButton();
                        // The toast picks its text from the state before the toggle: true means
                        // the user just unfollowed, false means they just followed.
                        if (isFollow) {
                            ToastUtils.showToastRes(R.string.home_live_cancel_attention_success);
                        } else {
                            ToastUtils.showToastRes(R.string.home_live_attention_success);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Failure toasts also key on the pre-toggle state, and the field and
                        // button stay unchanged.
                        if (isFollow) {
                            ToastUtils.showToastRes(R.string.home_live_cancel_attention_failed);
                        } else {
                            ToastUtils.showToastRes(R.string.home_live_attention_failed);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (isFollow) {
                            ToastUtils.showToastRes(R.string.home_live_cancel_attention_failed);
                        } else {
                            ToastUtils.showToastRes(R.string.home_live_attention_failed);
                        }
                    }
                });
    }

    /**
     * 解析传入的实体数据等
     */
    public final void loadIntentData() {
        // The extra key "liveDetailmodel" must match what the launcher puts in the intent, case
        // included.
        liveDetailModel = (LiveDetailModel) getIntent().getSerializableExtra("liveDetailmodel");
        if (liveDetailModel != null) {
            anchorId = liveDetailModel.getAnchor() != null ? liveDetailModel.getAnchor().getId() + "" : null;
            shopId = liveDetailModel.getShop() != null ? liveDetailModel.getShop().getShop_id() + "" : null;
            roomId = liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_id() + "" : null;
            liveId = liveDetailModel.getLive() != null ? liveDetailModel.getLive().getLive_id() + "" : null;
            // Each flag defaults to false when its bean is absent, so a missing room shows the
            // attention button and a missing live shows the remind prompt.
            isFollow = liveDetailModel.getRoom() != null && liveDetailModel.getRoom().isIs_follow();
            isRemind = liveDetailModel.getLive() != null && liveDetailModel.getLive().isLive_remind();
            isJade = liveDetailModel.isIs_jade();
        }
        // A page without a room id is closed with a toast. finish only schedules the close, so
        // onCreate still goes on to bind views and data.
        if (TextUtils.isEmpty(roomId)) {
            ToastUtils.showToastRes(R.string.home_find_room_failed);
            finish();
        }
    }

    /**
     * 给页面上的控件绑定数据
     */
    public final void bindData() {
        // With no model the page keeps the layout's default texts and images.
        if (liveDetailModel == null) return;

        RoomBean roomBean = liveDetailModel.getRoom();
        if (roomBean != null) {
            roomNameTv.setText(roomBean.getRoom_name());
            // The room's follower count is formatted by LiveUtils and inserted into the
            // home_focus_numbers string.
            lookNumberTv.setText(getString(R.string.home_focus_numbers, LiveUtils.formatCountDecimal(roomBean.getRoom_follows())));
        }
        LiveBean liveBean = liveDetailModel.getLive();
        if (liveBean != null) {
            descTv.setText(liveBean.getIntroduce());
            timeTv.setText(LiveUtils.formatTimestamp(liveBean.getStart_time()));
        }

        // 显示顶部封面图
        String liveRoomCover = null;
        if (liveBean != null) {
            // The chosen cover from pickCover is turned into a full URL by ImageUtils; when the
            // live bean is missing, the cover stays null.
            liveRoomCover = ImageUtils.getImageUrl(pickCover(liveBean.getCovers()));
        }
        // Glide is given the URL even when it is null, with no placeholder set for this image.
        Glide.with(this).load(liveRoomCover)
                .into(bgImage);

        // 显示顶部直播间头像
        ViewCropUtils.a(roomAvatarIv);
        // The avatar falls back to the default circle logo both while loading and on error,
        // including when the room is missing.
        String roomAvatar = liveDetailModel.getRoom() != null ? ImageUtils.getImageUrl(liveDetailModel.getRoom().getRoom_avatar()) : null;
        Glide.with(this)
                .load(roomAvatar)
                .placeholder(R.drawable.live_default_circle_avatar_logo)
                .error(R.drawable.live_default_circle_avatar_logo)
                .into(roomAvatarIv);

        // Both buttons are drawn from the flags loadIntentData set.
        showRemindButton();
        showAttentionButton();
    }

    public final void bindViews() {
        // Every id must exist in activity_live_prevue, since later code calls methods on these
        // views without null checks.
        topInfoLayout = findViewById(R.id.top_info_layout);
        bgImage = findViewById(R.id.bg_iv);
        closeIv = findViewById(R.id.close_iv);
        roomAvatarIv = findViewById(R.id.room_avatar_iv);
        lookNumberTv = findViewById(R.id.look_number_tv);
        attentionTv = findViewById(R.id.attention_tv);
        roomNameTv = findViewById(R.id.room_name_tv);
        timeTv = findViewById(R.id.time_tv);
        descTv = findViewById(R.id.desc_tv);
        remindTv = findViewById(R.id.remind_tv);
        browseLayout = findViewById(R.id.browse_layout);
        remindLayout = findViewById(R.id.remind_layout);

        // When StatusBarUtil.a returns a positive value it becomes the top margin of the info
        // layout. The cast requires that layout's parent to be a ConstraintLayout.
        int statusBarHeight = StatusBarUtil.a((Context) this);
        if (statusBarHeight > 0) {
            ViewGroup.LayoutParams topInfoLp = topInfoLayout.getLayoutParams();
            ((ConstraintLayout.LayoutParams) topInfoLp).setMargins(0, statusBarHeight, 0, 0);
        }
    }

    /**
     * 预约直播间
     */
    public final void orderRemind() {
        // Mirror of cancelOrder: the call is skipped without a live id, and the flag becomes true
        // only after the server confirms.
        if (TextUtils.isEmpty(liveId)) return;

        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .subscribeTrailer(liveId, anchorId, isJade)
                .observe(this, new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        isRemind = true;
                        showRemindButton();
                        ToastUtils.showToastRes(R.string.home_order_success);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.showToastRes(R.string.home_order_failed);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // As in cancelOrder, a server message is preferred over the generic
                        // failure text.
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        } else {
                            ToastUtils.showToastRes(R.string.home_order_failed);
                        }
                    }
                });
    }

    public final void bindClickListeners() {
        // This activity is the listener for all four views, so every tap goes through doClick.
        closeIv.setOnClickListener(this);
        attentionTv.setOnClickListener(this);
        browseLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
    }

    /**
     * 显示或隐藏关注按钮
     */
    public final void showAttentionButton() {
        // Followed rooms hide the button entirely; there is no visible unfollow control on this
        // page.
        if (isFollow) {
            attentionTv.setVisibility(View.GONE);
        } else {
            attentionTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 提醒界面控件更新
     */
    public final void showRemindButton() {
        // Reminded state shows the grey background with the success text; otherwise the orange
        // background shows the reminder prompt.
        if (isRemind) {
            remindLayout.setBackgroundResource(R.drawable.home_bg_ff999999_corners_20);
            remindTv.setText(R.string.home_order_success);
        } else {
            remindLayout.setBackgroundResource(R.drawable.home_bg_ffff7d4d_corners_20);
            remindTv.setText(R.string.home_play_remind);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The transition override runs before super.onCreate, and the fullscreen flag is set after
        // it.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_live_prevue);

        // 加载传送的数据
        loadIntentData();
        // The order matters: views must exist before listeners are attached, and bindData writes
        // into those views using fields loadIntentData just filled.
        bindViews();
        bindClickListeners();
        bindData();
    }


    @Override
    public boolean isTitleBarEnabled() {
        // This page draws its own close button instead of a title bar.
        return false;
    }

    @Override
    public boolean isShareEnabled() {
        return true;
    }

    @Override
    public ShareData getShareData() {
        // Share data needs both the model's share block and a logged-in user; if either is
        // missing, null is returned.
        if (liveDetailModel == null) return null;
        if (liveDetailModel.getShare() == null) return null;

        // The avatar and name come from the current app user, not from the room or anchor.
        AppUserInfo appUserInfo = AppUserManager.getInstance().getUserInfo();
        if (appUserInfo == null) return null;

        ShareData shareData = new ShareData();
        shareData.setAvatar(appUserInfo.getAvatar());
        shareData.setName(appUserInfo.getName());
        // The live status and scene numbers are passed through unchanged; PlaybackActivity uses 2
        // for the status.
        shareData.setLiveStatus(1);
        // The follower count is sent as a string, falling back to "0" when the room is missing.
        shareData.setLiveLookCount(liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_follows() + "" : 0 + "");
        shareData.setScene(9);
        shareData.setLiveLocation(liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_district() : null);
        shareData.setLiveName(liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_name() : null);
        shareData.setSmallRoutineScene(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getScene() : null);
        shareData.setCover(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getLive_pic() : null);
        shareData.setSmallRoutinePath(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getPath() : null);
        shareData.setSmallRoutineUsername(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getName() : null);

        return shareData;
    }
}
