/*
 * Wraps the MQManager property calls for a single stored string, checking that the key exists
 * before removing or reading it.
 */
package com.veldalin.caipu.manager.app.impls;

import com.veldalin.caipu.core.config.AppPropConfig;
import com.veldalin.caipu.manager.BaseManager;
import com.veldalin.caipu.manager.app.interfaces.IAppPropManager;

import m.query.main.MQManager;

/**
 * Keeps the open-app date under AppPropConfig.APP_PROP_OPEN_APP_DATE.
 */
public class AppPropManager extends BaseManager implements IAppPropManager {
    public AppPropManager(MQManager $) {
        super($);
    }

    @Override
    public void removeOpenAppDate() {
        // Removing only when present makes repeated calls harmless.
        if ($.propExist(AppPropConfig.APP_PROP_OPEN_APP_DATE))
            $.propRemove(AppPropConfig.APP_PROP_OPEN_APP_DATE);
    }

    @Override
    public void setOpenAppDate(String message) {
        $.prop(AppPropConfig.APP_PROP_OPEN_APP_DATE, message);
    }

    @Override
    public String getOpenAppDate() {
        if ($.propExist(AppPropConfig.APP_PROP_OPEN_APP_DATE))
            return $.prop(AppPropConfig.APP_PROP_OPEN_APP_DATE, String.class);
        // An absent key yields an empty string rather than null, so callers can compare the result
        // without a null check.
        return "";
    }
}
