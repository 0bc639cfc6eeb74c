package binder;

import android.os.IBinder;

/** Stand-in for Play services' binder proxy base: the remote binder and its interface descriptor. */
public class BaseProxy {
	public final IBinder remote;
	public final String descriptor;

	public BaseProxy(IBinder remote, String descriptor) {
		this.remote = remote;
		this.descriptor = descriptor;
	}
}
