/*
 * Configures Glide to fetch ImageUrl models through an OkHttp client with 30-second connect and
 * read timeouts. This replaces any loader already registered for that model-to-stream pair.
 */
package com.sybezo.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.sybezo.imageloader.ImageLoader;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import glidemodule.BaseGlideModule;
import model.ImageUrl;
import okhttp3.OkHttpClient;

public class ToiGlideModule extends BaseGlideModule {
    /**
     * Initializing this class reads the shared ImageLoader's config, which creates that instance
     * if none exists yet.
     */
    private static final int cacheSize = ImageLoader.getInstance().getConfig().getCacheSize();

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(30L, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(okHttpClientBuilder.build());
        registry.replace(ImageUrl.class, InputStream.class, factory);
    }
}
