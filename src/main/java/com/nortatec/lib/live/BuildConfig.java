package com.nortatec.lib.live;

public final class BuildConfig {

}
