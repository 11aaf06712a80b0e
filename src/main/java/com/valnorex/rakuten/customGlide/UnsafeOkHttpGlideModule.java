/*
 * Routes Glide's network image loads through OkHttp: registerComponents builds a client with
 * default settings and wraps it in the OkHttp URL loader factory.
 */
package com.valnorex.rakuten.customGlide;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

/**
 * Glide configuration that loads images through an OkHttp client
 */

public class UnsafeOkHttpGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        OkHttpClient okHttpClient = new OkHttpClient();
        OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(okHttpClient);
        // replace, unlike append, drops the loaders already registered for GlideUrl to
        // InputStream, so this factory serves those loads.
        registry.replace(GlideUrl.class, InputStream.class, factory);
    }
}
