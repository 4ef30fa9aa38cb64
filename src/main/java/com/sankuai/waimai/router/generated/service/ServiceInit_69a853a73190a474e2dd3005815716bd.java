package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_987e3d9fb5bd353cefad0b20d0fe94b4;

/**
 * DO NOT EDIT!! AUTO GENERATED!!
 */
public class ServiceInit_69a853a73190a474e2dd3005815716bd {
    public static void init() {
        com.sankuai.waimai.router.service.ServiceLoader
                .put(IUriAnnotationInit.class,
                        "com.sankuai.waimai.router.generated.UriAnnotationInit_987e3d9fb5bd353cefad0b20d0fe94b4",
                        UriAnnotationInit_987e3d9fb5bd353cefad0b20d0fe94b4.class, false);
    }
}
