/*
 * Registers LoginServiceImpl as the LoginService provider for host "login" and unregisters it in
 * onDestroy. It uses a plain Callable rather than a SingletonCallable, and it passes the
 * Application into the constructor.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.nortatec.module.login.service.LoginServiceImpl;
import com.lib.base.service.LoginService;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

/**
 * 这是工具自动产生的,请不要修改此类
 */
@Keep
@ComponentGeneratedAnno
public final class LoginServiceGenerated extends MuduleServiceImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    ServiceManager.register(
      LoginService.class,
      new com.xiaojinzi.component.support.Callable<com.nortatec.module.login.service.LoginServiceImpl>() {
        @Override
        public com.nortatec.module.login.service.LoginServiceImpl get() {
          // The anonymous class captures the onCreate application parameter, which is effectively
          // final, so each call to get builds a new instance tied to that Application.
          LoginServiceImpl  moduleService = new com.nortatec.module.login.service.LoginServiceImpl(application);
          return moduleService;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ServiceManager.unregister(LoginService.class);
  }

  @Override
  public String getHost() {
    return "login";
  }

}
