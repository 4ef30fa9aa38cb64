package com.telrobex.langya.user.model;

import java.io.Serializable;

/**
 * Answer of v1/user/upload: where the uploaded image can be read.
 */
public class Upload implements Serializable {

    public String url;
}
