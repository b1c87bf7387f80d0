package com.calnonix.tvdominicana.iptvplayer.utils;

/**
 * Reads Android system properties (android.os.SystemProperties is hidden from apps).
 */
public class SystemProperties {

    /** The value of key, or def when it is unset or cannot be read. */
    public static String get(String key, String def) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class, String.class).invoke(null, key, def);
            return value == null || value.toString().isEmpty() ? def : value.toString();
        } catch (ReflectiveOperationException | RuntimeException e) {
            return def;
        }
    }
}
