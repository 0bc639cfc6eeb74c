/*
 * Handles audio-route broadcasts in a mode fixed at construction. In mode 0, a Bluetooth
 * connection starts the amplifier when a start was requested. A disconnection stops a running
 * amplifier and marks a start as requested. Mode 1 reacts to wired headset plugs. Both modes post
 * an ActionRunnable on the main looper after 500 ms, and any other mode hands the broadcast to the
 * held object.
 */
package app.ui;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import actions.ActionRunnable;

import com.nainfomatics.hearing.amplifier.earx.MainActivity;

/**
 * Receiver parameterised by mode: 0 = Bluetooth connection state, 1 = wired
 * headset plug, any other mode forwards the broadcast to the held object.
 */
public final class AudioRouteReceiver extends BroadcastReceiver {
	public final int mode;
	public final Object activity;

	public AudioRouteReceiver(int mode, Object activity) {
		this.mode = mode;
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		MainActivity a;
		switch (mode) {
			case 0:
				if (intent.getAction().equals(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED)) {
					// A missing extra reads as 0, the value of STATE_DISCONNECTED, so it takes the
					// disconnection branch.
					int state = intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0);

					a = (MainActivity)activity;

					if (state == BluetoothAdapter.STATE_CONNECTED) {
						MainActivity.wiredWarningShown = true;

						if (MainActivity.startRequested) {
							a.startAmplifier();

							Toast.makeText(a,
									"Bluetooth Headphones Connected!",
									Toast.LENGTH_LONG).show();
						}
					} else if (intent.getIntExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, 0) == BluetoothAdapter.STATE_DISCONNECTED) {
						MainActivity.wiredWarningShown = false;

						if (MainActivity.serviceRunning) {
							a.stopAmplifier();
							// Setting this after stopping lets a later STATE_CONNECTED broadcast
							// restart the amplifier through the branch above.
							MainActivity.startRequested = true;

							Toast.makeText(a,
									"Bluetooth Headphones Disconnected!",
									Toast.LENGTH_LONG).show();
						}
					}

					new Handler(Looper.getMainLooper()).postDelayed(
							new ActionRunnable(23, a), 500);
				}
				break;
			case 1:
				if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
					a = (MainActivity)activity;

					new Handler(Looper.getMainLooper()).postDelayed(
							new ActionRunnable(23, a), 500);
				}
				break;
			default:
				((androidx.fragment.app.g_2)activity).h();
				break;
		}
	}
}
