/*
 * Empty configuration class with no fields or methods.
 */
package com.lib.base.router.interceptor;

public class InterceptorConfig{

}
