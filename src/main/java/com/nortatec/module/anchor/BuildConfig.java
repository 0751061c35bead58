package com.nortatec.module.anchor;

public final class BuildConfig {
}
