/*
 * Makes ShareServiceImp the ShareService provider for host "share" between onCreate and onDestroy.
 * It registers a SingletonCallable factory and later unregisters by the interface class.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.nortatec.module.share.service.ShareServiceImp;
import com.lib.base.service.ShareService;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

/**
 * 这是工具自动产生的,请不要修改此类
 */
@Keep
@ComponentGeneratedAnno
public final class ShareServiceGenerated extends MuduleServiceImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    ServiceManager.register(
      ShareService.class,
      new com.xiaojinzi.component.support.SingletonCallable<com.nortatec.module.share.service.ShareServiceImp>() {
        @Override
        public com.nortatec.module.share.service.ShareServiceImp getRaw() {
          // getRaw builds the implementation with no arguments, and SingletonCallable decides
          // whether it is called once or on every lookup.
          ShareServiceImp  moduleService = new com.nortatec.module.share.service.ShareServiceImp();
          return moduleService;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the factory that onCreate registered under ShareService.
    ServiceManager.unregister(ShareService.class);
  }

  @Override
  public String getHost() {
    return "share";
  }

}
