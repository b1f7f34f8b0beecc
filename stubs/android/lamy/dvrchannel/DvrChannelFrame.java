// Stand-in for a frame of the DVR firmware's media channel.
package android.lamy.dvrchannel;

public class DvrChannelFrame {
	public byte[] mData;
}
