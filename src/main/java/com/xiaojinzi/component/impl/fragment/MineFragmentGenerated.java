/*
 * Exposes MineFragment to the fragment registry as "JDMineFragment" under host "mine". onCreate
 * registers a Bundle-to-fragment factory, onDestroy unregisters the same name, and
 * getFragmentNameSet returns that name alone.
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
public final class MineFragmentGenerated extends MuduleFragmentImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    FragmentManager.register(
      "JDMineFragment",
      new com.xiaojinzi.component.support.Function1<android.os.Bundle, com.nortatec.module.mine.fragment.MineFragment>() {
        @Override
        public com.nortatec.module.mine.fragment.MineFragment apply(android.os.Bundle param) {
          // Null input is replaced by an empty Bundle before the fragment is created.
          if (param == null) {
            param = new android.os.Bundle();
          }
          com.nortatec.module.mine.fragment.MineFragment result = com.nortatec.module.mine.fragment.MineFragment.newInstance(param);
          return result;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    FragmentManager.unregister("JDMineFragment");
  }

  @Override
  public HashSet<String> getFragmentNameSet() {
    // A new one-element set is built on each call, holding the name used in onCreate and
    // onDestroy.
    HashSet<String> fragmentNameSet = new HashSet();
    fragmentNameSet.add("JDMineFragment");
    return fragmentNameSet;
  }

  @Override
  public String getHost() {
    return "mine";
  }

}
