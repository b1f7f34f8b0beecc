package com.jaltatix.manager;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.engine.MyBluetoothSPPManager;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Size;
import com.jaltatix.entity.StorageInfo;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.BluetoothUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fills and refreshes the views of the settings screen from preferences, the service and Bluetooth
 * state. Every view field may be null and is checked before use.
 */
public class SettingViewManager {
	private static final String TAG = SettingViewManager.class.getSimpleName();

	private MainView mainView;
	private TextView TextView_name, TextView_expireDate_head, TextView_expireDate, TextView_bluetoothSPP, TextView_Time_LastLocation, TextView_Lng, TextView_Lat,
			TextView_InternalStorage_Total, TextView_InternalStorage_Available, TextView_ExternalStorage_Total, TextView_ExternalStorage_Available,
			TextView_bluetoothPTTKey;
	private RelativeLayout RelativeLayout_setVideoDispatcher, RelativeLayout_VideoChatObject, RelativeLayout_InternalStorage, RelativeLayout_ExternalStorage,
			RelativeLayout_DefaultStorageLocation, RelativeLayout_setPromptedUser;
	private Spinner Spinner_setVideoDispatcher, Spinner_UVCCameraFormat, Spinner_UVCCameraResolution, Spinner_WatermarkLocation, Spinner_VideoChatObject,
			Spinner_LimitVideoTrafficMode, Spinner_AutoExitPrivateCall, Spinner_AutoReturnDefaultGroup, Spinner_PTTLimitTime, Spinner_map;
	private String[] UVCCameraResolutions;
	// 获取UVC支持的分辨率集合
	private List<Size> supportUVCSizes = new ArrayList<Size>();
	private SeekBar SeekBar_volumeControl;
	private MainView.MySeekBarChangeListener mySeekBarChangeListener;
	private MainView.MyAdapterViewSelectedListener myAdapterViewSelectedListener;
	private int skinType;
	/**
	 * The last battery level as a decimal string. "0" means none is known, so nothing is replayed
	 * on connect.
	 */
	private String BlueToothbattery = "0";
	private ImageView ImageView_bluetoothBattery;

	public void notifyBluetoothSppConnected(final String btName) {
		Log.i(TAG, "notifyBluetoothSppConnected:" + btName);
		if (TextView_bluetoothSPP != null) {
			if (BluetoothUtil.getConnecteDeviceName().startsWith("")) {
				if (!BlueToothbattery.equals("0")) {
					notifyBluetoothSppBattery(btName, BlueToothbattery);
				}
			}
			TextView_bluetoothSPP.setText(mainView.getString(R.string.AlreadyConnected) + "\n(" + btName + ")");

		}
	}

	public void notifyBluetoothSppBattery(String btName, String battery) {
		Log.i(TAG, "notifyBluetoothSppConnected:" + btName + ":" + battery);
		// The level is kept even when the icon view is null, so a later connect notice can redraw
		// it.
		BlueToothbattery = battery;
		if (ImageView_bluetoothBattery != null) {
			AndroidUtil.setViewVisibility(ImageView_bluetoothBattery, View.VISIBLE);
			// Battery must be a decimal integer string, or parseInt throws NumberFormatException.
			// Bands are upper-inclusive: 20 shows battery_20pre, 35 shows battery_40pre, and
			// anything above 80 shows battery_100pre.
			int iBattery = Integer.parseInt(battery);
			if (iBattery <= 20) {
				ImageView_bluetoothBattery.setImageResource(AndroidUtil.getDrawableResourceId("battery_20pre"));
			} else if (iBattery <= 40) {
				ImageView_bluetoothBattery.setImageResource(AndroidUtil.getDrawableResourceId("battery_40pre"));
			} else if (iBattery <= 60) {
				ImageView_bluetoothBattery.setImageResource(AndroidUtil.getDrawableResourceId("battery_60pre"));
			} else if (iBattery <= 80) {
				ImageView_bluetoothBattery.setImageResource(AndroidUtil.getDrawableResourceId("battery_80pre"));
			} else {
				ImageView_bluetoothBattery.setImageResource(AndroidUtil.getDrawableResourceId("battery_100pre"));
			}
		}
	}

