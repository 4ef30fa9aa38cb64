// Stand-in for WMRouter (com.sankuai.waimai.router), not served by any registry: implemented by the
// generated UriAnnotationInit_* route tables.
package com.sankuai.waimai.router.common;

public interface IUriAnnotationInit {

    void init(UriAnnotationHandler handler);
}
