/*
 * Registers the MemberFragment factory under "JDMemberFragment" for host "member" in onCreate and
 * removes it in onDestroy. getFragmentNameSet returns that one name, matching the registration.
 */
package com.xiaojinzi.component.impl.fragment;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;

import java.util.HashSet;

/**
 * 这是工具自动产生的,请不要修改此类
 */
@Keep
@ComponentGeneratedAnno
public final class MemberFragmentGenerated extends MuduleFragmentImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    FragmentManager.register(
      "JDMemberFragment",
      new com.xiaojinzi.component.support.Function1<android.os.Bundle, com.nortatec.module_member.fragment.MemberFragment>() {
        @Override
        public com.nortatec.module_member.fragment.MemberFragment apply(android.os.Bundle param) {
          // Substitutes an empty Bundle for null, so MemberFragment.newInstance always gets a
          // Bundle to read its arguments from.
          if (param == null) {
            param = new android.os.Bundle();
          }
          com.nortatec.module_member.fragment.MemberFragment result = com.nortatec.module_member.fragment.MemberFragment.newInstance(param);
          return result;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    FragmentManager.unregister("JDMemberFragment");
  }

  @Override
  public HashSet<String> getFragmentNameSet() {
    // Allocated fresh on each call, and its single entry must equal the name passed to register
    // and unregister.
    HashSet<String> fragmentNameSet = new HashSet();
    fragmentNameSet.add("JDMemberFragment");
    return fragmentNameSet;
  }

  @Override
  public String getHost() {
    return "member";
  }

}
