/*
 * Registers three fragment factories for host "home": "JDHomeFragment", "JDHomeLiveListFocusPage"
 * and "JDHomeLiveListNormalPage". In onCreate, each name gets a Function1 that turns a Bundle into
 * the matching fragment through its newInstance. onDestroy removes the same three names, and
 * getFragmentNameSet lists them. Adding a fragment means changing all three methods with the same
 * string.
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
public final class HomeFragmentGenerated extends MuduleFragmentImpl {
  
  
  @Override
  public void onCreate(Application  application) {
    super.onCreate(application);
    FragmentManager.register(
      "JDHomeFragment",
      new com.xiaojinzi.component.support.Function1<android.os.Bundle, com.nortatec.module.home.view.fragment.HomeFragment>() {
        @Override
        public com.nortatec.module.home.view.fragment.HomeFragment apply(android.os.Bundle param) {
          // Null arguments become an empty Bundle, so the fragment's newInstance is never handed
          // null.
          if (param == null) {
            param = new android.os.Bundle();
          }
          com.nortatec.module.home.view.fragment.HomeFragment result = com.nortatec.module.home.view.fragment.HomeFragment.newInstance(param);
          return result;
        }
      }
    );
    // The focus page name maps to LiveListFocusFragment, and its factory follows the same
    // null-Bundle rule as the one above.
    FragmentManager.register(
      "JDHomeLiveListFocusPage",
      new com.xiaojinzi.component.support.Function1<android.os.Bundle, com.nortatec.module.home.view.fragment.LiveListFocusFragment>() {
        @Override
        public com.nortatec.module.home.view.fragment.LiveListFocusFragment apply(android.os.Bundle param) {
          if (param == null) {
            param = new android.os.Bundle();
          }
          com.nortatec.module.home.view.fragment.LiveListFocusFragment result = com.nortatec.module.home.view.fragment.LiveListFocusFragment.newInstance(param);
          return result;
        }
      }
    );
    // The normal page name maps to LiveListNormalFragment, which is built the same way.
    FragmentManager.register(
      "JDHomeLiveListNormalPage",
      new com.xiaojinzi.component.support.Function1<android.os.Bundle, com.nortatec.module.home.view.fragment.LiveListNormalFragment>() {
        @Override
        public com.nortatec.module.home.view.fragment.LiveListNormalFragment apply(android.os.Bundle param) {
          if (param == null) {
            param = new android.os.Bundle();
          }
          com.nortatec.module.home.view.fragment.LiveListNormalFragment result = com.nortatec.module.home.view.fragment.LiveListNormalFragment.newInstance(param);
          return result;
        }
      }
    );
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregisters exactly the names registered in onCreate, so none of the three factories
    // outlives this module.
    FragmentManager.unregister("JDHomeFragment");
    FragmentManager.unregister("JDHomeLiveListFocusPage");
    FragmentManager.unregister("JDHomeLiveListNormalPage");
  }

  @Override
  public HashSet<String> getFragmentNameSet() {
    // Returns a fresh set holding the same three names that onCreate registers, so the two lists
    // must be changed together.
    HashSet<String> fragmentNameSet = new HashSet();
    fragmentNameSet.add("JDHomeFragment");
    fragmentNameSet.add("JDHomeLiveListFocusPage");
    fragmentNameSet.add("JDHomeLiveListNormalPage");
    return fragmentNameSet;
  }

  @Override
  public String getHost() {
    return "home";
  }

}
