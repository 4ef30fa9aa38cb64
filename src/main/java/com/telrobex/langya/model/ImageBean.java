/*
 * Bean with a getter and setter around one Image field, origin, which has package access.
 */
package com.telrobex.langya.model;

import java.io.Serializable;

public class ImageBean implements Serializable {

     Image origin;

    public Image getOrigin() {
        return origin;
    }

    public void setOrigin(Image origin) {
        this.origin = origin;
    }
}
