// Stand-in for an entry of the DVR firmware's state service (channel, on/off, time).
package android.lamy.state;

public class LamyStateInfo {
	private int mChannel;
	private boolean mState;
	private long mRealtime;

	public int getChannel() {
		return mChannel;
	}

	public boolean isState() {
		return mState;
	}

	public long getRealtime() {
		return mRealtime;
	}
}
