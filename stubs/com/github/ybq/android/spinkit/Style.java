// Stand-in for SpinKit's Style: the spinner kinds the app asks for.
package com.github.ybq.android.spinkit;

public enum Style {
    THREE_BOUNCE
}
