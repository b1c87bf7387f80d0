/*
 * Plays internet radio from the shared queue Constant.item_radio using one ExoPlayer kept in
 * Constant.exoPlayer, and reports buffering, play/pause, song titles and album art to the
 * MainActivity registered through initialize. Commands arrive as intent actions in onStartCommand;
 * next and prev move Constant.position around the queue, and playQueued plays the entry found
 * there. When the stream is ready, the listener decides whether it is live (titles shown) or a
 * seekable file (seek bar updated). ICY titles start an album-art lookup whose answer is dropped
 * if the song has changed meanwhile. Stop and onDestroy release the player and null the shared
 * field, so the next play builds a new one.
 */
package com.calnonix.tvdominicana.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.calnonix.tvdominicana.activities.MainActivity;
import com.calnonix.tvdominicana.callbacks.CallbackAlbumArt;
import com.calnonix.tvdominicana.models.Radio;
import com.calnonix.tvdominicana.rests.RestAdapter;
import com.calnonix.tvdominicana.utils.Constant;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.icy.IcyHeaders;
import com.google.android.exoplayer2.metadata.icy.IcyInfo;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The radio player. MainActivity hands itself over (initializeRadioSearch / initialize) and sends
 * the actions play, togglepause, next, prev and stop; the service plays with Constant.exoPlayer
 * and shows the state through MainActivity's player methods.
 */
public class RadioPlayerService extends Service {

    /**
     * Prefix of every action; onStartCommand matches it plus "play", "togglepause", "next", "prev"
     * or "stop".
     */
    private static final String ACTION = "com.calnonix.tvdominicana.";

    /**
     * Set by onCreate and createInstance and cleared in onDestroy, so getInstance returns null
     * while no service exists.
     */
    private static RadioPlayerService instance;
    /**
     * Static so that the static helpers and the listener can reach the screen; every UI update
     * goes through it, so initialize must have run before anything plays.
     */
    private static MainActivity activity;

    public static RadioPlayerService getInstance() {
        return instance;
    }

    public static RadioPlayerService createInstance() {
        instance = new RadioPlayerService();
        return instance;
    }

    public static void initialize(Context context) {
        // The cast needs a MainActivity; any other context throws ClassCastException here.
        activity = (MainActivity) context;
    }

    public void initializeRadioSearch(Context context) {
        initialize(context);
    }

    // The caller has put the radio at Constant.item_radio[Constant.position] already.
    public void initializeRadio(Context context, Radio radio) {
        initialize(context);
    }

