package com.telrobex.langya.main.launcher;

import com.telrobex.langya.main.model.Form;

/**
 * The app's configuration (v1/home/app-config) as the launcher fetched it in this process.
 */
public class Configurations {

    private static final Configurations INSTANCE = new Configurations();

    private Form form;

    public static Configurations get() {
        return INSTANCE;
    }

    /** Whether the configuration was fetched in this process; the launcher then uses it as it is. */
    public boolean isUpdated() {
        return form != null;
    }

    public Form getForm() {
        return form;
    }

    public void setForm(Form form) {
        this.form = form;
    }
}
