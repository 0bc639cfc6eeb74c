package com.google.android.gms.common.api.internal;

/** Stand-in for Play services' remote call: c(client, taskCompletionSource) runs it. */
public interface h_2 {
	void c(Object client, Object taskCompletionSource);
}
