/*
 * Plays a stream from the "url" extra in a VideoView with a MediaController, under a toolbar
 * titled with the "str_channel_name" extra.
 */
package com.calnonix.tvdominicana.activities;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.calnonix.tvdominicana.R;

/**
 * Plays the stream of the "url" extra in the platform VideoView with a MediaController, under a
 * toolbar titled with the "str_channel_name" extra.
 */
public class ActivityStreamPlayer extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_player);
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(getIntent().getStringExtra("str_channel_name"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        videoView = findViewById(R.id.video_view);
        MediaController controller = new MediaController(this);
        // The anchor decides where the controller's play and seek bar is drawn: over the video
        // view.
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        videoView.start();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow closes this screen; returning true marks the event as handled.
        finish();
        return true;
    }
}
