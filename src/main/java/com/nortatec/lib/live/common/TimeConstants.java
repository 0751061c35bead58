/*
 * Empty interface that declares no time constants at all.
 */
package com.nortatec.lib.live.common;

public interface TimeConstants {
}
