package com.lib.base;

public final class BuildConfig {
}
