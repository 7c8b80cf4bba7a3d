/*
 * Gives one entry point to the utility helpers. instance returns a single shared object, and each
 * accessor returns the instance its helper class provides, so calls such as $.util().url() need no
 * setup.
 */
package m.query.main;

import m.query.utils.DateUtils;
import m.query.utils.ImageUtils;
import m.query.utils.JsonUtils;
import m.query.utils.LogUtils;
import m.query.utils.StringUtils;
import m.query.utils.ThreadUtils;
import m.query.utils.UrlUtils;

/**
 * One entry to the helpers in m.query.utils.
 */
public class MQUtility {
    /**
     * Created when the class loads, so instance() needs no locking.
     */
    static final MQUtility utility = new MQUtility();

    public static MQUtility instance() {
        return utility;
    }

    public LogUtils log() {
        return LogUtils.instance();
    }

    public StringUtils str() {
        return StringUtils.instance();
    }

    public UrlUtils url() {
        return UrlUtils.instance();
    }

    public DateUtils date() {
        return DateUtils.instance();
    }

    public JsonUtils json() {
        return JsonUtils.instance();
    }

    public ImageUtils image() {
        return ImageUtils.instance();
    }

    public ThreadUtils thread() {
        return ThreadUtils.instance();
    }
}
