// Stand-in for the video player library com.android.iplayer (no registry serves it); written from its callers.
package com.android.iplayer.model;

/** What the player is doing; each change goes to the controller's widgets and the player listener. */
public enum PlayerState {
    STATE_RESET, STATE_PREPARE, STATE_BUFFER, STATE_START, STATE_PLAY, STATE_PAUSE,
    STATE_COMPLETION, STATE_STOP, STATE_ERROR, STATE_DESTROY
}
