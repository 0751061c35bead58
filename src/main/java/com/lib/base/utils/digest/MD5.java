/*
 * Declares an empty class with no fields or methods.
 */
package com.lib.base.utils.digest;

public class MD5 {
}
