package com.applovin.mediation;

/** Stand-in for AppLovin's ad error; nothing reads it. */
public interface MaxError {
}
