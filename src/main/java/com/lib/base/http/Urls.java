package com.lib.base.http;

import com.lib.base.constants.Constants;

/**
 * Each URL is picked once, when the interface loads, from Constants.isRelease. apiBaseUrl has no
 * trailing slash, unlike the other three.
 */
public interface Urls {
    /** Base URL of the stand-in backend (stubs/backend, "http://127.0.0.1:PORT/"); when set it replaces the api, tracker and H5 bases. */
    String backend = System.getProperty("jadesocial.backend");
    String apiBaseUrl = backend != null ? backend.replaceAll("/$", "") : Constants.isRelease ?
            "https://api.app.example" : "http://test-api.app.example";
    String doboBaseUrl = Constants.isRelease ? "https://web.app.example/" : "https://test-web.app.example/";
    /** H5 pages (RouterConfig.Html), ends with "/" */
    String h5BaseUrl = backend != null ? backend : doboBaseUrl;
    String trackerBaseUrl = backend != null ? backend : Constants.isRelease ? "https://tracker.app.example/" : "http://test-tracker.app.example/";
    String newApiBaseUrl = Constants.isRelease ? "https://newapi.app.example/" : "https://newapi-test.app.example/";
}
