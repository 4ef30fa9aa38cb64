/*
 * Holds a reply with author details, highlight strings, and ids tying it to its parent. The parent
 * field nests a full Comment, so replies can form a chain.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;
import java.util.List;

public class Comment implements Serializable {

    public String id;
    public String lm_id;
    public String comment_id;
    public String parent_id;
    public String content;
    public String deepLink;
    public String create_at;
    public String nickname;
    public String avatar;
    public Comment parent;
    public List<String> light;
    public int user_id;
    public int role;
}
