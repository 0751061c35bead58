package com.nortatec.pay;

public final class BuildConfig {
}
