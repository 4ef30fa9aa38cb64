/*
 * Swaps a null or empty price string for the placeholder "--" and passes any other value through
 * unchanged.
 */
package com.telrobex.vipteam.common.util;

import android.text.TextUtils;

public class StringUtils {

    //价格为空
    public static String priceEmpty(final String value){
        if(TextUtils.isEmpty(value)){
            return "--";
        }else{
            return value;
        }
    }
}
