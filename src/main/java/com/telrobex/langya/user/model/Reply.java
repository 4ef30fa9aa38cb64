/*
 * Models a reply entry parsed from the server: its author, HTML content with highlight keywords,
 * creation time, the comment it replies to and its source. The getters return null for missing
 * nested objects, except getContent, which falls back to "".
 */
package com.telrobex.langya.user.model;

import android.text.Html;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 回复消息条目
 */
public class Reply implements Serializable {

    /**
     * Holds the reply text in value, which getContent parses as HTML, and lights, a list of
     * keywords.
     */
    public static class Content implements Serializable {

        public String value;
        public List<String> lights;
    }

    /**
     * Describes where the reply came from: an id, a title and a deep link, exposed through idFrom,
     * getFrom and getSource.
     */
    public static class From implements Serializable {

        public String id;
        public String title;
        public String deepLink;
    }

    public String id;

    public User user;

    public Content content;

    public String createdAt;

    //回复显示回复的原评论
    public Reply refer;

    public From from;

    public String getName() {
        return user != null ? user.nickname : null;
    }

    public String getAvatar() {
        return user != null ? user.avatar : null;
    }

    /**
     * Converts the HTML to plain text, so markup tags are stripped. A missing content object or an
     * empty value yields "" rather than null.
     */
    public String getContent() {
        return content == null || TextUtils.isEmpty(content.value) ? "" : Html.fromHtml(content.value).toString();
    }

    //关键字信息
    public List<String> getLights() {
        return content == null ? null : content.lights;
    }

    public boolean hasRefer() {
        return refer != null;
    }

    /**
     * Uses the referenced reply's own getContent, so an existing refer without text gives "" while
     * no refer gives null.
     */
    public String getRefer() {
        return refer != null ? refer.getContent() : null;
    }

    public String getFrom() {
        return from != null ? from.title : null;
    }

    public String idFrom() {
        return from != null ? from.id : null;
    }

    public String getSource() {
        return from != null ? from.deepLink : null;
    }
}
