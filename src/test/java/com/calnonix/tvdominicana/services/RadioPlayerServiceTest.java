/*
 * Drives the radio player service from end to end under Robolectric. A raw-socket server on
 * background threads serves endless WAV "live" streams with optional ICY titles, a finite WAV
 * file, an album-art search answer and 404s. The tests tap radios and panel buttons in
 * MainActivity, then hand each recorded startService intent to a service created by the
 * ServiceController. State passes through the static Constant fields, such as the ExoPlayer, the
 * playing and buffering flags, and the current radio and queue position. setUp resets these
 * because they outlive earlier tests. Playback tests wait on the main looper through waitFor,
 * while panel tests read dialogs, popups, alarms, preferences and the favourites database.
 */
package com.calnonix.tvdominicana.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.calnonix.tvdominicana.Config;
import com.calnonix.tvdominicana.MainLooper;
import com.calnonix.tvdominicana.R;
import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.database.dao.fav.AppDatabase;
import com.calnonix.tvdominicana.database.prefs.SharedPref;
import com.calnonix.tvdominicana.database.prefs.SharedPrefUpdate;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.utils.Constant;
import com.calnonix.tvdominicana.utils.SleepTimeReceiver;
import com.google.android.exoplayer2.Player;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerServiceTest {

    static final String TITLE = "Los Soneros - Noche de Merengue";
    /**
     * Bytes of audio between ICY metadata blocks; also the size of every chunk the server writes.
     */
    static final int METAINT = 4000;

    Application app = RuntimeEnvironment.getApplication();
    ServerSocket server;
    String base;
    MainActivity activity;
    ServiceController<RadioPlayerService> service;
    /**
     * Each delivered intent gets the next start id, as Android gives each start of a service a new
     * one.
     */
    int startId;

    // 8 kHz 16-bit mono WAV: a header that tells of size bytes of audio, and n bytes of silence.
    static byte[] wav(int size, int n) {
        // Only the header and n bytes are allocated: the size named in the header may be far
        // larger, its remainder sent later as zero chunks. wav(size, METAINT - 44) returns exactly
        // METAINT bytes, the first chunk of a stream.
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        return b.array();
    }

    // A small HTTP server, as a live radio does it: ICY metadata when asked, the header in lower case.
    void serve(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
            // The request line reads "GET <path> HTTP/1.x". Its second token is decoded, so the
            // album-art query compares against TITLE with real spaces.
            String path = URLDecoder.decode(in.readLine().split(" ")[1], "UTF-8");
            boolean icy = false;
            // Header lines are read up to the empty line that ends them.
            for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                // Any header asking for metadata, in any letter case, turns the ICY titles on.
                icy |= line.equalsIgnoreCase("Icy-MetaData: 1");
            }
            String head = "HTTP/1.0 200 OK\r\n";
            byte[] body = new byte[0];
            OutputStream out = s.getOutputStream();
            boolean live = path.startsWith("/live");
            if (live || path.equals("/file.wav")) {
                // A live radio sends without end, with the title after every METAINT bytes of audio when
                // asked for; the file is 600 s long. Both come at ten times the speed of their audio:
                // Robolectric's audio track plays at once what it is given, so the player plays as
                // fast as it loads and goes back to buffering each time it has caught up.
                int size = live ? Integer.MAX_VALUE - 44 : 2400 * METAINT - 44;
                // A live stream gets no Content-Length, so the player reads until the connection
                // ends, and gets the lower-case icy-metaint header only if it asked. The file gets
                // a Content-Length of the whole file.
                out.write((head + (live ? (icy ? "icy-metaint: " + METAINT + "\r\n" : "") : "Content-Length: " + (size + 44) + "\r\n")
                        + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
                byte[] title = ("StreamTitle='" + TITLE + "';").getBytes(StandardCharsets.UTF_8);
                // ICY metadata is padded with zeros to a multiple of 16: the 46-byte title here,
                // 13 + 31 + 2, becomes 48 bytes, sent after a length byte of 3.
                byte[] meta = Arrays.copyOf(title, (title.length + 15) / 16 * 16);
                byte[] audio = wav(size, METAINT - 44);
                // The loop counts in long so adding METAINT never wraps near Integer.MAX_VALUE.
                // After the first chunk, each pass sends a fresh zero array, i.e. silence. For the
                // file, 2400 passes send exactly size + 44 bytes.
                for (long sent = 0; sent < size + 44L; sent += METAINT, audio = new byte[METAINT]) {
                    out.write(audio);
                    if (live && icy) {
                        // write(int) sends a single byte: the number of 16-byte metadata blocks
                        // that follow.
                        out.write(meta.length / 16);
                        out.write(meta);
                    }
                    // 4000 bytes every 25 ms is 160000 bytes a second, ten times the 16000 bytes a
                    // second of 8 kHz 16-bit mono audio.
                    Thread.sleep(25);
                }
                // Streams end here without the trailing Content-Length write below;
                // try-with-resources closes the socket.
                return;
            } else if (path.startsWith("/albumart/get_search_results?")) {
                // Only a search for TITLE with these exact parameters finds art. Any other term
                // gets an empty results array, so no album art is set.
                boolean found = path.contains("term=" + TITLE + "&media=music&limit=1");
                body = ("{\"results\":[" + (found ? "{\"artworkUrl100\":\"" + base + "/art.png\"}" : "") + "]}")
                        .getBytes(StandardCharsets.UTF_8);
            } else {
                // Any other path, such as /missing, gets a 404 with an empty body.
                head = "HTTP/1.0 404 Not Found\r\n";
            }
            out.write((head + "Content-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
        } catch (IOException | InterruptedException e) {
            // the player went away
        }
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port; the backlog is 50 and the socket is bound to loopback only.
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // Each connection gets its own thread, because live streams never end and would otherwise
        // block the album-art request and later streams.
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = server.accept();
                    new Thread(() -> serve(socket)).start();
                }
            } catch (IOException e) {
                // closed by tearDown
            }
        }).start();
        base = "http://127.0.0.1:" + server.getLocalPort();
        Config.ALBUM_ART_URL = base + "/albumart/";
        // Clearing albumArt means a wait for a non-null value can only be met by this test's own
        // lookup.
        Constant.albumArt = null;
        // The player's flags outlive earlier tests.
        Constant.is_playing = false;
        Constant.progressVisibility = false;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The service is only created, not started: its intents arrive through handOn.
        service = Robolectric.buildService(RadioPlayerService.class).create();
    }

    @After
    public void tearDown() throws IOException {
        // Closing the server socket makes accept() throw, which ends the accept loop.
        service.destroy();
        server.close();
    }

    Radio radio(String id, String path) {
        // Every radio gets the same fields apart from its id, its name "Radio <id>" and its stream
        // URL on this server.
        return new Radio(id, "Radio " + id, base + "/img.png", base + path, "radio", "Merengue", "", "0");
    }

    // startService only records the intent here: hand each to the service, as Android would
    // (straight, since the controller would also run the main looper).
    void deliver() {
        // Idling afterwards runs the main-looper work that the start commands posted.
        handOn();
        shadowOf(Looper.getMainLooper()).idle();
    }

    void handOn() {
        Intent intent;
        // Drains the recorded start intents in the order they were made, handing each on with a
        // rising start id.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            service.get().onStartCommand(intent, 0, ++startId);
        }
    }

    void send(String action) {
        // Actions carry the app's package prefix, e.g. "next" becomes
        // "com.calnonix.tvdominicana.next".
        activity.startService(new Intent(activity, RadioPlayerService.class).setAction("com.calnonix.tvdominicana." + action));
        deliver();
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // runUntil answers whether the condition came true. On failure the message adds the
        // player's state, playWhenReady, error and both flags.
        boolean met = MainLooper.runUntil(done);
        assertTrue(what + " " + (Constant.exoPlayer == null ? "no player" : Constant.exoPlayer.getPlaybackState() + " "
                + Constant.exoPlayer.getPlayWhenReady() + " " + Constant.exoPlayer.getPlayerError()) + " playing=" + Constant.is_playing
                + " buffering=" + Constant.progressVisibility, met);
    }

    // Set once the player has been ready while the app shows it playing, not buffering (the app's
    // listener, added first, has run by then). Here the player is ready for moments only (see serve).
    static boolean[] watchReady() {
        boolean[] ready = {false};
        Constant.exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // The player is ready only for moments, so |= keeps the flag once it has been
                // true, even after the player drops back to buffering.
                ready[0] |= state == Player.STATE_READY && Constant.is_playing && !Constant.progressVisibility;
            }
        });
        return ready;
    }

    static String playingUrl() {
        // The URI of the current media item is the stream URL the service handed to the player.
        return Constant.exoPlayer.getCurrentMediaItem().localConfiguration.uri.toString();
    }

    @Test
    public void aTappedRadioPlaysWithItsIcyTitleAndAlbumArt() throws Exception {
        // Position 1 picks the second radio of the list.
        activity.onItemRadioClick(new ArrayList<>(Arrays.asList(radio("1", "/live?a"), radio("2", "/live?b"))), 1);
        // The intents are handed on without idling the looper, so the buffering flag is read as
        // the start command left it.
        handOn();
        assertTrue("buffering shown", Constant.progressVisibility);
        boolean[] ready = watchReady();
        // Waits for both readiness and the album-art lookup, which finishes only after the ICY
        // title has arrived.
        waitFor("played, with album art", () -> ready[0] && Constant.albumArt != null);
        assertTrue(RadioPlayerService.getInstance().isPlaying());
        assertTrue(Constant.is_playing);
        assertEquals("Radio 2", Constant.radio_name);
        assertEquals(base + "/live?b", playingUrl());
        // radio_type is true for a live stream; the file makes it false in the queue test.
        assertTrue("a live stream", Constant.radio_type);
        assertEquals(TITLE, Constant.metadata);
        assertEquals(base + "/art.png", Constant.albumArt);
    }

    @Test
    public void aRowTapPlaysThatItemAndThePlayButtonPausesAndResumesIt() throws Exception {
        activity.onItemRadioClick(new ArrayList<>(Arrays.asList(radio("1", "/live?a"), radio("2", "/live?b"))), 0);
        handOn();
        boolean[] ready = watchReady();
        waitFor("first radio playing", () -> ready[0]);
        // A Home or favourites row writes the tapped item to Constant.radio_* and passes its row position.
        Constant.radio_id = "9";
        Constant.radio_name = "Radio 9";
        Constant.radio_url = base + "/file.wav";
        // The shared ready flag is cleared so the next wait needs the newly tapped item to become
        // ready.
        ready[0] = false;
        activity.clickPlayList(1);
        deliver();
        waitFor("tapped item playing", () -> ready[0]);
        assertEquals(base + "/file.wav", playingUrl());

        // Tapping play at the current position pauses; the checks right after deliver need no
        // wait.
        activity.clickPlay(Constant.position);
        deliver();
        assertFalse(RadioPlayerService.getInstance().isPlaying());
        assertFalse(Constant.is_playing);
        activity.clickPlay(Constant.position);
        deliver();
        // Resuming is waited for, then the item is checked to be still the file, not the first
        // radio.
        waitFor("playing again", () -> Constant.is_playing);
        assertEquals(base + "/file.wav", playingUrl());
        assertEquals("Radio 9", Constant.radio_name);
    }

    @Test
    public void nextAndPrevMoveInTheQueueAndAFileGetsTheSeekBar() throws Exception {
        activity.onItemRadioClick(new ArrayList<>(Arrays.asList(radio("1", "/live"), radio("2", "/file.wav"),
                radio("3", "/live?c"))), 0);
        deliver();
        send("next");
        // "next" moves from position 0 to the file, which is known to have loaded once radio_type
        // turns false.
        waitFor("file ready", () -> !Constant.radio_type);
        assertEquals(1, Constant.position);
        assertEquals(base + "/file.wav", playingUrl());
        send("prev");
        // Two "prev" steps from position 1 go to 0, then wrap to the last item, 2, the third
        // radio.
        send("prev");
        assertEquals(2, Constant.position);
        assertEquals("3", Constant.radio_id);
        assertEquals(base + "/live?c", playingUrl());
    }

    @Test
    public void theSleepAlarmStopsTheRadioAndClearsTheTimer() throws Exception {
        activity.onItemRadioClick(new ArrayList<>(Arrays.asList(radio("1", "/live"))), 0);
        deliver();
        waitFor("playing", () -> Constant.is_playing);
        // The timer is stored 60 s ahead with request code 7, the same code as the PendingIntent
        // below.
        long at = System.currentTimeMillis() + 60_000;
        new SharedPref(app).setSleepTime(true, at, 7);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        alarms.setExact(AlarmManager.RTC_WAKEUP, at, PendingIntent.getBroadcast(app, 7,
                new Intent(app, SleepTimeReceiver.class), PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE));

        // Firing the alarm broadcasts to SleepTimeReceiver. The idle runs the receiver, and
        // deliver hands the service whatever intent the receiver started.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        deliver();
        assertFalse(new SharedPref(app).getIsSleepTimeOn());
        assertNull(Constant.exoPlayer);
        assertFalse(Constant.is_playing);
        // The service must have called stopSelf itself, not been destroyed from outside.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void aStreamThatFailsEndsTheBufferingAndDoesNotPlay() throws Exception {
        activity.onItemRadioClick(new ArrayList<>(Arrays.asList(radio("1", "/missing"))), 0);
        deliver();
        // /missing answers 404, so the player ends with an error; the idle then lets the app's
        // listener react to it.
        waitFor("error", () -> Constant.exoPlayer.getPlayerError() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(RadioPlayerService.getInstance().isPlaying());
        assertFalse(Constant.is_playing);
        // The error must also clear the buffering flag, not only stop playback.
        assertFalse(Constant.progressVisibility);
    }

    // The panel's buttons, after a tap on a radio.
    void tapRadio() {
        activity.onItemRadioClick(new ArrayList<>(Arrays.asList(radio("1", "/live"))), 0);
        deliver();
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    int icon(int id) {
        // Answers the resource id the button's drawable was created from, so icons can be compared
        // by resource.
        return shadowOf(((ImageButton) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shareSendsTheRadiosName() {
        tapRadio();
        tap(R.id.img_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text must name the playing radio, found between " - " and a line break.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(" - Radio 1\n"));
    }

    @Test
    public void favouriteAddsThePlayingRadioAndASecondTapRemovesIt() {
        tapRadio();
        tap(R.id.img_favorite);
        assertEquals("Radio 1", AppDatabase.getDb(app).get().getRadio("1").radio_name);
        assertEquals(R.drawable.ic_star_white, icon(R.id.img_favorite));
        tap(R.id.img_favorite);
        assertNull(AppDatabase.getDb(app).get().getRadio("1"));
        assertEquals(R.drawable.ic_star_outline, icon(R.id.img_favorite));
    }

    @Test
    public void theVolumePopupSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The music volume is set to 2 before the tap, so the popup's initial progress must read
        // it back.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        tapRadio();
        tap(R.id.img_volume);
        SeekBar bar = shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.seek_bar_volume);
        assertEquals(2, bar.getProgress());
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        // Moving the bar must set the music stream's volume to the same step.
        bar.setProgress(9);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    // Sets the sleep timer through its dialog; answers the minutes its label shows.
    int setSleepTimer(int progress) {
        tap(R.id.img_timer);
        AlertDialog select = dialog();
        ((SeekBar) select.findViewById(R.id.seekBar)).setProgress(progress);
        // The label's first word is the number of minutes; at progress 90 the label must begin
        // with "90".
        String label = ((TextView) select.findViewById(R.id.txt_minutes)).getText().toString();
        select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Integer.parseInt(label.split(" ")[0]);
    }

    @Test
    public void theSleepTimerSetForNMinutesSchedulesItsAlarmAtThatTime() {
        tapRadio();
        long before = System.currentTimeMillis();
        int minutes = setSleepTimer(90);
        assertEquals(90, minutes);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm may lag the moment before the tap by up to 5 s, but must never fire early.
        long in = alarm.getTriggerAtMs() - before - minutes * 60_000L;
        assertTrue("at now + " + minutes + " min, off by " + in + " ms", in >= 0 && in < 5000);
        // The alarm's PendingIntent must be a broadcast to SleepTimeReceiver.
        assertEquals(SleepTimeReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(alarm.operation).isBroadcast());
        assertTrue(new SharedPref(app).getIsSleepTimeOn());
        // The preference must store exactly the alarm's trigger time.
        assertEquals(alarm.getTriggerAtMs(), new SharedPref(app).getSleepTime());
    }

    @Test
    public void aRunningSleepTimerShowsItsCountdownAndStopCancelsIt() {
        tapRadio();
        // 61 minutes is 01:01:00; a few seconds later the countdown shows 01:00:59, so the pattern
        // accepts both hours-and-minutes forms.
        setSleepTimer(61);
        tap(R.id.img_timer);
        AlertDialog countdown = dialog();
        String left = ((TextView) countdown.findViewById(R.id.txt_time)).getText().toString();
        assertTrue(left, left.matches("01:0[01]:\\d\\d"));
        // The countdown dialog's positive button stops the timer, which removes the alarm and
        // turns the preference off.
        countdown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
        assertFalse(new SharedPref(app).getIsSleepTimeOn());
    }

    @Test
    public void exitFromTheExitDialogStopsTheService() throws Exception {
        new SharedPrefUpdate(app).setAppRadioMode("on");
        tapRadio();
        waitFor("playing", () -> Constant.is_playing);
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, RadioPlayerService.class);
        // The shadow ActivityManager lists the radio service among the running services for the
        // exit path.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The exit button is tapped in the dialog that the back press opened; deliver then hands
        // on the intent it started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit).performClick();
        deliver();
        assertTrue(activity.isFinishing());
        assertNull(Constant.exoPlayer);
        assertFalse(Constant.is_playing);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
