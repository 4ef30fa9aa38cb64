package com.telrobex.langya.main.model;

import java.io.Serializable;

/**
 * Answer of v1/home/judge for one module: desc holds the server's text.
 */
public class ModuleAuth implements Serializable {

    public String desc;

    public static ModuleAuth build(String desc) {
        ModuleAuth auth = new ModuleAuth();
        auth.desc = desc;
        return auth;
    }
}
