/*
 * Holds one result record: text, format, type, timestamp, scale factor, an optional compressed
 * bitmap, raw bytes and an array of DHPoint. The record is flattened into a Parcel for the
 * listener's updateQCCOde call. writeToParcel writes the scalar fields, then three presence flags,
 * then a length-prefixed block for each present array. The Parcel constructor reads in exactly
 * that order, so the two must be changed together. Null and empty arrays are both sent as absent
 * and arrive as null.
 */
package android.dahua.camera;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class DHQCResult implements Parcelable {
	public static final Parcelable.Creator<DHQCResult> CREATOR = new Parcelable.Creator<DHQCResult>() {
		@Override
		public DHQCResult createFromParcel(Parcel in) {
			return (new DHQCResult(in));
		}

		@Override
		public DHQCResult[] newArray(int size) {
			return new DHQCResult[size];
		}
	};
	public float scaleFactor = 1.0f;
	public String text;
	public String format;
	public long timestamp;
	public String type;
	public byte[] compressedBitmap;
	public byte[] rawBytes;
	public DHPoint[] qcResultPoint;
	private boolean compressset = false;
	private boolean rawset = false;
	private boolean pointset = false;

	public DHQCResult() {
	}

	/**
	 * The arrays are shared by reference, so changing the bytes or points of one object shows in
	 * the other.
	 */
	public DHQCResult(DHQCResult qcResult) {
		text = qcResult.text;
		format = qcResult.format;
		timestamp = qcResult.timestamp;
		type = qcResult.type;
		compressedBitmap = qcResult.compressedBitmap;
		rawBytes = qcResult.rawBytes;
		qcResultPoint= qcResult.qcResultPoint;
	}

	public DHQCResult(String text, String format, long timestamp,
			String type, byte[] compressedBitmap) {
		this.text = text;
		this.format = format;
		this.timestamp = timestamp;
		this.type = type;
		this.compressedBitmap = compressedBitmap;
	}

	public DHQCResult(Parcel in) {
		text = in.readString();
		format = in.readString();
		type = in.readString();
		timestamp = in.readLong();
		scaleFactor = in.readFloat();

		// All three flags are read before any array body, matching the writer, which emits every
		// flag first.
		compressset = (in.readInt() == 1);
		rawset = (in.readInt() == 1);
		pointset = (in.readInt() == 1);

		if(compressset){
			int temp = readArrayLength(in);
			compressedBitmap = new byte[temp];
			// The length prefixed by writeToParcel is consumed by readArrayLength. readByteArray
			// then reads the count that writeByteArray stores itself and expects it to equal the
			// array size, so the count appears twice in the parcel.
			in.readByteArray(compressedBitmap);
		}else{
			compressedBitmap = null;
		}

		if(rawset){
			int temp = readArrayLength(in);
			rawBytes = new byte[temp];
			in.readByteArray(rawBytes);
		}else{
			rawBytes = null;
		}

		if(pointset){
			int temp = readArrayLength(in);
			qcResultPoint = new DHPoint[temp];
			// The point array is sized from the prefixed count; readTypedArray then reads the
			// count stored by writeTypedArray, followed by each point.
			in.readTypedArray(qcResultPoint, DHPoint.CREATOR);
		}else{
			qcResultPoint = null;

		}
	}

	/**
	 * Validates a count before it is used to allocate an array. A negative value, or one larger
	 * than the bytes still unread, throws BadParcelableException, which stops a corrupt value from
	 * causing a huge allocation.
	 */
	private static int readArrayLength(Parcel in) {
		int length = in.readInt();
		if (length < 0 || length > in.dataAvail()) {
			throw new BadParcelableException("Invalid array length " + length);
		}
		return length;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(text);
	    out.writeString(format);
	    out.writeString(type);
	    out.writeLong(timestamp);
	    out.writeFloat(scaleFactor);
	    
	    // A flag is 1 only for a non-null, non-empty array; an empty array writes 0 and no body,
	    // so the reader ends up with null.
	    if((null != compressedBitmap) && (compressedBitmap.length>0)){
	    	out.writeInt(1);
	    }else{
	    	out.writeInt(0);
	    }
	    
	    if((null != rawBytes) && rawBytes.length>0){
	    	out.writeInt(1);
	    }else{
	    	out.writeInt(0);
	    }
	    
	    if((null != qcResultPoint) && qcResultPoint.length>0){
	    	out.writeInt(1);
	    }else{
	    	out.writeInt(0);
	    }

	    // Bodies follow in the same order as the flags (bitmap, raw bytes, points), each preceded
	    // by its length for readArrayLength.
	    if((null != compressedBitmap) && compressedBitmap.length>0){
	    	int temp = compressedBitmap.length;
	    	out.writeInt(temp);
	    	out.writeByteArray(compressedBitmap);
	    }
	    if((null != rawBytes) && rawBytes.length>0){
	    	int temp = rawBytes.length;
	    	out.writeInt(temp);
	    	out.writeByteArray(rawBytes);
	    }
	    if((null != qcResultPoint) && qcResultPoint.length>0){
	    	int temp = qcResultPoint.length;
	    	out.writeInt(temp);
	    	// The caller's flags are passed through to each DHPoint, and DHPoint ignores them.
	    	out.writeTypedArray(qcResultPoint, flags);
	    }	    
	}
}
