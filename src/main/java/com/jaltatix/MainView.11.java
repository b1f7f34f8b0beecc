package com.jaltatix;
import android.app.KeyguardManager;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.SeekBar;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.engine.MyBluetoothBLEManager;
import com.jaltatix.manager.AppListManager;
import com.jaltatix.manager.AppPasswordManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.MyFileManager;
import com.jaltatix.manager.Patrol2Manager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.SimpleLoginViewManager;
import com.jaltatix.manager.SimpleSettingViewManager;
import com.jaltatix.manager.SortMessageViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.manager.WelcomeViewManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class MainView extends FragmentActivity {
    private LoginViewManager loginViewManager;//登陆页面
    private SimpleLoginViewManager simpleLoginViewManager;//简单样式登陆页面
    private MainViewManager mainViewManager;//主页
    private SettingViewManager settingViewManager;//设置页面
    private DetailMessageViewManager detailMessageViewManager;//消息详细页面
    private DetailMessageViewManager detailMessageViewManager2;//消息详细页面
    private DetailMessageViewManager detailMessageViewManager3;//消息详细页面
    private DetailMessageViewManager detailMessageViewManager4;//消息详细页面
    private SortMessageViewManager sortMessageViewManager;//消息排序页面
    private MapViewManager mapViewManager;//地图
    private MyFileManager myFileManager;
    private AppListManager appListManager;//更多列表
    private Patrol2Manager patrol2Manager;//巡更
    private GroupViewManager groupViewManager;//组对讲
    /**
     * Starts at -1. Status 2 is the logged-in state, as openMap and OnExit test for it.
     */
    private int currentStatus = -1;
    private MyAdapterViewSelectedListener myAdapterViewSelectedListener = new MyAdapterViewSelectedListener();
    private boolean isShowWhenLocked = false;
    private boolean needInterceptUniproBackKey = false;
    private boolean hasUpDownKey = false;

    private boolean isPause = false;
    private boolean isStart = false;
    private MySeekBarChangeListener mySeekBarChangeListener = new MySeekBarChangeListener();
    private MyCompondButtonCheckedChangeListener myCompondButtonCheckedChangeListener = new MyCompondButtonCheckedChangeListener();
    private SimpleSettingViewManager simpleSettingViewManager;//设置页面
    private MyBluetoothBLEManager myBluetoothEngine;
    private AppPasswordManager appPasswordManager;
    private WelcomeViewManager welcomeViewManager;//欢迎页面
    private TDPTTViewManager tdPTTViewManager;//对讲机模式主页

    public PocService service;
    public View ContentView; //当前显示的View
    /**
     * Navigation history; the last entry is the view on screen, and removeTopContentView keeps at
     * least one.
     */
    private ArrayList<View> contentViewList = new ArrayList<View>();//历史View
    /**
     * Each caller that asked to keep the screen on is recorded once by its flag.
     */
    private ArrayList<String> screenOnFlagArrayList = new ArrayList<String>();

    /**
     * Pinning gives the user one more than the stored maximum, so the latest pinned user ranks
     * highest. Example: max 3, the user gets 4 and max becomes 4. A missing or non-Long tag is
     * caught and logged, and the popups are still dismissed in finally.
     */
    public void stickyUserOnTop(View v) {
        try {
            long userId = (Long) v.getTag();
            Log.e("stickyUserOnTop", "userId:" + userId);
            int MaxUserTopIndex = AndroidUtil.loadSharedPreferences(this, Constant.MaxUserTopIndex, 0);
            MaxUserTopIndex++;
            Log.e("stickyOnTop", "MaxUserTopIndex:" + MaxUserTopIndex);
            AndroidUtil.saveSharedPreferences(this, Constant.MaxUserTopIndex, MaxUserTopIndex);
            AndroidUtil.saveSharedPreferences(this, Constant.UserTopIndex + "-" + userId, MaxUserTopIndex);
            service.realUpdateUserList();
            service.updateGroupAndUserList();
        } catch (Exception e) {
            Log.i("MainView", "stickyUserOnTop:" + e.getMessage());
        } finally {
            groupViewManager.dismissPopupWindow();
            if (this.tdPTTViewManager != null) {
                tdPTTViewManager.dismissPopupWindow();
            }
        }
    }

    /**
     * Writing 0 unpins the user. The shared maximum is not lowered, so later pins keep climbing
     * above every earlier index.
     */
    public void removeUserFromTop(View v) {
        try {
            long userId = (Long) v.getTag();
            Log.e("removeFromTop", "userId:" + userId);
            AndroidUtil.saveSharedPreferences(this, Constant.UserTopIndex + "-" + userId, 0);
            service.realUpdateUserList();
            service.updateGroupAndUserList();
        } catch (Exception e) {
            Log.i("MainView", "stickyUserOnTop:" + e.getMessage());
        } finally {
            groupViewManager.dismissPopupWindow();
            if (this.tdPTTViewManager != null) {
                tdPTTViewManager.dismissPopupWindow();
            }
        }
    }

    /**
     * Same ranking as for users but with literal group keys. The tag must be a Long group id;
     * nothing here catches a bad tag, so the popups would stay open.
     */
    public void stickyOnTop(View v) {
        long groupId = (Long) v.getTag();
        Log.e("stickyOnTop", "groupId:" + groupId);
        int MaxIndex = AndroidUtil.loadSharedPreferences(this, "MaxGroupTopIndex", 0);
        MaxIndex++;
        Log.e("stickyOnTop", "MaxGroupTopIndex:" + MaxIndex);
        AndroidUtil.saveSharedPreferences(this, "MaxGroupTopIndex", MaxIndex);
        AndroidUtil.saveSharedPreferences(this, "GroupTopIndex-" + groupId, MaxIndex);
        service.updateGroupList();
        service.updateGroupAndUserList();
        groupViewManager.dismissPopupWindow();
        if (this.tdPTTViewManager != null) {
            tdPTTViewManager.dismissPopupWindow();
        }
    }

    public void removeFromTop(View v) {
        long groupId = (Long) v.getTag();
        Log.e("removeFromTop", "groupId:" + groupId);
        AndroidUtil.saveSharedPreferences(this, "GroupTopIndex-" + groupId, 0);
        service.updateGroupList();
        service.updateGroupAndUserList();
        groupViewManager.dismissPopupWindow();
        if (this.tdPTTViewManager != null) {
            tdPTTViewManager.dismissPopupWindow();
        }
    }

    /**
     * Without login the user gets both a toast and a spoken notice, and the map is not opened.
     */
    public void openMap(View v) {
        if (currentStatus != 2) {
            AndroidUtil.showToast(this, getString(R.string.nowIsNotLogged));
            voiceBroadcast(getString(R.string.nowIsNotLogged), true);
            return;
        }
        if (mapViewManager != null)
            setContentView(mapViewManager.getView());
    }

    public void openFileUpload(View v) {
        myFileManager.showView(true, 0, 15, true, true);
    }

    /**
     * The tapped user is added once to the shared checked set, and every checked id is invited.
     * Only the last invite gets end = true. The selection is cleared afterwards, so a null tag
     * leaves any existing selection in place.
     */
    public void videoCall(View v) {
        if (v.getTag() != null) {
            long userId = (Long) v.getTag();
            if (!service.getCheckedUserIds().contains(userId)) {
                service.getCheckedUserIds().add(userId);
            }
            for (int i = 0; i < service.getCheckedUserIds().size(); i++) {
                long VideoCallId = (Long) service.getCheckedUserIds().get(i);
                String otherTag = service.getUserName(VideoCallId);
                boolean end = i == service.getCheckedUserIds().size() - 1;
                service.getVideoSessionManager().InviteVideo(VideoCallId, otherTag, 13, end);
            }
            service.getCheckedUserIds().clear();
        }
    }

    /**
     * Same flow as the View variant, for callers that already hold the target id.
     */
    public void videoCall(long targetId) {
        if (!service.getCheckedUserIds().contains(targetId)) {
            service.getCheckedUserIds().add(targetId);
        }
        for (int i = 0; i < service.getCheckedUserIds().size(); i++) {
            long VideoCallId = (Long) service.getCheckedUserIds().get(i);
            String otherTag = service.getUserName(VideoCallId);
            boolean end = i == service.getCheckedUserIds().size() - 1;
            service.getVideoSessionManager().InviteVideo(VideoCallId, otherTag, 13, end);
        }
        service.getCheckedUserIds().clear();
    }

    public void videoMonitor(View v) {
        if (v.getTag() != null) {
            long userId = (Long) v.getTag();
            if (!service.getCheckedUserIds().contains(userId)) {
                service.getCheckedUserIds().add(userId);
            }
            for (int i = 0; i < service.getCheckedUserIds().size(); i++) {
                long VideoCallId = (Long) service.getCheckedUserIds().get(i);
                String otherTag = service.getUserName(VideoCallId);
                boolean end = i == service.getCheckedUserIds().size() - 1;
                service.getVideoSessionManager().InviteVideo(VideoCallId, otherTag, 12, end);
            }
            service.getCheckedUserIds().clear();
        }
    }

    /**
     * The flag is added only while the keyguard is restricting input; isShowWhenLocked records
     * that it was set.
     */
    public void setShowWhenLocked() {
        KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        boolean flag = mKeyguardManager.inKeyguardRestrictedInputMode();
        if (flag) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            isShowWhenLocked = true;
        }
    }

    /**
     * A repeated flag is not added twice, but the screen is woken and the window flag is set on
     * every call.
     */
    public void keepScreenOn(String flag) {
        if (!screenOnFlagArrayList.contains(flag)) {
            screenOnFlagArrayList.add(flag);
            Log.el("keepScreenOn", screenOnFlagArrayList);
        }
        AndroidUtil.ScreenOn(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Log.e("MainView", "keepScreenOn:addFlags:" + flag);
    }

    public void handlePushCard(String id, int type) {
        patrol2Manager.handlePushCard(id, type);
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Acts only when a SeekBar has focus; false lets the caller handle the key another way.
     * SeekBar clamps the sum to its range. Example: progress 5 with i = -1 gives 4.
     */
    public boolean setSeekBarProgress(int i) {
        View view = getCurrentFocus();
        if (view != null && view instanceof SeekBar) {
            SeekBar seekBar = ((SeekBar) view);
            seekBar.setProgress(seekBar.getProgress() + i);
            return true;
        } else {
            return false;
        }
    }

    public void setPause(boolean pause) {
        isPause = pause;
    }

    public void NotifyPointInfo(String data) {
        patrol2Manager.NotifyPointInfo(data);
    }


    public void openMessageList(View v) {
        setContentView(getSortMessageManager().getView());
        if (Config.SupportCar)
            groupViewManager.setMessageNumberImageViewVisibility(View.GONE);
        groupViewManager.dismissPopupWindow();
    }

    /**
     * Cards the patrol manager does not accept for this device type are dropped silently.
     */
    public void pushCard(String cardId, int deviceType) {
        if (!patrol2Manager.canPushCard(deviceType)) {
            return;
        }
        patrol2Manager.pushCard(cardId, deviceType);
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }

    /**
     * The second to fourth detail managers are touched only for version type 551.
     */
    public void dismissFullScreenPicture(View v) {
        detailMessageViewManager.dismissFullScreenPicture();
        if (Config.IsVersionType(551)) {
            detailMessageViewManager2.dismissFullScreenPicture();
            detailMessageViewManager3.dismissFullScreenPicture();
            detailMessageViewManager4.dismissFullScreenPicture();
        }
    }

    /**
     * Both managers share one try, so a failure in the login manager also skips the simple
     * settings update.
     */
    public void setArea(int area) {
        try {
            loginViewManager.setArea(area);
            simpleSettingViewManager.setArea(area);
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    public void setIP(String ip) {
        loginViewManager.setIP(ip);
    }

    public int getCurrentStatus() {
        return currentStatus;
    }


    public View getContentView() {
        return ContentView;
    }

    public View getMainViewPager() {
        return mainViewManager.getViewPager();
    }

    public void setNeedInterceptUniproBackKey(boolean need) {
        needInterceptUniproBackKey = need;
    }

    public boolean hasUpDownKey() {
        return hasUpDownKey;
    }

    public GroupViewManager getGroupViewManager() {
        return groupViewManager;
    }

    public SimpleSettingViewManager getSimpleSettingViewManager() {
        return simpleSettingViewManager;
    }

    public MyBluetoothBLEManager getBluetoothEngine() {
        return myBluetoothEngine;
    }

    public AppPasswordManager getAppPasswordManager() {
        return appPasswordManager;
    }


    public void updateSettingChecked() {
        settingViewManager.updateSettingChecked();
        simpleSettingViewManager.updateSettingChecked();
    }

    public MySeekBarChangeListener getSeekBarChangeListener() {
        return mySeekBarChangeListener;
    }

    /**
     * An orientation of NOSENSOR or -1 (unspecified) is reset first. Writing the system rotation
     * setting needs settings-write permission, so a failure is only logged. With the preference
     * off, rotation is turned off only when flag is true.
     */
    public void updateAutomaticRotation(boolean flag) {
        int requestedOrientation = getRequestedOrientation();
        Log.i("MainView", "requestedOrientation:" + requestedOrientation);
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_NOSENSOR || requestedOrientation == -1) {
            AndroidUtil.resetOrientation(MainView.this);
        }
        if (AndroidUtil.loadSharedPreferences(this, Constant.AutomaticRotation, Constant.getDefaultAutomaticRotation())) {
            try {
                Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
            } catch (Exception err) {
                Log.i("MainView", "Exception:" + requestedOrientation);
            }
        } else {
            if (flag) {
                try {
                    Settings.System.putInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                } catch (Exception err) {
                    Log.i("MainView", "Exception:" + requestedOrientation);
                }
            }
        }
    }

    public MyCompondButtonCheckedChangeListener getCompondButtonCheckedChangeListener() {
        return myCompondButtonCheckedChangeListener;
    }

    public MyAdapterViewSelectedListener getAdapterViewSelectedListener() {
        return myAdapterViewSelectedListener;
    }

    public DetailMessageViewManager getDetailMessageManager() {
        return detailMessageViewManager;
    }

    public DetailMessageViewManager getDetailMessageManager2() {
        return detailMessageViewManager2;
    }

    public DetailMessageViewManager getDetailMessageManager3() {
        return detailMessageViewManager3;
    }

    public DetailMessageViewManager getDetailMessageManager4() {
        return detailMessageViewManager4;
    }

    public SortMessageViewManager getSortMessageManager() {
        return sortMessageViewManager;
    }

    public AppListManager getAppListManager() {
        return appListManager;
    }

    public MapViewManager getMapManager() {
        return mapViewManager;
    }

    public SettingViewManager getSettingManager() {
        return settingViewManager;
    }

    public MyFileManager getFileManager() {
        return myFileManager;
    }

    public SimpleLoginViewManager getSimpleLoignViewManager() {
        return simpleLoginViewManager;
    }


    public MainViewManager getMainViewManager() {
        return mainViewManager;
    }

    public WelcomeViewManager getWelcomeViewManager() {
        return welcomeViewManager;
    }

    /**
     * Ignored when checkClickTime rejects the click. With several message panes the view's tag
     * names the owning manager, and a tag matching none does nothing.
     */
    public void OnMessageMoreFunctions(View view) {
        Log.i("MainView", "OnMessage:" + view + ":" + detailMessageViewManager2);
        if (!checkClickTime())
            return;
        if (isMultiPTTShowMessage()) {
            if (view.getTag() == detailMessageViewManager)
                detailMessageViewManager.OnMessageMoreFunctions();
            else if (view.getTag() == detailMessageViewManager2)
                detailMessageViewManager2.OnMessageMoreFunctions();
            else if (view.getTag() == detailMessageViewManager3)
                detailMessageViewManager3.OnMessageMoreFunctions();
            else if (view.getTag() == detailMessageViewManager4)
                detailMessageViewManager4.OnMessageMoreFunctions();
        } else
            detailMessageViewManager.OnMessageMoreFunctions();
    }

    public void sendFiles(List<File> list) {
        for (File file : list) {
            sendFile(file);
        }
    }

    /**
     * Same dispatch and click throttle as OnMessageMoreFunctions.
     */
    public void OnMessageCloseFunctions(View view) {
        if (!checkClickTime())
            return;
        if (isMultiPTTShowMessage()) {
            if (view.getTag() == detailMessageViewManager)
                detailMessageViewManager.OnMessageCloseFunctions();
            else if (view.getTag() == detailMessageViewManager2)
                detailMessageViewManager2.OnMessageCloseFunctions();
            else if (view.getTag() == detailMessageViewManager3)
                detailMessageViewManager3.OnMessageCloseFunctions();
            else if (view.getTag() == detailMessageViewManager4)
                detailMessageViewManager4.OnMessageCloseFunctions();
        } else
            detailMessageViewManager.OnMessageCloseFunctions();
    }

    public void selectBegin(View view) {
        if (mapViewManager != null) {
            mapViewManager.selectBegin();
        }
    }

    public void selectEnd(View view) {
        if (mapViewManager != null) {
            mapViewManager.selectEnd();
        }
    }

    public void OnExit(View view) {
        buttonTone();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!isSmallScreen())
            builder.setTitle(getString(R.string.exit));
        builder.setMessage(getString(R.string.sureOper));
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        int resourceId = R.string.logout;
        // Any status other than logged in labels the button as cancelling the login instead of
        // logging out.
        if (currentStatus != 2) {
            resourceId = R.string.CancelLogin;
        }
        if (Config.VersionType != 273 && Config.VersionType != 276 && Config.VersionType != 353)
            builder.setNegativeButton(resourceId, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    logout(null);
                }
            });
        if (!isSmallScreen())
            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                }
            });
        if (!AndroidUtil.IsHome(this) && Config.VersionType != 364)
            builder.setNeutralButton(R.string.exit, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    closeApplication(null);
                }
            });
        if (Config.isTDPTTVersion()) {
            if (tdPTTViewManager != null)
                tdPTTViewManager.closeLeftDrawer();
        }
        // The window is styled before show(). Button and text sizing come after it, because an
        // AlertDialog creates its buttons and message views only once shown.
        AlertDialog ad = builder.create();
        AndroidUtil.setAlertDialogWindow(ad);
        ad.show();
        AndroidUtil.setAlertDialogButton(ad);
        AndroidUtil.setAlertDialogTextSize(ad);
    }

    //获取巡检模块
    public Patrol2Manager getPatrolManager() {
        return patrol2Manager;
    }

    public LoginViewManager getLoginManager() {
        return loginViewManager;
    }

    //先尝试系统休眠，设备管理员已激活时再锁屏
    public void onScreenOff() {
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        ComponentName adminComponent = new ComponentName(this, DeviceAdminReceiver.class);
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) getSystemService(DEVICE_POLICY_SERVICE);
        PowerManager sleepPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
        try {
            sleepPowerManager.getClass().getMethod("goToSleep", long.class)
                    .invoke(sleepPowerManager, SystemClock.uptimeMillis());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        Log.i("MainView", "onScreenOff:" + devicePolicyManager.isAdminActive(adminComponent));
        if (devicePolicyManager.isAdminActive(adminComponent)) {
            devicePolicyManager.lockNow();
        }
    }

    public void toAppSetting(View view) {
        AndroidUtil.openAppSettingActivity(this);
    }

    /**
     * False when no patrol manager exists, so callers need no null check.
     */
    public boolean isShowingPatrolView() {
        return patrol2Manager != null && ContentView == patrol2Manager.getView();
    }

    /**
     * In the TD layout the back step always shows the main view and leaves contentViewList
     * untouched. Otherwise the top entry is popped only while more than one remains, so the first
     * view is never removed and a single-entry list does nothing.
     */
    public void removeTopContentView() {
        //TD版本直接回到主页面
        if (Config.isTDPTTVersion() && tdPTTViewManager != null) {
            setContentView(tdPTTViewManager.getMainView());
            return;
        }
        if (contentViewList.size() > 1) {
            contentViewList.remove(contentViewList.size() - 1);
            for (int i = 0; i < contentViewList.size(); i++) {
                Log.i("MainView", "removeTopContentView:contentViewList:" + i + ":" + contentViewList.get(i));
            }
            View contentView = contentViewList.get(contentViewList.size() - 1);
            // Runs after the pop, so it reads the focus target of the view about to be shown, not
            // the one just removed.
            refreshFocus();
            setContentView(contentView);
            Log.i("MainView", "removeTopContentView");
        }

    }


    /**
     * tag1 on a history view holds the view that should get focus. Focus is requested after
     * layout, because the target is not laid out yet right after setContentView.
     */
    public void refreshFocus() {
        if (contentViewList.size() > 0) {
            View lastView = contentViewList.get(contentViewList.size() - 1);
            Object tag1 = lastView.getTag(R.id.tag1);
            Log.i("MainView", "LastView getTag:" + tag1);
            if (tag1 != null) {
                AndroidUtil.requestFocusAfterLayout((View) tag1);
            }
        }
    }

}
