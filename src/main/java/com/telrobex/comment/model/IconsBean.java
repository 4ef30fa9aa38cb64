package com.telrobex.comment.model;

import java.io.Serializable;

/**
 * A user's mark (e.g. a certified teacher) shown beside the nickname of a comment.
 */
public class IconsBean implements Serializable {

    public String dayIcon;
}
