package com.telrobex.chat.model;

import java.io.Serializable;

/**
 * A user's badge icons; the chat lists show dayIcon beside the name.
 */
public class IconsBean implements Serializable {
    public String dayIcon;
}
