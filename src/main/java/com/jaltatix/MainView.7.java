package com.jaltatix;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.location.BDLocation;
import com.jaltatix.common.Config;
import com.jaltatix.device.handler.B04;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.MessageTag;
import com.jaltatix.manager.BlueToothSearchDialogManager;
import com.jaltatix.manager.CarViewManager;
import com.jaltatix.manager.DetailMessageViewManager;
import com.jaltatix.manager.GroupViewManager;
import com.jaltatix.manager.LoginViewManager;
import com.jaltatix.manager.MainViewManager;
import com.jaltatix.manager.MapViewManager;
import com.jaltatix.manager.MyNotificationManager;
import com.jaltatix.manager.ParamsManager;
import com.jaltatix.manager.SettingViewManager;
import com.jaltatix.manager.SimpleSettingViewManager;
import com.jaltatix.manager.SortMessageViewManager;
import com.jaltatix.manager.TDPTTViewManager;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.util.HashMap;

public class MainView extends FragmentActivity {

    public View ContentView;//当前显示的界面

    private MainViewManager mainViewManager;
    
    private MapViewManager mapViewManager;

    private LoginViewManager loginViewManager;

    private SettingViewManager settingViewManager;
    private SimpleSettingViewManager simpleSettingViewManager;

    private SortMessageViewManager sortMessageViewManager;

    private DetailMessageViewManager detailMessageViewManager;
    private DetailMessageViewManager detailMessageViewManager2;
    private DetailMessageViewManager detailMessageViewManager3;
    private DetailMessageViewManager detailMessageViewManager4;

    private TDPTTViewManager tdPTTViewManager;

    private GroupViewManager groupViewManager;

    private CarViewManager carViewManager;

    private BlueToothSearchDialogManager blueToothSearchDialogManager;

    /**
     * size is static, so every instance of this activity shares the same value.
     */
    private static Point size = new Point();

    public PocService service;

    private Handler handler = new Handler();
   
    public void exit() {
        // On these two models the camera is closed over the serial port before the service stops.
        if (Build.MODEL.equals("T320") || Build.MODEL.equals("PU1Z"))
            B04.writeSerialPort("closeCamera");
        // The service is stopped first, then the activity finishes, notifications are cancelled
        // and the process exit runs last.
        stopService(new Intent(MainView.this, PocService.class));
        finish();
        MyNotificationManager.CancelAllNotification(MainView.this);
        AndroidUtil.exit("MainView", MainView.this);
    }

    public void openMessagePopup(View button) {
        MessageTag messageTag = (MessageTag) button.getTag();
        if (messageTag != null)
            showDetailMessageView(messageTag);
        // groupViewManager is dereferenced without a check, while tdPTTViewManager may be null.
        groupViewManager.dismissPopupWindow();
        if (tdPTTViewManager != null)
            tdPTTViewManager.dismissPopupWindow();
    }

    public void sendMessage(View button) {
        // In multi-PTT mode the send button's tag can carry the message panel it belongs to. An
        // untagged button falls back to the main detail panel.
        if (isMultiPTTShowMessage()) {
            DetailMessageViewManager detailMessageViewManager = this.detailMessageViewManager;
            if (button.getTag() != null)
                detailMessageViewManager = (DetailMessageViewManager) button.getTag();
            detailMessageViewManager.sendMessage(detailMessageViewManager.getMessageTag());
        } else {
            this.detailMessageViewManager.sendMessage(this.detailMessageViewManager.getMessageTag());
        }
    }

