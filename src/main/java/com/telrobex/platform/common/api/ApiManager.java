/*
 * Holds one process-wide API setup: init installs the app's Configurator, builds the Apis instance
 * from it and flushes any URL configurators registered earlier, after which service interfaces are
 * obtained through getApi. Configurator also supplies cache settings to CacheTransformer and keeps
 * handlers per exception type, which become a Plot.Exceptions callback bound to an activity.
 * addUrl may run before or after init; before it, the configurator waits in mapUrlsCache keyed by
 * alias.
 */
package com.telrobex.platform.common.api;

import android.content.Context;

import com.telrobex.platform.architecture.Plot;
import com.telrobex.platform.architecture.api.Apis;
import com.telrobex.platform.common.api.configurator.ApisConfigurator;
import com.telrobex.platform.common.api.configurator.UrlConfigurator;
import com.telrobex.platform.common.api.configurator.UrlExtensionConfigurator;
import com.telrobex.platform.common.api.exception.ApiExceptions;
import com.telrobex.platform.common.api.transformer.CacheTransformer;
import com.telrobex.platform.common.base.BaseActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

public class ApiManager {

	public static abstract class Configurator extends ApisConfigurator implements CacheTransformer.Configurator {

		protected final Context mContext;

		protected final Map<Class, ApiExceptions> mapExceptions = new HashMap<>();

		public Configurator(Context context) {
			this.mContext = context;
		}

		public Context getContext() {
			return mContext;
		}

		@Override
		public Exception parseException(Throwable error) {
			// Only the error's toString text is kept; the original throwable is not attached as
			// the cause.
			return new RuntimeException(error.toString());
		}

		public void addExceptions(ApiExceptions exceptions) {

			if (null == exceptions) {
				return;
			}

			// One handler per type: adding a second handler for the same type replaces the first.
			mapExceptions.put(exceptions.getType(), exceptions);
		}

		public void removeExceptions(ApiExceptions exceptions) {

			if (null == exceptions) {
				return;
			}

			if (!mapExceptions.containsKey(exceptions.getType())) {
				return;
			}

			mapExceptions.remove(exceptions.getType());
		}

		public Plot.Exceptions handleException(final BaseActivity activityBase) {

			return new Plot.Exceptions() {

				@Override
				public void onException(final Plot plot, final Throwable error) {

					// Lookup uses the exact runtime class, so a subclass of a registered type
					// finds no handler and the error is ignored.
					ApiExceptions exceptions = mapExceptions.get(error.getClass());

					if (null == exceptions) {
						return;
					}

					exceptions.onException(activityBase, plot, error);
				}
			};
		}


		@Override
		public int getCacheVersion() {
			return 1;
		}

		@Override
		public String getCachePath() {
			// For example a cache dir of /data/app/cache yields /data/app/cache/api.
			return String.format("%s/%s", mContext.getCacheDir().getPath(), "api");
		}

	}

	private static final class Holder {
		private static final ApiManager apiManager = new ApiManager();
	}

	public static ApiManager get() {
		return Holder.apiManager;
	}

	private final Map<String, UrlExtensionConfigurator> mapUrlsCache
			= new HashMap<>();

	private Apis apis;

	private Configurator configurator;

	public static void init(Configurator configurator) {

		CacheTransformer.init(configurator);

		ApiManager manager = ApiManager.get();

		manager.configurator = configurator;
		manager.apis = new Apis(configurator);

		if (manager.mapUrlsCache.isEmpty()) {
			return;
		}

		Collection<UrlExtensionConfigurator> values = manager.mapUrlsCache.values();
		// Each deferred configurator gets the default api host as its base URL, so its requests
		// aimed at that host are rewritten onto its own api host.
		String hostDefault = configurator.getHost("api");

		for (UrlExtensionConfigurator url : values) {
			url.setRequester(configurator.getRequester());
			url.setBaseUrl(hostDefault);
			manager.apis.addUrl(url);
		}

		manager.mapUrlsCache.clear();
	}

	public String getHost(String key) {
	    return configurator.getHost(key);
    }

	public static void addUrl(UrlExtensionConfigurator url) {

		if (null == url) {
			return;
		}

		ApiManager manager = get();
		String alias = url.getAlias();

		if (null == manager.apis || null == manager.configurator) {
			// A later URL with the same alias replaces an earlier pending one.
			manager.mapUrlsCache.put(url.getAlias(), url);
			return;
		}

		// setBaseUrl is not called on this path, unlike in init.
		url.setRequester(manager.configurator.getRequester());
		manager.apis.addUrl(url);
	}

    public Apis getApis() {
	    return apis;
    }

	public static Plot.Exceptions getExceptions(BaseActivity activityBase) {

		ApiManager manager = get();

		return null == manager.configurator ? null : manager.configurator.handleException(activityBase);
	}

	public static <T> T getApi(Class<T> service) {
		// Requires init to have run; before that apis is null.
		return get().apis.get(service);
	}

    public static <T> T getApi(Class<T> service, UrlConfigurator configurator) {
        Retrofit.Builder builder = get().apis.getCreator().newBuilder();
        // Builds a new Retrofit on each call from the shared creator's builder, changing only the
        // base URL to the given configurator's api host.
        Retrofit retrofit = builder.baseUrl(configurator.getHost("api")).build();
        return retrofit.create(service);
    }

}
