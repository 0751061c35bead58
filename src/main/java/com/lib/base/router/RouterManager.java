/*
 * Loads route mappings from the JDBRouter.json asset; call before resolving routes.
 */
package com.lib.base.router;

import android.content.Context;

public class RouterManager {

    public static void initialize(Context context) {
        RouterMapping.getInstance().loadMappingFile(context, "JDBRouter.json");
    }

}
