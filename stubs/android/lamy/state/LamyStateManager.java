// Stand-in for the DVR firmware's state service client; absent here, so no state is known.
package android.lamy.state;

public class LamyStateManager {
	public LamyStateInfo[] getStateInfo(int type) {
		return null;
	}
}
