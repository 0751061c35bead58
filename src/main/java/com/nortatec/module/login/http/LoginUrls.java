/*
 * Empty constant holder; it declares no members.
 */
package com.nortatec.module.login.http;

public interface LoginUrls {
}
