package com.telrobex.langya.user.model;

import java.io.Serializable;

/**
 * One notification of a pusher (v2/notifition/getmessages); a tap follows deepLink.
 */
public class Notification implements Serializable {

    public String title;

    public String content;

    public String createdAt;

    public String deepLink;

    public int isRead;
}
