/*
 * Binds the ClassifyService interface to ClassifyServiceImp for host "classify". onCreate
 * registers a SingletonCallable whose getRaw constructs the implementation, and onDestroy
 * unregisters the interface. Lookups are keyed by the interface class, not by the implementation
 * class.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.nortatec.module.classify.service.ClassifyServiceImp;
import com.lib.base.service.ClassifyService;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

/**
 * 这是工具自动产生的,请不要修改此类
 */
@Keep
@ComponentGeneratedAnno
public final class ClassifyServiceGenerated extends MuduleServiceImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    ServiceManager.register(
      ClassifyService.class,
      new com.xiaojinzi.component.support.SingletonCallable<com.nortatec.module.classify.service.ClassifyServiceImp>() {
        @Override
        public com.nortatec.module.classify.service.ClassifyServiceImp getRaw() {
          // Builds the implementation with its no-argument constructor, and the SingletonCallable
          // base decides how often getRaw runs.
          ClassifyServiceImp  moduleService = new com.nortatec.module.classify.service.ClassifyServiceImp();
          return moduleService;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    ServiceManager.unregister(ClassifyService.class);
  }

  @Override
  public String getHost() {
    return "classify";
  }

}
