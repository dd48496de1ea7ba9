/*
 * Makes Glide load GlideUrl images through an OkHttp URL loader built around a client from
 * ClientProvider, in place of the default URL-to-stream loader.
 */
package com.welrivel.util;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;

import unnamed.BaseCallbackAdapter;
import unnamed.ClientProvider;
import unnamed.HttpClient;

import java.io.InputStream;

@GlideModule
public class MyAppGlideModule extends BaseCallbackAdapter {
    @Override
    public final void registerComponents(Context context, Glide glide, Registry paramRegistry) {

        // The client is built from the context given at registration, and Glide URL loads use its
        // configuration.
        HttpClient okHttpClient = ClientProvider.createClient(context);
        OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(okHttpClient);
        // replace, unlike append, removes the existing GlideUrl-to-InputStream loaders instead of
        // adding a fallback.
        paramRegistry.replace(GlideUrl.class, InputStream.class, factory);
    }
}
