/*
 * Wraps MainApi for callers. Most methods unwrap the HttpResult envelope with
 * HttpResultTransformer, so subscribers receive only the data. infoAdvertisement also records each
 * fetched advert in a local strategy table keyed by alias, and turns the stream into an error when
 * the frequency rule blocks the advert. checkUpdatable skips the transformer and maps the response
 * code into an update level instead.
 */
package com.telrobex.langya.main.repository;

import android.text.TextUtils;

import com.telrobex.langya.common.db.AdStrategyDao;
import com.telrobex.langya.common.db.Databaser;
import com.telrobex.langya.main.advert.AdStrategyInterceptor;
import com.telrobex.langya.main.model.AdStrategy;
import com.telrobex.langya.main.model.Advert;
import com.telrobex.langya.main.model.AppAd;
import com.telrobex.langya.main.model.Form;
import com.telrobex.langya.main.model.HotTopics;
import com.telrobex.langya.main.model.Multiple;
import com.telrobex.langya.main.model.Update;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpCode;
import com.telrobex.platform.common.api.HttpResult;
import com.telrobex.platform.common.api.transformer.HttpResultTransformer;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MainRepository {

    /**
     * One API proxy is created for each repository instance.
     */
    private MainApi apiMain = ApiManager.getApi(MainApi.class);

    public Observable<Multiple> infoMultiple() {
        return apiMain.infoMultiple()
                .compose(new HttpResultTransformer<>());
    }

    public Observable<Form> infoConfigurations() {
        return apiMain.infoConfigurations()
                .compose(new HttpResultTransformer<>());
    }

    public Observable<Advert> infoAdvertisement(String alias) {
        return infoAdvertisement(alias, null);
    }

    /**
     * A null strategyInterceptor means the built-in rule in isLimitWithStrategy applies.
     */
    public Observable<Advert> infoAdvertisement(String alias, AdStrategyInterceptor strategyInterceptor) {
        return apiMain.infoAdvertisement(alias)
                     .compose(new HttpResultTransformer<>())
                     .map(new Function<Advert, Advert>() {
                        @Override
                        public Advert apply(Advert advert) throws Exception {
                            // Runs inside map, so the database is read and written on whichever
                            // thread delivers the response.
                            AdStrategyDao strategyDao = Databaser.get().getAdvertStrategyDao();
                            AdStrategy strategy = strategyDao.queryStrategy(advert.alias);

                            if (strategy == null) {
                                // The first fetch of an alias starts from a new record.
                                strategy = new AdStrategy();
                            }

                            strategy.alias = advert.alias;
                            strategy.type = advert.getStrategy();

                            // The limit is checked against the previous lastTime before lastTime
                            // is overwritten. If the order were reversed, the once-a-day check
                            // would always see today.
                            boolean limiting = isLimitWithStrategy(strategy, strategyInterceptor);

                            // save time line
                            strategy.count++;
                            // The record is saved even when the advert is about to be blocked, so
                            // a limited fetch still raises count and moves lastTime.
                            strategy.lastTime = System.currentTimeMillis();
                            strategyDao.updateStrategy(strategy);

                            if (limiting) {
                                // Thrown inside map, so the subscriber receives this through
                                // onError and gets no advert.
                                throw new IllegalStateException(String.format("Strategy(%s) Limiting!", strategy.type));
                            }

                            return advert;
                        }
                    });
    }

    private boolean isLimitWithStrategy(AdStrategy strategy, AdStrategyInterceptor strategyInterceptor) {
        // A supplied interceptor replaces the built-in rule completely.
        if (strategyInterceptor != null) {
            return strategyInterceptor.isIntercept(strategy);
        } else {
            switch (strategy.type) {
                case 2://ONCE_DAY
                    // Compares calendar days in the default time zone. For example, a last fetch
                    // at 23:50 yesterday formats to a different day and is allowed, while any
                    // earlier fetch today blocks.
                    SimpleDateFormat formater = new SimpleDateFormat("yyyyMMdd");
                    String lastDay = formater.format(new Date(strategy.lastTime));
                    String today = formater.format(new Date(System.currentTimeMillis()));
                    return TextUtils.equals(lastDay, today);

                default:
                    return false;
            }
        }
    }

    public Observable<Update> checkUpdatable() {
        // Sends empty projectId and patchNo values and maps the raw envelope, so error codes reach
        // the mapper and do not become stream errors.
        return apiMain.checkUpdatable("", "").map(new Function<HttpResult<Update>, Update>() {
            @Override
            public Update apply(HttpResult<Update> result) throws Exception {
                Update update = result.data;
                // HttpCode.UPDATE sets level 1 and UPDATE_FORCE sets LEVEL_FORCE. Any other code
                // returns the data untouched.
                switch (result.code) {
                    case HttpCode.UPDATE:
                        update.level = 1;
                        return update;
                    case HttpCode.UPDATE_FORCE:
                        update.level = Update.LEVEL_FORCE;
                        return update;
                }
                return update;
            }
        });
    }

    public Observable<HotTopics> themes() {
        return apiMain.themes().compose(new HttpResultTransformer<>());
    }

    public Observable<HttpResult> followTheme(String tagId) {
        // Returns the envelope as it is, so the caller has to check its result.
        return apiMain.followTheme(tagId);
    }

    public Observable<AppAd> getDialogAd(int type) {
        // type is forwarded as the adId query value.
        return apiMain.getDialogAD(type).compose(new HttpResultTransformer<>());
    }
}
