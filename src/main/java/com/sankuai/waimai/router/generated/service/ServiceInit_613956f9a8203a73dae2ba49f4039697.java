package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_b3a669ba1dd3323e34b1f586ef180006;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_613956f9a8203a73dae2ba49f4039697 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_b3a669ba1dd3323e34b1f586ef180006",
                        UriAnnotationInit_b3a669ba1dd3323e34b1f586ef180006.class, false);
    }
}
