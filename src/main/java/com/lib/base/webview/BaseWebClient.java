/*
 * Routes navigation away from the WebView. Both shouldOverrideUrlLoading overloads pass the URL to
 * interceptUrl, which hands matching URLs to RouterUtils and reports them as handled.
 */
package com.lib.base.webview;

import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.lib.base.log.LogUtils;
import com.lib.base.router.RouterUtils;
import com.lib.webview.client.JDWebViewClient;
import com.lib.webview.listener.JDWebClientCallback;

/**
 * 类描述: 网页拦截
 */
public class BaseWebClient extends JDWebViewClient {

  public BaseWebClient(JDWebClientCallback callback) {
    super(callback);
  }

  //====================== interceptor ========================//

  public final boolean interceptUrl(String url) {
    LogUtils.logObject("WebViewFragment --> interceptUrl: " + url);
    if (TextUtils.isEmpty(url)) return false;
    // The prefix test is case-sensitive, and "http" also covers https. Returning true stops the
    // WebView from loading the URL itself; false, including for an empty URL, lets it load.
    if (url.startsWith("http") || url.startsWith("JadeSocial".toLowerCase())) {
      RouterUtils.builder().openUrl(url);
      return true;
    }
    return false;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    // A null request or URI becomes an empty string, for which interceptUrl returns false.
    String url = request != null && request.getUrl() != null ? request.getUrl().toString() : "";
    return interceptUrl(url);
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    return interceptUrl(url);
  }
}
