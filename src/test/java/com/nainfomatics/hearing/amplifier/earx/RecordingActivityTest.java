/*
 * Opens RecordingActivity through MainActivity's recordings button over a directory holding a.wav,
 * b.wav and notes.txt. Each file contains its own name and is registered with Robolectric's media
 * player as 5000 ms long. The tests work the rows and dialogs to check filtering, sharing through
 * RecordingProvider, renaming, deleting, and playback with its slider and wrapping next and
 * previous buttons. Row views exist only after populateItems lays them out, and main-looper work
 * runs only when idled.
 */
package com.nainfomatics.hearing.amplifier.earx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.PlayerControlListener;
import app.ui.PlayerDialogFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The recordings screen as the main screen opens it. */
@RunWith(RobolectricTestRunner.class)
public class RecordingActivityTest {
	RecordingActivity activity;
	ListView list;
	File dir;

	@Before
	public void start() throws Exception {
		dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		for (String name : new String[] {"a.wav", "b.wav", "notes.txt"}) {
			Files.write(new File(dir, name).toPath(), name.getBytes());
			// MediaInfo(5000, 0) makes each file 5000 ms long and ready without a preparation
			// delay.
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(dir, name).getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.recordingsButton).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Checks that the button targets RecordingActivity, then builds the screen from that same
		// intent.
		assertEquals(RecordingActivity.class.getName(), intent.getComponent().getClassName());
		activity = Robolectric.buildActivity(RecordingActivity.class, intent).setup().get();
		list = activity.findViewById(R.id.recordingList);
		// Creates the row views so that getChildAt returns them.
		shadowOf(list).populateItems();
	}

	String rowName(int position) {
		// Lays the rows out again so that a renamed or removed entry shows in them.
		shadowOf(list).populateItems();
		return ((TextView)list.getChildAt(position).findViewById(R.id.nameText)).getText().toString();
	}

	@Test
	public void listShowsTheWavFiles() {
		// notes.txt is left out and the names come in sorted order.
		assertEquals(List.of("a.wav", "b.wav"), activity.recordingNames);
		assertEquals(2, list.getCount());
		assertEquals("b.wav", rowName(1));
	}

	@Test
	public void shareSendsAContentUriThatTheProviderOpens() throws Exception {
		list.getChildAt(0).findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the send intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/wav", send.getType());
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
			// Reading the URI goes through RecordingProvider, which returns the bytes of a.wav,
			// that is, its own name.
			assertArrayEquals("a.wav".getBytes(), in.readAllBytes());
		}
	}

	//renames the first row through its rename button
	void rename(String name) {
		list.getChildAt(0).findViewById(R.id.renameButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText input = dialog.findViewById(R.id.nameInput);
		// The input starts with the row's name without ".wav".
		assertEquals("a", input.getText().toString());
		input.setText(name);
		dialog.findViewById(R.id.okButton).performClick();
		// OK closes the dialog whether or not the rename was accepted.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void renameRenamesTheFileAndTheRowButNotToABlankOrTakenName() {
		for (String name : new String[] {" ", "b"}) {
			rename(name);
			// A blank name and the taken "b" are both refused with this toast, and a.wav stays in
			// place.
			assertEquals("Invalid name!", ShadowToast.getTextOfLatestToast());
			assertTrue(new File(dir, "a.wav").exists());
		}
		rename("c");
		assertTrue(new File(dir, "c.wav").exists());
		assertFalse(new File(dir, "a.wav").exists());
		assertEquals("c.wav", rowName(0));
	}

	@Test
	public void longPressDeletesTheFileAndTheRow() {
		// Calls the long-press listener directly for row 0, then confirms with OK.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.okButton).performClick();
		assertFalse(new File(dir, "a.wav").exists());
		assertEquals(List.of("b.wav"), activity.recordingNames);
		assertEquals(1, list.getCount());
	}

	@Test
	public void tapPlaysTheRowWithWrappingControlsAndASeekingSlider() {
		list.performItemClick(list.getChildAt(1), 1, 1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		TextView title = dialog.findViewById(R.id.titleText);
		assertEquals("b.wav", title.getText().toString());
		// 5000 ms shows as 0:05.
		assertEquals("0:05", ((TextView)dialog.findViewById(R.id.durationText)).getText().toString());
		dialog.findViewById(R.id.nextButton).performClick();
		// Next from the last row wraps to the first, and previous from the first wraps back to the
		// last.
		assertEquals("a.wav", title.getText().toString());
		dialog.findViewById(R.id.previousButton).performClick();
		assertEquals("b.wav", title.getText().toString());

		// The fragment is reached through the owner field of the next button's listener.
		PlayerDialogFragment player = ((PlayerControlListener)shadowOf((android.view.View)dialog.findViewById(R.id.nextButton)).getOnClickListener()).owner;
		assertTrue(player.mediaPlayer.isPlaying());
		// A user change to 3000 seeks the player once the looper runs.
		player.slider.onProgressChanged(player.slider, 3000, true);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3000, player.mediaPlayer.getCurrentPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After one more second of playback the slider, moved along with playback, reads 3000 +
		// 1000 = 4000.
		assertEquals(4000, player.slider.getProgress());

		dialog.findViewById(R.id.closeButton).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aMissingFileIsToldAndClosesThePlayer() {
		//as on a device, a call in a wrong state throws
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
		File missing = new File(dir, "b.wav");
		missing.delete();
		// Setting the deleted file as the data source throws FileNotFoundException.
		ShadowMediaPlayer.addException(DataSource.toDataSource(missing.getPath()), new FileNotFoundException());
		list.performItemClick(list.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("File moved or missing!", ShadowToast.getTextOfLatestToast());
		// The player tells the user with a toast and its dialog is dismissed.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
