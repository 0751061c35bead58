/*
 * Serializable base type that all the bean classes here extend.
 */
package com.nortatec.lib.live.base;

import java.io.Serializable;

public class BaseBean implements Serializable {

}
