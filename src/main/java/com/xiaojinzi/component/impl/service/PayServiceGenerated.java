/*
 * Binds PayService to PayServiceImpl for host "pay". onCreate registers a SingletonCallable that
 * creates the implementation in getRaw, and onDestroy removes the binding keyed by PayService.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.nortatec.pay.PayServiceImpl;
import com.lib.base.service.PayService;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

/**
 * 这是工具自动产生的,请不要修改此类
 */
@Keep
@ComponentGeneratedAnno
public final class PayServiceGenerated extends MuduleServiceImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    ServiceManager.register(
      PayService.class,
      new com.xiaojinzi.component.support.SingletonCallable<com.nortatec.pay.PayServiceImpl>() {
        @Override
        public com.nortatec.pay.PayServiceImpl getRaw() {
          // Construction takes no arguments and no Application, and the SingletonCallable base
          // controls reuse.
          PayServiceImpl  moduleService = new com.nortatec.pay.PayServiceImpl();
          return moduleService;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Must use the same interface class as register to remove the binding.
    ServiceManager.unregister(PayService.class);
  }

  @Override
  public String getHost() {
    return "pay";
  }

}
