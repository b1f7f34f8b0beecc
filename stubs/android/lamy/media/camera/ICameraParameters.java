// Stand-in for the DVR camera service's parameter set, carried as the flattened "k=v;k=v" string.
package android.lamy.media.camera;

public class ICameraParameters {
	private final String mFlat;

	public ICameraParameters() {
		this("");
	}

	public ICameraParameters(String flat) {
		mFlat = flat;
	}

	public String flatten() {
		return mFlat;
	}
}
