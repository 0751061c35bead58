/*
 * Empty interface: it declares no constants and no methods.
 */
package com.nortatec.module.login.common;

public interface Constants {

}
