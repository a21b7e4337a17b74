/*
 * On Android 7.0 (API 24) and older, routes Glide's GlideUrl image downloads through the OkHttp
 * client from SafeOkHttpClient; newer devices keep Glide's default loader.
 */
package com.renvevik.portercustomer.utils;

import android.content.Context;
import android.os.Build;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class CustomGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            OkHttpClient client = SafeOkHttpClient.getSafeOkHttpClient(context);
            OkHttpUrlLoader.Factory factory = new OkHttpUrlLoader.Factory(client);
            // replace drops the loaders already registered for GlideUrl to InputStream, so only
            // this factory is tried.
            glide.getRegistry().replace(GlideUrl.class, InputStream.class, factory);
        }
    }
}
