/*
 * Registers UpdateServiceImpl as the UpdateService provider for host "update" in onCreate and
 * unregisters it in onDestroy. The host string matches the one returned by
 * UpdateModuleApplicationGeneratedDefault.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.nortatec.module.update.service.UpdateServiceImpl;
import com.lib.base.service.UpdateService;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

/**
 * 这是工具自动产生的,请不要修改此类
 */
@Keep
@ComponentGeneratedAnno
public final class UpdateServiceGenerated extends MuduleServiceImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    ServiceManager.register(
      UpdateService.class,
      new com.xiaojinzi.component.support.SingletonCallable<com.nortatec.module.update.service.UpdateServiceImpl>() {
        @Override
        public com.nortatec.module.update.service.UpdateServiceImpl getRaw() {
          // The implementation is made with its no-argument constructor inside getRaw, and reuse
          // is left to the SingletonCallable base.
          UpdateServiceImpl  moduleService = new com.nortatec.module.update.service.UpdateServiceImpl();
          return moduleService;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Keyed by the interface class, matching register.
    ServiceManager.unregister(UpdateService.class);
  }

  @Override
  public String getHost() {
    return "update";
  }

}
