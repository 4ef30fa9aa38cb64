/*
 * Holds a message status where only 1 means there are unread messages.
 */
package com.telrobex.langya.model.v2;

import java.io.Serializable;

public class UserMessageStatus implements Serializable {

    public int status;


    public boolean hasUnReadMessage() {
        return status == 1;
    }
}
