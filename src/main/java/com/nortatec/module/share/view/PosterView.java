/*
 * Builds a share poster inside this LinearLayout from a ShareBasicResponseModel and a ShareData,
 * then reports through LoadSuccess when the poster's counted images have settled. Callers set both
 * models and the listener, then call setupPoster. It rejects missing models and picks one of four
 * layouts by shareData's scene: 10 full, 11 lottery, 12 and 13 lottery detail, and any other scene
 * the default poster. Each builder fills texts directly, decodes the QR code from base64 in place,
 * and gathers ImageView and URL pairs that loadImages fetches with Glide. Background images load
 * separately and never hold back the callback.
 */
package com.nortatec.module.share.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.nortatec.module.share.R;
import com.nortatec.module.share.bean.SharePosterImageBean;
import com.nortatec.module.share.http.model.response.ShareBasicResponseModel;
import com.lib.base.glide.GlideApp;
import com.lib.base.share.ShareData;
import com.lib.base.widget.CircleImageView;
import com.xuexiang.xui.utils.DensityUtils;
import com.xuexiang.xui.utils.ResUtils;
import com.xuexiang.xui.utils.ViewCropUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 生成海报View
 */
@SuppressLint("ViewConstructor")
public class PosterView extends LinearLayout {

    /**
     * Supplies titles, tag, logo, background, QR and bottom image URLs; must be set before
     * setupPoster, because the inflate and load methods dereference it without checks of their
     * own.
     */
    public ShareBasicResponseModel basicModel;
    /**
     * Supplies the scene that selects the layout plus per-scene texts, avatar, name and cover; it
     * has the same precondition as basicModel.
     */
    public ShareData shareData;
    /**
     * Optional; when null, notifyLoadSuccess drops the result.
     */
    public LoadSuccess loadSuccess;

    public PosterView(Context context) {
        this(context, null);
    }

    public PosterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBasicModel(ShareBasicResponseModel basicModel) {
        this.basicModel = basicModel;
    }

    public void setShareDataBean(ShareData shareDataBean) {
        this.shareData = shareDataBean;
    }

    public void setLoadSuccess(LoadSuccess loadSuccess) {
        this.loadSuccess = loadSuccess;
    }

