package com.jaltatix;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.BuddyManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.EvdenorProtectionAlarmManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.manager.XchipRTKLocationManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import java.util.HashMap;

public class MainView extends FragmentActivity{




    private GroupViewManager groupViewManager;
    private TDPTTViewManager tdPTTViewManager;
    private SettingViewManager settingViewManager;


    public PocService service;


    public void setVoiceCacheCount(View view)
    {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainView.this);
        alertDialogBuilder.setTitle(getString(R.string.VoiceCacheCount));

        View dialogView = MainView.this.getLayoutInflater().inflate(R.layout.dialog_updatemqtturl, null);
        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setIcon(AndroidUtil.getDrawableResourceId("patrol"));
        alertDialogBuilder.setNeutralButton(R.string.ok, null);
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface arg0, int arg1)
            {

            }

        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);

        final EditText EditText_mqtturl = (EditText) dialogView.findViewById(R.id.EditText_mqtturl);
        EditText_mqtturl.setInputType(InputType.TYPE_CLASS_NUMBER);


        // When nothing is stored yet, the default count from Constant is shown.
        int cacheCount = AndroidUtil.loadSharedPreferences(this, "LimitShowVoiceMessageCount", Integer.valueOf(Constant.getDefaultLimitShowVoiceMessageCount())).intValue();
        EditText_mqtturl.setText("" + cacheCount);

        // The OK listener is attached to the button only after show(), because getButton returns
        // null before that. Because the builder was given a null listener, the dialog stays open
        // until dismissDialog is called.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                String count = EditText_mqtturl.getText().toString();
                // Empty or non-digit text is stored as 0. A digit string beyond int range still
                // passes this check, and parseInt then throws.
                if(TextUtils.isEmpty(count) || !count.matches("^[0-9]+$"))
                {
                    count = "0";
                }
                Log.i("MainView", "VoiceCacheCount:" + count);
                int countInt = Integer.parseInt(count);

                AndroidUtil.saveSharedPreferences(MainView.this, "LimitShowVoiceMessageCount", countInt);
                settingViewManager.updateVoiceCacheCount();


                AndroidUtil.dismissDialog(alertDialog);
            }
        });
    }


    public void setQxAccount(View view)
    {

        final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(MainView.this);
        alertDialogBuilder.setTitle(getString(R.string.SetQxAccount));

        View dialogView = MainView.this.getLayoutInflater().inflate(R.layout.dialog_setqxaccount, null);
        alertDialogBuilder.setView(dialogView);

        alertDialogBuilder.setIcon(AndroidUtil.getDrawableResourceId("patrol"));
        alertDialogBuilder.setNeutralButton(R.string.ok, null);
        alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        final AlertDialog alertDialog = alertDialogBuilder.create();
        AndroidUtil.setAlertDialogWindow(alertDialog);
        alertDialog.show();
        AndroidUtil.setAlertDialogButton(alertDialog, false);

        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {

            @Override
            public void onDismiss(DialogInterface dialog)
            {
            }
        });


        final EditText EditText_QxAccount = (EditText) dialogView.findViewById(R.id.EditText_QxAccount);
        final EditText EditText_QxSecret = (EditText) dialogView.findViewById(R.id.EditText_QxSecret);
        final TextView TextView_inputError = (TextView) dialogView.findViewById(R.id.TextView_inputError);



        // The button is fetched after show() for the same reason. Empty input leaves the dialog
        // open with the error text shown.
        Button button = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                String account = EditText_QxAccount.getText().toString();
                String secret = EditText_QxSecret.getText().toString();

                if(TextUtils.isEmpty(account) || TextUtils.isEmpty(secret))
                {
                    TextView_inputError.setVisibility(View.VISIBLE);
                }
                else
                {
                    // Both keys are saved only when both fields are non-empty.
                    AndroidUtil.saveSharedPreferences(MainView.this, "QxAppKey", account);
                    AndroidUtil.saveSharedPreferences(MainView.this, "QxAppSecret", secret);
                    settingViewManager.updateRTKQxAccount();

                    // This runs after both keys are saved.
                    XchipRTKLocationManager.getInstance(service).reStartRTKReceive();

                    AndroidUtil.dismissDialog(alertDialog);

                }
            }
        });


    }

    public void deleteContact(View view) {
        Object object = view.getTag();
        // The view's tag must hold a Long buddy id. A missing tag or another type throws here.
        long buddyId = (Long)object;
        BuddyManager.getInstance(service).deleteContact(buddyId);

        groupViewManager.dismissPopupWindow();
        // tdPTTViewManager can be null here, but groupViewManager is used without a check.
        if(tdPTTViewManager != null) {
            tdPTTViewManager.dismissPopupWindow();
        }
    }

    public void blockContact(View view) {
        Object object = view.getTag();
        long buddyId = (Long)object;
        BuddyManager.getInstance(service).blockContact(buddyId);
        groupViewManager.dismissPopupWindow();
    }


    public void muteContact(View view) {
        Object object = view.getTag();
        long buddyId = (Long)object;
        BuddyManager.getInstance(service).muteContact(buddyId);
        groupViewManager.dismissPopupWindow();
    }

    public void updateQuickGroupMap()
    {
        // When keyboard groups are not needed, the map is left unchanged.
        if(Config.needKeyboardGroup())
        {
            // The map is cleared first so that slots reset to 0 drop out of the map.
            QuickGroupMap.clear();

            // Quick keys 0 to 9 are read from "QuickGroupIndex-0" through "QuickGroupIndex-9". An
            // unset key loads as 0 and is skipped.
            for (int i = 0; i < 10; ++i)
            {
                String key = "QuickGroupIndex-" + i;
                long groupId = AndroidUtil.loadSharedPreferences(this, key, 0L).longValue();
                if(groupId > 0)
                {
                    // If one group is stored in two slots, the higher index wins. For example, a
                    // group in slots 2 and 7 maps to 7.
                    QuickGroupMap.put(groupId, i);
                }

            }
            groupViewManager.notifyDataSetChanged();
            Log.i("MainView", "updateQuickGroupMap:" + QuickGroupMap);
        }

    }

    /**
     * This maps a group id to its quick key index. The getter returns this same live map.
     */
    public HashMap<Long, Integer> QuickGroupMap = new HashMap<>();
    public HashMap<Long, Integer> getQuickGroupMap()
    {
        return QuickGroupMap;
    }

    public void NotifyTimeToPatrol(int index, String quickKey)
    {

    }




    public void onScreenOn()
    {

    }




    /**
     * One listener serves several seek bars and picks the action by view id.
     */
    public class MySeekBarChangeListener implements SeekBar.OnSeekBarChangeListener{

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            AudioManager audioManager = (AudioManager)MainView.this.getSystemService(AUDIO_SERVICE);

            int id = seekBar.getId();


            // The full and simple loudness bars write the same "LoudnessEnhance" key.
            if(id == R.id.SeekBar_loudnessEnhance)
            {
                AndroidUtil.saveSharedPreferences(MainView.this, "LoudnessEnhance", progress);

            }
            else if(id == R.id.SeekBar_BluetoothLoudnessEnhance)
            {
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.BluetoothLoudnessEnhance, progress);
            }
            else if(id == R.id.SeekBar_loudnessEnhance_simple)
            {
                AndroidUtil.saveSharedPreferences(MainView.this, "LoudnessEnhance", progress);
            }
            else if(id == R.id.SeekBar_volumeControl)
            {

                // The volume bars set the stream volume directly and save nothing to preferences.
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), progress, 0);
            }
            else if(id == R.id.SeekBar_volumeControl_simple)
            {

                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), progress, 0);
            }
            else if(id == R.id.SeekBar_promptVolumeControl)
            {
                AndroidUtil.saveSharedPreferences(MainView.this, "PromptVolumeControl", progress);

            }
            else if(id == R.id.SeekBar_RecordingVolume)
            {

                AndroidUtil.saveSharedPreferences(MainView.this, "RecordingVolume", progress);

            }
            else if(id == R.id.SeekBar_VideoVolumeControl)
            {
                AndroidUtil.saveSharedPreferences(MainView.this, "VideoVolume", progress);
            }
            else if(id == R.id.SeekBar_ProtectionFunctionTime)
            {
                Log.i("MainView", "SeekBar_ProtectionFunctionTime:" + progress);

                // at least 180; below 600 the value is snapped to a multiple of 5
                if(progress < 180)
                {
                    progress = 180;
                }
                else if(progress < 600)
                {
                    int iv = progress % 5;
                    if(iv != 0)
                    {
                        if(iv < 3)
                        {
                            progress = (progress / 5)*5 + 5;
                        }
                        else if(iv > 2)
                        {
                            progress = (progress / 5)*5;
                        }
                    }
                }

                // setProgress feeds the adjusted value back into this listener. A multiple of 5,
                // 180, or anything from 600 up passes through the branches unchanged, so the
                // second call saves the same value and does not loop.
                seekBar.setProgress(progress);
                AndroidUtil.saveSharedPreferences(MainView.this, Constant.ProtectionFunctionTime, progress);
                EvdenorProtectionAlarmManager.getInstance(service).startProtectionAlarm();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }
}
