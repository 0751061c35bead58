/*
 * Declares an empty interface with no constants or methods.
 */
package com.nortatec.statistics.api;

public interface Urls {
}
