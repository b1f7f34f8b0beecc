package com.jaltatix.manager;

import android.content.DialogInterface;
import android.hardware.Camera;
import android.hardware.usb.UsbDevice;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.Size;
import com.jaltatix.service.NormalUVCCameraService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CameraUtil;
import com.jaltatix.util.Log;
import com.jaltatix.util.MemoryUtil;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the settings screen's views and builds its option lists, edit dialogs and key-focus chains
 * from preferences, build model and version type.
 */
public class SettingViewManager {
    private static final String TAG;
    private TextView TextView_MqttUrl;
    private CompoundButton Switch_voiceReceivedOrderDriverAddress;
    private CompoundButton Switch_voiceReceivedOrderDriver;
    private CompoundButton Switch_UDiskMode;
    private CompoundButton Switch_PocPriority;
    private CompoundButton Switch_DualTransmissionMode;
    private TextView TextView_messageNum;
    private CompoundButton Switch_KeepScreenOn;
    private CompoundButton Switch_AddWatermark;
    private CompoundButton Switch_autoConnectBluetoothBLE;
    private RadioButton RadioButton_PTT;
    private RadioButton RadioButton_SOS;
    private CompoundButton Switch_patrolReminder;
    private RelativeLayout RelativeLayout_AutoPatrol;
    private RelativeLayout RelativeLayout_patrolPointQuery;
    private RelativeLayout RelativeLayout_patrolRecord;
    private RelativeLayout RelativeLayout_checkIn;
    private RelativeLayout RelativeLayout_checkInBluetooth;
    private RelativeLayout RelativeLayout_bluetoothSPP;
    private RelativeLayout RelativeLayout_bluetoothState;
    private RelativeLayout RelativeLayout_displayMicrophone;
    private RelativeLayout RelativeLayout_UVCCamera;
    private RelativeLayout RelativeLayout_UVCCameraResolution;
    private RelativeLayout RelativeLayout_UVCCameraCustomResolution;
    private TextView TextView_UVCCamera_Status;
    private Spinner Spinner_PTTLimitTime;
    private Spinner Spinner_TimingReminderMode;
    private Spinner Spinner_UVCCameraFormat;
    private RelativeLayout RelativeLayout_TimingReminderMode;
    private TextView TextView_CurrentHeartRate;
    private TextView TextView_CurrentHeight;
    private TextView TextView_ClimbingHeight;
    private TextView TextView_BaseHeight;
    private static String[] VideoCallResolution;
    private static String[] VideoUploadResolution;
    private MainView mainView;

    private List<Size> supportUVCSizes = new ArrayList<>();

    /**
     * A null view counts as GONE, so callers can treat views that are not bound as hidden.
     */
    public int getVisibility(View view) {
        if (view != null) {
            return view.getVisibility();
        }
        return View.GONE;
    }

    public String[] getMaps() {
        List<String> list = new ArrayList<>();
        // Defaults to login mode 1 when nothing has been stored.
        int loginMode = AndroidUtil.loadSharedPreferences(mainView, "LoginMode", 1);
        // Google and Mapbox are offered outside China, for version 514, or with login mode 2.
        // Baidu is added only for the matching package name, so the result can be an empty array.
        if (!CountryMap.getCountry().isChina(PocService.getCountryIndex(mainView)) || Config.IsVersionType(514) || loginMode == 2) {
            // Version 589 and model T8 get Mapbox only.
            if (Config.IsVersionType(589) || Build.MODEL.equals("T8")) {
                list.add("Mapbox");
            } else {
                list.add("Google");
                list.add("Mapbox");
            }
        }
        if (mainView.getPackageName().equals("com.jaltatix")) {
            list.add("Baidu");
        }
        return list.toArray(new String[list.size()]);
    }

    public String[] getVideoRecordResolution() {
        return VideoCallResolution;
    }

