/*
 * Lists the .wav files of the app's external files dir in name order and hands each row action to
 * a dialog or an intent. The adapter is given this activity and the same recordingNames list, so
 * entries the rename and delete listeners change show in the rows. A tap opens the player
 * fragment, a long press asks before deleting, and shareRecording sends a content URI that
 * RecordingProvider serves.
 */
package com.nainfomatics.hearing.amplifier.earx;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import app.ui.DeleteRecordingListener;
import app.ui.DismissCancelListener;
import app.ui.DismissClickListener;
import app.ui.PlayerDialogFragment;
import app.ui.RecordingAdapter;
import app.ui.RenameListener;

import compat.HostActivity;

import java.util.ArrayList;
import java.util.Arrays;

/** Recordings screen: lists the saved WAV files to play, share, rename and delete. */
public final class RecordingActivity extends HostActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
	public ArrayList recordingNames = new ArrayList();
	public RecordingAdapter recordingAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recordings);

		String[] files = getExternalFilesDir(null).list();
		// The files are sorted before filtering, so rows appear in name order with a.wav before
		// b.wav; other files, such as notes.txt, are skipped.
		Arrays.sort(files);
		for (String name : files)
			if (name.endsWith(".wav"))
				recordingNames.add(name);

		recordingAdapter = new RecordingAdapter(this, R.layout.recordingrow, recordingNames);
		recordingAdapter.activity = this;
		recordingAdapter.recordings = recordingNames;
		ListView list = findViewById(R.id.recordingList);
		list.setAdapter(recordingAdapter);
		list.setOnItemClickListener(this);
		list.setOnItemLongClickListener(this);
	}

	public void shareRecording(int position) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("audio/wav");
		// Encoding keeps the name a single path segment; RecordingProvider takes the decoded last
		// segment as the file name in the same directory.
		send.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://" + RecordingProvider.AUTHORITY + "/"
				+ Uri.encode((String)recordingNames.get(position))));
		// Lets the chosen app read this one URI through the provider.
		send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(Intent.createChooser(send, "Share recording"));
	}

	public void showRenameDialog(int position) {
		String name = (String)recordingNames.get(position);
		// Drops the 4-character ".wav" suffix, so "a.wav" becomes "a"; every listed name has it
		// because onCreate keeps only such names.
		String nameLessWav = name.substring(0, name.length() - ".wav".length());
		Dialog dialog = buildDialog("Rename");
		EditText input = dialog.findViewById(R.id.nameInput);
		input.setText(nameLessWav);
		Button save = dialog.findViewById(R.id.okButton);
		save.setText("Save");
		// The listener gets the old base name and the position so it can rename both the file and
		// that list entry.
		save.setOnClickListener(new RenameListener(this, input, dialog, nameLessWav, position));
		dialog.findViewById(R.id.cancelButton).setOnClickListener(new DismissClickListener(dialog, 0));
		dialog.setOnCancelListener(new DismissCancelListener(0));
		dialog.show();
	}

	//a tap plays the recording
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		PlayerDialogFragment player = new PlayerDialogFragment();
		Bundle arguments = new Bundle();
		arguments.putInt("position", position);
		// The whole list goes with the position so the player can move to the next or previous
		// recording.
		arguments.putSerializable("recordingvalues", recordingNames);
		player.setArguments(arguments);
		player.show(this);
	}

	//a long press asks before deleting
	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		Dialog dialog = buildDialog("Delete " + recordingNames.get(position) + "?");
		dialog.findViewById(R.id.nameInput).setVisibility(View.GONE);
		dialog.findViewById(R.id.okButton).setOnClickListener(new DeleteRecordingListener(this, position, dialog));
		dialog.findViewById(R.id.cancelButton).setOnClickListener(new DismissClickListener(dialog, 1));
		dialog.setOnCancelListener(new DismissCancelListener(1));
		dialog.show();
		// Returning true consumes the long press, so the row is not also played as a click.
		return true;
	}

	/**
	 * Both dialogs here reuse the name-dialog layout; each caller fills, hides or relabels its
	 * input and buttons.
	 */
	public Dialog buildDialog(String title) {
		Dialog dialog = new Dialog(this);
		dialog.setTitle(title);
		dialog.setContentView(R.layout.namedialog);
		return dialog;
	}
}
