/*
 * Turns long cursors into query strings and calls InformationApi, composing each Observable with
 * HttpResultTransformer to unwrap the data. A since of zero or less becomes an empty string, so 0
 * sends an empty sinceTime while 42 sends "42". optionalList and themeList rewrite code 201 to 200
 * before the base transformer runs, so a 201 response is handled exactly like a 200.
 */
package com.telrobex.information.repository;

import com.telrobex.information.model.FlashNews;
import com.telrobex.information.model.IPaging;
import com.telrobex.information.model.Information;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;

import io.reactivex.Observable;

import java.util.List;

public class InformationRepository {

    private InformationApi apiInformation = ApiManager.getApi(InformationApi.class);

    public Observable<IPaging<Information>> informationPaging(String ids,long since) {
        String sinceS = "";
        // Only positive values become the cursor; 0 or a negative such as -1 keeps the empty
        // string.
        if (since > 0L) {
            sinceS = String.valueOf(since);
        }
        return apiInformation.informationPaging(ids,sinceS).compose(new HttpResultTransformer<IPaging<Information>>());
    }

    public Observable<IPaging<Information>> optionalList(long since) {
        String sinceS = "";
        if (since > 0L) {
            sinceS = String.valueOf(since);
        }
        return apiInformation.optionalList(sinceS).compose(new HttpResultTransformer<IPaging<Information>>(){
            @Override
            protected IPaging<Information> transformer(HttpResult<IPaging<Information>> result) throws Exception {
                // The rewrite must happen before super.transformer, which then sees 200 whatever
                // its own rule for 201 would be.
                if(result.code == 201) {
                    result.code = 200;
                }

                return super.transformer(result);
            }
        });
    }

    public Observable<IPaging<Information>> themeList(long since) {
        String sinceS = "";
        if (since > 0L) {
            sinceS = String.valueOf(since);
        }

        return apiInformation.themeList(sinceS).compose(new HttpResultTransformer<IPaging<Information>>(){
            @Override
            protected IPaging<Information> transformer(HttpResult<IPaging<Information>> result) throws Exception {
                // Same 201-to-200 rewrite as optionalList, applied before the base transformer.
                if(result.code == 201) {
                    result.code = 200;
                }

                return super.transformer(result);
            }
        });
    }


    /**
     * pageForm is passed unchanged; Retrofit leaves a null query value out of the URL.
     */
    public Observable<List<FlashNews>> flashNewsList(String pageForm) {
        return apiInformation.flashNewsList(pageForm).compose(new HttpResultTransformer<List<FlashNews>>());
    }
}
