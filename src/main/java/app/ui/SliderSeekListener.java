/*
 * Seeks the player only for user changes, and ignores changes where fromUser is false. Slider
 * values are in milliseconds and are cast to int for seekTo. While paused, both branches show the
 * play icon.
 */
package app.ui;

import com.nainfomatics.hearing.amplifier.earx.R;

import sliders.SliderBase;

/** Slider value-change body: seek the player and swap the play/pause icon when paused. */
public final class SliderSeekListener implements SliderBase.OnChangeListener {
	public final PlayerDialogFragment owner;

	public SliderSeekListener(PlayerDialogFragment owner) {
		this.owner = owner;
	}

	public void onSliderChange(SliderBase slider, float value, boolean fromUser) {
		if (owner.mediaPlayer != null && fromUser) {
			owner.mediaPlayer.seekTo((int)value);

			if (!owner.mediaPlayer.isPlaying()) {
				if (value != owner.mediaPlayer.getDuration())
					owner.playPauseButton.setImageResource(R.drawable.ic_action_play_light);
				else
					owner.playPauseButton.setImageResource(R.drawable.ic_action_play_light);
			}
		}
	}
}
