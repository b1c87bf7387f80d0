/*
 * Serves a generated WAV clip from a local HTTP server and drives the video screens through
 * Robolectric. Every path the server is asked for is recorded, so a test can tell which address a
 * player fetched. assertPlays builds a screen, waits through MainLooper.runUntil until its
 * VideoPlayer plays, then taps the player's reload button and expects the same path again. The
 * favourite test reads rows back from the channel favourites DAO. Drive links are checked with no
 * network: a ProxySelector records each URI and refuses the connection, so the keyed address shows
 * up as the first URI asked for.
 */
package com.calnonix.tvdominicana.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.android.iplayer.widget.VideoPlayer;
import com.calnonix.tvdominicana.MainLooper;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabaseChannel;
import com.calnonix.tvdominicana.database.dao.fav.ChannelEntity;
import com.calnonix.tvdominicana.database.dao.fav.DAOChannel;
import com.calnonix.tvdominicana.database.prefs.AdsPref;
import com.calnonix.tvdominicana.utils.Constant;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class VideoScreensTest {

    private HttpServer server;
    private String url;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void serveMedia() throws IOException {
        // 8 kHz 16-bit mono, 30 s: long enough not to end between two looks (Robolectric plays audio as fast as it loads).
        int rate = 8000, size = rate * 2 * 30;
        // The buffer holds a 44-byte header followed by the samples: 8000 × 2 × 30 = 480000 data
        // bytes, 480044 in all. The samples stay zero as allocated, so the clip is silence. WAV
        // fields are little-endian, hence the byte order.
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size is the file length minus 8 (36 + 480000 = 480036). It is followed by a 16-byte
        // fmt chunk for PCM (1), mono (1), 8000 Hz, 16000 bytes per second, 2-byte frames and 16
        // bits, then the data chunk length.
        wav.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        // Port 0 lets the system pick a free port, which is read back when the url is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets the same clip, and the path is recorded before the reply, so a test
        // waiting on requests sees it as soon as the player asks.
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().add("Content-Type", "audio/wav");
            // The declared length is the whole array, 480044 bytes, matching what is written next.
            exchange.sendResponseHeaders(200, wav.capacity());
            exchange.getResponseBody().write(wav.array());
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.wav";
    }

    @After
    public void stop() {
        // A delay of 0 closes the server at once, so each test gets its own fresh port.
        server.stop(0);
    }

    /**
     * Channel id "7" with name "Canal 7" and category "GDrive" is what the favourite test expects
     * to find in the stored row. The type extra is the only value that changes between calls.
     */
    private static Intent intent(Class<? extends Activity> screen, String url, String type) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", url)
                .putExtra("str_channel_id", "7").putExtra("str_channel_name", "Canal 7")
                .putExtra("str_category_name", "GDrive").putExtra("str_channel_type", type);
    }

    private void assertPlays(Class<? extends Activity> screen, Intent intent) throws InterruptedException {
        // All three screens in one test share this server and list, so clearing it makes index 0
        // the first fetch of this screen.
        requests.clear();
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        VideoPlayer player = controller.get().findViewById(R.id.video_player);
        // runUntil gives up after 60 s and returns false. The screen name becomes the failure
        // message, so it tells which screen never played.
        assertTrue(screen.getSimpleName(), MainLooper.runUntil(player::isPlaying));
        assertEquals("/clip.wav", requests.get(0));
        // The full bar in the player (the details screen has a btn_reload of its own) plays the same address again.
        requests.clear();
        player.findViewById(R.id.btn_reload).performClick();
        // The player is still playing from the first start, so isPlaying alone could pass at once.
        // The wait also needs a fresh request.
        assertTrue(MainLooper.runUntil(() -> !requests.isEmpty() && player.isPlaying()));
        assertEquals("/clip.wav", requests.get(0));
        // The screen is torn down before the next one is built in the same test, so two players do
        // not share the server.
        controller.pause().stop().destroy();
    }

    // Taps the view; returns the first address that the player then asks for.
    private static String asksAfter(View view, List<String> asked) throws InterruptedException {
        // Clearing first makes index 0 the first address asked for after this tap, not one left
        // over from an earlier step.
        asked.clear();
        view.performClick();
        assertTrue(MainLooper.runUntil(() -> !asked.isEmpty()));
        return asked.get(0);
    }

    @Test
    public void eachVideoScreenPlaysItsUrl() throws InterruptedException {
        assertPlays(VideoActivityDetails.class, intent(VideoActivityDetails.class, url, "video-detail"));
        assertPlays(ExoVideoActivity.class, intent(ExoVideoActivity.class, url, "video-full"));
        // This screen takes its address as ACTION_VIEW data rather than the url extra.
        assertPlays(VideoPlayerActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class));
    }

    @Test
    public void favouriteButtonAddsAndRemovesTheChannel() {
        ActivityController<VideoActivityDetails> controller = Robolectric.buildActivity(VideoActivityDetails.class,
                intent(VideoActivityDetails.class, url, "video-detail")).setup();
        VideoActivityDetails screen = controller.get();
        DAOChannel favourites = AppDatabaseChannel.getDb(screen).get();
        // The first tap stores a row keyed by id "7". The second tap removes it, so the lookup
        // then returns null.
        screen.findViewById(R.id.btn_favorite).performClick();
        ChannelEntity row = favourites.getChannel("7");
        assertEquals("Canal 7", row.channel_name);
        assertEquals("GDrive", row.category_name);
        screen.findViewById(R.id.btn_favorite).performClick();
        assertNull(favourites.getChannel("7"));
        controller.pause().stop().destroy();
    }

    // The Drive host is never called: a proxy selector records each address asked for and lets no connection out.
    @Test
    public void driveLinksPlayWithTheStoredKey() throws InterruptedException {
        AdsPref adsPref = new AdsPref(RuntimeEnvironment.getApplication());
        adsPref.setGDriveKey("STREAMKEY");
        adsPref.setGDriveKeyDown("DOWNKEY");
        List<String> asked = new CopyOnWriteArrayList<>();
        ProxySelector system = ProxySelector.getDefault();
        // The URI is recorded before select throws, so no connection is attempted and the address
        // is still captured. connectFailed is left empty.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                asked.add(uri.toString());
                throw new IllegalStateException("offline");
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            // A Drive share link whose file id is "ID1". The expected addresses put this id
            // between the base url and the tag.
            String link = "https://drive.google.com/file/d/ID1/view?usp=sharing";
            ActivityController<VideoActivityDetails> details = Robolectric.buildActivity(VideoActivityDetails.class,
                    intent(VideoActivityDetails.class, link, "video-detail-drive")).setup();
            assertTrue(MainLooper.runUntil(() -> !asked.isEmpty()));
            // The details screen with type "video-detail-drive" is expected to use the streaming
            // base and tag with the stored stream key.
            String stream = Constant.gDriveBaseUrl + "ID1" + Constant.gDriveTag + "STREAMKEY";
            assertEquals(stream, asked.get(0));
            // Reload, the live player's switch on and off: each plays the same keyed address.
            VideoActivityDetails screen = details.get();
            assertEquals(stream, asksAfter(screen.findViewById(R.id.video_player).findViewById(R.id.btn_reload), asked));
            View switchPlayer = screen.findViewById(R.id.btn_switch_player);
            // Two taps of the switch turn it on and then off, and each must ask for the same keyed
            // address.
            assertEquals(stream, asksAfter(switchPlayer, asked));
            assertEquals(stream, asksAfter(switchPlayer, asked));
            // Live play/pause swaps its own icon: the player is not playing here, so it plays and shows pause.
            switchPlayer.performClick();
            ImageView playPause = screen.findViewById(R.id.live_playPause);
            playPause.performClick();
            // getCreatedFromResId tells which drawable resource the icon was last set from.
            assertEquals(R.drawable.ic_pause_white, shadowOf(playPause.getDrawable()).getCreatedFromResId());
            details.pause().stop().destroy();
            asked.clear();
            ActivityController<ExoVideoActivity> full = Robolectric.buildActivity(ExoVideoActivity.class,
                    intent(ExoVideoActivity.class, link, "video-full")).setup();
            assertTrue(MainLooper.runUntil(() -> !asked.isEmpty()));
            // The full-screen activity is expected to build the download address from the download
            // base, the download tag and the second key.
            String download = Constant.gDriveBaseUrlDownload + "ID1" + Constant.gDriveTagDownload + "DOWNKEY";
            assertEquals(download, asked.get(0));
            assertEquals(download, asksAfter(full.get().findViewById(R.id.btn_reload), asked));
            full.pause().stop().destroy();
        } finally {
            // The default selector is restored in finally, so later tests in the same JVM reach
            // the network even when an assertion fails here.
            ProxySelector.setDefault(system);
        }
    }
}
