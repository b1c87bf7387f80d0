/*
 * Starts each web and stream screen from an intent that carries a url and a title extra, then
 * reads back through Robolectric shadows what the screen gave its view. The stream screen must
 * hand the url to its VideoView, be playing, and show the channel name as its toolbar title.
 * ActivityWebView and its subclass ActivityWebPlayer run through one loop with the same intent,
 * and each must load the url and show the title.
 */
package com.calnonix.tvdominicana.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Robolectric's VideoView and WebView record what they are given and fetch nothing, so no server is needed here.
@RunWith(RobolectricTestRunner.class)
public class StreamAndWebScreensTest {

    private static final String URL = "http://127.0.0.1:8080/stream.m3u8";

    @Test
    public void streamPlayerPlaysTheUrl() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityStreamPlayer.class)
                .putExtra("url", URL).putExtra("str_channel_name", "Canal 4");
        ActivityStreamPlayer activity = Robolectric.buildActivity(ActivityStreamPlayer.class, intent).setup().get();
        assertEquals(URL, shadowOf(activity.videoView).getVideoURIString());
        assertTrue(activity.videoView.isPlaying());
        assertEquals("Canal 4", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void webScreensLoadTheUrl() {
        for (Class<? extends ActivityWebView> screen : java.util.Arrays.asList(ActivityWebView.class, ActivityWebPlayer.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen)
                    .putExtra("url", URL).putExtra("title", "Page");
            ActivityWebView activity = Robolectric.buildActivity(screen, intent).setup().get();
            assertEquals(URL, shadowOf(activity.webView).getLastLoadedUrl());
            assertEquals("Page", activity.getSupportActionBar().getTitle());
            // This flag picks the expected settings for each pass: only the player turns
            // JavaScript on and lets media start without a user gesture, while the plain page
            // keeps both at the opposite value.
            boolean player = screen == ActivityWebPlayer.class;
            assertEquals(player, activity.webView.getSettings().getJavaScriptEnabled());
            assertEquals(!player, activity.webView.getSettings().getMediaPlaybackRequiresUserGesture());
        }
    }
}
