package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.nainfomatics.hearing.amplifier.earx.MainActivity;

import java.util.Arrays;

/**
 * OK button of the "Enter a name" dialog: if the file already exists, the
 * recording is saved under its auto name; if typed name is blank, the auto
 * name is used; otherwise the typed name; then ads + dismiss.
 */
public final class SaveNameListener implements View.OnClickListener {
	public final MainActivity activity;
	public final EditText nameInput;
	public final String defaultName;
	public final Dialog dialog;

	public SaveNameListener(MainActivity activity, EditText nameInput, String defaultName, Dialog dialog) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.defaultName = defaultName;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Trimmed, so whitespace-only input counts as blank below.
		String newName = nameInput.getText().toString().trim();

		String[] files;
		try {
			// If the directory cannot be read, an empty list is used, so no name collision is
			// detected.
			files = activity.getExternalFilesDir(null).list();
		} catch (Exception e) {
			files = new String[0];
		}
		// Compared with the ".wav" suffix added, matching the file names on disk.
		boolean recordingExists = Arrays.asList(files).contains(newName + ".wav");

		if (recordingExists) {
			// A clash with an existing file falls back to the auto name instead of overwriting.
			activity.saveRecording(defaultName);
		} else if (newName.equals("")) {
			activity.saveRecording(defaultName);
		} else {
			activity.saveRecording(newName);
		}

		activity.showInterstitialAd();

		dialog.dismiss();
	}
}
