/*
 * Contract for reporting analytics: app start, home opening, and single or timed start/end events
 * identified by id and label.
 */
package com.veldalin.caipu.manager.main.interfaces;

public interface ITongjiManager {
    public void onOpenHome();

    public void onStartApp();

    public void onEvent(String id, String label);

    public void onEventStart(String id, String label);

    public void onEventEnd(String id, String label);
}
