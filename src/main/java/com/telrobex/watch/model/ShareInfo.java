package com.telrobex.watch.model;

import java.io.Serializable;

/**
 * Sharing texts of a video: the title, the text and the page shared.
 */
public class ShareInfo implements Serializable {

    public String title;
    public String desc;
    public String link;
}
