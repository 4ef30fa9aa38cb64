package com.telrobex.langya.user.model;

import java.io.Serializable;

/**
 * Answer of /v2/notifition/getnewtotal: how many messages are unread.
 */
public class Count implements Serializable {

    public int value;
}
