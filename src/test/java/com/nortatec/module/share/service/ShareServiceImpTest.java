/*
 * Tests a web page's share request to WeChat, using a faked WeChat install. share() feeds the
 * page's JS interface a link share whose callback name is shareDone, then taps the first entry of
 * the share panel. weChatAnswers() takes the intent the SDK started toward WeChat and rebuilds the
 * request from its extras. It then sends back a response carrying the same transaction through
 * MMessageActV2, as WeChat returning to the app would. weChatInstalled() registers a package the
 * SDK accepts as WeChat, and WXPayUtilsTest reuses it. The test runs through no WeChat (a toast),
 * then success, then cancel, checking each by the script dispatched to the page and by the toast.
 */
package com.nortatec.module.share.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.home.HomeStart;
import com.nortatec.module.share.R;
import com.nortatec.module.share.fragment.ShareDialogFragment;
import com.nortatec.webview.WebViewActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceImpTest {

    /** Opens the page's share panel and taps WeChat friend; returns the panel. */
    static ShareDialogFragment share(WebViewActivity web) throws Exception {
        // The logo URL is built from the jadesocial.backend property so the test backend serves
        // it; block names the page event that reports the result.
        web.jsInterface.JD_Share("{\"scene\":0,\"title\":\"冰种手镯\",\"url\":\"http://h5/goods?id=101\",\"description\":\"翡翠\",\"logo\":\""
                + System.getProperty("jadesocial.backend") + "h5/logo.png\",\"block\":\"shareDone\"}");
        AppStart.run(200);
        // The panel is found by ShareServiceImp.TAG; if none was shown, the next line fails with a
        // null dialog.
        ShareDialogFragment dialog = (ShareDialogFragment) web.getSupportFragmentManager().findFragmentByTag(ShareServiceImp.TAG);
        RecyclerView items = dialog.requireView().findViewById(R.id.recycler_view);
        assertEquals(2, items.getChildCount()); // a link: WeChat friend and Moments, no poster to save
        items.getChildAt(0).performClick();
        AppStart.run(300);
        return dialog;
    }

    /** WeChat answers the share it was handed as WeChat does: an Intent to the app's WXEntryActivity with the response. */
    static SendMessageToWX.Req weChatAnswers(int errCode) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity consumes the intent, so each answer pairs with one share; the
        // assert proves the SDK targeted WeChat's entry class.
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals(MMessageActV2.MM_MSG_ENTRY_CLASS_NAME, toWeChat.getComponent().getClassName());
        SendMessageToWX.Req req = new SendMessageToWX.Req(toWeChat.getExtras());
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        // Copying the request's transaction ties the response to the share it answers.
        resp.transaction = req.transaction;
        resp.errCode = errCode;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, answer);
        // Waits up to 1000 ms for the activity that the reply starts in the app.
        AppStart.next(1000);
        return req;
    }

    /** WeChat on the phone, signed with the certificate the SDK checks for, telling the SDK version it supports and its pay entry. */
    public static void weChatInstalled() throws Exception {
        // Reflection reads the signature string the SDK expects, so the fake package passes the
        // SDK's signature check.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        // The pay-supported SDK version and entry class are set in the metadata, so
        // WXPayUtilsTest's payment path also accepts this install.
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.PAY_SUPPORTED_SDK_INT);
        weChat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", MMessageActV2.MM_MSG_ENTRY_CLASS_NAME);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
    }

    @Test
    public void pageSharesToWeChatAndHearsWeChatsAnswer() throws Exception {
        WebViewActivity web = HomeStart.page(HomeStart.main(10001), System.getProperty("jadesocial.backend") + "h5/goods");
        ShareDialogFragment dialog = share(web);
        // First attempt: WeChat is not yet installed, so the app only shows the toast.
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());

        weChatInstalled();
        ShadowToast.reset();
        // Taps the same still-open panel again now that WeChat is installed.
        dialog.requireView().<RecyclerView>findViewById(R.id.recycler_view).getChildAt(0).performClick();
        AppStart.run(300);
        assertNull(ShadowToast.getTextOfLatestToast()); // nothing is reported before WeChat answers

        SendMessageToWX.Req req = weChatAnswers(BaseResp.ErrCode.ERR_OK);
        // The result reaches the page as a shareDone event, named by the block field of the
        // request, with detail success.
        assertTrue(HomeStart.sent(web.getWebView(), "window.dispatchEvent(new CustomEvent(\"shareDone\", {detail: \"success\"}))"));
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        // The shared link carries the sharing user's uid appended to the page's url.
        assertEquals("http://h5/goods?id=101&uid=10001", ((WXWebpageObject) req.message.mediaObject).webpageUrl); // once, though tapped twice
        assertEquals("冰种手镯", req.message.title);
        assertEquals("分享到微信成功", ShadowToast.getTextOfLatestToast());
        AppStart.run(100);
        // After a successful answer, the panel is dismissed.
        assertNull(web.getSupportFragmentManager().findFragmentByTag(ShareServiceImp.TAG));

        // A fresh request opens a new panel; a user cancel maps to detail cancel and its own
        // toast.
        share(web);
        weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertTrue(HomeStart.sent(web.getWebView(), "window.dispatchEvent(new CustomEvent(\"shareDone\", {detail: \"cancel\"}))"));
        assertEquals("取消分享到微信", ShadowToast.getTextOfLatestToast());
    }
}
