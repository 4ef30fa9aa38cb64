package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_3e7d88977a5d999120acf197fd9c5448;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_ae44c5c8d5dcd414974a2e82b3ae89d7 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_3e7d88977a5d999120acf197fd9c5448",
                        UriAnnotationInit_3e7d88977a5d999120acf197fd9c5448.class, false);
    }
}