    public void updateMessageByMessageTag(final MessageTag msgTag, final boolean toBottem) {
        // Posting to the activity's Handler moves the list refresh onto the thread that owns this
        // activity, so callers on other threads can use this method.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isShowingSortMessageView()) {
                    Log.i("MainView", "updateMessageByMessageTag:SortMessage");
                    sortMessageViewManager.updateListView();
                }
                // In multi-PTT mode each extra panel refreshes only when it shows the same
                // conversation id as msgTag.
                if (isMultiPTTShowMessage()) {
                    if (detailMessageViewManager2.getMessageTag().getId() == msgTag.getId()) {
                        detailMessageViewManager2.updateListView(msgTag, toBottem);
                    }
                    if (detailMessageViewManager3.getMessageTag().getId() == msgTag.getId()) {
                        detailMessageViewManager3.updateListView(msgTag, toBottem);
                    }
                    if (detailMessageViewManager4.getMessageTag().getId() == msgTag.getId()) {
                        detailMessageViewManager4.updateListView(msgTag, toBottem);
                    }
                } else {
                    if (tdPTTViewManager != null) {
                        if (tdPTTViewManager.getCurrentItem() == TDPTTViewManager.Page_Message)
                            sortMessageViewManager.updateListView();
                    }
                }
                // The main detail panel is refreshed in every case.
                detailMessageViewManager.updateListView(msgTag, toBottem);
            }
        });
    }

    public void clearAccount(View button) {
        if (!checkClickTime())
            return;
        loginViewManager.clearAccount();
    }

    public void clearPassword(View button) {
        if (!checkClickTime())
            return;
        loginViewManager.clearPassword();
    }

    public void selectAccount(View button) {
        if (!checkClickTime())
            return;
        loginViewManager.selectAccount();
    }

    public void showGroupMenu(View button) {
        if (!checkClickTime())
            return;
        groupViewManager.showMenu(null, -1, 2);
    }

    /**
     * This map is keyed by group id, and each value is the digit (0 to 9) assigned as that group's
     * quick key.
     */
    public HashMap<Long, Integer> QuickGroupMap = new HashMap<Long, Integer>();

    public void onChangeUserListShow(int type, boolean switchCheckedEvent) {
        Log.i("onChangeUserListShow", "type:" + type);
        // A change that comes from a switch toggle also returns the main pager to its first page.
        if (switchCheckedEvent)
            mainViewManager.setCurrentPage(0);
        groupViewManager.onChangeUserListShow(type);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("MainView", "onRequestPermissionsResult:" + permissions.length);
        // Permission requests are allowed again once a result arrives, whether or not anything was
        // granted.
        AndroidUtil.setCanRequestPermission(true);
        // permissions and grantResults are parallel arrays, so index i of one matches index i of
        // the other. Each granted permission triggers its own follow-up, and denials are only
        // logged.
        for (int i = 0; i < permissions.length; i++) {
            Log.i("MainView", "onRequestPermissionsResult:" + permissions[i] + "," + grantResults[i]);
            if (permissions[i].equals(Manifest.permission.ACCESS_COARSE_LOCATION) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (service != null) {
                    service.getLocationManager().restartBaiduLocation();
                    // A delay of 0 asks for a single location fix right away, now that location is
                    // allowed.
                    service.getLocationManager().postDelayRequestOnceLocationUpdates(0);
                }
                try {
                    int targetSdkVersion = getPackageManager().getPackageInfo(getPackageName(), 0).applicationInfo.targetSdkVersion;
                    boolean hasBackgroundLocationPermission = PermissionChecker.checkSelfPermission(this, "android.permission.ACCESS_BACKGROUND_LOCATION") == PackageManager.PERMISSION_GRANTED;
                    // On Android 11 and later, background location cannot be asked for together
                    // with foreground location. It is therefore requested only after coarse
                    // location is granted, and only when both the device and the target SDK are 30
                    // or higher.
                    if (!hasBackgroundLocationPermission && Build.VERSION.SDK_INT >= 30 && targetSdkVersion >= 30) {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_BACKGROUND_LOCATION"}, 0);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    Log.i("MainView", "onRequestPermissionsResult:" + e.getMessage());
                }
            } else if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                if (service != null) {
                    // Phone state access makes the device identity readable, so the IMEI-based
                    // account lookup and the login screen's identifier are refreshed.
                    service.getAccountByIMEI(true);
                }
                if (loginViewManager != null) {
                    loginViewManager.updateDeviceIdentifier();
                }
            } else if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                try {
                    // Storage access makes it possible to create the DCIM and package directories
                    // and to read the parameter file.
                    File pictureFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/");
                    if (!pictureFile.exists()) {
                        CommonUtil.makeDir(pictureFile.getAbsolutePath());
                    }
                    File paramFile = new File(AndroidUtil.getPackageDir(this));
                    if (!paramFile.exists()) {
                        CommonUtil.makeDir(paramFile.getAbsolutePath());
                    }
                    ParamsManager.getInstance(this).readParams();
                    String accountPreferences = getSharedPreferences("PocSettingFile", Context.MODE_PRIVATE).getString("Account", null);
                    String accountParam = ParamsManager.getInstance(this).getValue("Account", null);
                    Log.i("MainView", "onRequestPermissionsResult:account:" + accountPreferences);
                    Log.i("MainView", "onRequestPermissionsResult:paramAccount:" + accountParam);
                    // If preferences hold no account but the parameter file does, the app
                    // restarts. This runs only when the file supplies an account and none is
                    // stored locally.
                    if (accountPreferences == null && accountParam != null)
                        AndroidUtil.restartApp(this.getApplicationContext());
                } catch (Exception e) {
                    Log.i("MainView", "onRequestPermissionsResult:" + e.getMessage());
                }
            }
        }
    }

    public void onReceiveLocation(float latitude, float longitude, float direction) {
        if (Config.SupportCar)
            carViewManager.onReceiveLocation(latitude, longitude, direction);
        if (this.mapViewManager != null)
            this.mapViewManager.onReceiveLocation(latitude, longitude, direction);
    }

    public void onReceiveBaiduLocation(BDLocation location) {
        if (Config.SupportCar)
            carViewManager.onReceiveBaiduLocation(location);
        if (this.mapViewManager != null)
            this.mapViewManager.onReceiveBaiduLocation(location);
    }

    public void customizePTTButton(View button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.customizePTTButton));
        builder.setMessage(getString(R.string.pressButton));
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setPositiveButton(R.string.cancelCustomize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtil.delSharedPreferences(MainView.this, "CustomPTTKeyCode");
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog_customizePTTButton = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog_customizePTTButton);
        Dialog_customizePTTButton.show();
        AndroidUtil.setAlertDialogButton(Dialog_customizePTTButton);
        AndroidUtil.setAlertDialogTextSize(Dialog_customizePTTButton);
        Dialog_customizePTTButton.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back, menu, confirm and D-pad keys fall through to the dialog so it can still be
                // dismissed or its buttons focused. Any other key is captured as the new PTT key.
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return false;
                } else {
                    // The key is saved on ACTION_UP only. ACTION_DOWN of the same key still
                    // returns true, so it is consumed and never reaches other handlers.
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "CustomPTTKeyCode", keyCode);
                        AndroidUtil.dismissDialog(Dialog_customizePTTButton);
                    }
                    return true;
                }
            }
        });
    }

    public void customizeLastVoiceButton(View button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.customizeLastVoiceButton));
        builder.setMessage(getString(R.string.pressButton));
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setPositiveButton(R.string.cancelCustomize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtil.delSharedPreferences(MainView.this, "CustomLastVoiceKeyCode");
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog_customizeLastVoiceButton = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog_customizeLastVoiceButton);
        Dialog_customizeLastVoiceButton.show();
        AndroidUtil.setAlertDialogButton(Dialog_customizeLastVoiceButton);
        AndroidUtil.setAlertDialogTextSize(Dialog_customizeLastVoiceButton);
        Dialog_customizeLastVoiceButton.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return false;
                } else {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "CustomLastVoiceKeyCode", keyCode);
                        AndroidUtil.dismissDialog(Dialog_customizeLastVoiceButton);
                    }
                    return true;
                }
            }
        });
    }

    public void customizeSOSButton(View button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.customizeSOSButton));
        builder.setMessage(getString(R.string.pressButton));
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setPositiveButton(R.string.cancelCustomize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AndroidUtil.delSharedPreferences(MainView.this, "CustomSOSKeyCode");
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog_customizeSOSButton = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog_customizeSOSButton);
        Dialog_customizeSOSButton.show();
        AndroidUtil.setAlertDialogButton(Dialog_customizeSOSButton);
        AndroidUtil.setAlertDialogTextSize(Dialog_customizeSOSButton);
        Dialog_customizeSOSButton.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SOFT_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                    return false;
                } else {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        AndroidUtil.saveSharedPreferences(MainView.this, "CustomSOSKeyCode", keyCode);
                        AndroidUtil.dismissDialog(Dialog_customizeSOSButton);
                    }
                    return true;
                }
            }
        });
    }

    public void setQuickGroup(View MenuItemView) {
        final long groupId = (long) MenuItemView.getTag();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.SetQuickGroup));
        builder.setMessage(getString(R.string.PleasePressTheNumberKey));
        builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));
        builder.setPositiveButton(R.string.cancelCustomize, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // QuickGroupMap maps a group id to its digit index. The preference is deleted only
                // if this group has a slot, and the map is then rebuilt from preferences.
                if (QuickGroupMap.containsKey(groupId)) {
                    AndroidUtil.delSharedPreferences(MainView.this, "QuickGroupIndex-" + QuickGroupMap.get(groupId));
                    updateQuickGroupMap();
                }
                groupViewManager.dismissPopupWindow();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        final AlertDialog Dialog_customizePTTButton = builder.create();
        AndroidUtil.setAlertDialogWindow(Dialog_customizePTTButton);
        Dialog_customizePTTButton.show();
        AndroidUtil.setAlertDialogButton(Dialog_customizePTTButton);
        AndroidUtil.setAlertDialogTextSize(Dialog_customizePTTButton);
        Dialog_customizePTTButton.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only a digit key's ACTION_UP assigns the group. The digit's ACTION_DOWN and
                // every other key return false, so the dialog still handles them normally (back,
                // focus moves, its buttons).
                if ((keyCode == KeyEvent.KEYCODE_0 || keyCode == KeyEvent.KEYCODE_1 || keyCode == KeyEvent.KEYCODE_2 || keyCode == KeyEvent.KEYCODE_3 || keyCode == KeyEvent.KEYCODE_4 || keyCode == KeyEvent.KEYCODE_5 || keyCode == KeyEvent.KEYCODE_6 || keyCode == KeyEvent.KEYCODE_7 || keyCode == KeyEvent.KEYCODE_8 || keyCode == KeyEvent.KEYCODE_9) && event.getAction() == KeyEvent.ACTION_UP) {
                    // Android numbers KEYCODE_0 to KEYCODE_9 as 7 to 16, so subtracting 7 gives
                    // the digit itself. For example, KEYCODE_5 (12) becomes index 5 and is stored
                    // under "QuickGroupIndex-5".
                    AndroidUtil.saveSharedPreferences(MainView.this, "QuickGroupIndex-" + (keyCode - 7), groupId);
                    AndroidUtil.dismissDialog(Dialog_customizePTTButton);
                    groupViewManager.dismissPopupWindow();
                    updateQuickGroupMap();
                    return true;
                }
                return false;
            }
        });
    }

    public void onBluetoothDisConnected() {
        blueToothSearchDialogManager.onBluetoothDisConnected();
        settingViewManager.updateSettingItems();
    }

    public void onVolumeChange() {
        this.settingViewManager.onVolumeChange();
        this.simpleSettingViewManager.onVolumeChange();
    }

    public void OnMessageBack(View v) {
        if (!checkClickTime())
            return;
        // In the TD PTT version, back from the detail view returns to the TD PTT main view when
        // that manager exists. Otherwise the detail manager handles the back itself.
        if (ContentView == detailMessageViewManager.getView()) {
            if (Config.isTDPTTVersion()) {
                if (tdPTTViewManager != null) {
                    setContentView(tdPTTViewManager.getMainView());
                    return;
                }
            }
            detailMessageViewManager.handleBackKeyOnMainView();
        } else if (ContentView == sortMessageViewManager.getView()) {
            removeTopContentView();
        }
    }

    public void clearSOS(View view) {
        // service must be non-null here. Clearing the SOS and fall lists before updating the map
        // means the redrawn markers no longer show those users.
        service.getSOSUserIds().clear();
        service.getFellUserIds().clear();
        if (mapViewManager != null) {
            mapViewManager.clearTrack();
            mapViewManager.updateSpeakerAndSOSMarker();
            mapViewManager.clearRouteOverlay();
        }
    }

    public void mapUp(View v) {
        if (!checkClickTime())
            return;
        // Each arrow button scrolls the map by half of the stored size in that axis. For example,
        // size.y = 800 moves it 400 pixels, and a negative value scrolls up or left.
        if (this.mapViewManager != null)
            this.mapViewManager.mapScrollBy(0, -size.y / 2);
    }

    public void mapDown(View v) {
        if (!checkClickTime())
            return;
        if (this.mapViewManager != null)
            this.mapViewManager.mapScrollBy(0, size.y / 2);
    }

    public void mapLeft(View v) {
        if (!checkClickTime())
            return;
        if (this.mapViewManager != null)
            this.mapViewManager.mapScrollBy(-size.x / 2, 0);
    }

    public void mapRight(View v) {
        if (!checkClickTime())
            return;
        if (this.mapViewManager != null)
            this.mapViewManager.mapScrollBy(size.x / 2, 0);
    }

    public void lockAccount() {
        String account = AndroidUtil.loadSharedPreferences(this, "Account", null);
        String password = AndroidUtil.loadSharedPreferences(this, "Password", null);
        // The account is locked only when both an account and a password are saved. Otherwise the
        // call does nothing.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password))
            return;
        loginViewManager.lockAccount();
    }

    private boolean checkAppPassword() {
        int loginMode = AndroidUtil.loadSharedPreferences(this, "LoginMode", 1);
        // Version types 413 and 451 always need the app password. Other versions need it unless
        // the country is China or login mode is 2 (mode 1 when unset).
        boolean needCheckAppPassword = Config.VersionType == 413 || Config.IsVersionType(451) || !(CountryMap.getCountry().isChina(PocService.getCountryIndex(this)) || loginMode == 2);
        Log.i("MainView", "needCheckAppPassword:" + needCheckAppPassword);
        String account = AndroidUtil.loadSharedPreferences(this, "Account", null);
        // A simple-view build with no saved account never needs the app password.
        if (TextUtils.isEmpty(account) && Config.isSimpleViewVersion())
            needCheckAppPassword = false;
        // The check runs only when an account is saved. In other builds the method can return true
        // without having run any check.
        if (needCheckAppPassword && !TextUtils.isEmpty(account)) {
            getAppPasswordManager().checkAppPassword();
        }
        return needCheckAppPassword;
    }

    @Override
    public void setContentView(View view) {
        // Every plain setContentView goes through the two-argument overload with false.
        setContentView(view, false);
    }
}
