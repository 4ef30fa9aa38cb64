package com.telrobex.chat.model;

import java.io.Serializable;

/**
 * The full-size picture of a chat image.
 */
public class ImageOrigin implements Serializable {
    public String url;
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }
}
