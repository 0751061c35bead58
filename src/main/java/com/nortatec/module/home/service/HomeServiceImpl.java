/*
 * Routes to the home live detail page and passes the live id and jade flag as extras under the
 * keys "liveId" and "isJade". switchTab navigates without a context. openHome navigates from the
 * given context.
 */
package com.nortatec.module.home.service;

import android.content.Context;

import com.lib.base.router.RouterConfig;
import com.lib.base.router.RouterUtils;
import com.lib.base.service.HomeService;
import com.xiaojinzi.component.anno.ServiceAnno;

@ServiceAnno(HomeService.class)
public class HomeServiceImpl implements HomeService {

    @Override
    public void switchTab(int liveId, boolean isJade) {
        RouterUtils.builder()
                .put("liveId", liveId)
                .put("isJade", isJade)
                .navigate(RouterConfig.Home.homeLiveDetailUrl);
    }

    @Override
    public void openHome(Context context, int liveId, boolean isJade) {
        // A null context makes openHome a silent no-op.
        if (context == null) {
            return;
        }

        RouterUtils.builder()
                .put("liveId", liveId)
                .put("isJade", isJade)
                .navigate(context, RouterConfig.Home.homeLiveDetailUrl);
    }
}
