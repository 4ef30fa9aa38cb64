package com.telrobex.chat.model;

import java.io.Serializable;

/**
 * A picture attached to a chat message.
 */
public class Image implements Serializable {
    public ImageOrigin origin;

    public ImageOrigin getOrigin() {
        return origin;
    }
}
