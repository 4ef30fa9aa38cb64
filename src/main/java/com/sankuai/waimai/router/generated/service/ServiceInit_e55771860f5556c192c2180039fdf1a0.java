package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_e67c1581cdd6ceabcfa71b6f4718584b;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_e55771860f5556c192c2180039fdf1a0 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_e67c1581cdd6ceabcfa71b6f4718584b",
                        UriAnnotationInit_e67c1581cdd6ceabcfa71b6f4718584b.class, false);
    }
}
