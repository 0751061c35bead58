package com.nortatec.module.message;

public final class BuildConfig {
}
