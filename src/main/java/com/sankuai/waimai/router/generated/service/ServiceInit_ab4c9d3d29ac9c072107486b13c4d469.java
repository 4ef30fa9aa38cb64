package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_9402ddb961011a3ace574ae10306b73f;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_ab4c9d3d29ac9c072107486b13c4d469 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_9402ddb961011a3ace574ae10306b73f",
                        UriAnnotationInit_9402ddb961011a3ace574ae10306b73f.class, false);
    }
}
