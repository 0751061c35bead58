package com.nortatec.module.main;

public final class BuildConfig {
}
