package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Stand-in for AppLovin's SDK entry point: no ad network here, so initialising only reports back on the main thread. */
public final class AppLovinSdk implements Runnable {
	public SdkInitializationListener listener;

	public static AppLovinSdk getInstance(Context context) {
		return new AppLovinSdk();
	}

	public void initializeSdk(SdkInitializationListener listener) {
		this.listener = listener;
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public void run() {
		listener.onSdkInitialized(new AppLovinSdkConfiguration());
	}

	/** Told when the SDK is ready. */
	public interface SdkInitializationListener {
		void onSdkInitialized(AppLovinSdkConfiguration configuration);
	}
}
