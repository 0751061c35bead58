package com.nortatec.lib.jadeplayer;

public final class BuildConfig {
}
