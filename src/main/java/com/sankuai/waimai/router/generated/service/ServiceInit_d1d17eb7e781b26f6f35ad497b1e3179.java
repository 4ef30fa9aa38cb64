package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_2a88aa727ee21ca2b23464ee6e54b497;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_d1d17eb7e781b26f6f35ad497b1e3179 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_2a88aa727ee21ca2b23464ee6e54b497",
                        UriAnnotationInit_2a88aa727ee21ca2b23464ee6e54b497.class, false);
    }
}
