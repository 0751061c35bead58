/*
 * Empty interface with no constants or methods declared.
 */
package com.lib.base.share;

public interface ShareScene {
}
