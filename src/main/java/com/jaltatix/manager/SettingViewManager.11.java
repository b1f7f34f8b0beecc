package com.jaltatix.manager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.view.ExpandLayout;
import com.jaltatix.view.MyExpandView;
import java.util.ArrayList;

public class SettingViewManager {

    private MainView mainView;

    private ArrayList<String> settingGroupNames = new ArrayList<String>();
    private ImageView ImageView_setting_back;
    private TextView TextView_CurrentQxAccount;
    private TextView TextView_CurrentQxStatus;
    private CompoundButton Switch_EnableLocalLogging;
    private RelativeLayout RelativeLayout_EnableLocalLogging;
    private RelativeLayout RelativeLayout_checkInBluetooth;
    private RelativeLayout RelativeLayout_checkIn;
    private CompoundButton Switch_EnableSleep;
    private RadioButton RadioButton_PTT;
    private RadioButton RadioButton_SOS;
    private Spinner Spinner_currentStatus;
    private CompoundButton Switch_AutoDeleteAfterUploading;
    private CompoundButton Switch_RelayMode;
    private CompoundButton Switch_speechPromptingEnd;
    private CompoundButton Switch_voiceBroadcast;
    private TextView TextView_currentStatus;
    private TextView TextView_name;
    private TextView TextView_voiceCacheCount;

    public void refreshLogNextFocusId() {
        // Only visible views go in, and the order they are added sets the focus chain for up/down
        // and left/right moves.
        ArrayList<View> views = new ArrayList<View>();
        if (AndroidUtil.isVisible(Switch_EnableSleep)) {
            views.add(Switch_EnableSleep);
        }
        if (AndroidUtil.isVisible(RelativeLayout_EnableLocalLogging)) {
            views.add(RelativeLayout_EnableLocalLogging);
        }
        if (AndroidUtil.isVisible(Switch_EnableLocalLogging)) {
            views.add(Switch_EnableLocalLogging);
        }
        AndroidUtil.refreshNextFocusUpDownId(views);
        AndroidUtil.refreshNextFocusLeftRightId(views);
    }

