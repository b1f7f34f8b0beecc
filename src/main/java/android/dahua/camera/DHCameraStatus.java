/*
 * Bit-flag constants that split a camera status int into two bytes: the low byte holds state
 * flags, picked out with CAMERA_STATUS_LOWMASK, and the next byte holds action flags, picked out
 * with CAMERA_ACTION_LOWMASK. Each flag is a single bit, so flags combine with OR and are tested
 * with AND. For example, 0x0204 gives state 0x04, record preview, and action 0x200, recording.
 */
package android.dahua.camera;

public class DHCameraStatus {

	/**
	 * 摄像头状态低8 bit
	 */
	public static final int CAMERA_STATUS_LOWMASK = 0xFF;
	public static final int CAMERA_STATUS_CLOSE = 0x01; //摄像头已经关闭，没有进行任何操作
	public static final int CAMERA_STATUS_SNAP_PREVIEW = 0x02; //抓拍预览状态
	public static final int CAMERA_STATUS_RECORD_PREVIEW = 0x04; //录像预览状态
	public static final int CAMERA_STATUS_EXTCAMERA_RESET = 0x08; //外置摄像头重启
	public static final int CAMERA_STATUS_SYNCRETIZE_RPEVIEW = 0x10;
	public static final int CAMERA_STATUS_MEDIAERROR_RESET = 0x20; //外置mediaerror重启

	/**
	 * 摄像头状态高8 bit
	 */
	public static final int CAMERA_ACTION_LOWMASK = 0xFF00; //摄像头操作动作mask

	public static final int CAMERA_ACTION_SNAP = 0x100; //抓拍中
	public static final int CAMERA_ACTION_RECORDING = 0x200; //普通视频录像中
	public static final int CAMERA_ACTION_UPLOAD_RECORD = 0x400;
	public static final int CAMERA_ACTION_LEDSTATUS = 0x800; //打开LED状态

	public static final int CAMERA_ACTION_DELAY_STOP_RECORD = 0x1000; //延时关闭录像进入预览状态中
	public static final int CAMERA_ACTION_PRERECORD = 0x2000; //预录中
	public static final int CAMERA_ACTION_STAR_RECORDING = 0x4000; //重要事件录制中

	public static final int CAMERA_ACTION_MP4_RECORDING = 0x8000; //MP4视频录像中
}
