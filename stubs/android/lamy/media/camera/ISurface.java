// Stand-in for the DVR camera service's preview surface holder.
package android.lamy.media.camera;

import android.view.Surface;

public class ISurface {
	public ISurface(Surface surface) {
	}
}
