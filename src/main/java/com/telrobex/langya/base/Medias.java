/*
 * Holds the VHall player's settings in fields filled by setters. Key and secret are returned
 * exactly as set and stay null until set, while name, email and password fall back to the
 * superclass's values whenever their field is null.
 */
package com.telrobex.langya.base;

import android.app.Application;

import com.telrobex.media.vhall.projection.VHallExtManager;

/**
 * The VHall player's configuration: the app's key and secret from the configuration, the
 * viewer's name and email, and the password of a locked video.
 */
public class Medias extends VHallExtManager.ExtConfigurations {

    /**
     * No default value: null until setKey is called.
     */
    private String key;
    private String secret;
    private String name;
    private String email;
    private String password;

    public Medias(Application application) {
        super(application);
    }

    @Override
    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    @Override
    public String getName() {
        // Only null falls back to the superclass; an empty string set here overrides it.
        return name == null ? super.getName() : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getEmail() {
        return email == null ? super.getEmail() : email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    @Override
    public String getPassWord() {
        return password == null ? super.getPassWord() : password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