    @SuppressLint("SetTextI18n")
    public void setupPoster(Context context) {
        // Without both models nothing is inflated and the listener gets false at once.
        if (basicModel == null || shareData == null) {
            notifyLoadSuccess(false);
            return;
        }
        int scene = shareData.getScene();

        // Scenes 10 through 13 each use their own layout and return early, so nothing below runs
        // for them.
        if (scene == 10) {
            inflateFull(context);
            return;
        }

        if (scene == 12 || scene == 13) {
            inflateLotteryDetail(context);
            return;
        }

        if (scene == 11) {
            inflateLottery(context);
            return;
        }

        // Collects the images that count toward the load callback; the top background below is not
        // in it.
        List<SharePosterImageBean> sharePosterImageBeanList = new ArrayList<>();
        // Only the auction branch for scenes 2, 7 and 8 fills this label, and the auction QR
        // column reads it later.
        String priceTag = "";

        // Adds the layout's views as children of this view, so the findViewById calls below search
        // them.
        inflate(context, R.layout.layout_share_poster, this);

        ViewCropUtils.b(this, 8);
        setBackgroundColor(Color.TRANSPARENT);

        //头像
        CircleImageView avatarView = findViewById(R.id.iv_share_poster_avatar);
        sharePosterImageBeanList.add(new SharePosterImageBean(avatarView, shareData.getAvatar()));

        //名字
        TextView nameView = findViewById(R.id.tv_share_poster_name);
        nameView.setText(shareData.getName());

        //顶部背景
        ConstraintLayout topLayout = findViewById(R.id.cl_share_poster_top);

        // Loaded on its own target and not counted, so the callback may fire before this
        // background arrives.
        GlideApp.with(context)
                .asDrawable()
                .load(basicModel.getTop_bg())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // findViewById returns null when the inflated layout lacks this id, so the
                        // background is skipped then.
                        if (topLayout != null) {
                            topLayout.setBackground(resource);
                        }
                    }
                });

        //标签
        ImageView tagView = findViewById(R.id.iv_share_poster_tag);
        sharePosterImageBeanList.add(new SharePosterImageBean(tagView, basicModel.getUser_tag()));

        //描述
        TextView descView = findViewById(R.id.tv_share_poster_desc);
        descView.setText(basicModel.getTitle());

        //logo
        ImageView logoView = findViewById(R.id.iv_share_poster_logo);
        sharePosterImageBeanList.add(new SharePosterImageBean(logoView, basicModel.getTop_logo()));

        //封面
        ImageView coverView = findViewById(R.id.iv_share_poster_cover);

        // Scenes 1, 3, 4 and 5 show the model's default picture; any other default-layout scene,
        // such as 7, shows shareData's own cover.
        if (scene == 1 || scene == 3
                || scene == 4 || scene == 5) {
            sharePosterImageBeanList.add(new SharePosterImageBean(coverView, basicModel.getDefault_pic()));
        } else {
            sharePosterImageBeanList.add(new SharePosterImageBean(coverView, shareData.getCover()));
        }

        // Scenes of zero or below skip the cover tag; scenes above zero other than 2, 7, 8 and 9,
        // such as 6, clear the frame but add nothing.
        if (scene > 0) {
            FrameLayout coverTagLayout = findViewById(R.id.fl_share_poster_cover_tag);
            // Clears children so only the tag view added below sits in the frame.
            if (coverTagLayout.getChildCount() > 0) {
                coverTagLayout.removeAllViews();
            }

            if (scene == 9) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_share_live_cover_tag, null);
                TextView tagLeft = view.findViewById(R.id.dtv_share_poster_live_left);
                TextView tagRight = view.findViewById(R.id.dtv_share_poster_live_right);

                // With a live status other than 0, 1 or 2, the left label stays empty and the
                // watch prefix is kept.
                String left = "";
                String type = "观看";

                // Status 1 switches the right prefix to the follow wording; each known status sets
                // its own icon and background.
                switch (shareData.getLiveStatus()) {
                    case 0:
                        left = "直播中";
                        setDrawableSize(tagLeft, ResUtils.e(R.drawable.share_live), 12);
                        tagLeft.setBackground(ResUtils.e(R.drawable.background_share_poster_live_living));
                        break;
                    case 1:
                        left = "预告";
                        type = "关注";
                        setDrawableSize(tagLeft, ResUtils.e(R.drawable.share_live_preview), 12);
                        tagLeft.setBackground(ResUtils.e(R.drawable.background_share_poster_live_preview));
                        break;
                    case 2:
                        left = "回放";
                        setDrawableSize(tagLeft, ResUtils.e(R.drawable.share_live_playback), 12);
                        tagLeft.setBackground(ResUtils.e(R.drawable.background_share_poster_live_playback));
                        break;
                    default:
                        break;
                }
                tagLeft.setText(left);
                // The prefix is joined directly to the count with no separator.
                tagRight.setText(type + shareData.getLiveLookCount());
                coverTagLayout.addView(view);
            } else if (scene == 2 || scene == 7 ||
                    scene == 8) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_share_auction_cover_tag, null);
                TextView tagLeft = view.findViewById(R.id.tv_share_poster_auction_left);
                TextView tagRight = view.findViewById(R.id.tv_share_poster_auction_right);

                // Scene 8 leaves time empty, so the right label is not set for a finished auction.
                String left = "";
                String time = "";

                // For scene 7 this yields the preview label and start-price label, and the right
                // text reads the auction time, a space, then the start wording.
                switch (scene) {
                    case 2:
                        left = "正在竞拍";
                        priceTag = "当前价";
                        time = "拍卖结束";
                        tagLeft.setBackground(ResUtils.e(R.drawable.background_share_poster_auction_bidding));
                        setDrawableSize(tagLeft, ResUtils.e(R.drawable.share_auction_poster_tag), 12);
                        break;
                    case 7:
                        left = "预展中";
                        priceTag = "起拍价";
                        time = "拍卖开始";
                        tagLeft.setBackground(ResUtils.e(R.drawable.background_share_poster_auction_preview));
                        setDrawableSize(tagLeft, ResUtils.e(R.drawable.share_auction_poster_tag), 12);
                        break;
                    case 8:
                        left = "已结拍";
                        priceTag = "结拍价";
                        // The finished state gets no compound icon, unlike scenes 2 and 7.
                        tagLeft.setBackground(ResUtils.e(R.drawable.background_share_poster_auction_finish));
                        break;
                    default:
                        break;
                }

                tagLeft.setText(left);
                if (!TextUtils.isEmpty(time)) {
                    tagRight.setText(shareData.getAuctionTime() + " " + time);
                }
                coverTagLayout.addView(view);
            }
        }

        FrameLayout qrCodeLayout = findViewById(R.id.fl_share_poster_qrcode);
        // Clears children so only the column added below sits in the frame.
        if (qrCodeLayout.getChildCount() > 0) {
            qrCodeLayout.removeAllViews();
        }
        ImageView qrCodeView;
        View rightView;

        // Scenes 2, 6, 7 and 8 share the auction column; scene 6 shows the fixed price, the count
        // formatted into its string resource and the fixed title, the others show the auction
        // price and priceTag.
        if (scene == 2 || scene == 6 ||
                scene == 7 || scene == 8) {
            rightView = LayoutInflater.from(context).inflate(R.layout.layout_share_poster_qrcode_right_auction, null);
            qrCodeView = rightView.findViewById(R.id.iv_share_poster_qrcode_auction);
            TextView price = rightView.findViewById(R.id.tv_share_poster_qrcode_price);
            TextView tag = rightView.findViewById(R.id.tv_share_poster_qrcode_tag);
            TextView title = rightView.findViewById(R.id.tv_share_poster_qrcode_title);
            price.setText(scene == 6 ? shareData.getFixedPrice() :
                    shareData.getAuctionPrice());
            tag.setText(scene == 6 ?
                    getResources().getString(R.string.share_poster_fixed_tag, shareData.getFixedCount()) : priceTag);
            title.setText(scene == 6 ? shareData.getFixedTitle() :
                    shareData.getAuctionTitle());
        } else if (scene == 9) {
            rightView = LayoutInflater.from(context).inflate(R.layout.layout_share_poster_qrcode_right_live, null);
            qrCodeView = rightView.findViewById(R.id.iv_share_poster_qrcode_live);
            TextView name = rightView.findViewById(R.id.tv_share_poster_live_name);
            TextView location = rightView.findViewById(R.id.tv_share_poster_live_location);
            name.setText(shareData.getLiveName());
            location.setText(shareData.getLiveLocation());
        } else {
            // Only this plain column adds the fingerprint image, so the counted list holds six
            // entries here instead of five.
            rightView = LayoutInflater.from(context).inflate(R.layout.layout_share_poster_qrcode_right, null);
            qrCodeView = rightView.findViewById(R.id.iv_share_poster_qrcode);
            ImageView fingerprintView = rightView.findViewById(R.id.iv_share_poster_qrcode_right);

            sharePosterImageBeanList.add(new SharePosterImageBean(fingerprintView, basicModel.getFingerprint()));

        }

        // The QR bitmap is decoded synchronously and is not counted toward the callback.
        loadQrCode(qrCodeView);
        qrCodeLayout.addView(rightView);

        ImageView bottomView = findViewById(R.id.iv_share_poster_bottom);
        sharePosterImageBeanList.add(new SharePosterImageBean(bottomView, basicModel.getBottom_title()));

        // Starts the counted loads; whichever entry finishes last reports to the listener.
        loadImages(sharePosterImageBeanList);
    }

    /**
     * Builds the full poster for scene 10: the top background fills this whole view, the QR code
     * is decoded inline just as loadQrCode does, and the count text formats a fixed number rather
     * than a value from shareData. Only the avatar is in the counted list, so its load alone
     * decides the callback.
     */
    public final void inflateFull(Context context) {

        List<SharePosterImageBean> sharePosterImageBeanList = new ArrayList<>();

        inflate(context, R.layout.layout_share_poster_full, this);
        loadBackground(context);

        //头像
        CircleImageView avatarView = findViewById(R.id.iv_share_poster_avatar_full);
        sharePosterImageBeanList.add(new SharePosterImageBean(avatarView, shareData.getAvatar()));

        //名字
        TextView nameView = findViewById(R.id.tv_share_poster_full_name);
        nameView.setText(shareData.getName());

        //标签
        TextView tagView = findViewById(R.id.tv_share_poster_full_mark);
        tagView.setText(basicModel.getTitle());

        //二维码
        ImageView qrCodeView = findViewById(R.id.iv_share_poster_full_qrcode);
        byte[] bytes1 = Base64.decode(basicModel.getPic_b64(), Base64.DEFAULT);
        qrCodeView.setImageBitmap(BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length));

        //数量
        TextView num = findViewById(R.id.tv_share_poster_full_num);
        num.setText(getResources().getString(R.string.share_poster_num, 22724));

        loadImages(sharePosterImageBeanList);
    }

    /**
     * Builds the lottery detail poster for scenes 12 and 13. Scene 13 also reveals and counts the
     * user tag image and gives the title white text with a 42 top margin; scene 12 uses
     * text_color1 and a 60 margin. Avatar and cover are always counted.
     */
    public final void inflateLotteryDetail(Context context) {
        List<SharePosterImageBean> sharePosterImageBeanList = new ArrayList<>();

        inflate(context, R.layout.layout_share_poster_lottery_detail, this);
        loadBackground(context);

        loadQrCode(findViewById(R.id.iv_share_poster_ld_qrcode));

        //头像
        CircleImageView avatarView = findViewById(R.id.iv_share_poster_avatar_ld);
        sharePosterImageBeanList.add(new SharePosterImageBean(avatarView, shareData.getAvatar()));

        if (shareData.getScene() == 13) {
            ImageView tag = findViewById(R.id.iv_share_poster_ld_tag);
            tag.setVisibility(VISIBLE);
            sharePosterImageBeanList.add(new SharePosterImageBean(tag, basicModel.getUser_tag()));
        }

        ImageView coverView = findViewById(R.id.iv_share_poster_icon_ld);
        sharePosterImageBeanList.add(new SharePosterImageBean(coverView, shareData.getCover()));

        TextView titleView = findViewById(R.id.tv_share_poster_lottery_detail);
        // The cast requires the title's parent in this layout to be a RelativeLayout, otherwise it
        // throws ClassCastException; the params are edited in place, not set again.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) titleView.getLayoutParams();

        if (shareData.getScene() == 13) {
            titleView.setTextColor(ResUtils.b(R.color.white));
            params.topMargin = DensityUtils.a(42F);
        } else {
            titleView.setTextColor(ResUtils.b(R.color.text_color1));
            params.topMargin = DensityUtils.a(60F);
        }
        // The title text is fixed and ignores both models.
        titleView.setText("0元抽的优质奖品，强烈推荐");

        loadImages(sharePosterImageBeanList);
    }

    /**
     * Builds the lottery poster for scene 11 with avatar and cover counted, the QR code decoded in
     * place, and name, title, participant count and lottery title filled as text.
     */
    public final void inflateLottery(Context context) {

        List<SharePosterImageBean> sharePosterImageBeanList = new ArrayList<>();

        inflate(context, R.layout.layout_share_poster_lottery, this);
        loadBackground(context);
        //头像
        CircleImageView avatarView = findViewById(R.id.iv_share_poster_avatar_l);
        sharePosterImageBeanList.add(new SharePosterImageBean(avatarView, shareData.getAvatar()));

        ImageView iconView = findViewById(R.id.iv_share_poster_icon_l);
        sharePosterImageBeanList.add(new SharePosterImageBean(iconView, shareData.getCover()));

        loadQrCode(findViewById(R.id.iv_share_poster_l_qrcode));

        TextView nameView = findViewById(R.id.tv_share_poster_name_l);

        nameView.setText(shareData.getName());

        TextView tagView = findViewById(R.id.tv_share_poster_tag_l);
        tagView.setText(basicModel.getTitle());

        TextView numView = findViewById(R.id.tv_share_poster_num_l);
        numView.setText(context.getString(R.string.share_poster_lottery_tag, shareData.getPartInNum()));

        TextView titleView = findViewById(R.id.tv_share_poster_title_l);
        titleView.setText(shareData.getLotteryTitle());

        loadImages(sharePosterImageBeanList);
    }

    /**
     * Fetches the basic model's top background and applies it to this whole view when ready; it is
     * not counted toward the callback.
     */
    public final void loadBackground(Context context) {
        GlideApp.with(context)
                .asDrawable()
                .load(basicModel.getTop_bg())
                .into(new SimpleTarget<Drawable>() {
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        setBackground(resource);
                    }
                });
    }

    /**
     * Decodes on the calling thread; Base64.decode throws IllegalArgumentException on bad input,
     * and decodeByteArray returns null for bytes that are not an image, leaving the view empty.
     */
    public final void loadQrCode(ImageView qrCodeView) {
        byte[] bytes1 = Base64.decode(basicModel.getPic_b64(), Base64.DEFAULT);
        qrCodeView.setImageBitmap(BitmapFactory.decodeByteArray(bytes1, 0, bytes1.length));
    }

    /**
     * setCompoundDrawables draws at the drawable's existing bounds, so bounds are set first; the
     * drawable goes on the left as a square whose side is DensityUtils.a of size, with 12 passed
     * by the cover tags.
     */
    public final void setDrawableSize(TextView textView, Drawable drawable, int size) {
        drawable.setBounds(0, 0, DensityUtils.a(size), DensityUtils.a(size));
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Counts down from the list size, and the entry that brings the count to zero calls
     * notifyLoadSuccess. Null entries and entries without a view or URL finish at once, the rest
     * in Glide's listener, and null, skipped and failed entries go into adList. The reported value
     * depends on the last entry: a successful load reports true, while a skipped or failed one
     * reports whether adList is empty, which is false once it has been added.
     */
    public final void loadImages(List<SharePosterImageBean> imageBeanList) {
        // A null or empty list reports false without loading anything.
        if (imageBeanList == null || imageBeanList.size() == 0) {
            notifyLoadSuccess(false);
            return;
        }

        AtomicInteger count = new AtomicInteger(imageBeanList.size());
        List<SharePosterImageBean> adList = new ArrayList<>();
        for (int i = 0; i < imageBeanList.size(); i++) {
            SharePosterImageBean bean = imageBeanList.get(i);

            if (bean == null) {
                adList.add(null);
                if (count.decrementAndGet() == 0) {
                    notifyLoadSuccess(adList.size() == 0);
                }
                continue;
            }

            ImageView view = bean.getImageView();

            String url = bean.getUrl();

            // A blank URL leaves the view showing whatever the layout set.
            if (view == null || TextUtils.isEmpty(url)) {
                adList.add(bean);
                if (count.decrementAndGet() == 0) {
                    notifyLoadSuccess(adList.size() == 0);
                }
                continue;
            }

            GlideApp.with(view.getContext())
                    .load(url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            adList.add(bean);
                            if (count.decrementAndGet() == 0) {
                                notifyLoadSuccess(adList.size() == 0);
                            }
                            // Returning false lets Glide still apply the error drawable to the
                            // view.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            if (count.decrementAndGet() == 0) {
                                notifyLoadSuccess(true);
                            }
                            // Returning false lets Glide set the drawable on the view as usual.
                            return false;
                        }
                    })
                    .placeholder(R.drawable.default_square_icon)
                    .error(R.drawable.default_square_icon)
                    .into(view);
        }
    }

    public final void notifyLoadSuccess(boolean success) {
        // Reads the field once so the null check and the call use the same listener.
        LoadSuccess loadSuccess = this.loadSuccess;
        if (loadSuccess != null) {
            loadSuccess.onLoadFinished(success);
        }
    }

    /**
     * Receives the load outcome; setupPoster and loadImages may call it with false synchronously,
     * before any request starts.
     */
    public interface LoadSuccess {

        /**
         * 结束
         *
         * @param success 加载成功
         */
        void onLoadFinished(boolean success);
    }
}
