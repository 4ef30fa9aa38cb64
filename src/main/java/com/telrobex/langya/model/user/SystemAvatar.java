/*
 * Holds one preset avatar choice with a flag marking whether it is selected.
 */
package com.telrobex.langya.model.user;

import java.io.Serializable;

public class SystemAvatar implements Serializable {
    public String id;
    public String url;
    public boolean isSelected;
}