    /**
     * The first matching branch wins, so the W7 flash check overrides the model names below it.
     * Any device matching no branch gets 12M, 9.5M, 6M.
     */
    public String[] getPicturePixex(boolean isBack) {
        String[] PictureSizes = new String[]{"12M", "9.5M", "6M"};
        if (isBack) {
            if (Config.isW7FlashModel()) {
                PictureSizes = new String[]{"9.5M", "6M"};
            } else if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
                PictureSizes = new String[]{"13M", "8M", "5M"};
            } else if (Config.isDSJP2CModel()) {
                PictureSizes = new String[]{"2560×1920(5M)", "640×480", "320×240"};
            } else if (Config.IsVersionType(479)) {
                PictureSizes = new String[]{"2M", "3M", "5M"};
            }
        } else {
            if (Config.isW7FlashModel()) {
                PictureSizes = new String[]{"12M", "9.5M", "6M"};
            } else if (Build.MODEL.equals("A19S") || Build.MODEL.equals("DL10")) {
                PictureSizes = new String[]{"16M", "13M", "8M"};
            } else if (Config.isDSJP2CModel()) {
                PictureSizes = new String[]{"9216×5184(46M)", "7296×4104(29M)", "4160×3120(13M)", "3264×2448(8M)", "2048×1536(3M)"};
            } else if (Config.IsVersionType(479)) {
                PictureSizes = new String[]{"8M", "16M", "36M", "48M", "56M", "64M"};
            } else if (Config.IsVersionType(598)) {
                PictureSizes = new String[]{"2.1M", "0.9M", "0.4M"};
            }
        }
        return PictureSizes;
    }

    public void updateMyStatusView() {
        // The current status is reset to 0 and uploaded once, then both status widgets are hidden.
        AndroidUtil.loadSharedPreferences(mainView, Constant.UploadMyStatus, false);
        AndroidUtil.saveSharedPreferences(mainView, Constant.CurrentMyStatus, 0);
        // 上传一次状态
        mainView.getService().uploadMyOnLineStatus();
        setVisibility(TextView_currentStatus, View.GONE);
        setVisibility(Spinner_currentStatus, View.GONE);
    }

    public void updateCheckInBluetoothVisibility(int visibility) {
        setVisibility(RelativeLayout_checkInBluetooth, visibility);
    }

    public void updateCheckInVisibility(int visibility) {
        RelativeLayout_checkIn.setVisibility(visibility);

    }

    public void setAutoDeleteFileCheck(boolean check) {
        if (Switch_AutoDeleteAfterUploading != null) {
            Switch_AutoDeleteAfterUploading.setChecked(check);
        }
    }

    public void setVoxSettingSwitch() {
        if (Switch_voiceBroadcast != null) {
            Switch_voiceBroadcast.setChecked(false);
        }
        if (Switch_speechPromptingEnd != null) {
            Switch_speechPromptingEnd.setChecked(false);
        }
    }

    public void updateBackVisibility(int visibility) {
        // Zfy and simple-PTT builds always show the back arrow and VersionType 104 always hides
        // it, whatever the caller passes; the Zfy check wins if both match.
        if (Config.IsZfyVersion() || Config.IsSimplePTTViewVersion()) {
            visibility = View.VISIBLE;
        } else if (Config.VersionType == 104) {
            visibility = View.GONE;
        }
        ImageView_setting_back.setVisibility(visibility);
    }

    public void updateRTKQxAccount() {
        try {
            // The text is set inside a posted Runnable, so it runs on the handler's thread, not
            // the caller's. Only VersionType 590 shows the account.
            mainView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (Config.IsVersionType(590)) {
                        String QxAppKey = AndroidUtil.loadSharedPreferences(mainView, "QxAppKey", "YOUR_QX_APP_KEY");
                            TextView_CurrentQxAccount.setText("AK:" + QxAppKey);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void updateRTKQxStatus(final String status) {
        try {
            // The status is captured as a final value for the Runnable. Builds other than 590 post
            // a no-op.
            mainView.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (Config.IsVersionType(590)) {
                        TextView_CurrentQxStatus.setText(mainView.getString(R.string.Status) + ":" + status);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateRelaySwitch() {
        // The switch follows the saved "RelaySwitch" preference, false when it is unset.
        boolean RelaySwitch = AndroidUtil.loadSharedPreferences(mainView, "RelaySwitch", false);
        if (Switch_RelayMode != null) {
            Switch_RelayMode.setChecked(RelaySwitch);
        }
    }

    /*
     * 显示语音缓存条数上限
     * */
    public void updateVoiceCacheCount() {
        // Falls back to the Constant default when no limit has been saved.
        int LimitShowVoiceMessageCount = AndroidUtil.loadSharedPreferences(mainView, "LimitShowVoiceMessageCount", Constant.getDefaultLimitShowVoiceMessageCount());
        if(TextView_voiceCacheCount != null){
            // Concatenating with "" makes this the CharSequence overload; setText(int) would treat
            // the count as a string resource id.
            TextView_voiceCacheCount.setText(LimitShowVoiceMessageCount + "");
        }
    }


    class SettingExpandViewAdapter implements MyExpandView.MyExpandViewAdapter {
        @Override
        public ExpandLayout getChildView(int groupPosition) {
            // 设置子View
            ExpandLayout expandLayout = new ExpandLayout(mainView);
            // Each call builds a new child, full width and as tall as its content.
            expandLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            expandLayout.init(false);
            return expandLayout;
        }

        @Override
        public View getGroupView(int groupPosition) {
            // 设置组group
            View convertView = null;

            // SkinType 1 selects a dark group layout, with a separate one on QiXiang devices.
            // Every other value uses the plain layout.
            int SkinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
            if (SkinType == 1) {
                if (Config.isQiXiangDevice()) {
                    convertView = LayoutInflater.from(mainView).inflate(R.layout.item_exlist_group_qixiang, null, false);
                } else {
                    convertView = LayoutInflater.from(mainView).inflate(R.layout.item_exlist_group_black, null, false);
                }
            } else {
                convertView = LayoutInflater.from(mainView).inflate(R.layout.item_exlist_group, null, false);
            }
            // A T2Pro on skin 1 gets its background replaced after inflation, whichever dark
            // layout was inflated.
            if (Build.MODEL.equals("T2Pro") && SkinType == 1) {
                convertView.setBackgroundResource(AndroidUtil.getDrawableResourceId("selector_qixiang_blue"));
            }
            TextView TextView_name = (TextView) convertView.findViewById(R.id.TextView_name);
            ImageView ImageView_icon = (ImageView) convertView.findViewById(R.id.ImageView_icon);
            // groupPosition must be below settingGroupNames.size(), or get() throws
            // IndexOutOfBoundsException.
            TextView_name.setText(settingGroupNames.get(groupPosition));
            ImageView_icon.setImageResource(AndroidUtil.getDrawableResourceId("arrow_down"));
            return convertView;
        }

        @Override
        public View getDividerView(int groupPosition) {
            // 设置分割线dividerView
            View dividerView = new View(mainView);
            // The divider height is in pixels, so it is one pixel high on every screen density.
            dividerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
            dividerView.setBackgroundColor(mainView.getResources().getColor(R.color.gray));
            return dividerView;
        }
    }

    class MyRadioGroupCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // BlueToothFunction is 0 for PTT and 1 for SOS. Any other id leaves the saved value
            // unchanged.
            if (checkedId == R.id.RadioButton_PTT) {
                AndroidUtil.saveSharedPreferences(mainView, "BlueToothFunction", 0);
            } else if (checkedId == R.id.RadioButton_SOS) {
                AndroidUtil.saveSharedPreferences(mainView, "BlueToothFunction", 1);
            }
        }
    }


    class BluetoothStateLongClickEvent implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            mainView.getService().bluetoothStateLongClick();
            // Returning false leaves the long press unconsumed, so the view's click listener may
            // also fire after it.
            return false;
        }
    }

    class BluetoothStateClickEvent implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            mainView.getService().bluetoothStateClick();
        }
    }
}
