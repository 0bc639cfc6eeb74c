package remote;

import android.os.IBinder;

import com.google.android.gms.common.internal.a_2;

/** Stand-in for Play services' connected client: q() gives a RemoteService over its binder. */
public final class RemoteClient implements a_2 {
	public final IBinder binder;

	public RemoteClient(IBinder binder) {
		this.binder = binder;
	}

	@Override
	public Object q() {
		return new RemoteService(binder);
	}
}
