/*
 * Wraps the Umeng social share SDK to send WeChat web pages, mini-program cards and images from an
 * Activity. shareToWeixin is the entry point for WeChat friend shares. After a null check and an
 * install check, it sends a mini-program card only when both the SmallRoutine username and path
 * are set, and otherwise sends a web page. The other methods each build a UMImage, UMWeb or UMMin
 * and pass it to a ShareAction together with the caller's UMShareListener. The share result
 * reaches that listener. The boolean returns only report whether the share was started; a missing
 * client shows a toast and returns false.
 */
package com.nortatec.module.share.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.lib.base.share.ShareData;
import com.lib.base.utils.ToastUtils;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.File;

/**
 * 分享工具类
 */
public class ShareUtils {

    /**
     * 设置微信配置信息
     */
    public static void setWeixinConfig(){
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    /**
     * 分享小程序页面
     */
    public static void shareMiniProgram(@NonNull Activity activity, ShareData shareData, UMShareListener shareListener){
        // The thumbnail comes from the logo in shareData. shareMiniProgramWithBitmap differs from
        // this method only in taking its thumbnail from a Bitmap.
        UMImage image = new UMImage(activity, shareData.getLogo());

        UMMin umMin = new UMMin(shareData.getUrl());
        umMin.setPath(shareData.getSmallRoutinePath());
        umMin.setUserName(shareData.getSmallRoutineUsername());
        umMin.setThumb(image);
        // Title and description are set only when non-empty, so a null or "" value leaves UMMin's
        // own default instead of overwriting it.
        if(!TextUtils.isEmpty(shareData.getTitle())){
            umMin.setTitle(shareData.getTitle());
        }
        if(!TextUtils.isEmpty(shareData.getDescription())){
            umMin.setDescription(shareData.getDescription());
        }

        // The platform is fixed to SHARE_MEDIA.WEIXIN, and the result is reported only through
        // shareListener.
        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umMin).setCallback(shareListener).share();
    }

    /**
     * 分享小程序页面,使用指定图片作为缩略图
     */
    public static void shareMiniProgramWithBitmap(@NonNull Activity activity, Bitmap bitmap, ShareData shareData, UMShareListener shareListener){
        // This body matches shareMiniProgram line for line, except that the thumbnail is built
        // from the given bitmap.
        UMImage image = new UMImage(activity, bitmap);

        UMMin umMin = new UMMin(shareData.getUrl());
        umMin.setPath(shareData.getSmallRoutinePath());
        umMin.setUserName(shareData.getSmallRoutineUsername());
        umMin.setThumb(image);
        if(!TextUtils.isEmpty(shareData.getTitle())){
            umMin.setTitle(shareData.getTitle());
        }
        if(!TextUtils.isEmpty(shareData.getDescription())){
            umMin.setDescription(shareData.getDescription());
        }

        new ShareAction(activity)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(umMin).setCallback(shareListener).share();
    }

    /**
     * 分享微信好友
     * @return 是否成功
     */
    public static boolean shareToWeixin(@NonNull Activity activity, ShareData shareData, UMShareListener shareListener,Bitmap... bitmaps){
        // A null shareData returns false silently, with no toast, unlike the missing-client case.
        if(shareData == null){
            return false;
        }
        if(UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN)){
            // With a username set but an empty path, this sends a web share. A mini-program card
            // needs both values.
            if(TextUtils.isEmpty(shareData.getSmallRoutineUsername()) || TextUtils.isEmpty(shareData.getSmallRoutinePath())){
                shareWeb(SHARE_MEDIA.WEIXIN, activity, shareData, shareListener);
            }else{
                // Only the first bitmap is used. When the varargs are omitted the array is empty,
                // and it can also be null or hold a null entry; each of these cases falls back to
                // the logo thumbnail.
                if(bitmaps !=null && bitmaps.length>0 && bitmaps[0]!=null){
                    shareMiniProgramWithBitmap(activity, bitmaps[0], shareData, shareListener);
                }else{
                    shareMiniProgram(activity, shareData, shareListener);
                }
            }
            // True means the share was handed to the SDK, not that the user finished it.
            return true;
        }else{
            ToastUtils.showToast("您还没有安装微信客户端");
            return false;
        }
    }

    /**
     * 分享微信朋友圈 暂不支持小程序
     * @return 是否成功
     */
    public static boolean shareToWeixinCircle(@NonNull Activity activity, ShareData shareData, UMShareListener shareListener){
        // This always sends a web page, never a mini-program. shareData must be non-null here
        // because shareWeb reads it directly.
        if(UMShareAPI.get(activity).isInstall(activity, SHARE_MEDIA.WEIXIN_CIRCLE)){
            shareWeb(SHARE_MEDIA.WEIXIN_CIRCLE, activity, shareData, shareListener);
            return true;
        }else{
            ToastUtils.showToast("您还没有安装微信客户端");
            return false;
        }
    }

    /**
     * 分享图片
     * @param path UMImage 可接收网络图片地址或本地图片绝对路径
     * @return 是否成功
     */
    public static boolean shareImage(@NonNull Activity activity, String path, UMShareListener shareListener, SHARE_MEDIA platform){
        if(UMShareAPI.get(activity).isInstall(activity, platform)){
            UMImage image;
            // Any path starting with "http", including "https", is passed as a network URL.
            // Anything else, such as "/sdcard/a.png", is wrapped in a File.
            if(path.startsWith("http")){
                image = new UMImage(activity, path);
            }else{
                image = new UMImage(activity, new File(path));
            }
            // The image is also used as its own thumbnail, as in shareBitmap.
            image.setThumb(image);

            new ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(image).setCallback(shareListener).share();
            return true;
        }else{
            ToastUtils.showToast("您还没有安装微信客户端");
            return false;
        }
    }

    /**
     * 分享图片
     * @param platform {@link SHARE_MEDIA}
     * @return 是否成功
     */
    public static boolean shareBitmap(@NonNull Activity activity, Bitmap bitmap, UMShareListener shareListener, SHARE_MEDIA platform){
        // The install check uses the platform given by the caller, not a fixed WeChat value.
        if(UMShareAPI.get(activity).isInstall(activity, platform)){
            UMImage image = new UMImage(activity, bitmap);
            image.setThumb(image);

            new ShareAction(activity)
                    .setPlatform(platform)
                    .withMedia(image).setCallback(shareListener).share();
            return true;
        }else{
            ToastUtils.showToast("您还没有安装微信客户端");
            return false;
        }
    }

    /**
     * 分享WEB页面
     * @param share_media {@link SHARE_MEDIA}
     */
    public static void shareWeb(SHARE_MEDIA share_media, @NonNull Activity activity, ShareData shareData, UMShareListener shareListener){
        // Unlike the mini-program methods, title and description are set unconditionally, even
        // when empty or null.
        UMImage image = new UMImage(activity, shareData.getLogo());

        UMWeb web = new UMWeb(shareData.getUrl());
        web.setTitle(shareData.getTitle());
        web.setDescription(shareData.getDescription());
        web.setThumb(image);

        new ShareAction(activity)
                .setPlatform(share_media)
                .withMedia(web).setCallback(shareListener).share();
    }

}
