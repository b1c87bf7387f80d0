package com.calnonix.tvdominicana;

/**
 * Addresses of the servers the app talks to. Each is a setting: the system property of the same
 * name replaces the default (runs and tests point them at the stand-in on this machine).
 */
public class Config {

    // The admin panel, without a trailing slash: RestAdapter adds "/api/".
    public static String ADMIN_URL = System.getProperty("admin.url", "http://127.0.0.1:8080");

    // The album-art search host (RestAdapter.createAlbumArtAPI), with a trailing slash.
    public static String ALBUM_ART_URL = System.getProperty("albumart.url", "https://itunes.apple.com/");

}
