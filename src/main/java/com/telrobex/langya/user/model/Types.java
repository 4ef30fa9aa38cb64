package com.telrobex.langya.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * Answer of /v2/complain/types: the complaint types and the phone to call.
 */
public class Types implements Serializable {

    public String call;

    public List<Meta> list;

    public static class Meta implements Serializable {

        public int id;

        public String name;
    }
}
