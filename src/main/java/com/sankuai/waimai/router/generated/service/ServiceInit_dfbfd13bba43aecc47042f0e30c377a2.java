package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_ff38823e2c95987f6217b2c6c9cc0cb9;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_dfbfd13bba43aecc47042f0e30c377a2 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_ff38823e2c95987f6217b2c6c9cc0cb9",
                        UriAnnotationInit_ff38823e2c95987f6217b2c6c9cc0cb9.class, false);
    }
}
