package com.nortatec.module.login;

public final class BuildConfig {}
