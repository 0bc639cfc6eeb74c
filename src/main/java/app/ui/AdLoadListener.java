package app.ui;

import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import binder.BaseProxy;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.nainfomatics.hearing.amplifier.earx.MainActivity;

import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

import remote.RemoteClient;
import remote.RemoteService;
import requests.ParcelableRequest;
import tasks.TaskRunnable;

/**
 * Interstitial ad callbacks that reload after display and retry failed loads
 * with exponential backoff; also a remote call that sends the held parcelable
 * request over the service binder.
 */
public final class AdLoadListener implements MaxAdListener, RemoteCall {
	/**
	 * Its role depends on the constructor: the activity for ad callbacks, or the request sent by
	 * accept().
	 */
	public final Object target;

	public AdLoadListener(Object target) {
		this.target = target;
	}

	public AdLoadListener() {
		// Access-ordered map (third argument true); accept() casts this target to ParcelableRequest.
		this.target = new LinkedHashMap(0, 0.75f, true);
	}

	@Override
	public void accept(Object subject, Object taskCompletionSource) {
		try {
			com.google.android.gms.common.internal.a_2 client = (RemoteClient)subject;
			TaskCompletionSource source = (TaskCompletionSource)taskCompletionSource;

			//interface invocation
			BaseProxy service = (RemoteService)client.getService();
			Parcel data = Parcel.obtain();
			// Then a 0/1 presence flag, followed by the request only when present.
			data.writeInterfaceToken(service.descriptor);
			ParcelableRequest request = (ParcelableRequest)this.target;
			if (request == null) {
				data.writeInt(0);
			} else {
				data.writeInt(1);
				request.writeToParcel(data, 0);
			}
			try {
				// Code 1, one-way: there is no reply parcel.
				service.remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
			} finally {
				// Recycled even when transact throws.
				data.recycle();
			}

			// Completes the task only after transact returns without throwing.
			source.setResult(null);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public void onAdLoaded(MaxAd ad) {

	}

	@Override
	public void onAdLoadFailed(String adUnitId, MaxError error) {
		MainActivity a = (MainActivity)target;

		// Backoff delay is 2^min(6, failures) seconds: 1 → 2 s, 3 → 8 s, 6 or more → 64 s cap.
		int failures = ++a.adLoadFailures;
		long delaySec = (long)Math.pow(2, Math.min(6, failures));
		long delayMs = TimeUnit.SECONDS.toMillis(delaySec);

		new Handler(Looper.getMainLooper()).postDelayed(new TaskRunnable(17, this), delayMs);
	}

	@Override
	public void onAdDisplayed(MaxAd ad) {

	}

	@Override
	public void onAdDisplayFailed(MaxAd ad, MaxError error) {
		((MainActivity)target).interstitialAd.loadAd();

	}

	@Override
	public void onAdHidden(MaxAd ad) {
		((MainActivity)target).interstitialAd.loadAd();
	}

	@Override
	public void onAdClicked(MaxAd ad) {

	}

	// passes checked exceptions (the binder's RemoteException) through unchanged
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// Throws the original Throwable; the return type only lets callers write "throw".
		throw (T) thrown;
	}
}