    /**
     * True only while a player exists and is set to play when ready, which also holds while it is
     * still buffering.
     */
    public boolean isPlaying() {
        return Constant.exoPlayer != null && Constant.exoPlayer.getPlayWhenReady();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Records the instance the system created, so getInstance returns it.
        instance = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        ExoPlayer player = Constant.exoPlayer;
        // Size is read once per command and used only by next and prev.
        int size = Constant.item_radio.size();
        // String.valueOf turns a null action into "null", which matches no case, so such an intent
        // does nothing.
        switch (String.valueOf(intent.getAction())) {
            case ACTION + "play":
                playQueued();
                break;
            case ACTION + "togglepause":
                // Pause and resume only apply while a stream is loaded; an idle, failed or ended
                // player instead restarts the entry at Constant.position.
                if (player != null && (player.getPlaybackState() == Player.STATE_READY
                        || player.getPlaybackState() == Player.STATE_BUFFERING)) {
                    player.setPlayWhenReady(!player.getPlayWhenReady());
                } else {
                    playQueued();
                }
                break;
            case ACTION + "next":
            case ACTION + "prev":
                // An empty queue ignores next and prev, which also keeps the modulo below from
                // dividing by zero.
                if (size > 0) {
                    // Adding size - 1 modulo size steps back one without a negative index: with 5
                    // radios at position 0, prev gives (0 + 4) % 5 = 4 and next from 4 gives (4 +
                    // 1) % 5 = 0.
                    int step = intent.getAction().endsWith("next") ? 1 : size - 1;
                    Constant.position = (Constant.position + step) % size;
                    playQueued();
                }
                break;
            case ACTION + "stop":
                // The player is released before the screen is reset, so isPlaying already returns
                // false for any later update.
                release();
                if (activity != null) {
                    activity.setBuffer(false);
                    activity.changePlayPause(false);
                }
                // Stops the service only if this is its latest start request.
                stopSelf(startId);
                break;
        }
        // The system does not recreate the service after killing it; a new command must start it
        // again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Releasing here too keeps a player from running after the service has gone.
        release();
        instance = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // Every tap puts the radio in the queue (clickPlayList callers through Constant.radio_*).
    private void playQueued() {
        // A position outside the queue, for example after the list shrank, plays nothing.
        if (Constant.position >= 0 && Constant.position < Constant.item_radio.size()) {
            play(Constant.item_radio.get(Constant.position));
        }
    }

    private void play(Radio radio) {
        // The screen shows the new station before the player is prepared, so the text changes even
        // if the stream later fails.
        activity.changeTextInit(radio);
        Constant.radio_description = radio.radio_description;
        Constant.radio_promoted = radio.radio_promoted;
        // A live stream until the player is ready; the category stands in for the song.
        Constant.radio_type = true;
        // The category stands in as the current title; onMetadata skips an ICY title equal to
        // Constant.metadata.
        Constant.metadata = radio.category_name;
        activity.changeText();

        // The player is built once and reused across stations; the listener is added only when it
        // is built, so it is attached exactly once per player.
        if (Constant.exoPlayer == null) {
            Constant.exoPlayer = new ExoPlayer.Builder(getApplicationContext()).build();
            Constant.exoPlayer.addListener(listener);
        }
        // setMediaItem replaces the previous station; prepare then play starts loading the new
        // one.
        Constant.exoPlayer.setMediaItem(MediaItem.fromUri(radio.radio_url));
        Constant.exoPlayer.prepare();
        Constant.exoPlayer.play();
    }

    /**
     * Nulling the field after release is what lets isPlaying report false and play build a fresh
     * player.
     */
    private static void release() {
        if (Constant.exoPlayer != null) {
            Constant.exoPlayer.release();
            Constant.exoPlayer = null;
        }
    }

    /**
     * The seek bar is updated only for a playing stream that is not treated as live.
     */
    private void showPlayPause() {
        activity.changePlayPause(isPlaying());
        if (isPlaying() && !Constant.radio_type) {
            activity.seekBarUpdate();
        }
    }

    private final Player.Listener listener = new Player.Listener() {

        @Override
        public void onPlaybackStateChanged(int state) {
            // The buffering indicator is on only in STATE_BUFFERING; every other state turns it
            // off.
            activity.setBuffer(state == Player.STATE_BUFFERING);
            if (state == Player.STATE_READY) {
                // Live and ICY streams show song titles; files get the seek bar.
                Constant.radio_type = Constant.exoPlayer.isCurrentMediaItemLive()
                        || !Constant.exoPlayer.isCurrentMediaItemSeekable() || sendsIcy(Constant.exoPlayer.getCurrentTracks());
                // Runs after radio_type is settled, so the seek bar starts only for seekable,
                // non-ICY media.
                showPlayPause();
            } else if (state == Player.STATE_ENDED) {
                // Pausing at the end sets play-when-ready to false, which fires
                // onPlayWhenReadyChanged and shows the play button.
                Constant.exoPlayer.pause();
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            // Fires for user toggles and for the pause calls made on end or error.
            showPlayPause();
        }

        @Override
        public void onPlayerError(PlaybackException error) {
            // On error the spinner is cleared and the player is paused but kept; a later
            // togglepause finds it not ready and replays the current queue entry.
            activity.setBuffer(false);
            Constant.exoPlayer.pause();
        }

        @Override
        public void onMetadata(Metadata metadata) {
            // A metadata bundle can mix entry types; only IcyInfo titles are used, null titles are
            // skipped, and a title equal to the current one fetches no art again.
            for (int i = 0; i < metadata.length(); i++) {
                if (metadata.get(i) instanceof IcyInfo) {
                    String title = ((IcyInfo) metadata.get(i)).title;
                    if (title != null && !title.equals(Constant.metadata)) {
                        activity.changeSongName(title);
                        findAlbumArt(title);
                    }
                }
            }
        }
    };

    /**
     * Looks at the first format of each track group; one IcyHeaders entry anywhere is enough to
     * treat the stream as sending song titles.
     */
    private static boolean sendsIcy(Tracks tracks) {
        for (Tracks.Group group : tracks.getGroups()) {
            Metadata metadata = group.getTrackFormat(0).metadata;
            for (int i = 0; metadata != null && i < metadata.length(); i++) {
                if (metadata.get(i) instanceof IcyHeaders) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void findAlbumArt(final String title) {
        // The Retrofit call is asynchronous; the title is captured so the answer can be matched
        // against the song still playing.
        RestAdapter.createAlbumArtAPI().getAlbumArt(title, "music", 1).enqueue(new Callback<CallbackAlbumArt>() {
            @Override
            public void onResponse(Call<CallbackAlbumArt> call, Response<CallbackAlbumArt> response) {
                CallbackAlbumArt art = response.body();
                // A null body or an empty result list gives a null URL, which hides the art;
                // otherwise the first result's artworkUrl100 is used.
                showAlbumArt(title, art != null && art.results.size() > 0 ? art.results.get(0).artworkUrl100 : null);
            }

            @Override
            public void onFailure(Call<CallbackAlbumArt> call, Throwable t) {
                // A failed request is handled like a search with no result.
                showAlbumArt(title, null);
            }
        });
    }

    // An answer for a song that is no longer playing is dropped; no art hides the last one.
    private static void showAlbumArt(String title, String url) {
        if (!title.equals(Constant.metadata)) {
            return;
        }
        // A found URL replaces the art; without one the last picture is hidden instead of left for
        // the wrong song.
        if (url != null) {
            activity.changeAlbumArt(url);
        } else {
            activity.showImageAlbumArt(false);
        }
    }

}
