package com.telrobex.langya.util;

/**
 * The app's name for the SDK-level helpers of hello.base.utils.SDKCompat (isLollipop, color, ...).
 */
public class SDKCompat extends hello.base.utils.SDKCompat {
}
