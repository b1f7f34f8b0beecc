package com.jaltatix.manager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.Spannable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.service.NormalUVCCameraService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings screen's views and fills them from shared preferences, the audio service and
 * the service's privileges. Every spinner shares the listener from MainView, so the order in which
 * a spinner's adapter, listener and selection are set decides what that listener sees.
 */
public class SettingViewManager {

	private final static String TAG = SettingViewManager.class.getSimpleName();
	private TextView TextView_bluetoothState;
	private TextView TextView_bluetoothPTTKey;
	private RelativeLayout RelativeLayout_setVideoDispatcher;
	private RelativeLayout RelativeLayout_uploadPhoto;
	private RelativeLayout RelativeLayout_resolution;
	private RelativeLayout RelativeLayout_VideoUploadResolution;
	private RelativeLayout RelativeLayout_VideoRecordResolution;
	private RelativeLayout RelativeLayout_VideoVolumeControl;
	private RelativeLayout RelativeLayout_WatermarkLocation;
	private RelativeLayout RelativeLayout_VideoChatObject;
	private RelativeLayout RelativeLayout_autoReceiveVoiceCall;
	private RelativeLayout RelativeLayout_VideoSegmentationStorage;
	private RelativeLayout RelativeLayout_AddWatermark;
	private RelativeLayout RelativeLayout_addRemark;
	private RelativeLayout RelativeLayout_checkIn;
	private RelativeLayout RelativeLayout_checkInBluetooth;
	private RelativeLayout RelativeLayout_patrolReminder;
	private RelativeLayout RelativeLayout_AutoPatrol;
	private RelativeLayout RelativeLayout_patrolRecord;
	private RelativeLayout RelativeLayout_patrolPointQuery;
	private RelativeLayout RelativeLayout_VoiceRecords;
	private Spinner Spinner_volumeControl;
	private Spinner Spinner_FileAutoUpload;
	private Spinner Spinner_resolution;
	private Spinner Spinner_VideoUploadResolution;
	private Spinner Spinner_VideoRecordResolution;
	private Spinner Spinner_promptVolumeControl;
	private Spinner Spinner_RecordingVolume;
	private SeekBar SeekBar_volumeControl;
	private TextView TextView_expireDate_head,TextView_expireDate,TextView_account,TextView_name,TextView_Time_LastLocation,TextView_Lng,TextView_Lat;
	private MainView mainView;
	private MainView.MyAdapterViewSelectedListener myAdapterViewSelectedListener;
	private View Setting_View6, Setting_View8;
	private RelativeLayout RelativeLayout_KeepScreenOn, RelativeLayout_EnableH265Encoding,RelativeLayout_InfraredMode;
	private RelativeLayout RelativeLayout_LimitVideoTrafficMode;
	private RelativeLayout RelativeLayout_UVCCamera;
	private RelativeLayout RelativeLayout_UVCCameraFormat;
	private RelativeLayout RelativeLayout_UVCCameraCustomResolution;
	private RelativeLayout RelativeLayout_UVCCameraResolution;
	private RelativeLayout RelativeLayout_PhotoPixels_Front;
	private RelativeLayout RelativeLayout_PhotoPixels_Rear;

