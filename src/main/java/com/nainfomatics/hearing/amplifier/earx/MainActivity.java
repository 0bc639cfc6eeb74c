/*
 * Runs the hearing amplifier screen. onCreate wires the buttons, the volume and gain bars and the
 * two audio-route receivers, and starts the ad library; the amplify button then toggles
 * startAmplifier and stopAmplifier. startAmplifier opens a 44.1 kHz mono 16-bit microphone
 * recorder and a music-stream track, and starts run on a new thread. That loop copies each buffer,
 * scaled by the stored gain, to the track, and also into recorded while recording is set. Turning
 * recording off shows a name dialog whose listeners call saveRecording to write recorded out as a
 * WAV file. stopAmplifier must finish joining the loop before it releases the audio objects.
 */
package com.nainfomatics.hearing.amplifier.earx;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import app.ui.AdInitListener;
import app.ui.AudioRouteReceiver;
import app.ui.CancelSaveListener;
import app.ui.SaveNameListener;
import app.ui.VolumeSeekListener;

import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;

import compat.HostActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Main screen: the amplifier with its volume and gain bars, the headphones status, recording and ads. */
public final class MainActivity extends HostActivity implements View.OnClickListener, Runnable {
	public static final int SAMPLE_RATE = 44100;
	/**
	 * These flags are static, so every instance sees the same values. startRequested is what the
	 * amplify button asked for and serviceRunning whether the loop is live, so the loop can be
	 * stopped while the request stays true.
	 */
	public static boolean wiredWarningShown, startRequested, serviceRunning;

	public MaxInterstitialAd interstitialAd;
	public MaxAdView bannerAd;
	public int adLoadFailures;
	public AudioManager audioManager;
	public SharedPreferences prefs;
	public AudioRecord audioRecord;
	public AudioTrack audioTrack;
	public Thread loop;
	/**
	 * Volatile because the loop thread reads it on every buffer while the main thread sets it from
	 * the record button.
	 */
	public volatile boolean recording;
	/**
	 * Only the loop thread appends to this, and only while recording is true; it is reset when a
	 * take starts and read whole by saveRecording.
	 */
	public final ByteArrayOutputStream recorded = new ByteArrayOutputStream();
	public AudioRouteReceiver bluetoothReceiver, headsetReceiver;
	public ToggleButton amplifyButton, recordButton;
	public TextView headphonesText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		audioManager = (AudioManager)getSystemService(AUDIO_SERVICE);
		prefs = getSharedPreferences("prefs", MODE_PRIVATE);

		amplifyButton = findViewById(R.id.amplifyButton);
		recordButton = findViewById(R.id.recordButton);
		headphonesText = findViewById(R.id.headphonesText);
		amplifyButton.setOnClickListener(this);
		recordButton.setOnClickListener(this);
		findViewById(R.id.recordingsButton).setOnClickListener(this);

