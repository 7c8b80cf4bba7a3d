/*
 * Creates manager objects that all share one MQManager handle, returning them through their
 * interfaces where one exists. The instance method stores the handle, so the create methods should
 * be called on an object made through instance rather than the bare constructor.
 */
package com.veldalin.caipu.manager;

import com.veldalin.caipu.manager.app.impls.AppManager;
import com.veldalin.caipu.manager.app.impls.AppPropManager;
import com.veldalin.caipu.manager.app.impls.JavaScriptManager;
import com.veldalin.caipu.manager.app.interfaces.IAppManager;
import com.veldalin.caipu.manager.app.interfaces.IAppPropManager;
import com.veldalin.caipu.manager.main.impls.BaiduTongjiManager;
import com.veldalin.caipu.manager.main.interfaces.ITongjiManager;

import m.query.main.MQManager;

public class ManagerFactory {

    MQManager $;

    public static ManagerFactory instance(MQManager $) {
        ManagerFactory managerFactory = new ManagerFactory();
        managerFactory.$ = $;
        return managerFactory;
    }

    public JavaScriptManager createJavaScriptManager() {
        return new JavaScriptManager($);
    }

    public IAppManager createAppManager() {
        return new AppManager($);
    }

    public IAppPropManager createAppPropManager(){
        // The braces make an anonymous subclass of AppPropManager that adds no members of its own.
        return new AppPropManager($){};
    }

    public ITongjiManager createTongjiManager(){
        return new BaiduTongjiManager($);
    }

}
