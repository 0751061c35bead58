package com.lib.webview;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
