/*
 * An empty interface that declares no constants or methods.
 */
package com.nortatec.module.anchor.http;

public interface AnchorUrls {
}
