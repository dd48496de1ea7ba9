/*
 * Turns on looping once a MediaPlayer is prepared, so playback repeats endlessly.
 */
package com.welrivel.ui;

import android.media.MediaPlayer;

public final class LoopingPreparedListener implements MediaPlayer.OnPreparedListener {

	@Override
	public final void onPrepared(MediaPlayer mp) {
		mp.setLooping(true);
	}
}
