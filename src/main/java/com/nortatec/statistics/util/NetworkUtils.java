/*
 * Declares an empty class with no fields or methods.
 */
package com.nortatec.statistics.util;

public class NetworkUtils {

}
