package com.google.android.gms.common.internal;

/** Stand-in for Play services' client, whose getService() gives the connected service. */
public interface a_2 {
	Object getService();
}
