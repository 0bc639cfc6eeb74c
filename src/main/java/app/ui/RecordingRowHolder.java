/*
 * Row view cache that RecordingAdapter stores as the view's tag.
 */
package app.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class RecordingRowHolder {
	public TextView nameText;
	public ImageView shareButton;
	public ImageView renameButton;
}
