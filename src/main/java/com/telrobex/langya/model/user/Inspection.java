/*
 * Holds a nickname check result; is() is true only when isExist equals EXIST (1).
 */
package com.telrobex.langya.model.user;

import java.io.Serializable;

public class Inspection implements Serializable {

    public static final int EXIST = 1;

    public String nickname;
    public int isExist;

    public boolean is() {
        return isExist == EXIST;
    }
}