    public ArrayList<String> getTriggerAlarmDelayTime() {
        ArrayList<String> times = new ArrayList<>();
        // Version 162 gets a finer set of shorter delays; all others share the list used by
        // getAlarmDelayTime.
        if (Config.IsVersionType(162)) {
            times.add("0");
            times.add("5");
            times.add("10");
            times.add("15");
            times.add("30");
            times.add("60");
        } else {
            times.add("0");
            times.add("15");
            times.add("30");
            times.add("60");
            times.add("120");
            times.add("240");
        }
        return times;
    }


    public ArrayList<String> getAlarmDelayTime() {
        ArrayList<String> times = new ArrayList<>();
        times.add("0");
        times.add("15");
        times.add("30");
        times.add("60");
        times.add("120");
        times.add("240");

        return times;
    }

    public ArrayList<String> getFallTiltAngle() {
        ArrayList<String> times = new ArrayList<>();
        times.add("15");
        times.add("30");
        times.add("45");
        times.add("60");

        return times;
    }

    public int getVideoRecordResolutionIndex(int resolution) {
        String[] array = getVideoRecordResolution();
        for (int i = 0; i < array.length; i++) {
            // Strips the "P" suffix and compares numerically, e.g. "720P" matches 720. If nothing
            // matches, index 0 is returned, i.e. the first entry.
            if (Integer.valueOf(array[i].replace("P", "")) == resolution) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Edits the MQTT URL, account and password. The fields are pre-filled from preferences, and
     * account and password are filled only when stored.
     */
    public void setMqttUrl() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.MqttUrl));
        LayoutInflater inflater = mainView.getLayoutInflater();
        final View dialog_updatemqtturl = inflater.inflate(R.layout.dialog_updatemqtturl,
                null);
        builder.setView(dialog_updatemqtturl);
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setNeutralButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);

        ((EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqtturl)).setText((String) AndroidUtil.loadSharedPreferences(mainView, Constant.MqttUrl, Constant.getDefaultMqttUrl()));

        EditText EditText_mqttaccount = (EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqttaccount);
        EditText EditText_mqttpassword = (EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqttpassword);
        String mqttaccount = AndroidUtil.loadSharedPreferences(mainView, "MqttAccount", null);
        String mqttpassword = AndroidUtil.loadSharedPreferences(mainView, "MqttPassword", null);
        if (mqttaccount != null) {
            EditText_mqttaccount.setText(mqttaccount);
        }
        if (mqttpassword != null) {
            EditText_mqttpassword.setText(mqttpassword);
        }

        // Set after show() for the same reason: a bad URL shows a toast and leaves the dialog open
        // instead of auto-dismissing.
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText EditText_mqtturl = (EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqtturl);
                EditText EditText_mqttaccount = (EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqttaccount);
                EditText EditText_mqttpassword = (EditText) dialog_updatemqtturl.findViewById(R.id.EditText_mqttpassword);
                String url = EditText_mqtturl.getText().toString();
                String account = EditText_mqttaccount.getText().toString();
                String password = EditText_mqttpassword.getText().toString();
                if (TextUtils.isEmpty(url)) {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.PleaseInputAddress));
                } else if (!url.matches("[a-zA-z]+://[^\\s]*")) {
                    AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectFormat));
                } else {
                    // Empty account or password fields are skipped, not saved, so clearing a field
                    // keeps the previously stored value.
                    if (!TextUtils.isEmpty(account)) {
                        AndroidUtil.saveSharedPreferences(mainView, "MqttAccount", account);
                    }
                    if (!TextUtils.isEmpty(password)) {
                        AndroidUtil.saveSharedPreferences(mainView, "MqttPassword", password);
                    }
                    AndroidUtil.saveSharedPreferences(mainView, Constant.MqttUrl, url);
                    TextView_MqttUrl.setText(url);
                    AndroidUtil.dismissDialog(alertDialog);
                    // Runs only after the new URL has been saved and the dialog closed.
                    mainView.getService().reConnectMqtt();
                }
            }
        });
    }

    /**
     * Edits the "NormalMinStorage" preference. The unit label is fixed to MB, and the field starts
     * with the stored value or the default.
     */
    public void showUpdateNormalMinStorage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.LimitRemainingStorageSpace));
        LayoutInflater inflater = mainView.getLayoutInflater();
        final View dialog_updateStorage = inflater.inflate(R.layout.dialog_updateconstant, null);
        builder.setView(dialog_updateStorage);
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setNeutralButton(R.string.ok, null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog alertDialog = builder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);

        EditText EditText_value = ((EditText) dialog_updateStorage
                .findViewById(R.id.EditText_value));
        TextView TextView_Unit = (TextView) dialog_updateStorage
                .findViewById(R.id.TextView_Unit);
        TextView_Unit.setText("MB");
        EditText_value.setText(""
                + AndroidUtil.loadSharedPreferences(mainView, "NormalMinStorage",
                Constant.getDefaultNormalMinStorage()));

        // The handler is attached to the shown dialog's button rather than through the builder, so
        // invalid input does not close the dialog. Only dismissDialog on success closes it.
        // getButton returns null before show(), so this has to come after it.
        alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(
                new android.view.View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            EditText et = (EditText) dialog_updateStorage
                                    .findViewById(R.id.EditText_value);
                            String value = et.getText().toString();

                            if (TextUtils.isEmpty(value)) {
                                AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectFormat));
                            } else if (!value.matches("[0-9]{2,}")) {
                                AndroidUtil.showToast(mainView, mainView.getString(R.string.IncorrectFormat));
                            } else {
                                int intValue = Integer.parseInt(value);
                                long totalMemorySize = MemoryUtil.getTotalInternalMemorySize();
                                if (intValue >= totalMemorySize) {
                                    // Caps the stored limit just under the total reported by
                                    // MemoryUtil. For example, with a total of 32768, entering
                                    // 40000 stores 32768 - 5120 = 27648; entries below the total
                                    // are stored unchanged.
                                    intValue = (int) (totalMemorySize - 1024 * 5);
                                }
                                AndroidUtil.saveSharedPreferences(mainView, "NormalMinStorage",
                                        intValue);
                                AndroidUtil.dismissDialog(alertDialog);
                            }
                        } catch (Exception e) {
                            Log.i(TAG, "NormalMinStorage:" + e.getMessage());
                        }
                    }
                });
    }

    /**
     * Rebuilds the call and upload resolution lists from what the active camera supports, then
     * rebinds the adapter.
     */
    public void setVideoSize() {
        Log.e(TAG, "setVideoSize");
        // Uses the built-in camera when one exists, except for version 459. Otherwise it falls
        // through to the USB camera branch, which needs a running service.
        if (CameraUtil.getNumberOfCameras() > 0 && Config.VersionType != 459) {
            // For version 357 and model 3288T, the full fixed list is offered without asking the
            // camera.
            if (Config.VersionType != 357 && !Build.MODEL.equals("3288T")) {
                final List<Camera.Size> sizeList = AndroidUtil.getSupportedVideoSizes(mainView);
                // When no sizes are returned, both arrays keep whatever they held before this
                // call.
                if (sizeList != null) {
                    for (Camera.Size video_size : sizeList) {
                        Log.e(TAG, "setVideoSize:" + video_size.width + ":" + video_size.height);
                    }
                    Log.e(TAG, "setVideoSize:getSupportedVideoSizes:" + sizeList.size());
                    ArrayList<String> VideoCallResolutionsList = new ArrayList<>();
                    if (AndroidUtil.isSupportedPreviewSize(sizeList, 320)) {
                        VideoCallResolutionsList.add("320P");
                    }
                    if (AndroidUtil.isSupportedPreviewSize(sizeList, 480)) {
                        VideoCallResolutionsList.add("480P");
                    }
                    if (AndroidUtil.isSupportedPreviewSize(sizeList, 720)) {
                        VideoCallResolutionsList.add("720P");
                    }
                    if (AndroidUtil.isSupportedPreviewSize(sizeList, 1080)) {
                        VideoCallResolutionsList.add("1080P");
                    }
                    VideoCallResolutionsList.trimToSize();
                    VideoCallResolution = new String[VideoCallResolutionsList.size()];
                    VideoCallResolutionsList.toArray(VideoCallResolution);
                    // Both fields now refer to the same array instance.
                    VideoUploadResolution = VideoCallResolution;
                }
            } else {
                ArrayList<String> VideoCallResolutionsList = new ArrayList<>();
                VideoCallResolutionsList.add("320P");
                VideoCallResolutionsList.add("480P");
                VideoCallResolutionsList.add("720P");
                VideoCallResolutionsList.add("1080P");
                VideoCallResolutionsList.trimToSize();
                VideoCallResolution = new String[VideoCallResolutionsList.size()];
                VideoCallResolutionsList.toArray(VideoCallResolution);
                VideoUploadResolution = VideoCallResolution;
            }
        } else {
            if (mainView.getService() != null && mainView.getService().hasUVCCamera()) {
                List<Size> sizeList = mainView.getService().getSupportedPreviewSizes();
                if (sizeList != null) {
                    ArrayList<String> VideoCallResolutionsList = new ArrayList<>();
                    if (AndroidUtil.isUVCCameraSupportedPreviewSize(sizeList, 320)) {
                        VideoCallResolutionsList.add("320P");
                    }
                    if (AndroidUtil.isUVCCameraSupportedPreviewSize(sizeList, 480)) {
                        VideoCallResolutionsList.add("480P");
                    }
                    if (AndroidUtil.isUVCCameraSupportedPreviewSize(sizeList, 720)) {
                        VideoCallResolutionsList.add("720P");
                    }
                    if (AndroidUtil.isUVCCameraSupportedPreviewSize(sizeList, 1080)) {
                        VideoCallResolutionsList.add("1080P");
                    }
                    if (Build.MODEL.equals("PR6K8")) {
                        // Applied after detection, so this model never offers 1080P even when the
                        // camera reports it.
                        VideoCallResolutionsList.remove("1080P");
                    }
                    VideoCallResolutionsList.trimToSize();
                    VideoCallResolution = new String[VideoCallResolutionsList.size()];
                    VideoCallResolutionsList.toArray(VideoCallResolution);
                    VideoUploadResolution = VideoCallResolution;
                }
            }
        }

        // These device and version overrides run after detection and replace whatever was
        // detected. They must stay after the branches above, or detection would overwrite them.
        if (Config.isT706Device() || Config.IsVersionType(309)) {
            VideoCallResolution = new String[]{"120P", "144P", "240P", "320P", "480P", "720P"};
            VideoUploadResolution = new String[]{"120P", "144P", "240P", "320P", "480P", "720P"};
        }
        // Replaces only the call list; the upload list keeps its earlier value. Because the call
        // list is swapped for a new array rather than edited in place, the shared array from above
        // is not changed.
        if (Config.VersionType == 359) {
            VideoCallResolution = new String[]{"240P", "320P", "480P"};
        }

        if (Config.isDSJP2CModel()) {
            VideoCallResolution = new String[]{"480P", "720P", "1080P", "1296P", "1440P"};
            VideoUploadResolution = new String[]{"480P", "720P", "1080P", "1296P", "1440P"};
        }

        setVideoResolutionAdapter();
    }

    public String[] getVideoUploadResolution() {
        return VideoUploadResolution;
    }

    public int getVideoUploadResolutionIndex(int resolution) {
        String[] array = getVideoUploadResolution();
        for (int i = 0; i < array.length; i++) {
            // Same matching as the record list; falls back to index 0 when the resolution is not
            // offered.
            if (Integer.valueOf(array[i].replace("P", "")) == resolution) {
                return i;
            }
        }
        return 0;
    }

    public void updateMessageNum() {
        if (TextView_messageNum != null) {
            // The unread count is stored per service id. A missing or zero count hides the badge.
            // This requires the service to be available.
            int messageNum = AndroidUtil.loadSharedPreferences(mainView, "message_" + mainView.getService().getId(), 0);
            if (messageNum > 0) {
                TextView_messageNum.setVisibility(View.VISIBLE);
                TextView_messageNum.setText("" + messageNum);
            } else {
                TextView_messageNum.setVisibility(View.GONE);
            }
        }
    }

    public void showCheckIn() {
        updateSettingItems();
    }

    public void updateUVCCameraStatus() {
        Log.e(TAG, "updateUVCCameraStatus");
        if (TextView_UVCCamera_Status != null) {
            // Only statuses 0, 1 and 2 are mapped. Any other value leaves the previous text in
            // place.
            if (mainView.getService().getUVCCameraManager().getStatus() == 0) {
                TextView_UVCCamera_Status.setText(mainView.getString(R.string.NotConnected));
            } else if (mainView.getService().getUVCCameraManager().getStatus() == 1) {
                TextView_UVCCamera_Status.setText(mainView.getString(R.string.AlreadyConnected));
            } else if (mainView.getService().getUVCCameraManager().getStatus() == 2) {
                TextView_UVCCamera_Status.setText(mainView.getString(R.string.PermissionDenied));
            }
        }
    }

    /**
     * Acts only when the permission is actually granted; otherwise the microphone row keeps its
     * current visibility.
     */
    public void onFloatPermissionResult() {
        if (AndroidUtil.hasFloatPermission(mainView)) {
            AndroidUtil.setViewVisibility(RelativeLayout_displayMicrophone, View.VISIBLE);
            updateSettingItems();
        }
    }

    /**
     * Base height and threshold are read from preferences on every call, so stored changes show up
     * at the next altitude update.
     */
    public void updateHeight(double altitude) {
        float baseHeight = AndroidUtil.loadSharedPreferences(mainView, Constant.BaseHeight, Constant.getDefaultBaseHeight());
        TextView_BaseHeight.setText("基准高度：" + baseHeight);

        int climbingHeight = AndroidUtil.loadSharedPreferences(mainView, Constant.ClimbingHeight, Constant.getDefaultClimbingHeight());
        TextView_ClimbingHeight.setText("高度阈值：" + climbingHeight);

        TextView_CurrentHeight.setText("当前高度：" + altitude);
    }

    public void updateCurrentHeartRate(float heartRate) {
        TextView_CurrentHeartRate.setText("当前心率：" + heartRate);
    }

    public void setUDiskMode(boolean b) {
        if (Switch_UDiskMode != null) {
            Switch_UDiskMode.setChecked(b);
        }
    }

    public void setPocPriority(boolean b) {
        if (Switch_PocPriority != null) {
            Switch_PocPriority.setChecked(b);
        }
    }

    public void setDualTransmissionMode(boolean b) {
        if (Switch_DualTransmissionMode != null) {
            Switch_DualTransmissionMode.setChecked(b);
        }
    }

    public void setVoiceReceivedOrderDriverAddress(boolean has) {
        Switch_voiceReceivedOrderDriverAddress.setChecked(has);
    }

    public void setVoiceReceivedOrderDriver(boolean has) {
        Switch_voiceReceivedOrderDriver.setChecked(has);
    }

    public void updateUVCCameraResolutionVisibility(boolean b) {
        UsbDevice device = NormalUVCCameraService.connectUsbDevice;
        // Both resolution rows are shown only when custom resolution is enabled, the service holds
        // privilege 16384 and a USB device is connected. Any other case hides both rows.
        if (Config.needCustomUVCCameraResolution() && mainView.getService().hasPrivilege(16384) && device != null) {
            setVisibility(RelativeLayout_UVCCameraCustomResolution, View.VISIBLE);
            setVisibility(RelativeLayout_UVCCameraResolution, View.VISIBLE);
            updateCameraResolutionSpinner();
        } else {
            setVisibility(RelativeLayout_UVCCameraResolution, View.GONE);
            setVisibility(RelativeLayout_UVCCameraCustomResolution, View.GONE);
        }
    }

    public Size getUVCCameraSize(int index) {
        // An index at or past the end of the detected sizes returns null instead of throwing.
        if (index < supportUVCSizes.size()) {
            return supportUVCSizes.get(index);
        }
        return null;
    }

    public void refreshBluetoothNextFocusId() {
        // Only visible items are collected, in this order. The list order becomes the key-focus
        // order, so hidden items are skipped in navigation.
        ArrayList<View> views = new ArrayList<View>();
        if (AndroidUtil.isVisible(RelativeLayout_bluetoothSPP)) {
            views.add(RelativeLayout_bluetoothSPP);
        }
        if (AndroidUtil.isVisible(RelativeLayout_bluetoothState)) {
            views.add(RelativeLayout_bluetoothState);
        }
        if (AndroidUtil.isVisible(Switch_autoConnectBluetoothBLE)) {
            views.add(Switch_autoConnectBluetoothBLE);
        }
        if (AndroidUtil.isVisible(RadioButton_PTT)) {
            views.add(RadioButton_PTT);
        }
        if (AndroidUtil.isVisible(RadioButton_SOS)) {
            views.add(RadioButton_SOS);
        }
        AndroidUtil.refreshNextFocusUpDownId(views);
        AndroidUtil.refreshNextFocusLeftRightId(views);
    }

    public void refreshPatrolNextFocusId() {
        // The add order defines the up/down and left/right focus chain.
        ArrayList<View> views = new ArrayList<View>();
        if (AndroidUtil.isVisible(RelativeLayout_checkIn)) {
            views.add(RelativeLayout_checkIn);
        }
        if (AndroidUtil.isVisible(RelativeLayout_checkInBluetooth)) {
            views.add(RelativeLayout_checkInBluetooth);
        }
        if (AndroidUtil.isVisible(Switch_patrolReminder)) {
            views.add(Switch_patrolReminder);
        }
        if (AndroidUtil.isVisible(RelativeLayout_AutoPatrol)) {
            views.add(RelativeLayout_AutoPatrol);
        }
        if (AndroidUtil.isVisible(RelativeLayout_patrolRecord)) {
            views.add(RelativeLayout_patrolRecord);
        }
        if (AndroidUtil.isVisible(RelativeLayout_patrolPointQuery)) {
            views.add(RelativeLayout_patrolPointQuery);
        }

        AndroidUtil.refreshNextFocusUpDownId(views);
        AndroidUtil.refreshNextFocusLeftRightId(views);
    }

    public void refreshOtherNextFocusId() {
        // Order of checks sets the focus order for these items.
        ArrayList<View> views = new ArrayList<View>();
        if (AndroidUtil.isVisible(Switch_AddWatermark)) {
            views.add(Switch_AddWatermark);
        }
        if (AndroidUtil.isVisible(Switch_KeepScreenOn)) {
            views.add(Switch_KeepScreenOn);
        }
        if (AndroidUtil.isVisible(RelativeLayout_UVCCamera)) {
            views.add(RelativeLayout_UVCCamera);
        }
        if (AndroidUtil.isVisible(Spinner_UVCCameraFormat)) {
            views.add(Spinner_UVCCameraFormat);
        }
        AndroidUtil.refreshNextFocusUpDownId(views);
        AndroidUtil.refreshNextFocusLeftRightId(views);
    }

    public void refreshRemiderNextFocusId() {
        // Order of checks sets the focus order for these items.
        ArrayList<View> views = new ArrayList<View>();
        if (AndroidUtil.isVisible(Spinner_PTTLimitTime)) {
            views.add(Spinner_PTTLimitTime);
        }
        if (AndroidUtil.isVisible(RelativeLayout_TimingReminderMode)) {
            views.add(RelativeLayout_TimingReminderMode);
        }
        if (AndroidUtil.isVisible(Spinner_TimingReminderMode)) {
            views.add(Spinner_TimingReminderMode);
        }
        AndroidUtil.refreshNextFocusUpDownId(views);
        AndroidUtil.refreshNextFocusLeftRightId(views);
    }
}
