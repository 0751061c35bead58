/*
 * Declares an empty public class with no fields or methods.
 */
package com.nortatec.lib.network;

public class HttpParams {

}
