package com.jaltatix.manager;

import android.content.DialogInterface;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;

public class SettingViewManager {
    private MainView mainView;
    private View View_Setting;
    private int skinType;
    private TextView TextView_name;
    private TextView TextView_account;
    private RelativeLayout RelativeLayout_VoiceRecords;
    private View Setting_View6,Setting_View8;
    private RelativeLayout RelativeLayout_checkIn,RelativeLayout_patrolRecord,RelativeLayout_patrolPointQuery,RelativeLayout_patrolReminder,RelativeLayout_checkInBluetooth,RelativeLayout_AutoPatrol;
    private RelativeLayout RelativeLayout_SpeechNoiseReduction,RelativeLayout_VideoRecordResolution,RelativeLayout_VideoUploadResolution,
            RelativeLayout_uploadPhoto,RelativeLayout_addRemark,RelativeLayout_MonitorResponseTime,
            RelativeLayout_resolution,RelativeLayout_UVCCamera,RelativeLayout_UVCCameraCustomResolution,RelativeLayout_UVCCameraFormat,RelativeLayout_UVCCameraResolution,
            RelativeLayout_VideoVolumeControl,RelativeLayout_LimitVideoTrafficMode,RelativeLayout_setVideoDispatcher,
            RelativeLayout_VideoSegmentationStorage,RelativeLayout_AddWatermark,RelativeLayout_EnableH265Encoding,
            RelativeLayout_WatermarkLocation,RelativeLayout_VideoChatObject,RelativeLayout_DoubleCodeStreams,
            RelativeLayout_autoReceiveVoiceCall,RelativeLayout_map,RelativeLayout_KeepScreenOn,RelativeLayout_InfraredMode,RelativeLayout_PhotoPixels_Front,RelativeLayout_PhotoPixels_Rear;
    private TextView TextView_TimingReminderTime, TextView_versionUpdate;
    private TextView TextView_SafetyTime1, TextView_SafetyTime2, TextView_SafetyTime3;
    /**
     * Opens a dialog that edits the timing reminder as minutes plus seconds and stores the total
     * as one value in seconds.
     */
    private void setReminderTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.setting));
        LayoutInflater inflater = mainView.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_setmonitortime,null);
        builder.setView(dialogView);
        builder.setIcon(AndroidUtil.getDrawableResourceId("monitortime"));
        // The OK button gets a null listener here and its real one after show(), so a failed check
        // can return without the dialog closing.
        builder.setNeutralButton(R.string.ok,null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog);
        // The dialog must be shown before getButton() below; AlertDialog creates its buttons only
        // on show().
        Dialog.show();

        AndroidUtil.setAlertDialogButton(Dialog, false);
        final EditText EditText_monitorTime = (EditText) dialogView.findViewById(R.id.EditText_monitorTime);
        final EditText EditText_monitorSecond = (EditText) dialogView.findViewById(R.id.EditText_monitorSecond);
        final TextView TextView_timeIsNumber = (TextView) dialogView.findViewById(R.id.TextView_timeIsNumber);
        // A stored 0 means not set, so both fields stay empty.
        int TimingReminderTime = AndroidUtil.loadSharedPreferences(mainView, Constant.TimingReminderTime, 0);
        if(TimingReminderTime > 0){
            // Splits the stored seconds for the two fields, e.g. 125 gives 2 minutes and 5
            // seconds.
            int TimingReminderTimeMinute = TimingReminderTime/60;
            int TimingReminderTimeSecond = TimingReminderTime%60;
            EditText_monitorTime.setText(""+TimingReminderTimeMinute);
            EditText_monitorSecond.setText(""+TimingReminderTimeSecond);
        }

        EditText_monitorSecond.setInputType( InputType.TYPE_CLASS_NUMBER );
        EditText_monitorTime.setInputType( InputType.TYPE_CLASS_NUMBER );
        Dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textMinute = EditText_monitorTime.getText().toString();
                String textSecond = EditText_monitorSecond.getText().toString();
                // An empty seconds field makes OK do nothing and shows no error; an empty minutes
                // field fails the pattern below and does show it.
                if(TextUtils.isEmpty(textSecond))
                    return;
                // matches() must cover the whole string, so minutes are 1 to 5 digits and seconds
                // 1 or 2. The largest total, 99999*60+99, fits in an int.
                if((!textMinute.matches("^[0-9]{1,5}")) || (!textSecond.matches("^[0-9]{1,2}"))){
                    AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                    return;
                }
                // Seconds are not capped at 59, e.g. 1 minute and 75 seconds saves 135 and is
                // shown as 2' 15''.
                int timingReminderTime = (Integer.parseInt(textMinute)*60) + (Integer.parseInt(textSecond));
                // Totals under 10 seconds are refused, which also covers 0.
                if(timingReminderTime < 10){
                    AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                    return;
                }
                // The value is saved before the label and the service are updated, so both come
                // after the new value is stored.
                AndroidUtil.saveSharedPreferences(mainView, Constant.TimingReminderTime, timingReminderTime);
                int TimingReminderTimeMinute = timingReminderTime/60;
                int TimingReminderTimeSecond = timingReminderTime%60;
                TextView_TimingReminderTime.setText(mainView.getString(R.string.Time)+":"+TimingReminderTimeMinute+"' " + TimingReminderTimeSecond + "''");
                mainView.getService().updateTimingReminderMode();
                AndroidUtil.dismissDialog(Dialog);
            }
        });
    }
    /**
     * Opens a dialog that edits the three alarm intervals; like the reminder dialog, OK is rebound
     * after show() so bad input keeps it open.
     */
    private void setSafetyProtectionTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(mainView.getString(R.string.setting));
        LayoutInflater inflater = mainView.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_setsafetime,null);
        builder.setView(dialogView);
        builder.setIcon(AndroidUtil.getDrawableResourceId("monitortime"));
        builder.setNeutralButton(R.string.ok,null);
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog);
        Dialog.show();

        AndroidUtil.setAlertDialogButton(Dialog, false);
        final EditText EditText_safeTime1 = (EditText) dialogView.findViewById(R.id.EditText_safeTime1);
        final EditText EditText_safeTime2 = (EditText) dialogView.findViewById(R.id.EditText_safeTime2);
        final EditText EditText_safeTime3 = (EditText) dialogView.findViewById(R.id.EditText_safeTime3);
        final TextView TextView_safeTime1  = (TextView) dialogView.findViewById(R.id.TextView_safeTime1);
        final TextView TextView_safeTime2  = (TextView) dialogView.findViewById(R.id.TextView_safeTime2);
        final TextView TextView_safeTime3  = (TextView) dialogView.findViewById(R.id.TextView_safeTime3);
        final TextView TextView_timeIsNumber = (TextView) dialogView.findViewById(R.id.TextView_timeIsNumber);
        // The same literal keys are used when saving below; a stored value wins over the Constant
        // default.
        int AlarmTimeIntervalFirst = AndroidUtil.loadSharedPreferences(mainView, "AlarmTimeIntervalFirst", Constant.getDefaultAlarmTimeIntervalFirst());
        int AlarmTimeIntervalSecond = AndroidUtil.loadSharedPreferences(mainView, "AlarmTimeIntervalSecond", Constant.getDefaultAlarmTimeIntervalSecond());
        int AlarmTimeIntervalThird = AndroidUtil.loadSharedPreferences(mainView, "AlarmTimeIntervalThird", Constant.getDefaultAlarmTimeIntervalThird());

        TextView_safeTime1.setText(mainView.getString(R.string.Time)+ "①" + ":");
        TextView_safeTime2.setText(mainView.getString(R.string.Time)+ "②" + ":");
        TextView_safeTime3.setText(mainView.getString(R.string.Time)+ "③" + ":");
        EditText_safeTime1.setInputType( InputType.TYPE_CLASS_NUMBER );
        EditText_safeTime2.setInputType( InputType.TYPE_CLASS_NUMBER );
        EditText_safeTime3.setInputType( InputType.TYPE_CLASS_NUMBER );
        EditText_safeTime1.setText(""+AlarmTimeIntervalFirst);
        EditText_safeTime2.setText(""+AlarmTimeIntervalSecond);
        EditText_safeTime3.setText(""+AlarmTimeIntervalThird);
        Dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String safeTime1 = EditText_safeTime1.getText().toString();
                String safeTime2 = EditText_safeTime2.getText().toString();
                String safeTime3 = EditText_safeTime3.getText().toString();
                // Only an empty first field is ignored without an error; an empty second or third
                // field fails the pattern and shows it.
                if(TextUtils.isEmpty(safeTime1))
                    return;
                // Up to 7 digits, so the largest value, 9999999, fits in an int and parseInt
                // cannot overflow.
                if((!safeTime1.matches("^[0-9]{1,7}")) ||(!safeTime2.matches("^[0-9]{1,7}")) ||(!safeTime3.matches("^[0-9]{1,7}"))){
                    AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                    return;
                }
                int timeFirst = Integer.parseInt(safeTime1);
                int timeSecond = Integer.parseInt(safeTime2);
                int timeThird = Integer.parseInt(safeTime3);
                // Every interval must be at least 1.
                if(timeFirst <= 0 ||timeSecond <= 0 ||timeThird <= 0){
                    AndroidUtil.setViewVisibility(TextView_timeIsNumber, View.VISIBLE);
                    return;
                }
                AndroidUtil.saveSharedPreferences(mainView, "AlarmTimeIntervalFirst", timeFirst);
                AndroidUtil.saveSharedPreferences(mainView, "AlarmTimeIntervalSecond", timeSecond);
                AndroidUtil.saveSharedPreferences(mainView, "AlarmTimeIntervalThird", timeThird);
                // The settings rows show the intervals in minutes.
                TextView_SafetyTime1.setText(mainView.getString(R.string.Time)+"①" +":"+timeFirst+mainView.getString(R.string.Mins));
                TextView_SafetyTime2.setText(mainView.getString(R.string.Time)+"②" +":"+timeSecond+mainView.getString(R.string.Mins));
                TextView_SafetyTime3.setText(mainView.getString(R.string.Time)+"③" +":"+timeThird+mainView.getString(R.string.Mins));
                AndroidUtil.dismissDialog(Dialog);
            }
        });
    }
    /**
     * Shows the monitor response time row only when Config asks for it.
     */
    public void initDuplexSetting() {
        if(Config.needMonitorResponse()){
            setVisibility(RelativeLayout_MonitorResponseTime, View.VISIBLE);
        }else{
            setVisibility(RelativeLayout_MonitorResponseTime, View.GONE);
        }
        //去除噪音抑制
        setVisibility(RelativeLayout_SpeechNoiseReduction, View.GONE);
    }

    /**
     * needUpdate selects the label text. When no update exists and flag is false, an "is new"
     * alert is also shown; flag true keeps that silent.
     */
    public void needUpdate(boolean flag, boolean needUpdate){
        if(needUpdate){
            TextView_versionUpdate.setText(mainView.getString(R.string.findNew));
        }else{
            TextView_versionUpdate.setText( mainView.getString(R.string.isNew));
            if(!flag)
                AndroidUtil.alert(mainView, null, mainView.getString(R.string.isNew), mainView.getResources().getColor(R.color.info), null, null);
        }
    }

    /**
     * Hides the rows that apply while online, then shows back a per-device set of local recording
     * rows. The hiding must come first, or it would undo the rows shown after it.
     */
    public void onOffline() {
        setVisibility(RelativeLayout_uploadPhoto, View.GONE);
        setVisibility(RelativeLayout_addRemark, View.GONE);
        setVisibility(RelativeLayout_DoubleCodeStreams, View.GONE);
        setVisibility(RelativeLayout_resolution, View.GONE);
        setVisibility(RelativeLayout_UVCCameraFormat, View.GONE);
        setVisibility(RelativeLayout_VideoVolumeControl, View.GONE);
        setVisibility(RelativeLayout_VideoUploadResolution, View.GONE);
        setVisibility(RelativeLayout_VideoRecordResolution, View.GONE);
        setVisibility(RelativeLayout_LimitVideoTrafficMode, View.GONE);
        setVisibility(RelativeLayout_setVideoDispatcher,View.GONE);
        setVisibility(RelativeLayout_WatermarkLocation, View.GONE);
        setVisibility(RelativeLayout_VideoChatObject, View.GONE);
        setVisibility(RelativeLayout_autoReceiveVoiceCall, View.GONE);
        setVisibility(RelativeLayout_VideoSegmentationStorage, View.GONE);
        setVisibility(RelativeLayout_AddWatermark, View.GONE);
        setVisibility(RelativeLayout_KeepScreenOn, View.GONE);
        setVisibility(RelativeLayout_EnableH265Encoding, View.GONE);
        setVisibility(RelativeLayout_InfraredMode, View.GONE);
        setVisibility(RelativeLayout_UVCCamera, View.GONE);
        setVisibility(RelativeLayout_UVCCameraCustomResolution, View.GONE);
        setVisibility(RelativeLayout_UVCCameraResolution, View.GONE);
        setVisibility(RelativeLayout_VoiceRecords, View.GONE);
        Setting_View8.setVisibility(View.GONE);
        RelativeLayout_checkIn.setVisibility(View.GONE);
        setVisibility(RelativeLayout_checkInBluetooth, View.GONE);
        RelativeLayout_patrolReminder.setVisibility(View.GONE);
        RelativeLayout_AutoPatrol.setVisibility(View.GONE);
        AndroidUtil.setViewVisibility(RelativeLayout_patrolRecord, View.GONE);
        AndroidUtil.setViewVisibility(RelativeLayout_patrolPointQuery, View.GONE);
        Setting_View6.setVisibility(View.GONE);
        // Some device models keep their local recording settings while offline
        if(Config.IsVersionType(530) || Build.MODEL.equals("VT980Q") || Build.MODEL.equals("M2")){
            setVisibility(RelativeLayout_VideoRecordResolution,  View.VISIBLE);
        }else if(Config.isW7FlashModel() || Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")){
            setVisibility(RelativeLayout_VideoRecordResolution, View.VISIBLE);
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
        // The map row is hidden in every case, including the device branches above.
        setVisibility(RelativeLayout_map, View.GONE);
    }

    public void setNameTextView(String name){
        TextView_name.setText(name);
    }
    /**
     * Fills the name and account from the service and decides whether the map and voice record
     * rows are shown.
     */
    public void onOnline(){
        if(Config.VersionType != 179){
            int count = getSupportedMapCount();
            if (count > 0){
                // The map row is only ever shown here, never hidden; it needs at least one
                // supported map source and more than one entry from getMaps().
                if (mainView.needShowMap() && mainView.isSmallScreen() == false && getMaps().length > 1) {
                    RelativeLayout_map.setVisibility(View.VISIBLE);
                    updateMapsSpinner();
                }
            }
        }
        String name = mainView.getService().GetSelfName();
        String account = mainView.getService().GetAccount();
        // With this privilege the name gets a full duplex suffix before it is set.
        if(mainView.getService().hasPrivilege(131072)){
            name = name+"("+mainView.getString(R.string.FullDuplex)+")";
        }
        TextView_name.setText(name);
        TextView_account.setText(account);
        // Skin type 1 uses white name text; every other value uses the default text color.
        if(skinType == 1){
            setNameTextViewTextColor(mainView.getResources().getColor(R.color.white));
        }else {
            setNameTextViewTextColor(mainView.getResources().getColor(R.color.default_text));
        }
        // The voice records row needs both the Config switch and the privilege.
        if(Config.needShowVoiceRecord() && mainView.getService().hasPrivilege(16)){
            setVisibility(RelativeLayout_VoiceRecords, View.VISIBLE);
        }else{
            setVisibility(RelativeLayout_VoiceRecords, View.GONE);
        }
    }
    /**
     * Counts the map sources available on this device, from 0 to 3; the package name check adds
     * one only when it is exactly "com.jaltatix".
     */
    private int getSupportedMapCount(){
        int count = 0;
        if(AndroidUtil.isPresentMapbox(mainView) == true){
            count += 1;
        }
        if(AndroidUtil.GooglePlayServicesAvailable(mainView, false) == true){
            count += 1;
        }
        if(mainView.getPackageName().equals("com.jaltatix") == true){
            count += 1;
        }
        return count;
    }
    public View getView(){
        return View_Setting;
    }
}
