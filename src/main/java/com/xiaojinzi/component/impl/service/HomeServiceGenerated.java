/*
 * Registers HomeServiceImpl as the provider of the HomeService interface when host "home" is
 * created, and removes that binding in onDestroy, keyed by the interface class.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.nortatec.module.home.service.HomeServiceImpl;
import com.lib.base.service.HomeService;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

/**
 * 这是工具自动产生的,请不要修改此类
 */
@Keep
@ComponentGeneratedAnno
public final class HomeServiceGenerated extends MuduleServiceImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    ServiceManager.register(
      HomeService.class,
      new com.xiaojinzi.component.support.SingletonCallable<com.nortatec.module.home.service.HomeServiceImpl>() {
        @Override
        public com.nortatec.module.home.service.HomeServiceImpl getRaw() {
          // Creates the implementation with no arguments, and the SingletonCallable base decides
          // whether this runs once or on every lookup.
          HomeServiceImpl  moduleService = new com.nortatec.module.home.service.HomeServiceImpl();
          return moduleService;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removing by the interface class drops the factory registered above.
    ServiceManager.unregister(HomeService.class);
  }

  @Override
  public String getHost() {
    return "home";
  }

}
