package com.veldalin.caipu.manager;

import m.query.main.MQManager;

/**
 * Base of the app's managers: keeps the $ they work through.
 */
public class BaseManager {
    protected MQManager $;

    public BaseManager(MQManager $) {
        this.$ = $;
    }
}
