/*
 * Registers MessageServiceImp as the MessageService provider for host "message" and removes it in
 * onDestroy. The factory is a plain Callable, not a SingletonCallable.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.nortatec.module.message.service.MessageServiceImp;
import com.lib.base.service.MessageService;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

/**
 * 这是工具自动产生的,请不要修改此类
 */
@Keep
@ComponentGeneratedAnno
public final class MessageServiceGenerated extends MuduleServiceImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    ServiceManager.register(
      MessageService.class,
      new com.xiaojinzi.component.support.Callable<com.nortatec.module.message.service.MessageServiceImp>() {
        @Override
        public com.nortatec.module.message.service.MessageServiceImp get() {
          // Every call to get constructs a new MessageServiceImp, so any reuse of the instance
          // would have to happen outside this factory.
          MessageServiceImp  moduleService = new com.nortatec.module.message.service.MessageServiceImp();
          return moduleService;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Drops the binding under the same interface key that onCreate registered.
    ServiceManager.unregister(MessageService.class);
  }

  @Override
  public String getHost() {
    return "message";
  }

}