		SeekBar volumeBar = findViewById(R.id.volumeBar);
		// The bar spans the music stream's own range, from 0 to the maximum the audio manager
		// reports, and starts at the current level.
		volumeBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		volumeBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		volumeBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, 0));
		SeekBar gainBar = findViewById(R.id.gainBar);
		// The bar starts from the stored "gainvalue", the same key the loop reads on every buffer,
		// so a new value takes effect while running.
		gainBar.setProgress(prefs.getInt("gainvalue", 0));
		gainBar.setOnSeekBarChangeListener(new VolumeSeekListener(this, 1));

		// One receiver watches Bluetooth connection changes and one watches wired headset plugs;
		// onDestroy unregisters both, so each must be registered exactly once per onCreate.
		bluetoothReceiver = new AudioRouteReceiver(0, this);
		registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED));
		headsetReceiver = new AudioRouteReceiver(1, this);
		registerReceiver(headsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));

		AppLovinSdk.getInstance(this).initializeSdk(new AdInitListener(this));
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(bluetoothReceiver);
		unregisterReceiver(headsetReceiver);
		// Cleared before stopping so that a late permission result does not restart the amplifier.
		startRequested = false;
		stopAmplifier();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any view other than the two toggles, here only the recordings button, opens the
		// recordings list.
		if (v == amplifyButton) {
			startRequested = amplifyButton.isChecked();
			if (startRequested)
				startAmplifier();
			else
				stopAmplifier();
		} else if (v == recordButton) {
			if (recordButton.isChecked()) {
				// Discards the previous take before the loop starts appending, so each saved file
				// holds only the latest take.
				recorded.reset();
				recording = true;
			} else {
				recording = false;
				// recording is cleared first so the loop stops appending while a name is chosen.
				showSaveDialog();
			}
		} else
			startActivity(new Intent(this, RecordingActivity.class));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked because RECORD_AUDIO comes first in the request. The
		// amplifier restarts only if the button still asks for it.
		if (startRequested && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			startAmplifier();
	}

	public void startAmplifier() {
		// Returns at once if a loop is already live, so a second start cannot open a second
		// recorder and thread.
		if (serviceRunning)
			return;
		// Without microphone permission it only asks and returns; onRequestPermissionsResult calls
		// back here once access is granted.
		if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] {Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT}, 1);
			return;
		}
		int size = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
				AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
		audioRecord.startRecording();
		audioTrack.play();
		// Set before the thread starts so that the loop's first while test sees true.
		serviceRunning = true;
		loop = new Thread(this);
		loop.start();
	}

	public void stopAmplifier() {
		// Clearing the flag ends the loop's while test. join then waits for the loop's last read
		// and write, so the recorder and track are released only after the loop stops using them.
		serviceRunning = false;
		// A null loop means nothing was started, for example on destroy while the amplifier was
		// off.
		if (loop == null)
			return;
		try {
			loop.join();
		} catch (InterruptedException e) {
		}
		loop = null;
		audioRecord.stop();
		audioRecord.release();
		audioTrack.stop();
		audioTrack.release();
	}

	//the amplifier loop: microphone, gain, headphones, and the recording while it is on
	@Override
	public void run() {
		short[] buffer = new short[1024];
		// Holds n shorts as n*2 little-endian bytes, which is the 16-bit PCM byte layout;
		// asShortBuffer inherits this order.
		ByteBuffer bytes = ByteBuffer.allocate(buffer.length * 2).order(ByteOrder.LITTLE_ENDIAN);
		while (serviceRunning) {
			int n = audioRecord.read(buffer, 0, buffer.length);
			// A read of zero or a negative error code writes nothing, and the loop tries again
			// while running.
			if (n <= 0)
				continue;
			// The gain is 1 plus the stored value, so bar position 0 leaves samples unchanged and
			// position 2 triples them.
			float gain = 1 + prefs.getInt("gainvalue", 0);
			// Each sample is scaled and then clamped before the cast, so loud input clips instead
			// of wrapping. At gain 3, 1000 becomes 3000, and -20000 becomes -60000, which is
			// clamped to -32768.
			for (int i = 0; i < n; i++)
				buffer[i] = (short)Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, buffer[i] * gain));
			// clear rewinds so the short view writes from byte 0. The same n*2 bytes then go to
			// the track and, while recording, to the take.
			bytes.clear();
			bytes.asShortBuffer().put(buffer, 0, n);
			audioTrack.write(bytes.array(), 0, n * 2);
			if (recording)
				recorded.write(bytes.array(), 0, n * 2);
		}
	}

	public void checkHeadphones() {
		boolean wired = audioManager.isWiredHeadsetOn();
		boolean bluetooth = audioManager.isBluetoothA2dpOn();
		// Wired wins the status text when both routes report on.
		headphonesText.setText(wired ? "Wired headphones connected"
				: bluetooth ? "Bluetooth headphones connected" : "No headphones connected");
		// The warning shows once, because wiredWarningShown is static and nothing here clears it.
		if (!wired && !bluetooth && !wiredWarningShown) {
			Toast.makeText(this, "Connect headphones to avoid feedback!", Toast.LENGTH_LONG).show();
			wiredWarningShown = true;
		}
	}

	public void showSaveDialog() {
		// This timestamp, formatted with Locale.US, is the default name. It is shown as the hint
		// and passed to both the OK and the cancel listener.
		String defaultName = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
		Dialog dialog = new Dialog(this);
		dialog.setTitle("Enter a name");
		dialog.setContentView(R.layout.namedialog);
		EditText input = dialog.findViewById(R.id.nameInput);
		input.setHint(defaultName);
		dialog.findViewById(R.id.okButton).setOnClickListener(new SaveNameListener(this, input, defaultName, dialog));
		// With the cancel button hidden, the dialog ends only through OK or by cancelling, and
		// cancelling is also given the default name.
		dialog.findViewById(R.id.cancelButton).setVisibility(View.GONE);
		dialog.setOnCancelListener(new CancelSaveListener(this, defaultName));
		dialog.show();
	}

	//a 16-bit PCM mono WAV: the 44-byte header, then the kept samples
	public void saveRecording(String name) {
		byte[] data = recorded.toByteArray();
		ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
		// The 44-byte header holds "RIFF", the file size minus 8 (36 + data), "WAVEfmt ", a
		// 16-byte fmt chunk (format 1, one channel, 44100 Hz, 88200 bytes/s, block align 2, 16
		// bits), then "data" and its length. For example, 4 data bytes give 40 and a 48-byte file.
		header.put("RIFF".getBytes()).putInt(36 + data.length).put("WAVEfmt ".getBytes()).putInt(16)
				.putShort((short)1).putShort((short)1).putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2)
				.putShort((short)2).putShort((short)16).put("data".getBytes()).putInt(data.length);
		// The file goes in the directory that RecordingActivity lists and RecordingProvider opens;
		// FileOutputStream overwrites an existing file of that name.
		File file = new File(getExternalFilesDir(null), name + ".wav");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(header.array());
			out.write(data);
			// The success toast comes only after both writes; an IOException from opening or
			// writing shows the failure toast instead.
			Toast.makeText(this, file.getName() + " saved!", Toast.LENGTH_SHORT).show();
		} catch (IOException e) {
			Toast.makeText(this, "Could not save the recording!", Toast.LENGTH_SHORT).show();
		}
	}

	public void showInterstitialAd() {
		// The interstitial is shown only when one is loaded and ready; otherwise nothing happens.
		if (interstitialAd != null && interstitialAd.isReady())
			interstitialAd.showAd();
	}
}
