package com.nortatec.module.home;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lib.base.bean.AppUserInfo;
import com.lib.base.manager.AppUserManager;
import com.lib.base.preferences.AppPreference;
import com.lib.base.service.HomeService;
import com.lib.base.utils.JSONUtils;
import com.lib.base.webview.BaseJavascriptInterface;
import com.lib.base.webview.WebViewFragment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.nortatec.jadesocial.AppStart;
import com.nortatec.module.main.activity.MainActivity;
import com.nortatec.webview.WebViewActivity;
import com.xiaojinzi.component.impl.service.ServiceManager;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The app started to its main screen with a seed user logged in to the API and IM, as the login screens leave it. */
public final class HomeStart {

    public static MainActivity main(int uid) throws Exception {
        AppStart.backend();
        AppUserManager.getInstance().setUserInfo(JSONUtils.parseObject("{\"uid\":" + uid + ",\"accessToken\":\"seed-token-" + uid
                + "\",\"xmppUsername\":\"jd" + uid + "\",\"xmppPassword\":\"pw" + uid + "\",\"name\":\"" + (uid == 10002 ? "Service\",\"isServer\":1}" : "Jade\"}"), AppUserInfo.class));
        AppPreference.getInstance().setFirstRun(false);
        AppStart.launch();
        MainActivity main = (MainActivity) AppStart.next(3000);
        NIMClient.getService(AuthService.class).login(new LoginInfo("jd" + uid, "pw" + uid));
        return main;
    }

    /** The Mine tab's page opens one of the app's H5 pages (JD_Route), as its links do; returns that page's screen. */
    public static WebViewActivity page(MainActivity main, String url) throws Exception {
        Fragment mine = main.fragments.get(3).getChildFragmentManager().findFragmentByTag("MineFragment");
        ((BaseJavascriptInterface) ((WebViewFragment) mine).javascriptInterface).JD_Route(url);
        return (WebViewActivity) AppStart.next(2000);
    }

    /** Idles the main looper until the condition holds, at most five seconds; whether it holds. */
    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) AppStart.run(20);
        return condition.getAsBoolean();
    }

    /** Runs the main looper's tasks one at a time until the page is sent the script; whether it was. */
    public static boolean sent(WebView page, String script) {
        while (!script.equals(shadowOf(page).getLastEvaluatedJavascript())) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) return false;
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return true;
    }

    /** The user waits a second, as between taps (clicks are debounced), then taps the view. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /** Opens the live as the H5 pages do (HomeService.openHome) and returns the screen the detail page leads to. */
    public static Activity open(Activity from, int liveId) throws Exception {
        ServiceManager.get(HomeService.class).openHome(from, liveId, true);
        AppStart.next(2000);
        return AppStart.next(3000);
    }
}
