package app.ui;

import android.view.View;

import com.nainfomatics.hearing.amplifier.earx.R;

/**
 * Click listeners of the player dialog, kept as one class parameterised by mode:
 * 0 = play/pause toggle, 1 = previous track, 2 = next track, 3 = toggle repeat,
 * any other mode = close dialog.
 */
public final class PlayerControlListener implements View.OnClickListener {
	public final int mode;
	public final PlayerDialogFragment owner;

	public PlayerControlListener(PlayerDialogFragment owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (mode) {
			case 0:
				if (owner.mediaPlayer != null) {
					if (owner.mediaPlayer.isPlaying()) { //action pause clicked
						owner.mediaPlayer.pause();
						owner.playPauseButton.setImageResource(R.drawable.ic_action_play_light);
					} else { //action play clicked
						// At the end, rewind first so play restarts instead of completing at once.
						if (owner.mediaPlayer.getCurrentPosition() == owner.mediaPlayer.getDuration())
							owner.mediaPlayer.seekTo(0);

						owner.mediaPlayer.start();
						owner.playPauseButton.setImageResource(R.drawable.ic_action_pause_light);
					}
				}
				break;
			case 1:
				owner.index--;

				// Wraps to the last entry; requires a non-empty list.
				if (owner.index < 0)
					owner.index = owner.recordings.size() - 1;

				owner.playCurrent();
				break;
			case 2:
				owner.index++;
				// Wraps to 0 past the end; an empty list makes this a division by zero.
				owner.index %= owner.recordings.size();

				owner.playCurrent();
				break;
			case 3:
				// Only flips the flag; it is read when the next track's duration text is
				// formatted.
				owner.repeat = !owner.repeat;
				break;
			default:
				owner.dismiss();
				break;
		}
	}
}
