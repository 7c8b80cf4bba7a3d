package com.veldalin.caipu.manager.app.impls;

import android.content.Intent;

import com.veldalin.caipu.main.activity.WebBrowserActivity;
import com.veldalin.caipu.manager.app.interfaces.IAppManager;
import com.veldalin.caipu.model.BaseModel;
import com.veldalin.caipu.model.common.ShareOptionModel;

import m.query.main.MQManager;

/**
 * Opens the in-app browser and reads the store channel from application meta-data.
 */
public class AppManager extends BaseModel implements IAppManager {

    /**
     * Intent extra key that carries the url into WebBrowserActivity.
     */
    public static final String STRING_EXTRA_URL = "STRING_EXTRA_URL";
    public static final String STRING_EXTRA_HTML = "STRING_EXTRA_HTML";

    @Override
    public String readSource() {
        return null;
    }

    @Override
    public void openUrl(String url) {

    }

    @Override
    public void openUrlInApp(String url, ShareOptionModel shareOptionModel) {
        // The intent is started from the current activity rather than the context, so no new-task
        // flag is needed.
        Intent intent = new Intent($.getContext(), WebBrowserActivity.class);
        intent.putExtra(STRING_EXTRA_URL, url);
        $.getActivity().startActivity(intent);
    }

    @Override
    public void openUrlInApp(String url) {
        Intent intent = new Intent($.getContext(), WebBrowserActivity.class);
        intent.putExtra(STRING_EXTRA_URL, url);
        $.getActivity().startActivity(intent);
    }

    @Override
    public void openHtml(String html) {

    }

    @Override
    public void openHtml(String html, ShareOptionModel shareOptionModel) {

    }

    @Override
    public String channel() {
        // The literal compared below must match the unreplaced placeholder text exactly, braces
        // included.
        String result = $.metaDataApplication("APPSTORE_CHANNEL");
        // 渠道占位符未被替换时使用默认渠道
        if (result.equals("{APPSTORE_CHANNEL}"))
            result = "小米";
        return result;
    }

    @Override
    public String getMachineCode() {
        return null;
    }

    @Override
    public String getVersionName() {
        return null;
    }

    @Override
    public boolean appRunning() {
        return false;
    }

    @Override
    public boolean appRunningForeground() {
        return false;
    }

    @Override
    public void setAppRunning(boolean appRunning) {

    }

    @Override
    public String getTemplatesPath() {
        return null;
    }

    @Override
    public String getTemplatesStaticPath() {
        return null;
    }

    public AppManager(MQManager $) {
        super($);
    }

}
