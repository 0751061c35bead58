/*
 * Declares an empty interface with no constants or methods in its body.
 */
package com.nortatec.module.home.common;

public interface IntentKey {
}
