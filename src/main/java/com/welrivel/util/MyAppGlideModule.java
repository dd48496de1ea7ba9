package com.welrivel.util;

import android.content.Context;

import com.bumptech.glide.a;
import com.bumptech.glide.integration.okhttp3.b;

import unnamed.BaseCallbackAdapter;
import unnamed.ClientProvider;
import unnamed.GlideRegistry;
import unnamed.HttpClient;

/**
 * Registers the okhttp3 integration factory, built on the client from ClientProvider, so image
 * loads go through that HTTP client.
 */
public class MyAppGlideModule extends BaseCallbackAdapter {
    @Override
    public final void applyOptions(Context context, a paramGlideBuilder, GlideRegistry paramRegistry) {

        HttpClient okHttpClient = ClientProvider.createClient(context);
        b.a factory = new b.a(okHttpClient);
        paramRegistry.register(factory);
    }
}
