/*
 * PlayerDialogFragment attaches this to each new MediaPlayer, and at the end of playback the
 * owner's button shows the play icon again.
 */
package app.ui;

import android.media.MediaPlayer;

import com.nainfomatics.hearing.amplifier.earx.R;

/** On completion reset the play/pause icon. */
public final class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
	public final PlayerDialogFragment owner;

	public PlaybackCompletionListener(PlayerDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		owner.playPauseButton.setImageResource(R.drawable.ic_action_play_light);
	}
}
