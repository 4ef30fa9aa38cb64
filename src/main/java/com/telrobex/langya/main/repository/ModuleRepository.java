package com.telrobex.langya.main.repository;

import android.net.Uri;
import android.text.TextUtils;

import com.telrobex.langya.main.model.ModuleAuth;
import com.telrobex.platform.common.api.ApiManager;
import com.telrobex.platform.common.api.HttpResult;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

public class ModuleRepository {

    private ModuleApi apiModule = ApiManager.getApi(ModuleApi.class);

    /**
     * 模块权限认证
     */
    public Observable<ModuleAuth> judgeAuth(String url) {
        // An empty url fails the filter, so the stream completes without emitting anything and no
        // request is made.
        return Observable.just(!TextUtils.isEmpty(url))
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean ifProceed) throws Exception {
                        return ifProceed;
                    }
                })
                .flatMap(new Function<Boolean, ObservableSource<? extends ModuleAuth>>() {
                    @Override
                    public ObservableSource<? extends ModuleAuth> apply(Boolean proceed) throws Exception {
                        // Reads the mid query parameter; for example, a query of mid=7 gives "7".
                        String moduleId = Uri.parse(url).getQueryParameter("mid");
                        if (TextUtils.isEmpty(moduleId)) {
                            // With no mid, the result is built straight from url and no request is
                            // sent.
                            return Observable.just(ModuleAuth.build(url));
                        }

                        return apiModule.judgeAuthing(moduleId)
                                .map(new Function<HttpResult<ModuleAuth>, ModuleAuth>() {
                                    @Override
                                    public ModuleAuth apply(HttpResult<ModuleAuth> result) throws Exception {
                                        // On success the result is built from url. Otherwise it is
                                        // built from the server's desc, or from null when the
                                        // response has no data.
                                        return ModuleAuth.build(result.isSuccess() ? url : (result.data != null ? result.data.desc : null));
                                    }
                                });
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ModuleAuth>>() {
                    @Override
                    public ObservableSource<? extends ModuleAuth> apply(Throwable ex) throws Exception {
                        return Observable.just(ModuleAuth.build(null));
                    }
                });
    }

}
