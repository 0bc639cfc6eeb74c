/*
 * Works on .wav names in the app's external files directory. The typed name is trimmed and gets
 * the extension before the duplicate check. The list and adapter change only when renameTo
 * succeeds, so a failed rename leaves the shown list unchanged.
 */
package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.nainfomatics.hearing.amplifier.earx.RecordingActivity;

import java.io.File;

/**
 * Save button of the rename dialog: a blank or already used name shows
 * "Invalid name!"; the same name just dismisses; otherwise renames the file,
 * refreshes the list on success and dismisses.
 */
public final class RenameListener implements View.OnClickListener {
	public final RecordingActivity activity;
	public final EditText nameInput;
	public final Dialog dialog;
	public final String originalName;
	public final int position;

	public RenameListener(RecordingActivity activity, EditText nameInput, Dialog dialog, String originalName, int position) {
		this.activity = activity;
		this.nameInput = nameInput;
		this.dialog = dialog;
		this.originalName = originalName;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		String newName = nameInput.getText().toString().trim();

		// The duplicate test runs first, so any typed name whose .wav form is already listed ends
		// here, with a toast and a closed dialog.
		if (newName.equals("") || activity.recordingNames.contains(newName + ".wav")) {
			Toast.makeText(
					activity,
					"Invalid name!",
					Toast.LENGTH_SHORT).show();

			dialog.dismiss();
		} else if (newName.equals(originalName))
			dialog.dismiss();
		else {
			boolean renamed;
			String targetName = newName + ".wav";
			// The source name comes from the list at this position, not from originalName.
			String sourceName = (String)activity.recordingNames.get(position);
			try {
				renamed = false;
				File currentFile = new File(activity.getExternalFilesDir(null), sourceName);
				File targetFile = new File(activity.getExternalFilesDir(null), targetName);
				renamed = currentFile.renameTo(targetFile);

				if (renamed) Toast.makeText(
						activity,
						sourceName + " updated to " + targetName + " successfully!",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) { renamed = false; }

			if (renamed) {
				//update the list firing the adapter
				activity.recordingNames.set(position, targetName);
				activity.recordingAdapter.notifyDataSetChanged();
			}

			dialog.dismiss();
		}
	}
}
