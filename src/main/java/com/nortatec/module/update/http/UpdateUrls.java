/*
 * Empty interface that declares no constants or methods.
 */
package com.nortatec.module.update.http;

public interface UpdateUrls {
}
