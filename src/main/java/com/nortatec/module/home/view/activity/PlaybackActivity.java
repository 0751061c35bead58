/*
 * Plays back a finished live broadcast full screen, with the room name, avatar, join count and
 * goods count laid over the video. onCreate reads the LiveDetailModel from the intent, binds views
 * and listeners, fills the overlay and attaches a video controller. Playback starts in onResume,
 * pauses in onPause and is released in onDestroy. Following goes through requestFollow, reached
 * from both the attention button and the room introduction dialog; on success the new state is
 * also pushed back into that dialog while it has a live Dialog.
 */
package com.nortatec.module.home.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import xyz.doikki.videoplayer.controller.BaseVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;
import com.nortatec.lib.jadeplayer.component.DefCompleteView;
import com.nortatec.lib.jadeplayer.component.DefErrorView;
import com.nortatec.lib.jadeplayer.component.DefPrepareView;
import com.nortatec.lib.jadeplayer.controller.JadeStandardVideoController;
import com.nortatec.lib.live.bean.livedetailbean.LiveBean;
import com.nortatec.lib.live.bean.livedetailbean.RoomBean;
import com.nortatec.lib.live.bean.livedetailbean.ShopBean;
import com.nortatec.lib.live.util.LiveUtils;
import com.nortatec.lib.network.HttpManager;
import com.nortatec.lib.network.observer.ResponseObserver;
import com.nortatec.module.home.R;
import com.nortatec.module.home.bean.livedetail.LiveDetailModel;
import com.nortatec.module.home.controller.view.PlayBackControlView;
import com.nortatec.module.home.http.HomeServices;
import com.nortatec.module.home.view.dialogfragment.RoomIntroduceDialogFragment;
import com.nortatec.module.home.view.dialogfragment.ShoppingDialogFragment;
import com.lib.base.base.BaseActivity;
import com.lib.base.bean.AppUserInfo;
import com.lib.base.manager.AppUserManager;
import com.lib.base.share.ShareData;
import com.lib.base.utils.ImageUtils;
import com.lib.base.utils.ToastUtils;
import com.xiaojinzi.component.anno.RouterAnno;
import com.xuexiang.xui.utils.StatusBarUtil;
import com.xuexiang.xui.utils.ViewCropUtils;

/**
 * 直播回放 <br/>
 * 接收参数:
 * <ul>
 *     <li>{@link LiveDetailModel}</li>
 * </ul>
 */
@RouterAnno(
        path = "JDHomeLivePlaybackPage",
        interceptorNames = {"user.login"},
        desc = "直播回放页"
)
public class PlaybackActivity extends BaseActivity {
    // These views are filled by bindViews, and most methods use them without null checks, so they
    // need bindViews to have run.
    public ConstraintLayout topInfoLayout = null;
    public VideoView playerVideoView = null;
    public ImageView closeIv = null;
    public TextView shoppingTv = null;
    public ImageView roomAvatarIv = null;
    public TextView roomNameTv = null;
    public TextView lookNumberTv = null;
    public TextView attentionTv = null;

    public LiveDetailModel liveDetailModel = null;
    // The playback URL from the live bean; when it is empty or null, startPlayback and pausePlayer
    // do nothing.
    public String playbackUrl = null;

    // Ids are stored as strings and are null when their parent bean is absent; requestFollow needs
    // the shop, live and room ids.
    public String shopId = null;
    public String roomId = null;
    public String liveId = null;
    public String anchorId = null;
    public boolean isJade = false;

