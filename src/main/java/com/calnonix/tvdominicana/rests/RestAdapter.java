/*
 * Builds Retrofit proxies for ApiInterface against two base URLs: the backend's /api/ path and the
 * album-art service. Both methods create a fresh OkHttpClient with the same timeouts and no
 * response cache, plug in Gson for JSON bodies, and return a new proxy on each call, so callers
 * should keep one and reuse it.
 */
package com.calnonix.tvdominicana.rests;

import com.calnonix.tvdominicana.Config;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    public static ApiInterface createAPI() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // A connect attempt fails after 5 s, sending a request after 10 s and a stalled read after
        // 30 s. With cache(null) no response is stored, so every call goes to the network.
        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(null)
                .build();
        // Retrofit needs a base URL ending in a slash; appending /api/ makes getHomejson resolve
        // to Config.ADMIN_URL/api/getHomejson.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.ADMIN_URL + "/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();
        return retrofit.create(ApiInterface.class);
    }

    public static ApiInterface createAlbumArtAPI() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient okClient = new OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .cache(null)
                .build();
        // Same client setup, but the base comes straight from Config.ALBUM_ART_URL, so
        // getAlbumArt's relative path resolves against it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Config.ALBUM_ART_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okClient)
                .build();
        return retrofit.create(ApiInterface.class);
    }

}
