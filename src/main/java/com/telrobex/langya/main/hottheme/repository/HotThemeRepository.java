/*
 * Fetches hot themes for a given hour through the API from ApiManager, always sending "10000" as
 * the size, and unwraps the HttpResult with HttpResultTransformer.
 */
package com.telrobex.langya.main.hottheme.repository;

import com.telrobex.langya.main.hottheme.model.HotThemes;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;

import io.reactivex.Observable;

public class HotThemeRepository {

    HotThemeApi hotThemeApi = ApiManager.getApi(HotThemeApi.class);

    public Observable<HotThemes> hotTheme(int hour){
        return hotThemeApi.hotTheme(hour,"10000").compose(new HttpResultTransformer<>());
    }

}
