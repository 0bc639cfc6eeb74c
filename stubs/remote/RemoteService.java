package remote;

import android.os.IBinder;

import binder.BaseProxy;

/** Stand-in for Play services' remote service proxy over a binder. */
public final class RemoteService extends BaseProxy {
	public RemoteService(IBinder remote) {
		super(remote, "remote.RemoteService");
	}
}
