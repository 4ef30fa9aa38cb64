/*
 * Holds a user's id, avatar URL and nickname for the message and reply models.
 */
package com.telrobex.langya.user.model;

import java.io.Serializable;

public class User implements Serializable {

    public int id;

    public String avatar;

    public String nickname;
}
