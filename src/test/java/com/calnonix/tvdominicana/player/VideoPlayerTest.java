/*
 * Plays a generated tone through the library's VideoPlayer from a local HTTP server under
 * Robolectric. The live control set goes on a second controller after the standard one, as on the
 * detail screen. The test then checks three things: the live bar appears once playback starts, its
 * mute button sets the real ExoPlayer's volume to 0 and back to 1, and play/pause toggles the
 * player and swaps only its own icon. The Media subclass is created through the player's event
 * listener, which keeps each instance, so the test can read the volume of the player actually in
 * use.
 */
package com.calnonix.tvdominicana.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.iplayer.base.AbstractMediaPlayer;
import com.android.iplayer.listener.OnPlayerEventListener;
import com.android.iplayer.media.core.ExoMediaPlayer;
import com.android.iplayer.widget.VideoPlayer;
import com.calnonix.tvdominicana.MainLooper;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.player.controls.ControlFunctionBarView;
import com.calnonix.tvdominicana.player.controls.ControlLoadingView;
import com.calnonix.tvdominicana.player.controls.ControlToolBarView;
import com.calnonix.tvdominicana.player.controls.VideoController;
import com.calnonix.tvdominicana.player.utils.ControlLiveView;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /** The library's ExoPlayer media player, read back: the volume of the real player. */
    static class Media extends ExoMediaPlayer {
        Media(Context context) {
            super(context);
        }

        /**
         * Reads the inherited ExoPlayer's volume, so the mute checks see the real player rather
         * than the control's own state.
         */
        float volume() {
            return mPlayer.getVolume();
        }
    }

    /** One second of a 440 Hz tone, 16-bit mono PCM WAV. */
    static byte[] wav() {
        // 44100 frames of one 16-bit sample each give 88200 bytes of audio after the 44-byte
        // header, 88244 bytes in all.
        int rate = 44100;
        ByteBuffer b = ByteBuffer.allocate(44 + rate * 2).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 plus the data size, the whole file less its first 8 bytes. The fmt
        // chunk is 16 bytes long: PCM format 1, one channel, byte rate rate*2, block align 2, 16
        // bits per sample.
        b.put("RIFF".getBytes()).putInt(36 + rate * 2).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(rate * 2);
        for (int i = 0; i < rate; i++) {
            // Sample i is sin(2π·440·i/44100) scaled to 8000, well inside the 16-bit range of
            // ±32767.
            b.putShort((short) (Math.sin(2 * Math.PI * 440 * i / rate) * 8000));
        }
        return b.array();
    }

    @Test
    public void liveControlsPlayAndMuteTheRealPlayer() throws Exception {
        byte[] wav = wav();
        // Port 0 lets the system pick a free port, read back when the data source URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/tone.wav", ex -> {
            ex.getResponseHeaders().add("Content-Type", "audio/wav");
            // Passing the body length sends a Content-Length, so the player knows where the
            // one-second file ends.
            ex.sendResponseHeaders(200, wav.length);
            ex.getResponseBody().write(wav);
            ex.close();
        });
        server.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoPlayer player = new VideoPlayer(activity);
        activity.setContentView(player);
        List<Media> created = new ArrayList<>();
        try {
            // The standard control set with its listener, then the live set on a new controller
            // without a listener, as the detail screen's switch does.
            VideoController standard = new VideoController(activity);
            player.setController(standard);
            standard.addControllerWidget(new ControlFunctionBarView(activity), new ControlLoadingView(activity),
                    new ControlToolBarView(activity));
            player.setOnPlayerActionListener(new OnPlayerEventListener() {
                @Override
                public AbstractMediaPlayer createMediaPlayer() {
                    // Every media player the VideoPlayer asks for is kept, so the test can count
                    // them (exactly one is expected) and reach the one that plays.
                    created.add(new Media(activity));
                    return created.get(created.size() - 1);
                }
            });
            VideoController live = new VideoController(activity);
            player.setController(live);
            live.addControllerWidget(new ControlLoadingView(activity), new ControlLiveView(activity));
            // Installing the live controller takes the standard one out of the view tree.
            assertNull(standard.getParent());
            View bar = activity.findViewById(R.id.live_controller);
            // Before playback the live bar is present but hidden.
            assertEquals(View.INVISIBLE, bar.getVisibility());

            // Looping keeps the one-second tone playing through all the button checks that follow.
            player.setLoop(true);
            player.setDataSource("http://127.0.0.1:" + server.getAddress().getPort() + "/tone.wav");
            player.prepareAsync();
            // runUntil answers false if the bar never turns visible, failing the test instead of
            // hanging it.
            assertTrue(MainLooper.runUntil(() -> bar.getVisibility() == View.VISIBLE));
            assertTrue(player.isPlaying());
            assertEquals(1, created.size());

            ImageView mute = activity.findViewById(R.id.live_mute);
            mute.performClick();
            // Volumes are compared with a delta of 0: mute must give exactly 0 and unmute exactly
            // 1.
            assertEquals(0f, created.get(0).volume(), 0f);
            assertEquals(R.drawable.ic_live_mute_true, shadowOf(mute.getDrawable()).getCreatedFromResId());
            mute.performClick();
            assertEquals(1f, created.get(0).volume(), 0f);
            assertEquals(R.drawable.ic_live_mute_false, shadowOf(mute.getDrawable()).getCreatedFromResId());

            // Play/pause swaps its own icon with the player's state, and leaves the mute icon.
            ImageView playPause = activity.findViewById(R.id.live_playPause);
            playPause.performClick();
            assertFalse(player.isPlaying());
            assertEquals(R.drawable.ic_play_arrow_white, shadowOf(playPause.getDrawable()).getCreatedFromResId());
            assertEquals(R.drawable.ic_live_mute_false, shadowOf(mute.getDrawable()).getCreatedFromResId());
            playPause.performClick();
            // Pause is checked at once, but resume is waited for on the main looper before its
            // icon is checked.
            assertTrue(MainLooper.runUntil(player::isPlaying));
            assertEquals(R.drawable.ic_pause_white, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        } finally {
            // The player is destroyed and the server stopped even when an assertion fails, so
            // neither outlives the test.
            player.onDestroy();
            server.stop(0);
        }
    }
}
