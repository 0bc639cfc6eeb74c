/*
 * Drives MainActivity under Robolectric with a microphone source that yields the pair 1000, -20000
 * and an audio listener that keeps the last bytes written to a track. Tests click the real views
 * or send real broadcasts, then check played samples, stored preferences, toasts, dialogs and
 * saved files. The amplifier loop runs on its own thread, so played samples are polled with
 * sleeps, while main-looper work is advanced on Robolectric's paused clock with idle.
 */
package com.nainfomatics.hearing.amplifier.earx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen as the launcher opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	MainActivity activity;
	final AtomicReference<byte[]> played = new AtomicReference<>();

	@Before
	public void start() {
		// The flags are static, so they are reset here to keep one test's state out of the next.
		MainActivity.startRequested = MainActivity.serviceRunning = MainActivity.wiredWarningShown = false;
		// Granted up front so startAmplifier opens the audio at once instead of asking.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		//the microphone hears 1000, -20000 over and over
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				buffer[offset] = 1000;
				buffer[offset + 1] = -20000;
				// Each read returns two samples, so each buffer written holds just this pair.
				return 2;
			}
		});
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.set(data));
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stop() {
		// Joins the loop thread so that it ends before the next test starts.
		activity.stopAmplifier();
	}

	//waits for the headphones to get these two samples
	void awaitPlayed(int first, int second) throws InterruptedException {
		// Polls 500 times at 10 ms, about five seconds, because the loop thread writes on its own
		// schedule.
		for (int i = 0; i < 500; i++) {
			byte[] data = played.get();
			if (data != null) {
				ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
				// The two shorts are read little-endian, and the second is read only if the first
				// matches.
				if (b.getShort() == first && b.getShort() == second)
					return;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("not played: " + first + ", " + second);
	}

	void idle(long millis) {
		// Advances the main looper's clock and runs what falls due, so delayed posts fire at exact
		// times.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void amplifierPlaysTheMicrophoneScaledByTheGainAndClipped() throws Exception {
		// Gain 1 + 2 = 3 turns 1000 into 3000 and -20000 into -60000, which is clipped to
		// Short.MIN_VALUE.
		activity.prefs.edit().putInt("gainvalue", 2).commit();
		activity.findViewById(R.id.amplifyButton).performClick();
		assertTrue(MainActivity.startRequested && MainActivity.serviceRunning);
		awaitPlayed(3000, Short.MIN_VALUE);

		activity.findViewById(R.id.amplifyButton).performClick();
		// The second click clears both flags and stops the loop.
		assertFalse(MainActivity.startRequested || MainActivity.serviceRunning);
	}

	@Test
	public void volumeBarSetsTheMusicVolume() {
		SeekBar bar = activity.findViewById(R.id.volumeBar);
		assertEquals(activity.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		// setProgress fires the bar's listener, which sets the music stream volume.
		bar.setProgress(3);
		assertEquals(3, activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void gainBarIsStoredAndUsedWhileRunning() throws Exception {
		activity.findViewById(R.id.amplifyButton).performClick();
		// Waits for unscaled output first, so the later samples show a change made while running.
		awaitPlayed(1000, -20000);
		((SeekBar)activity.findViewById(R.id.gainBar)).setProgress(1);
		assertEquals(1, activity.prefs.getInt("gainvalue", 0));
		// Progress 1 gives gain 2: 1000 becomes 2000, and -20000 gives -40000, clipped to -32768,
		// with no restart.
		awaitPlayed(2000, -32768);
	}

	@Test
	public void bluetoothConnectStartsARequestedAmplifierAndDisconnectStopsIt() {
		MainActivity.startRequested = true;
		Intent intent = new Intent(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
		activity.sendBroadcast(intent.putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_CONNECTED));
		idle(0);
		assertTrue(MainActivity.serviceRunning);
		assertEquals("Bluetooth Headphones Connected!", ShadowToast.getTextOfLatestToast());

		// putExtra on the same intent replaces the state for this second broadcast.
		activity.sendBroadcast(intent.putExtra(BluetoothAdapter.EXTRA_CONNECTION_STATE, BluetoothAdapter.STATE_DISCONNECTED));
		idle(0);
		assertFalse(MainActivity.serviceRunning);
		// Disconnecting stops the loop but keeps startRequested, so the user's request outlives
		// the route change.
		assertTrue(MainActivity.startRequested);
		assertEquals("Bluetooth Headphones Disconnected!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void headsetPlugRefreshesTheStatusAfterHalfASecondAndWarnsOnce() {
		TextView status = activity.findViewById(R.id.headphonesText);
		activity.audioManager.setWiredHeadsetOn(true);
		activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
		// At 499 ms the status is still empty; it changes only when 500 ms have passed.
		idle(499);
		assertEquals("", status.getText().toString());
		idle(1);
		assertEquals("Wired headphones connected", status.getText().toString());

		activity.audioManager.setWiredHeadsetOn(false);
		for (int i = 0; i < 2; i++) {
			activity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
			idle(500);
		}
		assertEquals("No headphones connected", status.getText().toString());
		// Two unplugged refreshes show just one toast, and the wired connection earlier showed
		// none.
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(MainActivity.wiredWarningShown);
	}

	//turns recording on and off, and gives the "Enter a name" dialog
	Dialog record() {
		activity.findViewById(R.id.recordButton).performClick();
		activity.findViewById(R.id.recordButton).performClick();
		return ShadowDialog.getLatestDialog();
	}

	//saves under the typed name, or gives the default name that was used
	File save(Dialog dialog, String typed) {
		EditText input = dialog.findViewById(R.id.nameInput);
		input.setText(typed);
		if (typed == null) {
			// Cancelling is delivered through a posted message, so idle(0) lets the cancel
			// listener run its save.
			dialog.cancel();
			idle(0);
		} else
			dialog.findViewById(R.id.okButton).performClick();
		// The returned file is named from the hint, the default timestamp name, which is where
		// these tests expect the recording to land.
		return new File(activity.getExternalFilesDir(null), input.getHint() + ".wav");
	}

	@Test
	public void recordingsAreSavedAsWavUnderTheTypedOrTheDefaultName() throws Exception {
		activity.findViewById(R.id.amplifyButton).performClick();
		activity.findViewById(R.id.recordButton).performClick();
		// Waits until the loop has appended at least one buffer, so the WAV holds data.
		while (activity.recorded.size() == 0)
			Thread.sleep(10);
		activity.findViewById(R.id.recordButton).performClick();
		save(ShadowDialog.getLatestDialog(), "typed");
		byte[] wav = Files.readAllBytes(new File(activity.getExternalFilesDir(null), "typed.wav").toPath());
		ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
		assertEquals("RIFF", new String(wav, 0, 4));
		// The offsets follow the header layout: RIFF size at 4, format at 20, rate at 24, bits at
		// 34, data size at 40.
		assertEquals(wav.length - 8, b.getInt(4));
		assertEquals("WAVEfmt ", new String(wav, 8, 8));
		assertEquals(1, b.getShort(20));
		assertEquals(44100, b.getInt(24));
		assertEquals(16, b.getShort(34));
		assertEquals(wav.length - 44, b.getInt(40));
		assertTrue(wav.length > 44);

		// " " is blank, "typed" is now taken by typed.wav, and null cancels; each must save under
		// the default name, and deleting that file proves it was written.
		for (String typed : new String[] {" ", "typed", null}) {
			File saved = save(record(), typed);
			assertTrue(typed, saved.delete());
		}
		// Only typed.wav from the first save remains.
		assertEquals(1, activity.getExternalFilesDir(null).list().length);
	}

	@Test
	public void adsLoadAfterInitialisingAndAFailedLoadRetriesAfterTwoSeconds() {
		// Lets the initialisation callback run and load both ads.
		idle(0);
		assertTrue(activity.interstitialAd.isReady());
		assertEquals("Ad", activity.bannerAd.getText().toString());

		activity.interstitialAd.ready = false;
		activity.interstitialAd.listener.onAdLoadFailed("unit", null);
		// After a failed load, the retry comes exactly 2000 ms later: not at 1999 ms, but by 2000
		// ms.
		idle(1999);
		assertFalse(activity.interstitialAd.isReady());
		idle(1);
		assertTrue(activity.interstitialAd.isReady());
	}
}
