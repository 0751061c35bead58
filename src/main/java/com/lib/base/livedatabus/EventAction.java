/*
 * Declares an empty interface with no members, usable only as a marker type.
 */
package com.lib.base.livedatabus;

public interface EventAction {
}
