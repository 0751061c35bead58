package com.nortatec.jadesocial;

import com.nortatec.module.base.BaseApplication;

/**
 * 项目的Application
 */
public class AppApplication extends BaseApplication {
}