	/**
	 * Builds each spinner that exists in the current layout and selects its stored value. A null
	 * spinner is skipped, so this can run on layouts that lack some of them.
	 */
	public void setVideoResolutionAdapter(){
		Log.i(TAG,"setVideoResolutionAdapter");
		if(Spinner_resolution != null) {
			Integer iVideoCallResolution = AndroidUtil.loadSharedPreferences(mainView, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
			String[] resolution = getVideoRecordResolution();
			boolean isLimitVideoResolution = AndroidUtil.loadSharedPreferences(mainView, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());
			// The cap applies only when the device has fewer than 4 cores and the
			// LimitVideoResolution preference is on. The stored value is clamped before its index
			// is looked up, so the selection points into the shortened list.
			if(AndroidUtil.getNumOfCores() < 4 && isLimitVideoResolution){
				Log.i(TAG,"setVideoResolutionAdapter:limit:480");
				// On model "W33" values above 720 drop to 720. On other models 720 and above drop
				// to 480, for example a stored 1080 becomes 480.
				if(Build.MODEL.equals("W33")) {
					if (iVideoCallResolution > 720) {
						iVideoCallResolution = 720;
					}
				}else{
					if (iVideoCallResolution >= 720) {
						iVideoCallResolution = 480;
					}
				}
				// This must use the same limits as the clamp above, or the clamped value would not
				// be in the list.
				resolution = filterVideoResolutions(resolution);
			}
			int videoResolutionSelection = getVideoRecordResolutionIndex(iVideoCallResolution);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), resolution);

			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_resolution.setAdapter(adapter);
			Spinner_resolution.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_resolution.setSelection(videoResolutionSelection, true);// 设置初始值
		}
		if(Spinner_VideoUploadResolution != null) {
			Integer iVideoResolution = AndroidUtil.loadSharedPreferences(mainView, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
			String[] resolution = getVideoUploadResolution();
			boolean isLimitVideoResolution = AndroidUtil.loadSharedPreferences(mainView, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());
			if(AndroidUtil.getNumOfCores() < 4 && isLimitVideoResolution){
				Log.i(TAG,"setVideoResolutionAdapter:limit:480");
				if(Build.MODEL.equals("W33")) {
					if (iVideoResolution > 720) {
						iVideoResolution = 720;
					}
				}else{
					if (iVideoResolution >= 720) {
						iVideoResolution = 480;
					}
				}
				resolution = filterVideoResolutions(resolution);
			}
			int videoResolutionSelection = getVideoUploadResolutionIndex(iVideoResolution);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), resolution);

			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_VideoUploadResolution.setAdapter(adapter);
			Spinner_VideoUploadResolution.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_VideoUploadResolution.setSelection(videoResolutionSelection, true);// 设置初始值
		}
		if(Spinner_VideoRecordResolution != null) {
			Integer iVideoResolution = AndroidUtil.loadSharedPreferences(mainView, "VideoRecordResolution", Constant.getDefaultVideoRecordResolution());
			String[] resolution = getVideoUploadResolution();
			boolean isLimitVideoResolution = AndroidUtil.loadSharedPreferences(mainView, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());
			if(AndroidUtil.getNumOfCores() < 4 && isLimitVideoResolution){
				Log.i(TAG,"setVideoResolutionAdapter:limit:480");
				if(Build.MODEL.equals("W33")) {
					if (iVideoResolution > 720) {
						iVideoResolution = 720;
					}
				}else{
					if (iVideoResolution >= 720) {
						iVideoResolution = 480;
					}
				}
				resolution = filterVideoResolutions(resolution);
			}
			int videoResolutionSelection = getVideoUploadResolutionIndex(iVideoResolution);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), resolution);

			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_VideoRecordResolution.setAdapter(adapter);
			Spinner_VideoRecordResolution.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_VideoRecordResolution.setSelection(videoResolutionSelection, true);// 设置初始值
		}
		if(Spinner_FileAutoUpload != null) {
			Integer iAutoUploadFile = AndroidUtil.loadSharedPreferences(mainView, "AutoUploadFile", Constant.getDefaultAutoUploadFile());
			String[] items = new String[]{mainView.getString(R.string.NotSet), mainView.getString(R.string.Upload), mainView.getString(R.string.UploadOnlyOnWiFi)};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), items);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_FileAutoUpload.setAdapter(adapter);
			Spinner_FileAutoUpload.setOnItemSelectedListener(myAdapterViewSelectedListener);
			// The stored number is used directly as the position in the three items: 0 is NotSet,
			// 1 is Upload, 2 is UploadOnlyOnWiFi. It is not clamped like the volume values below.
			Spinner_FileAutoUpload.setSelection(iAutoUploadFile, true);// 设置初始值
		}
		if(Spinner_volumeControl != null){
			AudioManager audioManager = (AudioManager) mainView.getSystemService(Context.AUDIO_SERVICE);
			int maxDefaultVolume = audioManager.getStreamMaxVolume(Config.getDefaultStreamType());
			// One entry per level from 0 to max inclusive, so each position equals its volume
			// level. A stream maximum of 15 gives 16 entries, "0" to "15".
			String[] volumeArray = getVolumeArray(maxDefaultVolume + 1);
			int currentVolume = audioManager.getStreamVolume(Config.getDefaultStreamType());

			// Keeps the selection inside the array when the reported volume is above the stream
			// maximum.
			if (currentVolume >= volumeArray.length) {
				currentVolume = volumeArray.length - 1;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), volumeArray);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_volumeControl.setAdapter(adapter);
			Spinner_volumeControl.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_volumeControl.setSelection(currentVolume, true);// 设置初始值
		}

		if(Spinner_RecordingVolume != null){

			// The recording volume runs from 0 to Config.getMaxRecordVolume(). A stored value
			// above that is shown as the top entry.
			String[] volumeArray = getVolumeArray(Config.getMaxRecordVolume() + 1);
			int currentRecVolume = AndroidUtil.loadSharedPreferences(mainView, "RecordingVolume", Constant.getDefaultRecordingVolume());
			if (currentRecVolume >= volumeArray.length) {
				currentRecVolume = volumeArray.length - 1;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), volumeArray);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_RecordingVolume.setAdapter(adapter);
			Spinner_RecordingVolume.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_RecordingVolume.setSelection(currentRecVolume, true);// 设置初始值
		}
		if(Spinner_promptVolumeControl != null){
			// The prompt volume list always holds 11 entries, levels 0 to 10.
			String[] volumeArray = getVolumeArray(11);
			int currentVolume = AndroidUtil.loadSharedPreferences(mainView, "PromptVolumeControl", Constant.getDefaultPromptVolume());
			if (currentVolume >= volumeArray.length) {
				currentVolume = volumeArray.length - 1;
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), volumeArray);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_promptVolumeControl.setAdapter(adapter);
			Spinner_promptVolumeControl.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_promptVolumeControl.setSelection(currentVolume, true);// 设置初始值
		}

	}
	/**
	 * Returns the labels "0" to volumeCount-1. Zero gives an empty array, and a negative count
	 * throws when the array is created.
	 */
	public String[] getVolumeArray(int volumeCount){
		String[] volumeArray = new String[volumeCount];
		for (int i = 0; i < volumeCount; i++) {
			volumeArray[i] = "" + i;
		}
		return volumeArray;
	}
	/**
	 * Keeps only entries at or below the cap: 720 on "W33", 480 elsewhere. For example "1080P" is
	 * dropped and "480P" is kept. It re-reads the same core-count and preference test and returns
	 * an empty array when that test fails. Each entry must be digits with an optional "P", or
	 * Integer.valueOf throws NumberFormatException.
	 */
	private String[] filterVideoResolutions(String[] videoResolution){
		List<String> videoResolutionList = new ArrayList<>();
		boolean isLimitVideoResolution = AndroidUtil.loadSharedPreferences(mainView, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());
		if(AndroidUtil.getNumOfCores() < 4 && isLimitVideoResolution) {
			Log.e(TAG, "filterVideoResolutions");
			for (String item : videoResolution) {
				if (Build.MODEL.equals("W33")) {
					if (Integer.valueOf(item.replace("P", "")) <= 720) {
						videoResolutionList.add(item);
					}
				} else {
					if (Integer.valueOf(item.replace("P", "")) <= 480) {
						videoResolutionList.add(item);
					}
				}
			}
		}
		return videoResolutionList.toArray(new String[videoResolutionList.size()]) ;
	}
	public void setBluetoothStateTextView(String bluetoothState) {
		TextView_bluetoothState.setText(bluetoothState);
	}

	public void setBluetoothPTTKeyTextView(String bluetoothPTTKey) {
		TextView_bluetoothPTTKey.setText(bluetoothPTTKey);
	}
	public void setBluetoothPTTKeyTextView(Spannable bluetoothPTTKey) {
		TextView_bluetoothPTTKey.setText(bluetoothPTTKey);
	}
	/**
	 * Syncs the volume control with the current stream volume. It uses the spinner when that
	 * exists and the SeekBar otherwise. Any exception is only printed.
	 */
	public void onVolumeChange() {
        try {
            AudioManager audioManager = (AudioManager) mainView.getSystemService(Context.AUDIO_SERVICE);
            int currentVolume = audioManager.getStreamVolume(Config.getDefaultStreamType());
            if (Spinner_volumeControl != null) {
                Spinner_volumeControl.setSelection(currentVolume);// 设置初始值
            } else {
                SeekBar_volumeControl.setProgress(currentVolume);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
	}


	 
	/**
	 * Shows or hides settings rows from the service privileges, the build config and the device
	 * model. The blocks run in a fixed order and later blocks override earlier ones, so moving a
	 * block changes which rows end up visible.
	 */
	public void onUpdatePrivilege() {//下发权限
		// Privilege 16384 gates the video-related rows. Without it they are all hidden, then
		// model-specific blocks below may show some of them again.
		if(mainView.getService().hasPrivilege(16384)) {
			if(Config.NeedShowResolutionSetting()){
				setVisibility(RelativeLayout_resolution, View.VISIBLE);

				setVisibility(RelativeLayout_VideoUploadResolution, View.VISIBLE);
				if (Config.IsZfyVersion()){
					setVisibility(RelativeLayout_VideoRecordResolution, View.VISIBLE);
				}
			}
			setVisibility(RelativeLayout_setVideoDispatcher, View.VISIBLE);
			setVisibility(RelativeLayout_WatermarkLocation, View.VISIBLE);
			setVisibility(RelativeLayout_VideoChatObject, View.VISIBLE);
			setVisibility(RelativeLayout_autoReceiveVoiceCall, View.VISIBLE);
			setVisibility(RelativeLayout_uploadPhoto, View.VISIBLE);
            setVisibility(RelativeLayout_addRemark, View.VISIBLE);
			if (Config.IsVersionType(424) && Config.IsVersionType(618)){
				setVisibility(RelativeLayout_LimitVideoTrafficMode, View.VISIBLE);
			}
			// Setting_View8 is called directly rather than through setVisibility, so it must be
			// non-null here.
			Setting_View8.setVisibility(View.VISIBLE);
			setVisibility(RelativeLayout_VideoSegmentationStorage, View.VISIBLE);
			if (Config.canControlVideoVolume() && Config.canControlSeekBar()){
				setVisibility(RelativeLayout_VideoVolumeControl, View.VISIBLE);
			}
            if(!Config.isFangyuanVersion()){
				setVisibility(RelativeLayout_AddWatermark, View.VISIBLE);
			}
			setVisibility(RelativeLayout_KeepScreenOn, View.VISIBLE);
			if(AndroidUtil.isH265EncoderSupport() && Config.needH265Encoder()){
				setVisibility(RelativeLayout_EnableH265Encoding, View.VISIBLE);
			}

			if(Constant.isShowIRSwitch()) {
				setVisibility(RelativeLayout_InfraredMode, View.VISIBLE);
			}
			setVisibility(RelativeLayout_UVCCamera, View.VISIBLE);
			if (Config.needCustomUVCCameraResolution()) {
				// The two custom resolution rows are shown only if a USB device is connected when
				// this runs. They are not updated later when one connects.
				if (NormalUVCCameraService.connectUsbDevice != null) {
					setVisibility(RelativeLayout_UVCCameraCustomResolution, View.VISIBLE);
					setVisibility(RelativeLayout_UVCCameraResolution, View.VISIBLE);
				}
			}
			setVisibility(RelativeLayout_UVCCameraFormat, View.VISIBLE);

		}else{
			setVisibility(RelativeLayout_resolution, View.GONE);
			setVisibility(RelativeLayout_VideoVolumeControl, View.GONE);

			setVisibility(RelativeLayout_uploadPhoto, View.GONE);

			setVisibility(RelativeLayout_VideoUploadResolution, View.GONE);
			setVisibility(RelativeLayout_VideoRecordResolution, View.GONE);
			setVisibility(RelativeLayout_setVideoDispatcher, View.GONE);
			setVisibility(RelativeLayout_WatermarkLocation,View.GONE);
			setVisibility(RelativeLayout_VideoChatObject, View.GONE);
			setVisibility(RelativeLayout_autoReceiveVoiceCall, View.GONE);
			setVisibility(RelativeLayout_VideoSegmentationStorage, View.GONE);
			setVisibility(RelativeLayout_AddWatermark, View.GONE);
            setVisibility(RelativeLayout_addRemark, View.GONE);
			setVisibility(RelativeLayout_KeepScreenOn, View.GONE);
			setVisibility(RelativeLayout_EnableH265Encoding, View.GONE);
			setVisibility(RelativeLayout_InfraredMode, View.GONE);
			setVisibility(RelativeLayout_UVCCamera, View.GONE);
			setVisibility(RelativeLayout_UVCCameraFormat, View.GONE);
			setVisibility(RelativeLayout_UVCCameraCustomResolution, View.GONE);
			setVisibility(RelativeLayout_UVCCameraResolution, View.GONE);
			setVisibility(RelativeLayout_LimitVideoTrafficMode, View.GONE);
			Setting_View8.setVisibility(View.GONE);
		}
		// Overrides the privilege block above and hides the watermark location row for version
		// type 459 and model "DSJ-ANDS8A1".
		if(Config.VersionType == 459||Build.MODEL.equals("DSJ-ANDS8A1")){
			setVisibility(RelativeLayout_WatermarkLocation,View.GONE);
		}
		// Voice records need both the config switch and privilege 16.
		if(!Config.needShowVoiceRecord() || !mainView.getService().hasPrivilege(16)){
			setVisibility(RelativeLayout_VoiceRecords,View.GONE);
		}else{
			setVisibility(RelativeLayout_VoiceRecords,View.VISIBLE);
		}
		// Runs after the hide rule above, so the Fangyuan version shows the watermark rows even on
		// those models.
		if(Config.isFangyuanVersion()){
			setVisibility(RelativeLayout_WatermarkLocation,View.VISIBLE);
			setVisibility(RelativeLayout_AddWatermark,View.VISIBLE);
			updateVideoSpinner();
		}
		// Privilege 32 controls the patrol rows. AutoPatrol is hidden in both branches.
		// RelativeLayout_checkIn, RelativeLayout_patrolReminder, RelativeLayout_AutoPatrol and
		// Setting_View6 are called directly, so they must be non-null.
		if(mainView.getService().hasPrivilege(32)){
			//巡点设置
			RelativeLayout_checkIn.setVisibility(View.VISIBLE);
			setVisibility(RelativeLayout_checkInBluetooth, View.VISIBLE);
			RelativeLayout_patrolReminder.setVisibility(View.VISIBLE);
			RelativeLayout_AutoPatrol.setVisibility(View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_patrolRecord,View.VISIBLE);
			AndroidUtil.setViewVisibility(RelativeLayout_patrolPointQuery,View.VISIBLE);
			Setting_View6.setVisibility(View.VISIBLE);
		}else{
			//巡点设置
			RelativeLayout_checkIn.setVisibility(View.GONE);
			setVisibility(RelativeLayout_checkInBluetooth, View.GONE);
			RelativeLayout_patrolReminder.setVisibility(View.GONE);
			RelativeLayout_AutoPatrol.setVisibility(View.GONE);
			Setting_View6.setVisibility(View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_patrolRecord,View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_patrolPointQuery,View.GONE);
		}
		// These per-model rules come after the privilege checks, so they can show rows even
		// without privilege 16384. They never hide a row.
		if(Config.IsVersionType(530) || Build.MODEL.equals("VT980Q") || Build.MODEL.equals("M2")){
			setVisibility(RelativeLayout_VideoUploadResolution, View.VISIBLE);
		}else if(Config.isW7FlashModel() || Build.MODEL.equals("A19S") ||
				Build.MODEL.equals("DL10")){
			setVisibility(RelativeLayout_VideoUploadResolution, View.VISIBLE);
			setVisibility(RelativeLayout_KeepScreenOn, View.VISIBLE);
			setVisibility(RelativeLayout_PhotoPixels_Front, View.VISIBLE);
			setVisibility(RelativeLayout_PhotoPixels_Rear, View.VISIBLE);
			setVisibility(RelativeLayout_VideoSegmentationStorage, View.VISIBLE);
			setVisibility(RelativeLayout_AddWatermark, View.VISIBLE);
		}else if(Config.isTianlongDevice()){
			setVisibility(RelativeLayout_VideoRecordResolution, View.VISIBLE);
			setVisibility(RelativeLayout_KeepScreenOn, View.VISIBLE);
			setVisibility(RelativeLayout_VideoSegmentationStorage, View.VISIBLE);
			setVisibility(RelativeLayout_AddWatermark, View.VISIBLE);
			setVisibility(RelativeLayout_WatermarkLocation, View.VISIBLE);
		}

		//不论在线与否，都显示名字
		String name = mainView.getService().GetSelfName();

		// Privilege 131072 adds the full-duplex label after the user's name.
		if(mainView.getService().hasPrivilege(131072)){
			name += "("+mainView.getString(R.string.FullDuplex)+")";
		}

		TextView_name.setText(name);
		// Runs last, after all visibility for this pass is settled.
		updateSettingItems();
	}



    //------------------------------------------------更新SharedPreferences---------------------------------------------------------
	public void onSharedPreferenceChanged(String key) {//当SharedPreferences有变化时
	    // A new account clears the expiry date and the last location fields, so values from the
	    // previous account are not shown. The expiry head row is hidden along with the date.
	    if (key.equals("Account")) {
	    	String account=AndroidUtil.loadSharedPreferences(mainView, "Account", null);
	    	if(TextView_account!=null) {
	    		TextView_account.setText(account);
	    	}
	    	if(TextView_expireDate != null) {
				TextView_expireDate.setText(null);
	            TextView_expireDate.setVisibility(View.GONE);
	            setVisibility(TextView_expireDate_head, View.GONE);
			}
	    	if(TextView_Time_LastLocation != null)
	    		TextView_Time_LastLocation.setText(mainView.getString(R.string.Empty));
	    	if(TextView_Lng != null)
	    		TextView_Lng.setText(mainView.getString(R.string.Empty));
	    	if(TextView_Lat != null)
	    		TextView_Lat.setText(mainView.getString(R.string.Empty));
		}
			
	}
}
