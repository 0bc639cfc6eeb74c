package com.applovin.mediation;

/** Stand-in for AppLovin's ad handle; nothing reads it. */
public interface MaxAd {
}
