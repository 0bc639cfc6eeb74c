package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/** Stand-in for AppLovin's banner view: with no ad network, a load shows a plain placeholder banner. */
public final class MaxAdView extends TextView {
	public MaxAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd() {
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
		setGravity(Gravity.CENTER);
		setText("Ad");
	}

	public void startAutoRefresh() {
		//the placeholder never changes, so there is nothing to refresh
	}
}
