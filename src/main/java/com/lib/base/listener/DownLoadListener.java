/*
 * Declares an empty listener type with no callbacks, usable only as a marker type.
 */
package com.lib.base.listener;

public interface DownLoadListener {
}
