/*
 * Implements app-level actions: opening links outside or inside the app, reading the channel,
 * device ID and version name, and tracking whether the app runs and is in the foreground. In-app
 * pages start WebBrowserActivity with the URL or the HTML under one of the two extra keys. The
 * running flag is static, so every instance in the process reads and writes the same value.
 */
package com.veldalin.caipu.manager.app.impls;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import com.veldalin.caipu.main.activity.WebBrowserActivity;
import com.veldalin.caipu.manager.app.interfaces.IAppManager;
import com.veldalin.caipu.model.BaseModel;
import com.veldalin.caipu.model.common.ShareOptionModel;

import java.util.List;

import m.query.main.MQManager;

public class AppManager extends BaseModel implements IAppManager {

    /**
     * Intent extra keys: openUrlInApp puts the URL under the first, and openHtml puts the HTML
     * under the second.
     */
    public static final String STRING_EXTRA_URL = "STRING_EXTRA_URL";
    public static final String STRING_EXTRA_HTML = "STRING_EXTRA_HTML";

    static boolean appRunning; // 应用是否在运行, 进程内共用

    @Override
    public String readSource() {
        return null;
    }

    @Override
    public void openUrl(String url) {
        $.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    @Override
    public void openUrlInApp(String url, ShareOptionModel shareOptionModel) {
        // The share option is not used, so this behaves like the one-argument overload.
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
        Intent intent = new Intent($.getContext(), WebBrowserActivity.class);
        intent.putExtra(STRING_EXTRA_HTML, html);
        $.getActivity().startActivity(intent);
    }

    @Override
    public void openHtml(String html, ShareOptionModel shareOptionModel) {
        openHtml(html);
    }

    @Override
    public String channel() {
        String result = $.metaDataApplication("APPSTORE_CHANNEL");
        // 渠道占位符未被替换时使用默认渠道
        if (result.equals("{APPSTORE_CHANNEL}"))
            result = "小米";
        return result;
    }

    @Override
    public String getMachineCode() {
        // Reads the ANDROID_ID secure setting and uses it as the machine code.
        return Settings.Secure.getString($.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    public String getVersionName() {
        try {
            return $.getContext().getPackageManager().getPackageInfo($.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Callers must handle null, which comes back when the package info lookup throws.
            return null;
        }
    }

    @Override
    public boolean appRunning() {
        return appRunning;
    }

    /**
     * 应用进程是否在前台
     */
    @Override
    public boolean appRunningForeground() {
        ActivityManager activityManager = (ActivityManager) $.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and that case counts as not in the foreground.
        if (processes == null) return false;
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only this process's own entry decides, and only IMPORTANCE_FOREGROUND counts; if the
            // process is not listed, the loop falls through to false.
            if (process.pid == Process.myPid())
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        }
        return false;
    }

    @Override
    public void setAppRunning(boolean appRunning) {
        // Writes the static field, so the change is seen by every AppManager in the process.
        AppManager.appRunning = appRunning;
    }

    /**
     * Like readSource, both template path getters return null here.
     */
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
