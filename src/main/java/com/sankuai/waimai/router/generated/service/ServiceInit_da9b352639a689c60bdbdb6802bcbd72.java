package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_c4559da900bfa81a03210fcf06c17269;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_da9b352639a689c60bdbdb6802bcbd72 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_c4559da900bfa81a03210fcf06c17269",
                        UriAnnotationInit_c4559da900bfa81a03210fcf06c17269.class, false);
    }
}
