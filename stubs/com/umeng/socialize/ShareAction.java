// Stand-in for Umeng share's ShareAction: hands a medium (web page, image or mini program) to WeChat through the WeChat
// SDK and keeps the listener until WeChat answers to the app's WXEntryActivity (see WXCallbackActivity).
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Umeng, which hands each platform to its own app, this stub only talks to WeChat. The
 * listener learns the outcome only when WeChat's answer reaches the app's WXEntryActivity.
 */
public class ShareAction {
    /** The shares WeChat took, by transaction, until it answers. */
    public static final Map<String, ShareAction> sent = new HashMap<>();

    public final Activity activity;
    public SHARE_MEDIA platform;
    public BaseMediaObject media;
    public UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** Loads the pictures off the main thread, then sends the message to WeChat. */
    public void share() {
        if (listener != null) listener.onStart(platform);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                WXMediaMessage message = message();
                main.post(() -> send(message));
            } catch (IOException e) {
                main.post(() -> fail(e));
            }
        }).start();
    }

    WXMediaMessage message() throws IOException {
        WXMediaMessage.IMediaObject object;
        if (media instanceof UMWeb) {
            object = new WXWebpageObject(((UMWeb) media).url);
        } else if (media instanceof UMMin) {
            WXMiniProgramObject program = new WXMiniProgramObject();
            program.webpageUrl = ((UMMin) media).url;
            program.userName = ((UMMin) media).userName;
            program.path = ((UMMin) media).path;
            object = program;
        } else {
            // Video, music and other Umeng media kinds are not handled: any medium that is not
            // UMWeb or UMMin is cast to UMImage.
            object = new WXImageObject(bytes((UMImage) media));
        }
        WXMediaMessage message = new WXMediaMessage(object);
        message.title = media.title;
        message.description = media.description;
        if (media.thumb != null) {
            try {
                byte[] picture = bytes(media.thumb);
                Bitmap thumb = BitmapFactory.decodeByteArray(picture, 0, picture.length);
                float scale = Math.min(1f, 150f / Math.max(thumb.getWidth(), thumb.getHeight()));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                Bitmap.createScaledBitmap(thumb, Math.max(1, (int) (thumb.getWidth() * scale)),
                        Math.max(1, (int) (thumb.getHeight() * scale)), true).compress(Bitmap.CompressFormat.JPEG, 85, out);
                message.thumbData = out.toByteArray();
            } catch (IOException | RuntimeException e) {
                // the thumbnail can't be had: WeChat shows the message without it
            }
        }
        return message;
    }

    static byte[] bytes(UMImage image) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (image.source instanceof Bitmap) {
            ((Bitmap) image.source).compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
        if (image.source == null) throw new IOException("no image");
        try (InputStream in = image.source instanceof File ? new FileInputStream((File) image.source)
                : new URL((String) image.source).openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    void send(WXMediaMessage message) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.nanoTime());
        req.message = message;
        // Only WEIXIN_CIRCLE picks the timeline. Every other SHARE_MEDIA value goes to a WeChat
        // chat rather than to its own platform.
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinId).sendReq(req)) {
            sent.put(req.transaction, this);
        } else {
            fail(new IOException("WeChat did not take the share"));
        }
    }

    void fail(Throwable t) {
        if (listener != null) listener.onError(platform, t);
    }
}
