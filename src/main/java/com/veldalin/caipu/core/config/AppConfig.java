/*
 * Holds app-wide switches, download and share addresses and a share icon file name; initAppConfig,
 * called by LaunchActivity at start, turns library logging on only when DEBUG is true.
 */
package com.veldalin.caipu.core.config;

import m.query.main.MQUtility;

public class AppConfig {
    public final static boolean DEBUG = false;
    public static boolean TIP_SWITCH = true; // 消息提示开关 true:开  false:关

    public final static String APP_DOWNLOAD_URL = "http://www.app-download.example/m/";
    public final static String APP_SHARE_URL = "http://www.app-download.example/m/";
    public final static String APP_SHARE_ICON_FILE = "shareicon.jpg";


    public static void initAppConfig() {
        MQUtility.instance().log().enable(AppConfig.DEBUG);
    }
}
