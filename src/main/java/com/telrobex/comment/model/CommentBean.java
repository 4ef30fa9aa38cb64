package com.telrobex.comment.model;

import java.io.Serializable;
import java.util.List;

/**
 * One comment or reply of v1/article/comment-list and v1/article/add-comment. islike is 0 when the
 * user has not liked it; nextLevel holds the replies of a top-level comment.
 */
public class CommentBean implements Serializable {

    public String id;
    public String content;
    public String image;
    public String createdAt;
    public String userNickName;
    public String userImageHead;
    public IconsBean userIcon;
    public String commentToUser;
    public IconsBean commentToUserIcon;
    public int like;
    public int islike;
    public int msgCount;
    public int auth;
    public int detail;
    public int officialLive;
    public List<CommentBean> nextLevel;
    /** Set on the last reply shown under a comment, whose row then hides its divider. */
    public transient boolean isLastPosition;
}
