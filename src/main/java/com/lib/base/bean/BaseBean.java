package com.lib.base.bean;

import java.io.Serializable;

/**
 * 实体基类（可放入 Bundle）
 */
public class BaseBean implements Serializable {
}
