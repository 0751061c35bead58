/*
 * Binds MainService to MainServiceImp for host "main". onCreate registers a SingletonCallable that
 * supplies the implementation through getRaw, and onDestroy unregisters the MainService key.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.nortatec.module.main.service.MainServiceImp;
import com.lib.base.service.MainService;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

/**
 * 这是工具自动产生的,请不要修改此类
 */
@Keep
@ComponentGeneratedAnno
public final class MainServiceGenerated extends MuduleServiceImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    ServiceManager.register(
      MainService.class,
      new com.xiaojinzi.component.support.SingletonCallable<com.nortatec.module.main.service.MainServiceImp>() {
        @Override
        public com.nortatec.module.main.service.MainServiceImp getRaw() {
          // Constructs the implementation with no arguments, and the SingletonCallable base
          // decides whether one instance is reused across lookups.
          MainServiceImp  moduleService = new com.nortatec.module.main.service.MainServiceImp();
          return moduleService;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering uses the interface class, the same key that register used.
    ServiceManager.unregister(MainService.class);
  }

  @Override
  public String getHost() {
    return "main";
  }

}
