/*
 * Checks two library-facing paths under Robolectric. In the first, an AdLoadListener holding a
 * ParcelableRequest sends it through a RemoteClient wrapped around a local Binder and completes a
 * task. In the second, an AudioRouteReceiver built with mode 2 passes a broadcast on to its
 * target.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;

import androidx.fragment.app.g_2;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import remote.RemoteClient;
import requests.ParcelableRequest;

/** What libraries call, not the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
	@Test
	public void remoteCallSendsTheRequestOneWayThenCompletesTheTask() {
		List<String> seen = new ArrayList<>();
		Binder binder = new Binder() {
			@Override
			protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
				// The transaction fails unless the caller first wrote the "remote.RemoteService"
				// interface token.
				data.enforceInterface("remote.RemoteService");
				seen.add(code + " " + flags + " " + data.readInt() + " " + data.readString() + " " + (reply == null));
				return true;
			}
		};
		TaskCompletionSource source = new TaskCompletionSource();

		new AdLoadListener(new ParcelableRequest("request")).accept(new RemoteClient(binder), source);

		// Expects one transaction with code 1 and flags 1, which is IBinder.FLAG_ONEWAY and so
		// gives a null reply parcel, carrying the int 1 and then the string.
		assertEquals(List.of("1 1 1 request true"), seen);
		assertTrue(source.getTask().isSuccessful());
	}

	@Test
	public void otherReceiverModesForwardTheBroadcast() {
		List<String> calls = new ArrayList<>();
		// The target records each call it receives.
		g_2 target = () -> calls.add("h");

		new AudioRouteReceiver(2, target).onReceive(RuntimeEnvironment.getApplication(), new Intent("any"));

		assertEquals(List.of("h"), calls);
	}
}
