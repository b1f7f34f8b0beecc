/*
 * Holds a mutable pair of float coordinates that can be sent through a Parcel, both alone and
 * inside DHQCResult's point array. writeToParcel writes X then Y, and CREATOR reads two floats
 * back in that same order.
 */
package android.dahua.camera;

import android.os.Parcel;
import android.os.Parcelable;

public class DHPoint implements Parcelable{
	private float X;
	private float Y;

	public static final Parcelable.Creator<DHPoint> CREATOR = new Parcelable.Creator<DHPoint>() {
		@Override
		public DHPoint createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readFloat becomes x and the
			// second becomes y, matching the write order.
			return (new DHPoint(source.readFloat() , source.readFloat()));
		}

		@Override
		public DHPoint[] newArray(int size) {
			return new DHPoint[size];
		}

	};

	public DHPoint(DHPoint point) {
		set(point.getX(), point.getY());
	}

	public DHPoint(float x, float y) {
		X = x;
		Y = y;
	}

	public void set(float x, float y) {
		X = x;
		Y = y;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(getX());
		dest.writeFloat(getY());
	}

	public float getY() {
		return Y;
	}

	public float getX() {
		return X;
	}
}
