/*
 * Binds and clears the wvLoading element of a CustomLoadingView: bind looks it up by its layout id
 * under the given parent, and unBind sets the field back to null.
 */
package com.veldalin.caipu.main.view;

import com.veldalin.caipu.R;

import m.query.main.MQManager;
import m.query.manager.MQBinderManager;

public class CustomLoadingView$MQBinder<T extends CustomLoadingView> implements MQBinderManager.MQBinder<T> {

    @Override
    public void bind(MQManager $, MQBinderManager.MQBinderSource source, Object parent, T view) {
        view.wvLoading = source.findView($, parent, R.id.wvLoading);
    }

    @Override
    public void unBind(T view) {
        view.wvLoading = null;
    }

}
