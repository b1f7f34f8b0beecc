/*
 * Wraps a DvrChannelReader for one channel id and stream, and forwards the byte payload of each
 * frame to a registered listener. Opening, closing, listener registration and the frame-format
 * flag all run under the object lock. A caller must open the reader before setting a listener,
 * because closing or reopening discards both the reader and the listener. Only the channel id and
 * stream travel through a Parcel; the flag, reader and listener are rebuilt on the receiving side.
 */
package android.dahua.camera;

import android.lamy.dvrchannel.DvrChannelFrame;
import android.lamy.dvrchannel.DvrChannelReader;
import android.os.Parcel;
import android.os.Parcelable;

public class DHChannelReader implements Parcelable, DvrChannelReader.OnFrameCbListener
{
	public static final Parcelable.Creator<DHChannelReader> CREATOR
	= new Parcelable.Creator<DHChannelReader>()
	{
		public DHChannelReader createFromParcel(Parcel source)
		{
			return new DHChannelReader(source);
		}

		public DHChannelReader[] newArray(int size)
		{
			return new DHChannelReader[size];
		}
	};
	
	/**
	 * The value -1 marks the channel id or stream as unset, so openChannelReader refuses to open
	 * until both are zero or greater.
	 */
	private int mChannelId = -1;
	private int mStream = -1;
	private boolean mEnableDahuaFrame = false;
	private OnChannelDataCbListener mCbListener;
	private DvrChannelReader mChannelReader;
	
	public DHChannelReader(Parcel parcel)
	{
		mChannelId = parcel.readInt();
		mStream = parcel.readInt();
	}
	
	public DHChannelReader(int channelId, int stream)
	{
		mChannelId = channelId;
		mStream = stream;
	}
	
	@Override
	public int describeContents()
	{
		return 0;
	}
	
	public synchronized boolean openChannelReader()
	{
		if (mChannelId >= 0 && mStream >= 0)
		{
			// Reopening first disconnects and releases any earlier reader, so at most one reader
			// is held at a time; it also clears the listener, which must be set again.
			closeChannelReader();
			mChannelReader = new DvrChannelReader(mChannelId, mStream);
			// The stored flag is applied before connect, so a choice made by enableDahuaFrame
			// while closed takes effect on the next open.
			mChannelReader.enableDahuaFrame(mEnableDahuaFrame);
			mChannelReader.connect();
			return true;
		}
		
		return false;
	}

	
	public interface OnChannelDataCbListener
	{
		public void onData(byte[] data);
	}
	
	/**
	 * Returns false and stores nothing when no reader is open. Otherwise this object becomes the
	 * reader's frame callback and passes frames on to the given listener.
	 */
	public synchronized boolean setOnDataCbListener(OnChannelDataCbListener listener)
	{
		if (mChannelReader != null)
		{
			mChannelReader.setOnFrameCbListener(this);
			mCbListener = listener;
			return true;
		}
		return false;
	}
	
	public synchronized void closeChannelReader()
	{
		if (mChannelReader != null)
		{
			mCbListener = null;
			mChannelReader.disConnect();
			mChannelReader.release();
			mChannelReader = null;
		}
	}
	
	public synchronized boolean enableDahuaFrame(boolean enable)
	{
		mEnableDahuaFrame = enable;
		if (mChannelReader != null)
		{
			return mChannelReader.enableDahuaFrame(enable);
		}
		return false;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(mChannelId);
		dest.writeInt(mStream);
	}

	@Override
	public void onFrame(DvrChannelFrame frame)
	{
		if (frame == null || frame.mData == null)
		{
			return;
		}
		
		// onFrame is not synchronized, so the field is read once into a local; a close that nulls
		// it during the check cannot then cause a null call.
		OnChannelDataCbListener listener = mCbListener;
		if (listener != null)
		{
			listener.onData(frame.mData);
		}
	}
}
