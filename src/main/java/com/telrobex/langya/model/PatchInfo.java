package com.telrobex.langya.model;

import java.io.Serializable;

/**
 * Serializable record of a patch's channel, number and URL, all held as strings.
 */
public class PatchInfo implements Serializable {
    public String channel;
    public String patch_no;
    public String patch_url;
}
