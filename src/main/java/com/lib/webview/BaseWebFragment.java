/*
 * Hosts a WebView inside an inflated FrameLayout and ties it to the fragment lifecycle:
 * onCreateView builds it, onPause and onResume forward to it, and onDestroy tears it down.
 * viewCreated marks the span between onCreateView and onDestroyView, and getWebView returns null
 * outside it. Subclasses can override the header hook, the active check and the
 * JDWebClientCallback hooks, which are empty or return defaults here.
 */
package com.lib.webview;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.lib.webview.listener.JDWebClientCallback;

public class BaseWebFragment extends Fragment implements JDWebClientCallback {

    public WebView webView;
    public FrameLayout contentLayout;
    //当前页面是否已经初始化了 WebView
    public boolean viewCreated;

    public WebView getWebView() {
        return this.viewCreated ? this.webView : null;
    }

    public FrameLayout getContentLayout() {
        return contentLayout;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // A WebView kept from an earlier view creation, since onDestroyView does not clear it, is
        // destroyed before a new layout is inflated.
        if (this.webView != null) {
            this.webView.destroy();
        }
        this.contentLayout = (FrameLayout) inflater.inflate(R.layout.fragment_base_layout, container, false);
        this.webView = this.contentLayout.findViewById(R.id.sc_webview);
        if (getCustomHeaderView() != null) {
            // Index 0 puts the header first among the FrameLayout's children, so it is drawn
            // beneath the children already inflated where they overlap.
            this.contentLayout.addView(getCustomHeaderView(), 0);
        }
        this.viewCreated = true;
        return this.contentLayout;
    }

    @Override
    public void onDestroy() {
        // The WebView is destroyed here rather than in onDestroyView, so it lasts through a view
        // teardown until onCreateView or this method replaces it.
        if (this.webView != null) {
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        this.viewCreated = false;
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        // super runs first on pause and last on resume, so the WebView pauses after the fragment's
        // own pause and resumes before the fragment's own resume.
        if (this.webView != null && isWebViewActive()) {
            this.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (this.webView != null && isWebViewActive()) {
            this.webView.onResume();
        }
        super.onResume();
    }

    /**
     * Empty hooks from JDWebClientCallback; a JDWebViewClient given this fragment calls them when
     * a page finishes or an error arrives.
     */
    @Override
    public void onPageFinished(boolean success) {

    }

    @Override
    public void onReceivedError(int errorCode) {

    }

    public View getCustomHeaderView() {
        return null;
    }

    /**
     * Override to return false to stop pause and resume from being forwarded to the WebView.
     */
    public boolean isWebViewActive() {
        return true;
    }
}
