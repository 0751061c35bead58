package com.lib.base.http;

import com.lib.base.constants.Constants;

/**
 * Each URL is picked once, when the interface loads, from Constants.isRelease. apiBaseUrl has no
 * trailing slash, unlike the other three.
 */
public interface Urls {
    String apiBaseUrl = Constants.isRelease ?
            "https://api.app.example" : "http://test-api.app.example";
    String doboBaseUrl = Constants.isRelease ? "https://web.app.example/" : "https://test-web.app.example/";
    String trackerBaseUrl = Constants.isRelease ? "https://tracker.app.example/" : "http://test-tracker.app.example/";
    String newApiBaseUrl = Constants.isRelease ? "https://newapi.app.example/" : "https://newapi-test.app.example/";
}
