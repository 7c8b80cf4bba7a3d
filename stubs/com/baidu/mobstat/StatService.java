/*
 * Stand-in for Baidu's statistics SDK (com.baidu.mobstat), an analytics service that is not
 * rebuilt here: it keeps and logs what it is given, and sends nothing.
 */
package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class StatService {
    /**
     * What was given, in order, each as "call:id:label", e.g. "onEvent:1:用户启动APP".
     */
    public static final List<String> events = new ArrayList<>();
    public static String appChannel;
    public static boolean started;

    static void keep(String record) {
        events.add(record);
        Log.i("StatService", record);
    }

    public static void setOn(Context context, int exceptionLog) {
        keep("setOn:" + exceptionLog);
    }

    public static void setAppChannel(Context context, String channel, boolean saveChannelWithCode) {
        appChannel = channel;
        keep("setAppChannel:" + channel);
    }

    public static void start(Context context) {
        started = true;
        keep("start");
    }

    public static void onEvent(Context context, String eventId, String label) {
        keep("onEvent:" + eventId + ":" + label);
    }

    public static void onEventStart(Context context, String eventId, String label) {
        keep("onEventStart:" + eventId + ":" + label);
    }

    public static void onEventEnd(Context context, String eventId, String label) {
        keep("onEventEnd:" + eventId + ":" + label);
    }
}
