package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_7a061cca85391cb26938df6e7592d0fb;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_c7b6244aa66ff32a254f281cf5826771 {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_7a061cca85391cb26938df6e7592d0fb",
                        UriAnnotationInit_7a061cca85391cb26938df6e7592d0fb.class, false);
    }
}
