package com.nortatec.module.share.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.lib.base.bean.AppUserInfo;
import com.lib.base.manager.AppUserManager;
import com.lib.base.utils.JSONUtils;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.share.R;
import com.nortatec.module.share.fragment.ShareDialogFragment;
import com.nortatec.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareServiceImpTest {

    @Test
    public void pageSharesToWeChatOnceItIsInstalledAndHearsTheResult() throws Exception {
        AppStart.backend();
        AppUserManager.getInstance().setUserInfo(JSONUtils.parseObject(
                "{\"uid\":10001,\"accessToken\":\"seed-token-10001\",\"name\":\"Jade\"}", AppUserInfo.class));
        WebViewActivity web = (WebViewActivity) AppStart.start(new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("EXTRA_URL", System.getProperty("jadesocial.backend") + "h5/goods"));
        web.jsInterface.JD_Share("{\"scene\":0,\"title\":\"冰种手镯\",\"url\":\"http://h5/goods?id=101\",\"description\":\"翡翠\","
                + "\"logo\":\"http://h5/logo.png\",\"block\":\"shareDone\"}");
        AppStart.run(200);
        ShareDialogFragment dialog = (ShareDialogFragment) web.getSupportFragmentManager().findFragmentByTag(ShareServiceImp.TAG);
        RecyclerView items = dialog.requireView().findViewById(R.id.recycler_view);
        assertEquals(2, items.getChildCount()); // a link: WeChat friend and Moments, no poster to save

        items.getChildAt(0).performClick();
        assertEquals("您还没有安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(web.getPackageManager()).installPackage(weChat);
        items.getChildAt(0).performClick();
        AppStart.run(100);
        assertEquals("分享到微信成功", ShadowToast.getTextOfLatestToast());
        assertEquals("http://h5/goods?id=101&uid=10001", dialog.shareData.getUrl()); // once, though tapped twice
        assertNull(web.getSupportFragmentManager().findFragmentByTag(ShareServiceImp.TAG));
        assertEquals("window.dispatchEvent(new CustomEvent(\"shareDone\", {detail: \"success\"}))",
                shadowOf(web.getWebView()).getLastEvaluatedJavascript());
    }
}
