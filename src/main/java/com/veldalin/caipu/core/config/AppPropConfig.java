/*
 * Keys for stored app properties: the current logged-in user and the date the app was last opened.
 */
package com.veldalin.caipu.core.config;

public class AppPropConfig {
    public static final String APP_PROP_CURRENT_USER = "APP_PROP_CURRENT_USER"; // 保存当前的登录用户
    public static final String APP_PROP_OPEN_APP_DATE = "APP_PROP_OPEN_APP_DATE"; // 上次进入app的日期
}
