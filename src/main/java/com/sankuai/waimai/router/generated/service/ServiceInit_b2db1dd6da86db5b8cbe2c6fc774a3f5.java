package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_5e974acf1cbe76d0d5c4d48dcef48bf6;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_b2db1dd6da86db5b8cbe2c6fc774a3f5 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_5e974acf1cbe76d0d5c4d48dcef48bf6",
                        UriAnnotationInit_5e974acf1cbe76d0d5c4d48dcef48bf6.class, false);
    }
}
