package com.nortatec.jadesocial;

public final class BuildConfig {
}
