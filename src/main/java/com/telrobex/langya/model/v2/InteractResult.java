/*
 * Adds the since keys of the newest and oldest returned items to the generic HTTP result type.
 */
package com.telrobex.langya.model.v2;

import com.telrobex.platform.common.api.HttpResult;

public class InteractResult<T> extends HttpResult<T> {
    /** 最新一条的since_key */
    public String sinceKeyNew;
    /** 最老一条的对应since_key */
    public String sinceKeyOld;
}
