package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_90fe56c6377eebfa880b0064261b0b10;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_887c41e75e451520bf261a44e65d9911 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_90fe56c6377eebfa880b0064261b0b10",
                        UriAnnotationInit_90fe56c6377eebfa880b0064261b0b10.class, false);
    }
}
