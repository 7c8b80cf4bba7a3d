/*
 * Reports app usage to Baidu Mobile Statistics (StatService), using the context of the shared
 * MQManager. onStartApp starts the service, tags the channel when allowed and logs EVENT_1.
 * onOpenHome compares the stored open date with today's date, so its events fire at most once per
 * day. The event methods forward to StatService only while AppConfig.TIP_SWITCH is true.
 */
package com.veldalin.caipu.manager.main.impls;

import com.baidu.mobstat.StatService;
import com.veldalin.caipu.core.config.AppConfig;
import com.veldalin.caipu.core.config.TongjiConfig;
import com.veldalin.caipu.manager.BaseManager;
import com.veldalin.caipu.manager.ManagerFactory;
import com.veldalin.caipu.manager.app.interfaces.IAppPropManager;
import com.veldalin.caipu.manager.main.interfaces.ITongjiManager;

import m.query.main.MQManager;

public class BaiduTongjiManager extends BaseManager implements ITongjiManager {

    public BaiduTongjiManager(MQManager manager) {
        super(manager);
    }

    @Override
    public void onOpenHome() {
        IAppPropManager propManager = ManagerFactory.instance($).createAppPropManager();
        String date = propManager.getOpenAppDate();
        // Today's date is formatted as yyyy-MM-dd and compared to the stored value as a plain
        // string, so the stored date must use the same format.
        String today = $.util().date().toString($.util().date().now(), "yyyy-MM-dd");
        // A stored date means the app was opened before: if it is from an earlier day, EVENT_2 and
        // EVENT_4 are logged and the date moves to today; if it equals today, nothing is logged.
        if ($.util().str().isNotBlank(date)) {
            if (!date.equals(today)) {
                onEvent(TongjiConfig.EVENT_2, TongjiConfig.EVENT_2_LABEL);
                onEvent(TongjiConfig.EVENT_4, TongjiConfig.EVENT_4_LABEL);
                propManager.setOpenAppDate(today);
            }
        } else {
            // No stored date means this is the first recorded open, so EVENT_3 is logged in place
            // of EVENT_4.
            onEvent(TongjiConfig.EVENT_2, TongjiConfig.EVENT_2_LABEL);
            onEvent(TongjiConfig.EVENT_3, TongjiConfig.EVENT_3_LABEL);
            propManager.setOpenAppDate(today);
        }
    }

    @Override
    public void onStartApp() {
        String channel = ManagerFactory.instance($).createAppManager().channel();
        StatService.setOn($.getContext(), 1);
        // The channel is set only when the switch is on and the app manager returned a non-null
        // channel.
        if (AppConfig.TIP_SWITCH && channel != null) {
            StatService.setAppChannel($.getContext(), channel, true);
        }
        StatService.start($.getContext());
        // Called on StatService directly rather than through onEvent, so EVENT_1 is sent even when
        // TIP_SWITCH is false.
        StatService.onEvent($.getContext(), TongjiConfig.EVENT_1, TongjiConfig.EVENT_1_LABEL);
    }

    @Override
    public void onEvent(String eventId, String label) {
        if (AppConfig.TIP_SWITCH) {
            StatService.onEvent($.getContext(), eventId, label);
        }
    }

    @Override
    public void onEventStart(String eventId, String label) {
        if (AppConfig.TIP_SWITCH) {
            StatService.onEventStart($.getContext(), eventId, label);
        }
    }

    @Override
    public void onEventEnd(String eventId, String label) {
        if (AppConfig.TIP_SWITCH) {
            StatService.onEventEnd($.getContext(), eventId, label);
        }
    }
}
