/*
 * Shows a non-titled player for the recording names passed in the arguments, starting at the given
 * position. onCreateDialog binds the views, wires the slider and buttons to listeners that use
 * this fragment's public fields, and calls playCurrent. playCurrent replaces the MediaPlayer for
 * the current index and sizes the slider to the duration. onDismiss releases the player and
 * removes the posted runnable.
 */
package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.slider.Slider;
import com.nainfomatics.hearing.amplifier.earx.R;

import compat.HostActivity;

import java.io.File;
import java.util.ArrayList;

import labels.PlayerLabelFormatter;
import tasks.TaskRunnable;

public class PlayerDialogFragment extends DialogFragment {
	public ImageView playPauseButton, previousButton, nextButton;
	public TextView titleText, repeatButton, durationText, closeButton;
	public Slider slider;
	public Handler handler;
	public HostActivity activity;
	public ArrayList recordings;
	public int index;
	/**
	 * This is null before the first load and after a failed one, and the listeners check for null
	 * before using it.
	 */
	public MediaPlayer mediaPlayer;
	public TaskRunnable runnable;
	public boolean repeat = false;

	@Override
	public final Dialog onCreateDialog(Bundle savedInstanceState) {
		activity = getActivity();

		Dialog dialog = new Dialog(activity);

		// The title feature has to be requested before setContentView, because window features
		// cannot be requested once content is set.
		try { dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE); } catch (Exception e) { }
		dialog.setContentView(R.layout.player);
		try { dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); } catch (Exception e) { }
		dialog.setCanceledOnTouchOutside(false);

		Bundle bundle = getArguments();
		// If the list key is missing, getSerializable returns null and playCurrent then fails on
		// recordings.get.
		index = bundle.getInt("position");
		recordings = (ArrayList)bundle.getSerializable("recordingvalues");

		slider = dialog.findViewById(R.id.slider);
		playPauseButton = dialog.findViewById(R.id.playPauseButton);
		previousButton = dialog.findViewById(R.id.previousButton);
		nextButton = dialog.findViewById(R.id.nextButton);
		titleText = dialog.findViewById(R.id.titleText);
		repeatButton = dialog.findViewById(R.id.repeatButton);
		durationText = dialog.findViewById(R.id.durationText);
		closeButton = dialog.findViewById(R.id.closeButton);

		slider.changeListeners.add(new SliderSeekListener(this));

		handler = new Handler();
		runnable = new TaskRunnable(18, this);

		slider.setLabelFormatter(new PlayerLabelFormatter(this));

		playPauseButton.setOnClickListener(new PlayerControlListener(this, 0));
		previousButton.setOnClickListener(new PlayerControlListener(this, 1));
		nextButton.setOnClickListener(new PlayerControlListener(this, 2));
		repeatButton.setOnClickListener(new PlayerControlListener(this, 3));
		closeButton.setOnClickListener(new PlayerControlListener(this, 4));

		playCurrent();

		return dialog;
	}

	/**
	 * Formats milliseconds as m:ss, so 75000 gives 1:15. With remaining true it formats the
	 * duration minus elapsed behind a minus sign, which needs a non-null mediaPlayer.
	 */
	public final String formatTime(long elapsed, boolean remaining) {
		long minutes = (elapsed / (60 * 1000));
		long seconds = ((elapsed / 1000) % 60);
		String secondsShort = Long.toString(seconds);
		// Seconds are 0 to 59, so the cut keeps both digits and a single digit gets a leading
		// zero, for example 5 becomes 05.
		if (secondsShort.length() >= 2)
			secondsShort = secondsShort.substring(0, 2);
		else
			secondsShort = "0" + secondsShort;

		if (!remaining)
			return minutes + ":" + secondsShort;

		return "-" + formatTime(mediaPlayer.getDuration() - elapsed, false);
	}

	public final void playCurrent() {
		titleText.setText((String)recordings.get(index));

		if (mediaPlayer != null) { //stop media player
			mediaPlayer.stop();
			mediaPlayer.release();
		}

		mediaPlayer = new MediaPlayer();

		try {
			String path = "";
			try {
				File recordingFile = new File(activity.getExternalFilesDir(null), (String) recordings.get(index));
				path = recordingFile.getPath();
			} catch (Exception e) {
			}

			if (path.equals(""))
				throw new Exception();

			mediaPlayer.setDataSource(path);

			mediaPlayer.prepare();
		} catch (Exception e) {
			Toast.makeText(activity, "File moved or missing!",
					Toast.LENGTH_SHORT).show();

			// Released here: onDismiss stops only a player that is not null.
			mediaPlayer.release();
			mediaPlayer = null;
			dismiss();
			return;
		}

		// The slider range is in milliseconds, the same unit SliderSeekListener passes to seekTo.
		int duration = mediaPlayer.getDuration();
		slider.setValueFrom(0);
		slider.setValueTo(duration);

		// With repeat true, elapsed equals the duration, so this shows -0:00; otherwise 95000 ms
		// shows 1:35.
		durationText.setText(formatTime(duration, repeat));

		//reset play icon on completion
		mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));

		mediaPlayer.start();
		handler.postDelayed(runnable, 0);

		playPauseButton.setImageResource(R.drawable.ic_action_pause_light);
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (mediaPlayer != null) { //stop media player
			mediaPlayer.stop();
			mediaPlayer.release();
		}

		// This stops runnables that were posted but have not yet run, once the player is gone.
		handler.removeCallbacks(runnable);

		super.onDismiss(dialog);
	}
}
