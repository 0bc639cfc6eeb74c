/*
 * Applies seek bar progress as it changes, with the mode fixed at construction. Mode 0 sets the
 * music stream volume and shows the system volume UI, and a toast appears if that call throws.
 * Other modes write the gain to shared preferences with a synchronous commit.
 */
package app.ui;

import android.media.AudioManager;
import android.widget.SeekBar;
import android.widget.Toast;

import com.nainfomatics.hearing.amplifier.earx.MainActivity;

/**
 * Seek bar listener selected by mode: 0 sets the music stream volume,
 * any other mode stores the gain value.
 */
public final class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
	public final int mode;
	public final MainActivity activity;

	public VolumeSeekListener(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		switch (mode) {
			case 0:
				try {
					// Progress is passed unscaled as the volume index.
					activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_SHOW_UI);
				} catch (Exception e) {
					Toast.makeText(activity.getBaseContext(), "Используйте кнопки регулировки громкости",
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				activity.prefs.edit().putInt("gainvalue", progress).commit();
				break;
		}
	}
}
