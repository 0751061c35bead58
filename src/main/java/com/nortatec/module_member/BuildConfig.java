package com.nortatec.module_member;

public final class BuildConfig {
}
