/*
 * Holds a comment on an article: author details, highlight strings in light, and the content it
 * answers.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;
import java.util.List;

public class ArticleComment implements Serializable {

    public String nickname;
    public String avatar;
    public String content;
    public String deepLink;
    public String lm_id;
    public String comment_id;
    public String create_at;
    public List<String> light;
    public Target lm_content;
    public int role;
    public int uid;
    public int status;

    /**
     * The content being commented on: its text plus its own list of highlight strings.
     */
    public static class Target implements Serializable {
        public List<String> light;
        public String content_words;
    }
}
