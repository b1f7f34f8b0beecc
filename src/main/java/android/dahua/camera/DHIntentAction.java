/*
 * Shared intent strings: the camera service package name, the extra keys for camera id and data,
 * and the action names for recording, stopping a recording, taking a snapshot and pre-recording.
 */
package android.dahua.camera;

public class DHIntentAction {
    
	public static final String CAMERA_SERVIER_PACKAGE  = "com.dahuatech.dhcamera2";
	
	public static final String EXTRA_CAMERAID  = "cameraid";
	
	public static final String EXTRA_DATA  = "data";
	
	public static final String ACTION_RECORD = "com.dahuatech.camera.Action_VideoRecord";
	
	public static final String ACTION_STOP_RECORD = "com.dahuatech.camera.Action_stop_VideoRecord";
	
	public static final String ACTION_SNAP   = "com.dahuatech.camera.Action_Snap";
	
	public static final String ACTION_PRERECORD = "com.dahuatech.camera.Action_PreRecord";
}
