package remote;

import android.os.IBinder;

import com.google.android.gms.common.internal.a_2;

/** Stand-in for Play services' connected client: getService() gives a RemoteService over its binder. */
public final class RemoteClient implements a_2 {
	public final IBinder binder;

	public RemoteClient(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public Object getService() {
		return new RemoteService(binder);
	}
}
