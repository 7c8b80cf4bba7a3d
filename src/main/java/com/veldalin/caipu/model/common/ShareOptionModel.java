/*
 * Holds the data for a share action: title, content, link and image. Title and content are
 * returned exactly as stored. The link and image getters never hand back a value that the util's
 * isNotBlank rejects; they substitute a fixed default page and the AppConfig share icon instead.
 */
package com.veldalin.caipu.model.common;

import com.veldalin.caipu.core.config.AppConfig;
import com.veldalin.caipu.model.BaseModel;

import m.query.main.MQManager;

public class ShareOptionModel extends BaseModel {

    String title;
    String content;
    String url;
    String imageUrl;

    public ShareOptionModel(MQManager $) {
        super($);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        // A null or blank url yields the default page, so callers always get a link.
        if ($.util().str().isNotBlank(url)) {
            return url;
        }
        return "http://www.app.example/m/";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        if ($.util().str().isNotBlank(imageUrl)) {
            return imageUrl;
        }
        // With no usable image URL the configured share icon file is used instead.
        return AppConfig.APP_SHARE_ICON_FILE;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
