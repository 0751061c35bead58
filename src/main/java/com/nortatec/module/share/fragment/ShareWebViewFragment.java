/*
 * Builds the poster page fragment: it parses the share JSON, picks the page address, appends
 * scene, the raw JSON and an optional title as query parameters, and reuses the argument Bundle
 * that WebViewFragment.newInstance prepares for that address.
 */
package com.nortatec.module.share.fragment;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.lib.base.router.RouterConfig;
import com.lib.base.share.ShareData;
import com.lib.base.utils.JSONUtils;
import com.lib.base.webview.WebViewFragment;
import com.nortatec.module.share.http.model.response.ShareBasicResponseModel;
import com.nortatec.module.share.utils.UriUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态海报（scene 大于 10）：H5 海报页（分享数据的 posterUrl，缺省 RouterConfig.Html.posterUrl），
 * 由 scene、分享数据和海报标题绘制
 */
public class ShareWebViewFragment extends WebViewFragment {

    public static Fragment newInstance(String shareDataJson, ShareBasicResponseModel basicModel) {
        // shareDataJson must parse to a non-null ShareData, since it is read right below without a
        // check.
        ShareData shareData = JSONUtils.parseObject(shareDataJson, ShareData.class);
        String url = TextUtils.isEmpty(shareData.getPosterUrl()) ? RouterConfig.Html.posterUrl : shareData.getPosterUrl();
        Map<String, Object> params = new HashMap<>();
        params.put("scene", shareData.getScene());
        // The raw JSON string is sent rather than the parsed object, so the page gets every field
        // as given.
        params.put("shareData", shareDataJson);
        if (basicModel != null && basicModel.getTitle() != null) {
            params.put("title", basicModel.getTitle());
        }
        ShareWebViewFragment fragment = new ShareWebViewFragment();
        // A throwaway WebViewFragment is built only for its arguments, so this subclass starts
        // exactly like a plain web page for the final URL.
        fragment.setArguments(WebViewFragment.newInstance(UriUtils.appendQueryParams(url, params), false, true).getArguments());
        return fragment;
    }
}
