/*
 * Declares the interceptors of host "login": it has no global interceptors and one named
 * interceptor, "user.login", which is mapped to the LoginInterceptor class rather than to an
 * instance.
 */
package com.xiaojinzi.component.impl.interceptor;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.nortatec.module.login.interceptor.LoginInterceptor;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

import java.util.Collections;
import java.util.List;

/**
 * 这是工具自动产生的,请不要修改此类
 */
@Keep
@ComponentGeneratedAnno
public final class LoginInterceptorGenerated extends MuduleInterceptorImpl {
  
  @Override
  @NonNull
  public List<InterceptorBean> globalInterceptorList() {
    // Collections.emptyList() is immutable, so callers cannot add global interceptors to the
    // returned list.
    List<InterceptorBean> globalInterceptorList =
      Collections.emptyList();
    return globalInterceptorList;
  }

  @Override
  public void initInterceptorMap() {
    super.initInterceptorMap();
    interceptorMap.put("user.login",  LoginInterceptor.class);
  }

  @Override
  public String getHost() {
    return "login";
  }

}
