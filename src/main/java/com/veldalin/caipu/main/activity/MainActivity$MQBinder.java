/*
 * Binds MainActivity's three element fields to the views with matching ids found under parent
 * through the binder source, and unBind sets all three back to null so the activity no longer
 * holds them.
 */
package com.veldalin.caipu.main.activity;

import com.veldalin.caipu.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class MainActivity$MQBinder<T extends MainActivity> implements MQBinderManager.MQBinder<T> {
    @Override
    public void bind(MQManager easy, MQBinderManager.MQBinderSource source, Object parent, T object) {
        object.wlMain = source.findView(easy, parent, R.id.wl_main);
        object.llNetworkFail = source.findView(easy, parent, R.id.ll_network_fail);
        object.btnRefresh = source.findView(easy, parent, R.id.btn_refresh);
    }

    @Override
    public void unBind(T object) {
        object.wlMain = null;
        object.llNetworkFail = null;
        object.btnRefresh = null;
    }
}
