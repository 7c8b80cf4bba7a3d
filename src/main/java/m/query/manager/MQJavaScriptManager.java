package m.query.manager;

import m.query.main.MQManager;

/**
 * Base of the objects a page reaches as a JavaScript interface.
 */
public class MQJavaScriptManager {
    protected MQManager $;

    public MQJavaScriptManager(MQManager $) {
        this.$ = $;
    }
}
