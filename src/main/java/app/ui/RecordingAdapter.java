/*
 * Builds recording rows from the recordings field rather than the list passed to the constructor,
 * and inflates them through the activity field, so both fields must be set before the list draws.
 * Each bind gives the share and rename buttons new RowButtonListeners for the current position.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.nainfomatics.hearing.amplifier.earx.R;
import com.nainfomatics.hearing.amplifier.earx.RecordingActivity;

import java.util.ArrayList;
import java.util.List;

public final class RecordingAdapter extends ArrayAdapter {
	public RecordingActivity activity;
	public ArrayList recordings;

	public RecordingAdapter(Context context, int layoutId, List objects) {
		super(context, layoutId, objects);
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		RecordingRowHolder recordingRowHolder;
		String name = (String)recordings.get(position);

		//first time init
		if (row == null) {
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			row = inflater.inflate(R.layout.recordingrow, null);

			recordingRowHolder = new RecordingRowHolder();
			recordingRowHolder.nameText = row.findViewById(R.id.nameText);
			recordingRowHolder.shareButton = row.findViewById(R.id.shareButton);
			recordingRowHolder.renameButton = row.findViewById(R.id.renameButton);

			row.setTag(recordingRowHolder);
		}

		//reuse
		recordingRowHolder = (RecordingRowHolder)row.getTag();
		recordingRowHolder.nameText.setText(name);
		
		// The listeners are replaced on every bind because a recycled row may now show another
		// position.
		recordingRowHolder.shareButton.setOnClickListener(new RowButtonListener(this, position, 0));
		recordingRowHolder.renameButton.setOnClickListener(new RowButtonListener(this, position, 1));

		return row;
	}

	@Override
	public int getCount() {
		return recordings.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
