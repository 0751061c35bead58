package com.nortatec.module.login.umeng;

/**
 * Declares no members; the Umeng auth listener is AuthUtil$1.
 */
public class AuthUtil {
}
