/*
 * Web page screen, registered with the router, that supplies its own JavaScript bridge to the base
 * web view activity.
 */
package com.nortatec.webview;

import com.nortatec.webview.webview.WebViewJavascriptInterface;
import com.lib.base.webview.BaseWebViewActivity;
import com.lib.webview.JDJavascriptInterface;
import com.xiaojinzi.component.anno.RouterAnno;

@RouterAnno(
        desc = "WebView",
        host = "html",
        path = "JDWebPage"
)
public class WebViewActivity extends BaseWebViewActivity {

    @Override
    public JDJavascriptInterface getJavascriptInterface() {
        // The inherited jsInterface is created once and reused, but the callback is reassigned on
        // every call.
        if (jsInterface == null) {
            jsInterface = new WebViewJavascriptInterface(this);
        }
        jsInterface.setCallback(this);
        return jsInterface;
    }
}
