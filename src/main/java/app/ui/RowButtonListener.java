package app.ui;

import android.view.View;

/**
 * Bound to the row share (mode 0) and rename (mode 1) ImageViews; the view's
 * mode picks the adapter action and the row position is captured.
 */
public final class RowButtonListener implements View.OnClickListener {
	/**
	 * Any value other than 0 takes the rename branch in onClick.
	 */
	public final int mode;
	public final RecordingAdapter adapter;
	public final int position;

	public RowButtonListener(RecordingAdapter adapter, int position, int mode) {
		this.mode = mode;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		switch (mode) {
			// Position is fixed when the listener is built; getView rebuilds listeners on every
			// bind so it tracks reuse.
			case 0: adapter.activity.shareRecording(position); break;
			default: adapter.activity.showRenameDialog(position); break;
		}
	}
}
