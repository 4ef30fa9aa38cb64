package com.selrobex.sdk.message;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.selrobex.sdk.message";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.0.6";
}
