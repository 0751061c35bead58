package com.nortatec.module.home.http;

/**
 * Has no members, so implementing it adds no constants or methods.
 */
public interface TestServices {
}
