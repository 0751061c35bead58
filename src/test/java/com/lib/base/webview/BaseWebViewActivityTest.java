/*
 * Tests the page's media pick from end to end. HomeStart opens the after-sale URL in a
 * WebViewActivity, and three one-colour photos are placed in the device's media library. The
 * bridge asks for two images with JD_PickResult as the callback name, and the album that opens
 * gets its first two items ticked. The page must then receive a JD_PickResult event whose detail
 * lists two URLs, each serving non-empty content.
 */
package com.lib.base.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lib.base.router.RouterConfig;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.jadesocial.DeviceMedia;
import com.nortatec.module.home.HomeStart;
import com.nortatec.webview.WebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class BaseWebViewActivityTest {

    @Test
    public void picturesPickedInTheAlbumAreUploadedAndComeBackToThePage() throws Exception {
        WebViewActivity web = HomeStart.page(HomeStart.main(10001), RouterConfig.Html.aftersaleCreateUrl);
        DeviceMedia.holds(DeviceMedia.photo("red.jpg", Color.RED), DeviceMedia.photo("blue.jpg", Color.BLUE), DeviceMedia.photo("green.jpg", Color.GREEN));
        web.jsInterface.JD_MediaPick("{\"block\":\"JD_PickResult\",\"type\":\"image\",\"length\":2}");
        DeviceMedia.pick(AppStart.next(2000), 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the upload starts after a moment

        Pattern event = Pattern.compile("window\\.dispatchEvent\\(new CustomEvent\\(\"JD_PickResult\", \\{detail: (.*)\\}\\)\\)");
        // String.valueOf turns a missing script into "null", which the pattern rejects instead of
        // throwing.
        assertTrue(HomeStart.until(() -> event.matcher(String.valueOf(shadowOf(web.getWebView()).getLastEvaluatedJavascript())).matches()));
        Matcher m = event.matcher(shadowOf(web.getWebView()).getLastEvaluatedJavascript());
        m.matches();
        // Wrapping the captured detail in brackets lets it parse whether it is an array or a
        // quoted string; getString(0) then yields the array's text for the second parse.
        JSONArray urls = JSON.parseArray(JSON.parseArray("[" + m.group(1) + "]").getString(0));
        assertEquals(2, urls.size());
        for (Object url : urls) {
            assertTrue(new URL((String) url).openStream().readAllBytes().length > 0); // the compressed picture, on the backend
        }
    }
}
