package labels;

import app.ui.PlayerDialogFragment;

import com.google.android.material.slider.LabelFormatter;

/** The player slider's label: the value as elapsed time. */
public final class PlayerLabelFormatter implements LabelFormatter {
	public final PlayerDialogFragment owner;

	public PlayerLabelFormatter(PlayerDialogFragment owner) {
		this.owner = owner;
	}

	@Override
	public String getFormattedValue(float value) {
		return owner.formatTime((long)value, false);
	}
}
