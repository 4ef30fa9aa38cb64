package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_8253e8662b01de459457d516e27f3f25;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_46cc90d7bf48b6e2c94bca2ac29b402f {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_8253e8662b01de459457d516e27f3f25",
                        UriAnnotationInit_8253e8662b01de459457d516e27f3f25.class, false);
    }
}
