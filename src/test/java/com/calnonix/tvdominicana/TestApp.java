package com.calnonix.tvdominicana;

import android.app.Application;

import okhttp3.OkHttpClient;

/**
 * The Application of the Robolectric host (robolectric.properties). On the JVM Retrofit picks its
 * plain-Java platform (it checks java.vm.name == "Dalvik") and calls enqueue() callbacks back on
 * OkHttp's thread; on a device they come on the main looper. This makes Retrofit pick its Android
 * platform, after OkHttp has settled on its JVM one, before any app code builds a Retrofit.
 */
public class TestApp extends Application {
    static {
        new OkHttpClient();
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestApp.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }
}
