/*
 * Once the AppLovin SDK reports initialisation, this creates the activity's interstitial with an
 * AdLoadListener that targets the activity, starts loading it, then finds the layout's banner
 * view, loads it and turns on its auto-refresh.
 */
package app.ui;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.nainfomatics.hearing.amplifier.earx.MainActivity;
import com.nainfomatics.hearing.amplifier.earx.R;

/** Creates and loads the interstitial and banner ads once AppLovin is initialised. */
public final class AdInitListener implements AppLovinSdk.SdkInitializationListener {
	public final MainActivity activity;

	public AdInitListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
		//AppLovin init
		activity.interstitialAd = new MaxInterstitialAd("YOUR_AD_UNIT_ID");
		// The listener is attached before loadAd so that the result of the first load reaches it.
		activity.interstitialAd.setListener(new AdLoadListener(activity));
		activity.interstitialAd.loadAd();

		activity.bannerAd = activity.findViewById(R.id.banner_view);
		activity.bannerAd.loadAd();
		activity.bannerAd.startAutoRefresh();
	}
}
