package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_e237f7e2cedef6d7c080155c8675050b;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_a02eb1833f6d1630a767b0cf271ac1c2 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_e237f7e2cedef6d7c080155c8675050b",
                        UriAnnotationInit_e237f7e2cedef6d7c080155c8675050b.class, false);
    }
}
