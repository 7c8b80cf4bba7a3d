package com.veldalin.caipu.manager.app.impls;

import com.veldalin.caipu.manager.BaseManager;
import com.veldalin.caipu.manager.app.interfaces.IAppPropManager;

import m.query.main.MQManager;

/**
 * All three methods use the same APP_PROP_OPEN_APP_DATE key; change it in every place together.
 */
public class AppPropManager extends BaseManager implements IAppPropManager {
    public AppPropManager(MQManager $) {
        super($);
    }

    @Override
    public void removeOpenAppDate() {
        // Removal is skipped when the key was never set.
        if ($.propExist("APP_PROP_OPEN_APP_DATE"))
            $.propRemove("APP_PROP_OPEN_APP_DATE");
    }

    @Override
    public void setOpenAppDate(String message) {
        $.prop("APP_PROP_OPEN_APP_DATE", message);
    }

    @Override
    public String getOpenAppDate() {
        if ($.propExist("APP_PROP_OPEN_APP_DATE"))
            return $.prop("APP_PROP_OPEN_APP_DATE", String.class);
        // Returns an empty string, not null, when nothing was stored.
        return "";
    }
}
