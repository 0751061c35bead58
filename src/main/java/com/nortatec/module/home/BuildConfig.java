package com.nortatec.module.home;

public final class BuildConfig {
}
