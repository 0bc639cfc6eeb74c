package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

/**
 * Stand-in for AppLovin's interstitial: with no ad network, a load gives a placeholder ad on the
 * main thread, and showing it reports it displayed, then hidden.
 */
public final class MaxInterstitialAd implements MaxAd, Runnable {
	public MaxAdListener listener;
	public boolean ready;

	public MaxInterstitialAd(String adUnitId) {
		//the placeholder is the same for every ad unit
	}

	public void setListener(MaxAdListener listener) {
		this.listener = listener;
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(this);
	}

	@Override
	public void run() {
		ready = true;
		listener.onAdLoaded(this);
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd() {
		ready = false;
		listener.onAdDisplayed(this);
		listener.onAdHidden(this);
	}
}
