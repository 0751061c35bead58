package com.nortatec.lib.network;

public final class BuildConfig {
}
