/*
 * Declares no members; only the implicit default constructor exists.
 */
package com.lib.base.utils;

public class EncodeUtils {
}
