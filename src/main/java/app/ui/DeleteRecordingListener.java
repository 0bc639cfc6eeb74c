package app.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.nainfomatics.hearing.amplifier.earx.RecordingActivity;

import java.io.File;

/**
 * OK button of the delete confirmation: deletes the chosen file, refreshes
 * the list on success, then always dismisses the confirmation dialog.
 */
public final class DeleteRecordingListener implements View.OnClickListener {
	public final RecordingActivity activity;
	public final int position;
	public final Dialog dialog;

	public DeleteRecordingListener(RecordingActivity activity, int position, Dialog dialog) {
		this.activity = activity;
		this.position = position;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		boolean deleted;
		// Position must still index recordingNames; it is captured when the row is bound.
		String fileName = (String)activity.recordingNames.get(position);
		try {
			deleted = false;
			File file = new File(activity.getExternalFilesDir(null), fileName);
			// delete() reports failure by returning false, not by throwing.
			deleted = file.delete();

			if (deleted) Toast.makeText(
					activity,
					fileName + " deleted successfully!",
					Toast.LENGTH_SHORT).show();
		} catch (Exception e) { deleted = false; }

		if (deleted) {
			//update the list firing the adapter
			activity.recordingNames.remove(position);
			activity.recordingAdapter.notifyDataSetChanged();
		}

		//confirm dialog
		dialog.dismiss();
	}
}
