package com.welrivel.ui;

import android.media.MediaPlayer;

/**
 * Ensures the prepared VideoView automatically repeats
 * playback as soon as content is loaded.
 */
public final class VideoLoopListener implements MediaPlayer.OnPreparedListener {
    /**
     * Simple callback invoked when video is ready.
     */
    @Override
    public final void onPrepared(MediaPlayer player) {
        // Looping is set once the video is prepared, so playback restarts on its own without
        // another prepare.
        player.setLooping(true);
    }
}
