/*
 * Serializable holder for chat data: data is a Ticket with tribe fields, an im_account username
 * and password pair, and customerInfos as ServiceSelect entries.
 */
package com.telrobex.langya.model;

import java.io.Serializable;
import java.util.List;

public class IMInfo implements Serializable {
    public Ticket data;

    public static class Account implements Serializable {
        public String username;
        public String password;

    }

    public static class Ticket implements Serializable {
        public long tribe_id;
        public String tribe_name;
        public Account im_account;
        public List<ServiceSelect> customerInfos;
        public String title;
        public int is_online;

    }
}
