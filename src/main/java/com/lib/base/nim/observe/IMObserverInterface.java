package com.lib.base.nim.observe;

/**
 * 监听接口
 *
 */
public interface IMObserverInterface {
}
