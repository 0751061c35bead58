/*
 * An empty interface that declares no constants or methods.
 */
package com.nortatec.module.anchor.common;

public interface AnchorActionType {
}