    // Created lazily on the first avatar tap and reused after that, so its listener is attached
    // only once.
    public RoomIntroduceDialogFragment roomIntroduceDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate here.
        overridePendingTransition(0, 0);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback);

        // 加载传送的数据
        loadIntentData();
        // Views must be bound before listeners, overlay data and the player controller are
        // applied. The video itself is started later, from onResume.
        bindViews();
        setClickListeners();
        bindRoomInfo();
        initPlayer();
    }

    @Override
    public void onDestroy() {
        // After release the field is nulled, so any later pausePlayer or startPlayback call
        // returns early.
        if (playerVideoView != null) {
            playerVideoView.release();
            playerVideoView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses on every pause of the activity; onResume restarts it.
        super.onPause();
        pausePlayer();
    }

    @Override
    public void onResume() {
        // onResume runs after onCreate as well, so this is also the first start of playback.
        super.onResume();
        startPlayback();
    }

    /**
     * 关闭页面
     */
    public void onCloseClick(View v) {
        finish();
    }

    /**
     * 点击购物
     */
    public void onShoppingClick(View v) {
        showShopping();
    }

    /**
     * 点击关注
     */
    public void onFollowClick(View v) {
        // The button only ever asks to follow, since it is hidden once the room is followed;
        // unfollowing goes through the introduction dialog.
        requestFollow(true);
    }

    /**
     * 点击头像显示直播间介绍
     */
    public void onIntroClick(View v) {
        showRoomIntroduce();
    }


    public final void bindRoomInfo() {
        // With no model the overlay keeps the layout defaults.
        if (liveDetailModel == null) return;

        RoomBean roomBean = liveDetailModel.getRoom();
        if (roomBean != null) {
            roomNameTv.setText(roomBean.getRoom_name());
            // The initial attention state comes straight from the room bean. This page keeps no
            // follow field; later changes only touch the view.
            if (roomBean.isIs_follow()) {
                attentionTv.setVisibility(View.GONE);
            } else {
                attentionTv.setVisibility(View.VISIBLE);
            }

            // 显示顶部直播间头像
            ViewCropUtils.a(roomAvatarIv);
            // The avatar falls back to the default circle logo while loading and on error.
            String roomAvatar = ImageUtils.getImageUrl(liveDetailModel.getRoom().getRoom_avatar());
            Glide.with(this)
                    .load(roomAvatar)
                    .placeholder(R.drawable.live_default_circle_avatar_logo)
                    .error(R.drawable.live_default_circle_avatar_logo)
                    .into(roomAvatarIv);
        }
        LiveBean liveBean = liveDetailModel.getLive();
        if (liveBean != null) {
            // The overlay count here is the live's join count, unlike the preview page, which
            // shows room followers.
            lookNumberTv.setText(getString(R.string.live_look_number, LiveUtils.formatCountDecimal(liveBean.getJoin_count())));
        }
        ShopBean shopBean = liveDetailModel.getShop();
        if (shopBean != null) {
            // The goods count is shown on the shopping button, formatted by
            // LiveUtils.formatCountSimple.
            shoppingTv.setText(LiveUtils.formatCountSimple(shopBean.getGoods_count()));
        }
    }

    public final void bindViews() {
        // Every id must exist in activity_playback, since later code calls these views directly.
        topInfoLayout = findViewById(R.id.top_info_layout);
        playerVideoView = findViewById(R.id.player_video_view);
        closeIv = findViewById(R.id.close_iv);
        shoppingTv = findViewById(R.id.shopping_tv);
        roomAvatarIv = findViewById(R.id.room_avatar_iv);
        roomNameTv = findViewById(R.id.room_name_tv);
        lookNumberTv = findViewById(R.id.look_number_tv);
        attentionTv = findViewById(R.id.attention_tv);

        // A positive value from StatusBarUtil.a becomes the info layout's top margin. The cast
        // assumes the layout's parent is a ConstraintLayout.
        int statusBarHeight = StatusBarUtil.a((Context) this);
        if (statusBarHeight > 0) {
            ViewGroup.LayoutParams topInfoLp = topInfoLayout.getLayoutParams();
            ((ConstraintLayout.LayoutParams) topInfoLp).setMargins(0, statusBarHeight, 0, 0);
        }
    }

    public final void setClickListeners() {
        // Each view gets its own handler through a method reference, instead of one id switch.
        closeIv.setOnClickListener(this::onCloseClick);
        shoppingTv.setOnClickListener(this::onShoppingClick);
        attentionTv.setOnClickListener(this::onFollowClick);
        roomAvatarIv.setOnClickListener(this::onIntroClick);
    }

    /**
     * 关注/取消关注直播间
     *
     * @param isFollow {@code true} 关注直播间; <br/>
     *                 {@code false} 取消关注直播间;
     */
    public void requestFollow(boolean isFollow) {
        // If any of the three ids is empty, nothing is sent and no toast is shown.
        if (TextUtils.isEmpty(liveId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(shopId)) return;

        HttpManager.getInstance().createRetrofit().create(HomeServices.class)
                .followLive(shopId, liveId, roomId, isFollow, anchorId, isJade)
                .observe(this, new ResponseObserver<String>() {
                    @Override
                    public void onSuccess(String result, String msg) {
                        // The requested state, captured from the parameter, is what the view and
                        // dialog are updated to, not a value read from the response.
                        updateFollowView(isFollow);
                    }

                    @Override
                    public void onError(String msg) {
                        // Both error paths show the same toast, chosen by whether a follow or an
                        // unfollow was requested.
                        showFollowError(isFollow);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        showFollowError(isFollow);
                    }
                });
    }

    /**
     * 解析传入的实体数据等
     */
    public final void loadIntentData() {
        // The extra key must match the one the launcher used, and the model is read once per
        // activity creation.
        liveDetailModel = (LiveDetailModel) getIntent().getSerializableExtra("liveDetailmodel");
        if (liveDetailModel != null) {
            anchorId = liveDetailModel.getAnchor() != null ? liveDetailModel.getAnchor().getId() + "" : null;
            shopId = liveDetailModel.getShop() != null ? liveDetailModel.getShop().getShop_id() + "" : null;
            roomId = liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_id() + "" : null;
            liveId = liveDetailModel.getLive() != null ? liveDetailModel.getLive().getLive_id() + "" : null;
            // A missing live bean leaves playbackUrl null, and the page then shows the overlay
            // with no video started.
            playbackUrl = liveDetailModel.getLive() != null ? liveDetailModel.getLive().getPlayback_url() : null;
            isJade = liveDetailModel.isIs_jade();
        }
    }

    @Override
    public boolean isTitleBarEnabled() {
        return false;
    }

    /**
     * 更新关注控件状态
     */
    public final void updateFollowView(boolean isFollow) {
        // true hides the button and shows the follow-success toast; false shows the button again
        // with the unfollow-success toast.
        if (isFollow) {
            attentionTv.setVisibility(View.GONE);
            ToastUtils.showToastRes(R.string.home_live_attention_success);
        } else {
            attentionTv.setVisibility(View.VISIBLE);
            ToastUtils.showToastRes(R.string.home_live_cancel_attention_success);
        }

        // The dialog is only told when it exists and getDialog is non-null, passing 1 for followed
        // and 0 for unfollowed.
        if (roomIntroduceDialog != null && roomIntroduceDialog.getDialog() != null) {
            roomIntroduceDialog.notifyJavascript(isFollow ? 1 : 0);
        }
    }

    public void pausePlayer() {
        // Guarded the same way as startPlayback, so pausing is only tried when a URL was available
        // to play.
        if (playerVideoView == null) return;

        if (!TextUtils.isEmpty(playbackUrl)) {
            playerVideoView.pause();
        }
    }

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        // Runs once in onCreate after bindViews; the controller and its components are attached
        // before any URL is set.
        playerVideoView.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);

        // This is set on the shared VideoViewManager instance rather than on this view.
        VideoViewManager.instance().setPlayOnMobileNetwork(true);
        BaseVideoController controller = new JadeStandardVideoController(this);
        DefPrepareView defPrepareView = new DefPrepareView(this);
        defPrepareView.setShowStartPlayBtn(false);
        // Components are added in this order: prepare view with its start button hidden, the
        // playback control view, then the error and completion views.
        controller.addControlComponent(
                defPrepareView,
                new PlayBackControlView(this),
                new DefErrorView(this),
                new DefCompleteView(this));
        playerVideoView.setVideoController(controller);
    }

    /**
     * 显示房间信息
     */
    public final void showRoomIntroduce() {
        // Without a model there is nothing to show, so the tap is ignored.
        if (liveDetailModel == null) return;

        // Built once and kept, so follow changes reported through notifyJavascript reach the same
        // instance the user sees.
        if (roomIntroduceDialog == null) {
            roomIntroduceDialog = RoomIntroduceDialogFragment.newInstance(liveDetailModel);
            roomIntroduceDialog.setOnRoomDetailListener(new RoomIntroduceDialogFragment.OnRoomDetailListener() {
                @Override
                public void onRoomDetailChanged(int followStatus) {
                    // A followStatus of 1 maps to a follow request and any other value to an
                    // unfollow; the request is started on the UI thread whatever thread the
                    // callback arrives on.
                    runOnUiThread(() -> requestFollow(followStatus == 1));
                }
            });
        }
        // Shown again with the same tag on each avatar tap.
        roomIntroduceDialog.show(getSupportFragmentManager(), RoomIntroduceDialogFragment.TAG);
    }

    /**
     * 显示购物页
     */
    public final void showShopping() {
        // A missing model or shop gives a toast instead of the dialog; otherwise a new shopping
        // dialog is created on every tap.
        if (liveDetailModel == null || liveDetailModel.getShop() == null) {
            ToastUtils.showToastRes(R.string.live_no_shop_info);
        } else {
            ShoppingDialogFragment dialogFragment = ShoppingDialogFragment.newInstance(liveDetailModel);
            dialogFragment.show(getSupportFragmentManager(), ShoppingDialogFragment.TAG);
        }
    }

    /**
     * 开始播放视频
     */
    public final void startPlayback() {
        // The URL is set again before each start, so each resume goes through setUrl followed by
        // start.
        if (playerVideoView == null) return;

        if (!TextUtils.isEmpty(playbackUrl)) {
            playerVideoView.setUrl(playbackUrl);
            playerVideoView.start();
        }
    }

    @Override
    public boolean isShareEnabled() {
        return true;
    }

    @Override
    public ShareData getShareData() {
        // Null is returned unless both the share block and a logged-in user are available.
        if (liveDetailModel == null) return null;
        if (liveDetailModel.getShare() == null) return null;

        AppUserInfo appUserInfo = AppUserManager.getInstance().getUserInfo();
        if (appUserInfo == null) return null;

        ShareData shareData = new ShareData();
        shareData.setAvatar(appUserInfo.getAvatar());
        shareData.setName(appUserInfo.getName());
        // Status 2 and scene 9 are passed through unchanged; the preview page sends status 1.
        shareData.setLiveStatus(2);
        // The count sent is the live's join count as a string, or "0" when the live bean is
        // missing.
        shareData.setLiveLookCount(liveDetailModel.getLive() != null ? liveDetailModel.getLive().getJoin_count() + "" : 0 + "");
        shareData.setScene(9);
        shareData.setLiveLocation(liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_district() : null);
        shareData.setLiveName(liveDetailModel.getRoom() != null ? liveDetailModel.getRoom().getRoom_name() : null);
        shareData.setSmallRoutineScene(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getScene() : null);
        shareData.setCover(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getLive_pic() : null);
        shareData.setSmallRoutinePath(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getPath() : null);
        shareData.setSmallRoutineUsername(liveDetailModel.getShare() != null ? liveDetailModel.getShare().getName() : null);

        return shareData;
    }

    /**
     * 关注或取消关注失败
     */
    public final void showFollowError(boolean isFollow) {
        // true means a follow request failed, false an unfollow; the attention view is left
        // unchanged.
        if (isFollow) {
            ToastUtils.showToastRes(R.string.home_live_attention_failed);
        } else {
            ToastUtils.showToastRes(R.string.home_live_cancel_attention_failed);
        }
    }
}
