package com.nortatec.webview;

public final class BuildConfig {
}
