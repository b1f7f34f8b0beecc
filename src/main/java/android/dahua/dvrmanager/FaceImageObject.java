/*
 * Holds one result of DvrImageUtils.stfaceProcess: an ID string and two JPEG byte arrays, stored
 * by reference as given.
 */
package android.dahua.dvrmanager;

public class FaceImageObject {
	private final static String TAG = "FaceImageObject";
	public String mSnapImageId;
	public byte[] mSnapImageJpgData;
	public byte[] mFaceImageJpgData;

	public FaceImageObject(String id_string, byte[] snap_jpg,
			byte[] small_jpg) {
		mSnapImageId = id_string;
		mSnapImageJpgData = snap_jpg;
		mFaceImageJpgData = small_jpg;
	}
}
