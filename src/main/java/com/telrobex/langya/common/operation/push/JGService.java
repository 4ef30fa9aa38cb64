/*
 * Empty subclass of the push SDK's common service; all behavior is inherited.
 */
package com.telrobex.langya.common.operation.push;

import cn.jpush.android.service.JCommonService;

public class JGService extends JCommonService {

}
