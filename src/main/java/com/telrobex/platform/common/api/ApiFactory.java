package com.telrobex.platform.common.api;

import com.telrobex.platform.common.api.configurator.UrlExtensionConfigurator;

public class ApiFactory {

	/**
	 * 创建一个Api接口实例
	 * @param clazz 数据接口类
	 * @return 类似Retrofit的功能
	 */
	public static <T> T create(Class<T> clazz) {
		// A null configurator is ignored, so the plain default api is returned.
		return create(clazz, null);
	}

    /**
     * 创建一个Api接口实例
     * @param clazz 数据接口类
	 * @param configurator 一个额外的域名配置器（替换掉默认配置的域名）
     * @return 类似Retrofit的功能
     */
    public static <T> T create(Class<T> clazz, UrlExtensionConfigurator configurator) {
        // Registers the configurator now, or queues it until ApiManager.init runs.
        ApiManager.addUrl(configurator);
        return ApiManager.getApi(clazz);
    }
}
