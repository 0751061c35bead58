/*
 * Reports page loads to a JDWebClientCallback. onReceivedError records a failure in pageError and
 * forwards the error code, and onPageFinished turns that flag into a success value and clears it
 * for the next load. The other overrides return or call the base class behaviour unchanged.
 */
package com.lib.webview.client;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;

import com.lib.webview.listener.JDWebClientCallback;

public class JDWebViewClient extends WebViewClient {

    public JDWebClientCallback callback;
    /**
     * Set by onReceivedError, then read and cleared by onPageFinished: an error during one load
     * makes its onPageFinished report false, and a later load without errors reports true.
     */
    public boolean pageError;

    public JDWebViewClient(JDWebClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadResource(WebView webView, String str) {
        super.onLoadResource(webView, str);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        return super.shouldOverrideUrlLoading(webView, str);
    }


    public void onPageFinished(WebView webView, String str) {
        super.onPageFinished(webView, str);
        if (this.callback != null) {
            this.callback.onPageFinished(!this.pageError);
            // The flag is cleared only inside the callback branch, so with no callback it is never
            // reset.
            this.pageError = false;
        }
    }

    public void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        super.onPageStarted(webView, str, bitmap);
    }


    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        String errorInfo = "failingUrl: " + failingUrl + "     errorCode: " + errorCode;
        this.pageError = true;
        if (this.callback != null) {
            this.callback.onReceivedError(errorCode);
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // The default implementation cancels the load on certificate errors
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
    }

}
