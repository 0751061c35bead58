/*
 * Makes ClassifyFragment available to the fragment registry under the name "JDClassifyFragment"
 * for host "classify". onCreate registers a factory for that name, onDestroy removes it, and
 * getFragmentNameSet reports the same single name, so these three strings must stay identical.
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
public final class ClassifyFragmentGenerated extends MuduleFragmentImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    FragmentManager.register(
      "JDClassifyFragment",
      new com.xiaojinzi.component.support.Function1<android.os.Bundle, com.nortatec.module.classify.fragment.ClassifyFragment>() {
        @Override
        public com.nortatec.module.classify.fragment.ClassifyFragment apply(android.os.Bundle param) {
          // A null argument is replaced by an empty Bundle, so newInstance always receives a
          // non-null Bundle.
          if (param == null) {
            param = new android.os.Bundle();
          }
          com.nortatec.module.classify.fragment.ClassifyFragment result = com.nortatec.module.classify.fragment.ClassifyFragment.newInstance(param);
          return result;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    FragmentManager.unregister("JDClassifyFragment");
  }

  @Override
  public HashSet<String> getFragmentNameSet() {
    // A new set is built on every call, so changes a caller makes to it never affect later calls.
    HashSet<String> fragmentNameSet = new HashSet();
    fragmentNameSet.add("JDClassifyFragment");
    return fragmentNameSet;
  }

  @Override
  public String getHost() {
    return "classify";
  }

}
