/*
 * Configures the app's HTTP stack as singleton bindings. These are a cookie store wrapped in a
 * cookie jar, and an OkHttp client with a disk cache, connectivity-aware cache headers and fixed
 * timeouts. On top of that client sit two Retrofit instances that differ only in base URL and
 * response converter. Each Retrofit yields one API interface, MainApi or XgApi. Separate Retrofit
 * builders are bound, two of them under names, so the two Retrofit instances are configured on
 * different builder objects.
 */
package com.by.discount.di.module;

import com.lorrimex.stocks.common.ApiConfig;

import com.nornero.app.AppConfig2;
import com.by.discount.di.cookie.CookieJarImpl;
import com.by.discount.di.cookie.CookieJarImpl2;
import com.by.discount.di.qualifier.InsuranceRetrofit;
import com.by.discount.di.qualifier.XgRetrofit;
import com.by.discount.http.XgConverterFactory;
import com.by.discount.http.YhConverterFactory;
import com.by.discount.http.api.MainApi;
import com.by.discount.http.api.XgApi;
import com.by.discount.util.DeviceUtils;
import com.lorrimex.stocks.LorriMexApp;

import dagger.Module;
import dagger.Provides;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;
import javax.inject.Singleton;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

@Module
public class NetworkModule {
    /**
     * Reads the application through the static LorriMexApp.getInstance() instead of taking it as
     * an injected parameter.
     */
    @Provides
    @Singleton
    CookieJarImpl2 provideCookieStore() {
        return new CookieJarImpl2(LorriMexApp.getInstance());
    }

    @Provides
    @Singleton
    CookieJarImpl provideCookieJar(CookieJarImpl2 cookieJar) {
        return new CookieJarImpl(cookieJar);
    }

    @Provides
    @Singleton
    Retrofit.Builder provideDefaultRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    @Named("insurance_retrofit")
    @Provides
    @Singleton
    Retrofit.Builder provideInsuranceRetrofitBuilder() {
        return new Retrofit.Builder();
    }

    @Named("xg_retrofit")
    @Provides
    @Singleton
    Retrofit.Builder provideXgRetrofitBuilder() {
        return new Retrofit.Builder();
    }


    /**
     * The qualifier is what keeps this Retrofit apart from the Xg one, since both have the type
     * Retrofit; it uses the builder named insurance_retrofit and the shared OkHttpClient.
     */
    @InsuranceRetrofit
    @Provides
    @Singleton
    Retrofit provideInsuranceRetrofit(@Named("insurance_retrofit") Retrofit.Builder builder, OkHttpClient client) {
        // The base URL is passed through ApiConfig.url before Retrofit parses it, and
        // YhConverterFactory decodes response bodies for MainApi.
        return buildRetrofit(builder, client, YhConverterFactory.create(), ApiConfig.url("http://api-main.example"));
    }

    @XgRetrofit
    @Provides
    @Singleton
    Retrofit provideXgRetrofit(@Named("xg_retrofit") Retrofit.Builder builder, OkHttpClient client) {
        return buildRetrofit(builder, client, XgConverterFactory.create(), ApiConfig.url("http://api-second.example"));
    }

    /**
     * retrofit.create returns a proxy implementing MainApi; being a singleton, one proxy is shared
     * by every injection point.
     */
    @Provides
    @Singleton
    MainApi provideInsuranceService(@InsuranceRetrofit Retrofit retrofit) {
        return retrofit.create(MainApi.class);
    }

    @Provides
    @Singleton
    XgApi provideXgService(@XgRetrofit Retrofit retrofit) {
        return retrofit.create(XgApi.class);
    }

    /**
     * Only the cookie jar is set here; cache, interceptors and timeouts are added when
     * provideOkHttpClient builds the client from this builder.
     */
    @Provides
    @Singleton
    OkHttpClient.Builder provideOkHttpBuilder(CookieJarImpl cookieJar) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(cookieJar);

        return builder;
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient(OkHttpClient.Builder builder) {
        File httpCacheDirectory = new File(AppConfig2.cacheDir);
        // 50 * 1024 * 1024 = 52,428,800 bytes, the size cap for the on-disk cache in
        // AppConfig2.cacheDir.
        int cacheSize = 50 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDirectory, cacheSize);

        Interceptor cacheInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // When offline, the request is rewritten with FORCE_CACHE, so OkHttp answers only
                // from the disk cache, and with a 504 response if nothing is stored.
                if (!DeviceUtils.isNetworkAvailable()) {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                }
                Response originalResponse = chain.proceed(request);
                if (DeviceUtils.isNetworkAvailable()) {
                    int maxAge = 0;
                    return originalResponse.newBuilder().header("Cache-Control", "public, max-age=" + maxAge).removeHeader("Pragma").build();
                }
                // 60 * 60 * 24 * 28 = 2,419,200 seconds, i.e. 28 days: when offline, a cached
                // response may be served up to that long past its expiry.
                int maxStale = 60 * 60 * 24 * 28;
                return originalResponse.newBuilder().header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale).removeHeader("Pragma").build();
            }
        };
        // 设置缓存
        builder.addNetworkInterceptor(cacheInterceptor);
        // The same interceptor also runs at application level. There its offline FORCE_CACHE
        // rewrite happens before the cache is consulted. The network-level copy above rewrites
        // headers on responses before they are stored.
        builder.addInterceptor(cacheInterceptor);

        // 设置缓存
        builder.cache(cache);

        // Connecting may take up to 10 s, and each read or write up to 20 s.
        // retryOnConnectionFailure(false) reports a failed connection to the caller instead of
        // silently retrying it.
        builder.connectTimeout(10L, TimeUnit.SECONDS);
        builder.readTimeout(20L, TimeUnit.SECONDS);
        builder.writeTimeout(20L, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(false);

        return builder.build();
    }

    private HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor.Level logLevel = HttpLoggingInterceptor.Level.BODY;

        HttpLoggingInterceptor loggingInterceptor =
                new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                    @Override
                    public void log(String message) {
                    }
                });
        loggingInterceptor.setLevel(logLevel);

        return loggingInterceptor;
    }

    /**
     * Shared assembly for both Retrofit instances: the call adapter lets API methods return RxJava
     * 2 types, and the given converter decodes bodies. Retrofit throws IllegalArgumentException if
     * baseUrl is not a valid HTTP(S) URL whose path ends in '/'.
     */
    private Retrofit buildRetrofit(Retrofit.Builder builder, OkHttpClient client, Converter.Factory converterFactory, String baseUrl) {
        return builder.baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(converterFactory)
                .build();
    }
}
