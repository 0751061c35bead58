/*
 * Robolectric tests of how RouterMapping.resolve turns a URL into a RouterModel, compared as one
 * "type host/path" string. App URLs reach their pages, and query parameters land in params. Web
 * URLs reach the web page with the full URL kept. An unknown scheme or host gives routerError.
 */
package com.lib.base.router;

import static org.junit.Assert.assertEquals;

import com.lib.base.router.model.RouterModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouterMappingTest {

    static RouterModel resolve(String url) {
        // Runs before every resolve, so each test works whatever order the tests run in.
        RouterManager.initialize(RuntimeEnvironment.getApplication());
        return RouterMapping.getInstance().resolve(url);
    }

    static String route(RouterModel m) {
        // Example: routerApp, main and JDMainPage give "routerApp main/JDMainPage"; an error model
        // with empty host and path gives "routerError /".
        return m.getRouterType() + " " + m.getHost() + "/" + m.getPath();
    }

    @Test
    public void appUrlsResolveToGeneratedRoutes() {
        assertEquals("routerApp main/JDMainPage", route(resolve(RouterConfig.Main.mainPageUrl)));
        RouterModel message = resolve(RouterConfig.Message.messageRoot + "?tab=2");
        assertEquals("routerApp message/JDMessagePage", route(message));
        assertEquals("2", message.getParams().get("tab"));
        // An unknown path after the jd.main prefix is expected to fall back to the main page.
        assertEquals("routerApp main/JDMainPage", route(resolve("JadeSocial://jd.main.goNowhere")));
    }

    @Test
    public void webUrlsOpenWebPageAndUnknownOnesFail() {
        RouterModel web = resolve(RouterConfig.Html.followUrl + "?id=5");
        assertEquals("routerHtml html/JDWebPage", route(web));
        assertEquals(RouterConfig.Html.followUrl + "?id=5", web.getRouter());
        assertEquals("5", web.getParams().get("id"));
        assertEquals("routerError /", route(resolve("ftp://host/file")));
        // Only the host prefix differs from the case above, and it yields an error.
        assertEquals("routerError /", route(resolve("JadeSocial://xx.main.go")));
    }
}
