package androidx.fragment.app;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import compat.HostActivity;

/**
 * Stand-in for AndroidX's DialogFragment: show() builds the dialog with onCreateDialog() over a
 * HostActivity, shows it and reports its dismissal to onDismiss.
 */
public class DialogFragment implements DialogInterface.OnDismissListener {
	public HostActivity host;
	public Bundle arguments;
	public Dialog dialog;
	public boolean dismissRequested;

	public final HostActivity getActivity() {
		return host;
	}

	public final Bundle getArguments() {
		return arguments;
	}

	public void setArguments(Bundle arguments) {
		this.arguments = arguments;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(host);
	}

	public void show(HostActivity activity) {
		host = activity;
		dialog = onCreateDialog(null);
		dialog.setOnDismissListener(this);
		dialog.show();
		//a dismissal asked for while onCreateDialog() was building the dialog
		if (dismissRequested)
			dialog.dismiss();
	}

	public void dismiss() {
		if (dialog == null)
			dismissRequested = true;
		else
			dialog.dismiss();
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
	}
}
