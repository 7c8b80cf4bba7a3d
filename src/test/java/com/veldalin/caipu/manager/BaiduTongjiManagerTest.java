/*
 * Checks the statistics manager's calls into StatService by asserting on the service's recorded
 * events. It covers plain event forwarding, and a home visit counted once a day as a new or
 * returning user based on the saved open date. It also checks that with AppConfig.TIP_SWITCH off
 * only the start sequence is recorded. setUp resets the service's static state, and the @After
 * method turns the static switch back on so later tests are unaffected.
 */
package com.veldalin.caipu.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.baidu.mobstat.StatService;
import com.veldalin.caipu.core.config.AppConfig;
import com.veldalin.caipu.manager.main.interfaces.ITongjiManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

import m.query.main.MQManager;

@RunWith(RobolectricTestRunner.class)
public class BaiduTongjiManagerTest {
    MQManager $;
    ITongjiManager tongji;

    @Before
    public void setUp() {
        StatService.events.clear();
        StatService.appChannel = null;
        $ = new MQManager(RuntimeEnvironment.getApplication());
        tongji = ManagerFactory.instance($).createTongjiManager();
    }

    @After
    public void switchOn() {
        AppConfig.TIP_SWITCH = true;
    }

    @Test
    public void eventsReachTheStatisticsService() {
        tongji.onEvent("7", "分享");
        tongji.onEventStart("8", "阅读");
        tongji.onEventEnd("8", "阅读");
        assertEquals(Arrays.asList("onEvent:7:分享", "onEventStart:8:阅读", "onEventEnd:8:阅读"), StatService.events);
    }

    @Test
    public void homeVisitIsNewOnceThenReturningOnceADay() {
        tongji.onOpenHome();
        assertEquals(Arrays.asList("onEvent:2:进入首页", "onEvent:3:新用户进入首页"), StatService.events);
        // The first visit stores today's date in yyyy-MM-dd form.
        String today = $.util().date().toString($.util().date().now(), "yyyy-MM-dd");
        assertEquals(today, ManagerFactory.instance($).createAppPropManager().getOpenAppDate());

        StatService.events.clear();
        // On the same day a second visit records nothing.
        tongji.onOpenHome();
        assertEquals(Collections.emptyList(), StatService.events);

        // An earlier stored date makes the next visit count as a returning user.
        ManagerFactory.instance($).createAppPropManager().setOpenAppDate("2020-01-01");
        tongji.onOpenHome();
        assertEquals(Arrays.asList("onEvent:2:进入首页", "onEvent:4:老用户进入首页"), StatService.events);
    }

    @Test
    public void switchedOffOnlyTheStartIsRecorded() {
        AppConfig.TIP_SWITCH = false;
        tongji.onEvent("7", "分享");
        tongji.onEventStart("8", "阅读");
        tongji.onEventEnd("8", "阅读");
        tongji.onStartApp();
        // With the switch off no channel is set, but the start calls and the start event still
        // reach the service.
        assertNull(StatService.appChannel);
        assertEquals(Arrays.asList("setOn:1", "start", "onEvent:1:用户启动APP"), StatService.events);
    }
}
