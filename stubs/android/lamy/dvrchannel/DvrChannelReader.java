// Stand-in for the DVR firmware's media channel reader; no DVR server here, so it never connects and no frame arrives.
package android.lamy.dvrchannel;

public class DvrChannelReader {
	public interface OnFrameCbListener {
		void onFrame(DvrChannelFrame frame);
	}

	private OnFrameCbListener mListener;

	public DvrChannelReader(int channel, int stream) {
	}

	public void setOnFrameCbListener(OnFrameCbListener listener) {
		mListener = listener;
	}

	public boolean enableDahuaFrame(boolean enable) {
		return false;
	}

	public boolean connect() {
		return false;
	}

	public void disConnect() {
	}

	public void release() {
		mListener = null;
	}
}
