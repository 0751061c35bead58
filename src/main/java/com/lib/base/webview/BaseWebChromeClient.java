/*
 * Extends the chrome client so that pages opening a new window get a child WebView, and so that
 * page titles reach an optional JDOnWebViewInitCallback.
 */
package com.lib.base.webview;

import android.os.Message;
import android.webkit.WebView;

import com.lib.webview.client.JDWebChromeClient;
import com.lib.webview.interfaces.JDOnWebViewInitCallback;
import com.lib.webview.listener.JDWebClientCallback;

/**
 * 描述：WebChromeClient
 */
public class BaseWebChromeClient extends JDWebChromeClient {

    /**
     * Passes null to the parent constructor. This is the only constructor and it is protected, so
     * instances come from subclasses or this package.
     */
    protected BaseWebChromeClient() {
        super(null);
    }

    /**
     * Set by the owner; when it is null, title changes are not forwarded.
     */
    public JDOnWebViewInitCallback callback;

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        WebView childWebView = new WebView(view.getContext());
        childWebView.setWebViewClient(new BaseWebClient(new JDWebClientCallback() {
            @Override
            public void onPageStateChanged(boolean onWeb) {

            }

            @Override
            public void onProgressChanged(int percent) {

            }
        }));
        // The child, whose client has empty callbacks, is handed back through the message's
        // WebViewTransport. Sending the message completes the window creation, and returning true
        // reports that a window was made.
        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(childWebView);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (this.callback != null) {
            this.callback.onTitleChanged(title);
        }
    }
}
