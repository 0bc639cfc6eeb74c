package com.applovin.sdk;

/** Stand-in for AppLovin's SDK configuration; nothing reads it. */
public final class AppLovinSdkConfiguration {
}
