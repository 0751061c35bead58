/*
 * Empty service interface declaring no methods, marked for main-thread use.
 */
package com.lib.base.service;

import androidx.annotation.MainThread;

@MainThread
public interface ClassifyService {
}
