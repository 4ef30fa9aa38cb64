/*
 * Wraps the symbol-lookup service, which is built once per repository instance, and reduces its
 * map response to a single string for the requested code.
 */
package com.telrobex.datayes.repository;

import com.telrobex.platform.common.api.ApiFactory;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;

public class DatayesRepository {

    private DatayesApi apiDatayes;

    public DatayesRepository() {
        this.apiDatayes = ApiFactory.create(DatayesApi.class);
    }

    public Observable<String> querySymbol(final String code) {
        return apiDatayes.querySymbols(code)
                .map(new Function<Map<String, List<String>>, String>() {
                    @Override
                    public String apply(Map<String, List<String>> map) throws Exception {
                        // The list is looked up under the exact code string that was queried, and
                        // the entry at index 11 is taken as the result.
                        List<String> _array = map.get(code);
                        return (_array != null) ? _array.get(11) : null;
                    }
                });
    }

}
