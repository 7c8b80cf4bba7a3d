/*
 * Splash screen: initializes library logging, counts an app start, shows the launch image as the
 * window background, then opens MainActivity with transition type 5 after one second.
 */
package com.veldalin.caipu.main.activity;

import com.veldalin.caipu.R;
import com.veldalin.caipu.core.config.AppConfig;
import com.veldalin.caipu.manager.ManagerFactory;

import m.query.activity.MQActivity;
import m.query.utils.ThreadUtils;

public class LaunchActivity extends MQActivity {
    final int LAUNCH_ANIMATE = 5;

    @Override
    protected int onLayout() {
        // Returning 0 gives no content layout, so only the window background image is shown.
        return 0;
    }

    @Override
    protected void onInit() {
        AppConfig.initAppConfig();
        ManagerFactory.instance($).createTongjiManager().onStartApp(); // (统计用户启动APP次数)

        getWindow().setBackgroundDrawable(this.$.drawableResId(R.mipmap.launch));
        // 延时1秒后跳转至首页
        this.$.util().thread().delayed(1000, new ThreadUtils.MQThreadDelayedListener() {
            @Override
            public void onFinish() {
                $.startActivity(MainActivity.class, LAUNCH_ANIMATE);
            }
        });
    }

}
