// Stand-in for the DVR camera service's event.
package android.lamy.media.camera;

public class IEventParcelable {
	private int mEvent;

	public int getEvent() {
		return mEvent;
	}
}
