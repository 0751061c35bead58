/*
 * Declares no members; only the implicit default constructor exists.
 */
package com.lib.base.thread;

public class JDThreadUtils {
}
