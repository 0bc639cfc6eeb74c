package requests;

import android.os.Parcel;
import android.os.Parcelable;

/** Stand-in for Play services' request: a Parcelable that writes its value. */
public final class ParcelableRequest implements Parcelable {
	public final String value;

	public ParcelableRequest(String value) {
		this.value = value;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(value);
	}
}