	public void onBluetoothConnected() {
		updateSettingItems();
	}

	public void notifyBluetoothSppDisConnected() {
		if (TextView_bluetoothSPP != null) {
			TextView_bluetoothSPP.setText(mainView.getString(R.string.NotConnected));
			// The battery icon is hidden only when the SPP label exists. BlueToothbattery keeps
			// its last value.
			setVisibility(ImageView_bluetoothBattery, View.GONE);
		}
	}

	public void setVolumeControl() {
		try {
			if (SeekBar_volumeControl != null) {
				AudioManager mAudioManager = (AudioManager) mainView.getSystemService(Context.AUDIO_SERVICE);
				// Max is set before progress because SeekBar clamps progress to the current max.
				SeekBar_volumeControl.setMax(mAudioManager.getStreamMaxVolume(Config.getDefaultStreamType()));
				SeekBar_volumeControl.setProgress(mAudioManager.getStreamVolume(Config.getDefaultStreamType()));
				SeekBar_volumeControl.setOnSeekBarChangeListener(mySeekBarChangeListener);
			}
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage());
		}
	}

	public void updateVideoSpinner() {
		final String[] memberList = mainView.getService().getAllUserNamesWithNotSet();
		if (Spinner_setVideoDispatcher != null) {
			ArrayAdapter<String> deviceAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), memberList);
			deviceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_setVideoDispatcher.setAdapter(deviceAdapter);
			AndroidUtil.setDropDownWidth(mainView, Spinner_setVideoDispatcher, memberList);

			Long SelectedIdInConfig = (Long) ((Long) AndroidUtil.loadSharedPreferences(mainView, "VideoDispatcher", 0L));
			Log.i("updateSpinnerVideoDispatcher", "id:" + SelectedIdInConfig);
			int SelectedIndex = mainView.getService().getPositionFromAllUserItemList(SelectedIdInConfig);
			if (SelectedIndex >= 0) {
				// Spinner positions are one ahead of the service's user item list. A negative
				// index leaves the spinner on its current selection.
				Spinner_setVideoDispatcher.setSelection(SelectedIndex + 1);
			}
		}

		if (Spinner_WatermarkLocation != null) {
			final String[] WatermarkLocationlList = new String[] { mainView.getString(R.string.LatitudeAndLongitude), mainView.getString(R.string.GeographicLocation) };
			ArrayAdapter<String> WatermarkLocationAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), WatermarkLocationlList);
			WatermarkLocationAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_WatermarkLocation.setAdapter(WatermarkLocationAdapter);
			AndroidUtil.setDropDownWidth(mainView, Spinner_WatermarkLocation, WatermarkLocationlList);
			int SelectedWatermarkLocation = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.WatermarkLocation, Constant.getDefaultWatermarkLocation());
			Spinner_WatermarkLocation.setSelection(SelectedWatermarkLocation);
		}

		if (Spinner_VideoChatObject != null) {
			// The same memberList array feeds this spinner and the dispatcher spinner, so both
			// share the offset-by-one positions.
			ArrayAdapter<String> deviceAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), memberList);
			deviceAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_VideoChatObject.setAdapter(deviceAdapter);
			AndroidUtil.setDropDownWidth(mainView, Spinner_VideoChatObject, memberList);

			Long SelectedIdInConfig = (Long) ((Long) AndroidUtil.loadSharedPreferences(mainView, "VideoChatObject", 0L));
			Log.i("updateSpinnerVideoChatObject", "id:" + SelectedIdInConfig);
			int SelectedIndex = mainView.getService().getPositionFromAllUserItemList(SelectedIdInConfig);
			if (SelectedIndex >= 0) {
				Spinner_VideoChatObject.setSelection(SelectedIndex + 1);
			}
		}

		if (Spinner_UVCCameraFormat != null) {
			final String[] CameraFormatlList = new String[] { "YUYV", "MJPEG" };
			ArrayAdapter<String> CameraFormatAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), CameraFormatlList);
			CameraFormatAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_UVCCameraFormat.setAdapter(CameraFormatAdapter);
			AndroidUtil.setDropDownWidth(mainView, Spinner_UVCCameraFormat, CameraFormatlList);
			int SelectedFormat = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.UvcFrameFormat, Constant.getDefaultUvcFrameFormat());
			Spinner_UVCCameraFormat.setSelection(SelectedFormat);
		}

	}

	public void updateCameraResolutionSpinner() {
		if (Spinner_UVCCameraResolution != null) {
			int SelectedIndex = 0;
			int SelectedIndexInConfig = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.LastCustomUVCCameraResolution, 0);

			List allSupportUVCSizes = mainView.getService().getUVCCameraManager().getSupportedPreviewSizes();

			Log.i(TAG, "updateCameraResolutionSpinner:" + allSupportUVCSizes);

			// Each entry is shown as width*height, e.g. a 1280x720 size becomes "1280*720".
			supportUVCSizes = CommonUtil.sortUvcAllPreviewSize(allSupportUVCSizes, 0);
			UVCCameraResolutions = new String[supportUVCSizes.size()];

			for (int i = 0; i < supportUVCSizes.size(); i++) {
				Size size = supportUVCSizes.get(i);
				Log.i(TAG, "sortUvcAllPreviewSize:" + size);
				UVCCameraResolutions[i] = size.getWidth() + "*" + size.getHeight();
			}

			// The stored index only counts if it still fits the freshly built list. With 3 sizes,
			// a stored 5 falls back to 0.
			if (SelectedIndexInConfig <= UVCCameraResolutions.length - 1) {
				SelectedIndex = SelectedIndexInConfig;
			}

			ArrayAdapter<String> CameraResolutionSpinnerAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), UVCCameraResolutions);
			CameraResolutionSpinnerAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_UVCCameraResolution.setAdapter(CameraResolutionSpinnerAdapter);
			// This spinner reports selections to the shared MainView listener, like the PTT and
			// map spinners.
			Spinner_UVCCameraResolution.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_UVCCameraResolution.setSelection(SelectedIndex, true);
			AndroidUtil.setDropDownWidth(mainView, Spinner_UVCCameraResolution, UVCCameraResolutions);
		}

	}

	public void UpdatePttSpinner() {
		if (Spinner_AutoExitPrivateCall != null) {
			String[] AutoExitPrivateCallTimeList;
			// This list has an extra 20-second entry, so the same stored index means different
			// durations. Index 1 is 20 s here and 30 s in the other list. Index 0 is always
			// NotLimited.
			if (Config.isToooairVersion()) {
				AutoExitPrivateCallTimeList = new String[] { mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "20"), String.format(mainView.getString(R.string.Second), "30"),
						String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "90"), String.format(mainView.getString(R.string.Second), "120"), };
			} else {
				AutoExitPrivateCallTimeList = new String[] { mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "30"), String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "90"),
						String.format(mainView.getString(R.string.Second), "120"), };
			}
			int AutoExitPrivateCall = (Integer) AndroidUtil.loadSharedPreferences(mainView, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
			ArrayAdapter<String> AutoExitPrivateCallAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), AutoExitPrivateCallTimeList);
			AutoExitPrivateCallAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_AutoExitPrivateCall.setAdapter(AutoExitPrivateCallAdapter);
			Spinner_AutoExitPrivateCall.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_AutoExitPrivateCall.setSelection(AutoExitPrivateCall, true);
			AndroidUtil.setDropDownWidth(mainView, Spinner_AutoExitPrivateCall, AutoExitPrivateCallTimeList);
		}

		if (Spinner_AutoReturnDefaultGroup != null) {
			String[] AutoReturnDefaultGroupTimeList;
			// Same index layout as the private-call list above: index 1 is 20 s on this build and
			// 30 s otherwise.
			if (Config.isToooairVersion()) {
				AutoReturnDefaultGroupTimeList = new String[] { mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "20"), String.format(mainView.getString(R.string.Second), "30"),
						String.format(mainView.getString(R.string.Second), "60"), String.format(mainView.getString(R.string.Second), "90"), String.format(mainView.getString(R.string.Second), "120"), };
			} else {
				AutoReturnDefaultGroupTimeList = new String[] { mainView.getString(R.string.NotLimited), String.format(mainView.getString(R.string.Second), "30"), String.format(mainView.getString(R.string.Second), "60"),
						String.format(mainView.getString(R.string.Second), "90"), String.format(mainView.getString(R.string.Second), "120"), };
			}

			int AutoReturnDefaultGroup = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.AutoReturnDefaultGroup, Constant.getDefaultAutoReturnDefaultGroup());
			ArrayAdapter<String> AutoReturnDefaultGroupAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), AutoReturnDefaultGroupTimeList);
			AutoReturnDefaultGroupAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_AutoReturnDefaultGroup.setAdapter(AutoReturnDefaultGroupAdapter);
			Spinner_AutoReturnDefaultGroup.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_AutoReturnDefaultGroup.setSelection(AutoReturnDefaultGroup, true);
			AndroidUtil.setDropDownWidth(mainView, Spinner_AutoReturnDefaultGroup, AutoReturnDefaultGroupTimeList);
		}

		if (Spinner_PTTLimitTime != null) {
			int PTTLimitTime = (Integer) AndroidUtil.loadSharedPreferences(mainView, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
			// The entries come from the layout, not from an adapter set here. A stored index past
			// the end is clamped to the last entry: with 4 entries, a stored 6 selects 3.
			if (PTTLimitTime >= Spinner_PTTLimitTime.getCount()) {
				PTTLimitTime = Spinner_PTTLimitTime.getCount() - 1;
			}

			Spinner_PTTLimitTime.setSelection(PTTLimitTime, true);
		}
	}

	public void updateMapsSpinner() {
		if (Spinner_map != null) {
			int defaultSelectedMap = 1;
			int LoginMode = (Integer) AndroidUtil.loadSharedPreferences(mainView, "LoginMode", defaultSelectedMap);
			int InternalMap;
			// In this branch the stored InternalMap value is offset by 2 from the spinner
			// position. LoginMode defaults to 1, and LoginMode 2 always takes the other branch.
			if (CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) && !Config.IsVersionType(514)
					&& LoginMode != 2) {
				InternalMap = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.InternalMap, Constant.getDefaultMap(mainView));
				InternalMap = InternalMap - 2;
			} else {
				InternalMap = (Integer) AndroidUtil.loadSharedPreferences(mainView, "Map", Constant.getDefaultMap(mainView));
				// For these builds the stored "Map" value is offset by 1 from the spinner
				// position. Elsewhere it is used as the position directly.
				if (Config.IsVersionType(589) || Build.MODEL.equals("T8")) {
					InternalMap = InternalMap - 1;
				}
			}

			String[] mapList = getMaps();
			// A stored map index outside the list gets a second shift of 2 before falling back to
			// 0. With 3 maps, a stored 4 becomes 2; a stored -1 becomes -3 and then 0.
			if (InternalMap >= mapList.length || InternalMap < 0) {
				InternalMap = InternalMap - 2;
				if (InternalMap < 0 || InternalMap >= mapList.length) {
					InternalMap = 0;
				}
			}

			ArrayAdapter<String> mapAdapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), mapList);
			mapAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item);
			Spinner_map.setAdapter(mapAdapter);
			Spinner_map.setOnItemSelectedListener(myAdapterViewSelectedListener);
			Spinner_map.setSelection(InternalMap, true);
		}
	}

	public void updateLimitVideoTrafficSpinner() {
		if (Spinner_LimitVideoTrafficMode != null) {
			int LimitVideoTrafficMode = (Integer) AndroidUtil.loadSharedPreferences(mainView, "LimitVideoTrafficMode", Constant.getDefaultLimitVideoTrafficMode());
			Spinner_LimitVideoTrafficMode.setSelection(LimitVideoTrafficMode, true);
		}
	}

	/**
	 * All spinners built in this class take their item layout from here, so they follow the skin.
	 */
	public int getSpinnerItemLayout() {
		int SpinnerItemLayout = R.layout.simple_spinner_item_black;
		// skinType 1 uses the custom item layout. Every other value uses the black one.
		if (skinType == 1) {
			SpinnerItemLayout = R.layout.simple_spinner_item_custom;
		}

		return SpinnerItemLayout;
	}

	public void updateBillExpireTime(String date) {
		// A null or empty date leaves the expiry views unchanged.
		if (!TextUtils.isEmpty(date)) {
			// Only slash-separated dates are changed: slashes become dashes to match yyyy-MM-dd.
			// Any other non-empty string is shown as received.
			if (date.contains("/")) {
				date = date.replaceAll("/", "-");
				Log.i("HandleBillExpireTime", "date:" + date);

				String format = "yyyy-MM-dd";
				if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView))) {
					int serverTimeZoneEn = (Integer) AndroidUtil.loadSharedPreferences(mainView, Constant.ServerTimeZoneEn, Constant.getDefaultServerTimeZoneEn());
					int clientTimeZoneEn = 1;
					// Outside China the date is pinned to the last second of that day in the
					// server's zone and converted to the client's. The shown day can therefore
					// move by one.
					date = date + " 23:59:59";
					Calendar newTime = CommonUtil.transTime(serverTimeZoneEn, date, clientTimeZoneEn);
					date = (new SimpleDateFormat(format)).format(newTime.getTime());
				}
			}

			if (TextView_expireDate != null) {
				TextView_expireDate.setVisibility(View.VISIBLE);
				TextView_expireDate.setText(date);
				setVisibility(TextView_expireDate_head, View.VISIBLE);
			}
		}
	}

	public void onLocaleChanged() {
		updateTTSEngineVisibility();
	}

	public void notifyBluetoothSppConnecting(String btName) {
		// Shows "Connecting" only while no SPP device is connected, so the label of a live
		// connection is not overwritten.
		if (MyBluetoothSPPManager.getInstance(mainView.getService()).getAlreadyConnectedNames().size() == 0) {
			if (TextView_bluetoothSPP != null) {
				TextView_bluetoothSPP.setText(mainView.getString(R.string.Connecting) + "\n(" + btName + ")");
			}
		}

	}

	public void updateStorageInfo() {
		StorageInfo InternalStorage = AndroidUtil.getInternalStorage(mainView);
		if (InternalStorage != null) {
			setVisibility(RelativeLayout_InternalStorage, View.VISIBLE);
			if (TextView_InternalStorage_Total != null) {
				TextView_InternalStorage_Total.setText(mainView.getString(R.string.Total) + ":" + InternalStorage.totalSize);
			}

			if (TextView_InternalStorage_Available != null) {
				TextView_InternalStorage_Available.setText(mainView.getString(R.string.Available) + ":" + InternalStorage.availableSize);
			}
		} else {
			setVisibility(RelativeLayout_InternalStorage, View.GONE);
		}

		final StorageInfo ExternalStorage = AndroidUtil.getExternalStorage(mainView);
		if (ExternalStorage != null) {
			// The default storage location row appears only when external storage exists and the
			// config allows changing it.
			if (Config.canChangeStorageLocation()) {
				setVisibility(RelativeLayout_DefaultStorageLocation, View.VISIBLE);
			} else {
				setVisibility(RelativeLayout_DefaultStorageLocation, View.GONE);
			}

			setVisibility(RelativeLayout_ExternalStorage, View.VISIBLE);
			if (TextView_ExternalStorage_Total != null) {
				TextView_ExternalStorage_Total.setText(mainView.getString(R.string.Total) + ":" + ExternalStorage.totalSize);
			}

			if (TextView_ExternalStorage_Available != null) {
				TextView_ExternalStorage_Available.setText(mainView.getString(R.string.Available) + ":" + ExternalStorage.availableSize);
			}
		} else {
			setVisibility(RelativeLayout_DefaultStorageLocation, View.GONE);
			setVisibility(RelativeLayout_ExternalStorage, View.GONE);
		}

		// Setting items are refreshed after every storage update, whether or not either storage
		// was found.
		updateSettingItems();
	}
	
	public void doOnShowSetting() {
		if (mainView.getService()!=null) {
			// At most one user-list refresh runs, and only if a row that picks a user is visible.
			if (RelativeLayout_setVideoDispatcher != null && RelativeLayout_setVideoDispatcher.getVisibility() == View.VISIBLE) {
				mainView.getService().updateAllUserItemlList();
			} else if (RelativeLayout_VideoChatObject != null && RelativeLayout_VideoChatObject.getVisibility() == View.VISIBLE) {
				mainView.getService().updateAllUserItemlList();
			} else if (RelativeLayout_setPromptedUser != null && RelativeLayout_setPromptedUser.getVisibility() == View.VISIBLE) {
				mainView.getService().updateAllUserItemlList();
			}
		}
		
		// Opening the settings screen always sets the password reset flag, even without a service.
		mainView.getAppPasswordManager().setResetPassword(true);

		// This also calls updateSettingItems through updateStorageInfo.
		updateStorageInfo();
	}

	public void setNameTextViewTextColor(int color) {

		// Version type 158 keeps the name's existing color.
		if (Config.VersionType == 158) {
			return;
		}

		TextView_name.setTextColor(color);
	}

	public void onBluetoothBatteryChange(int battery) {
		if (mainView.getBluetoothEngine() != null) {
			BluetoothDevice bluetoothDevice = mainView.getBluetoothEngine().getBluetoothDevice();
			if (bluetoothDevice != null) {
				String str = mainView.getString(R.string.bluetoothPTTButton) + "\n(" + MyBluetoothBLEManager.getBlueToothDeviceName(bluetoothDevice) + ","
						+ mainView.getString(R.string.battery) + ":" + battery + "%)";
				Spannable WordtoSpan = new SpannableStringBuilder(str);
				// The span runs from the newline to the end, so the device name and battery line
				// are drawn at 0.8 of the first line's size.
				WordtoSpan.setSpan(new RelativeSizeSpan(0.8f), str.indexOf("\n"), str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				TextView_bluetoothPTTKey.setText(WordtoSpan);
			}
		}
	}


	public void notifyRealSetGps(final float iLastLng, final float iLastLat) {
		// The update is posted to the view handler, so this method may be called from any thread.
		mainView.getHandler().post(new Runnable() {
			@Override
			public void run() {
				try {
					if (TextView_Time_LastLocation != null) {
						String SimpleDateFormat = "MM-dd HH:mm:ss";
						SimpleDateFormat df = new SimpleDateFormat(SimpleDateFormat);
						// Version type 158 shows the time after a leading colon.
						if (Config.VersionType == 158) {
							TextView_Time_LastLocation.setText(":" + df.format(new Date()));
						} else {
							TextView_Time_LastLocation.setText(df.format(new Date()));
						}

						// On these builds the plain time set above is replaced by the time plus
						// the RTK status, when there is one.
						if (Build.MODEL.equals("P9000")||Config.IsVersionType(590)) {
							String tempDate = df.format(new Date());
							if (mainView.getService().getRtkLocationStatus() != null) {
								tempDate += " GPS状态:" + mainView.getService().getRtkLocationStatus();
							}
							TextView_Time_LastLocation.setText(tempDate);
						}

					}
					if (TextView_Lng != null) {
						TextView_Lng.setText(mainView.getString(R.string.Lng) + ":" + iLastLng);
						TextView_Lat.setText(mainView.getString(R.string.Lat) + ":" + iLastLat);
					}
				} catch (Exception e) {
					Log.e("notifyRealSetGps", "Exception:" + e.getMessage());
				}
			}
		});
	}

	/**
	 * Null-safe visibility setter, because any of these views may be absent from the current
	 * layout.
	 */
	public void setVisibility(View v, int visibility) {
		if (v != null) {
			v.setVisibility(visibility);
		}
	}
}
