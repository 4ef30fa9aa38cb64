/*
 * Carries one page of comments, each comment holding its own replies in nextLevel.
 */
package com.telrobex.comment.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of v1/article/comment-list.
 */
public class CommentData implements Serializable {

    public List<CommentBean> commentList;
}
