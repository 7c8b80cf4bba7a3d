/*
 * Declares app-level services: opening links and HTML with or without share options, reading
 * channel, device and version info, tracking running state, and giving template paths.
 */
package com.veldalin.caipu.manager.app.interfaces;

import com.veldalin.caipu.model.common.ShareOptionModel;

public interface IAppManager {

    String readSource();

    void openUrl(String url);

    void openUrlInApp(String url, ShareOptionModel shareOptionModel);

    void openUrlInApp(String url);

    void openHtml(String html);

    void openHtml(String html, ShareOptionModel shareOptionModel);

    String channel();

    String getMachineCode();

    String getVersionName();

    boolean appRunning();

    boolean appRunningForeground();

    /**
     * Setter paired with appRunning().
     */
    void setAppRunning(boolean appRunning);

    String getTemplatesPath();

    String getTemplatesStaticPath();
}
