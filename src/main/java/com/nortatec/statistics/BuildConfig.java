package com.nortatec.statistics;

public final class BuildConfig {
}
