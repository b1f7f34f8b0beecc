/*
 * Static helpers used throughout the app, built around a few pieces of shared static state.
 * Settings go through saveSharedPreferences and loadSharedPreferences, which keep the
 * "PocSettingFile" preferences and ParamsManager in step and AES-encrypt the four credential keys,
 * setting EnableEncryption first so later reads decrypt. Alert builders either show a dialog at
 * once and then style its buttons and text, or park it in UndisplayAlertDialogList when the
 * activity has no window focus or is finishing; that list is only appended to here and handed out
 * by getUndisplayAlertDialogList. Screen, proximity and CPU wake locks are created on first use
 * and acquired at most once until released. Audio routing helpers check the BluetoothPTTStatus
 * preference and the call state before they change the AudioManager mode or the speakerphone.
 */
package com.jaltatix.util;
import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Toast;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.ZfyH5GB426;
import com.jaltatix.device.handler.ZfyJYG7;
import com.jaltatix.device.handler.ZfyJYX6;
import com.jaltatix.device.handler.ZfyJyG1B;
import com.jaltatix.device.handler.ZfyY5;
import com.jaltatix.entity.MyAlertDialog;
import com.jaltatix.manager.ParamsManager;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.graphics.Canvas;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bozhou.mode.ModeManager;
import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.device.handler.MAX11;
import com.jaltatix.service.HaiSiUVCCameraService;
import com.jaltatix.view.MarqueeTextViewInterface;
import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Set;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.IBinder;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import com.jaltatix.manager.EvdenorPDC680Manager;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.List;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap.CompressFormat;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.PopupWindow;
import com.jaltatix.listener.MyAudioFocusChange;
import java.io.BufferedOutputStream;
import java.io.FileWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.KeyguardManager;
import android.app.KeyguardManager.KeyguardLock;
import android.content.ContentResolver;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.NumberPicker;
import java.lang.reflect.Constructor;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import com.jaltatix.manager.AudioRecordManager;
import com.jaltatix.manager.MyNotificationManager;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import com.jaltatix.entity.StorageInfo;
import com.jaltatix.manager.LimitLocalFileMemoryManager;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Array;
import java.text.DecimalFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Address;
import android.location.Geocoder;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import com.jaltatix.entity.Size;
import java.nio.ByteBuffer;
import java.util.Locale;
import android.app.Dialog;
import android.app.Instrumentation;
import android.graphics.Rect;
import android.media.AudioTrack;
import android.view.KeyEvent;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import android.app.ActivityManagerNative;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import java.io.FileReader;
import java.util.Date;
import android.graphics.Paint;
import android.media.MediaCodecList;
import android.os.LocaleList;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.util.Range;
import android.view.Surface;
import com.alibaba.fastjson.JSON;
import dalvik.system.PathClassLoader;
import android.content.ClipboardManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.RemoteException;
import android.support.v7.widget.DialogTitle;
import android.telecom.TelecomManager;
import com.android.internal.telephony.ITelephony;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import java.lang.reflect.InvocationTargetException;

/**
 * Each alert queued in UndisplayAlertDialogList has its window adjusted before it is queued, so
 * that step must come before the hidden-window check.
 *
 * Static helpers for contacts, phone calls, power and location settings, media codecs,
 * language and resources, file handling, and view layout.
 *
 * Static helpers for audio routing, map navigation, telephony, orientation, storage and key
 * mapping. Several reach hidden platform methods through reflection and only log failures, so most
 * void helpers give the caller no sign that nothing happened.
 */
public class AndroidUtil {

    /**
     * Public MIME type strings for the legacy binary and Open XML office document formats, PDF and
     * plain text, ready to pass to Intent.setDataAndType or to compare with a type string.
     */
    public static final String DOC = "application/msword";
    public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String PDF = "application/pdf";
    public static final String PPT = "application/vnd.ms-powerpoint";
    public static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    public static final String TXT = "text/plain";
    public static final String XLS = "application/vnd.ms-excel";
    public static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /**
     * App category codes. getAppType returns the literals 6, 1 and 0, which equal SYSTEM_REF_APP,
     * USER_APP and UNKNOW_APP. SYSTEM_APP (2) and SYSTEM_UPDATE_APP (4) are not returned by
     * getAppType, and together they add up to 6.
     */
    public static final int UNKNOW_APP = 0;
    public static final int USER_APP = 1;
    public static final int SYSTEM_APP = 2;
    public static final int SYSTEM_UPDATE_APP = 4;
    public static final int SYSTEM_REF_APP = 6;

    /**
     * Request codes for ActivityCompat.requestPermissions, each an offset from Permissions_Request
     * (0), so Record_Audio is 1 and SMS is 8. The bulk requests in requestPermission and
     * checkLocationPermission pass 0 itself, so a result handler sees 0 for those and 1 to 8 for
     * the single-permission requests made here.
     */
    private static final int Permissions_Request = 0;
    private static final int Permissions_Request_Record_Audio = Permissions_Request + 1;
    private static final int Permissions_Request_Location = Permissions_Request + 2;
    private static final int Permissions_Request_Storage = Permissions_Request + 3;
    private static final int Permissions_Request_Phone = Permissions_Request + 4;
    private static final int Permissions_Request_Camera = Permissions_Request + 5;
    private static final int Permissions_Request_Call_Phone = Permissions_Request + 6;
    private static final int Permissions_Request_Bluetooth = Permissions_Request + 7;
    private static final int Permissions_Request_SMS = Permissions_Request + 8;
    /**
     * The nine runtime permissions that requestPermission checks and, for apps targeting below API
     * 23, checkLocationPermission too. Their order here becomes the order of the array passed to
     * the permission request, so reordering changes the order of the results delivered to the
     * activity.
     */
    private static final String[] PermissionsArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_SMS,Manifest.permission.RECORD_AUDIO,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION
        ,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CONTACTS,Manifest.permission.CAMERA,Manifest.permission.CALL_PHONE};

    /**
     * One Toast shared by every showToast call. It is created lazily on the PocService handler
     * thread with the first caller's context, and later messages replace its text, so a new
     * message takes over the toast already on screen instead of queueing a second one.
     */
    private static Toast toast;
    /**
     * Message text of the most recent message alert. Together with lastAlertDialog it lets one
     * version type skip an alert whose text matches one that is still showing.
     */
    private static String lastShowMessage;

    /**
     * Wake locks created lazily on first use and kept in static fields for the life of the
     * process. Each acquire path returns early when its lock is already held, so the reference
     * count never passes one and a single release frees the lock.
     */
    private static PowerManager.WakeLock ScreenWakeLock;
    private static PowerManager.WakeLock ProximityScreenOffWakeLock;
    private static PowerManager.WakeLock CPUWakeLock;

    /**
     * Cached lookups. A value of 0 means not read yet, so getStatusBarHeight and getScreenDPI
     * query resources again on every call while the platform reports 0.
     */
    private static int statusBarHeight;
    private static int Dpi;
    private static long LastPromptMemoryTime;
    private static Camera camera;
    /**
     * Text built once by getDeviceInfo and returned unchanged for the rest of the process.
     */
    private static String deviceInfo;
    private static AlertDialog lastAlertDialog;
    /**
     * Mount path that getSaveExternalStorageDirectory fills on one device model by calling
     * searchPath, the first time that model needs it; it is public, so other code may preset it.
     */
    public static String specifySavePath;
    private static boolean test = true;
    private static MediaCodecInfo.VideoCapabilities videoCapabilities;
    /**
     * Dialogs built while their activity lacked window focus or was finishing. Every alert variant
     * appends here instead of calling show, and getUndisplayAlertDialogList returns this same list
     * object rather than a copy.
     */
    private static ArrayList<MyAlertDialog> UndisplayAlertDialogList = new ArrayList<>();
    /**
     * Gate for the single-permission request paths: checkRecordPermission and its siblings call
     * requestPermissions only when this is true and the system reports that a rationale should be
     * shown; otherwise they show a toast. requestPermission sets it to false each time it launches
     * a bulk request, and setCanRequestPermission changes it.
     */
    private static boolean CanRequestPermission = false;
    /**
     * Cache from a drawable field name to its R.drawable id, filled by getDrawableResourceId. Only
     * names that resolve are stored, so an unknown name repeats the reflection on every call.
     */
    private static HashMap<String, Integer> drawableResourceIdMap = new HashMap<>();
    /**
     * Permission name tested by checkAlarmPermission, kept as a string rather than a Manifest
     * constant.
     */
    private static String SCHEDULE_EXACT_ALARM = "android.permission.SCHEDULE_EXACT_ALARM";

    /**
     * Three-state cache for isMSM8909Cpu: null means /proc/cpuinfo has not been scanned yet; after
     * the first call it holds the answer for the life of the process.
     */
    private static Boolean IsMSM8909Cpu = null;

    /**
     * Time of the last pass through the first model branch of ScreenOn, used to drop repeat calls
     * that come within 1800 ms of it.
     */
    private static long lastSceenOnTime = 0;
    /**
     * Wakes the display. Several device models and version types hand the call to their own
     * handler class and return; the others use a bright-screen wake lock with
     * ACQUIRE_CAUSES_WAKEUP. With atWill true the lock is acquired and released at once, which
     * turns the screen on and then leaves the normal screen timeout in charge; with atWill false
     * it stays held until releaseScreen. Any exception is swallowed without a log.
     */
    public static void ScreenOn(final Context context,boolean atWill){
        try {
            // The first model may send a screen-on broadcast, but not when the caller is
            // PocService itself or the handler already reports the screen on, and then it falls
            // through to the wake-lock path as well, unlike the other model branches which return.
            // Example: calls at 0 ms and 1000 ms; the second returns at the 1800 ms check without
            // touching the wake lock.
            if(Build.MODEL.equals("T6")) {
                Log.i("ScreenOn", "context:" + context.getClass().getName());
                if (System.currentTimeMillis() - lastSceenOnTime < 1800) {
                    return;
                }
                if (!ZfyJYG7.isScreenOn && !context.getClass().getName().equals("com.jaltatix.PocService")) {
                    AndroidUtil.sendBroadcast(context, "com.selvelix.service.action.screenOn");
                }
                // The timestamp is updated whether or not the broadcast was sent, so the 1800 ms
                // window restarts on every call that gets past the check.
                lastSceenOnTime = System.currentTimeMillis();
            }else if(Build.MODEL.equals("H5_GB426")){
                ZfyH5GB426.ScreenOn();
                return;
            }else if(Build.MODEL.equals("G1B")){
                ZfyJyG1B.ScreenOn();
                return;
            }else if(Config.isJyZfyX6()||Config.isG7BDevice()){
                ZfyJYX6.ScreenOn();
                return;
            }
            else if(Config.IsVersionType(Config.VERSION_Zfy_DaHua)){
                ZfyY5.ScreenOn();
                return;
            }

            // The wake lock is built once from whichever context arrives first and reused by later
            // calls.
            if (ScreenWakeLock == null) {
                ScreenWakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP,"ScreenOn");
            }

            Log.e("ScreenOn","isHeld:" + ScreenWakeLock.isHeld());

            // When the lock is already held, from an earlier call with atWill false, the method
            // returns without a second acquire, so one releaseScreen still frees it.
            if(ScreenWakeLock.isHeld()){
                return;
            }

            ScreenWakeLock.acquire();

            Log.e("ScreenOn","release:" + atWill);

            // Acquire followed by release pulses the lock: ACQUIRE_CAUSES_WAKEUP lights the screen
            // on acquire, and releasing straight away means the screen is not pinned on.
            if (atWill == true) {
                ScreenWakeLock.release();
            }
        }catch (Exception e){
        }
    }

    /**
     * Shorthand for the pulsing form, atWill true.
     */
    public static void ScreenOn(Context context){
        ScreenOn(context,true);
    }

    /**
     * Releases the screen wake lock kept by ScreenOn(context, false); when the lock is not held
     * nothing is released, and exceptions are only logged.
     */
    public static void releaseScreen(){
        try {
            Log.e("releaseScreen","isHeld：" + ScreenWakeLock.isHeld());
            if(ScreenWakeLock != null && ScreenWakeLock.isHeld()){
                ScreenWakeLock.release();//解锁
            }
        } catch (Exception e) {
            Log.e("releaseScreen",e.getMessage());
        }
    }

    /**
     * Acquires a proximity wake lock, which switches the screen off while the proximity sensor is
     * covered, as during a call held to the ear. It is created on first use and acquired at most
     * once; a second call while held does nothing, and any exception is swallowed without a log.
     */
    public static void acquireProximityScreenOffWakeLock(Context context) {
        try {
            if (ProximityScreenOffWakeLock == null)
                ProximityScreenOffWakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                        "ProximityScreenOff");

            Log.e("acquireProximityScreenOffWakeLock","isHeld:" + ProximityScreenOffWakeLock.isHeld());

            if(ProximityScreenOffWakeLock.isHeld()){
                return;
            }

            ProximityScreenOffWakeLock.acquire();
        }catch (Exception e){
        }
    }

    /**
     * Releases the proximity lock taken by acquireProximityScreenOffWakeLock only if it is held;
     * exceptions are logged.
     */
    public static void releaseProximityScreenOffWakeLock() {
        try {
            Log.e("releaseProximityScreenOffWakeLock","isHeld：" + ProximityScreenOffWakeLock.isHeld());
            if(ProximityScreenOffWakeLock != null && ProximityScreenOffWakeLock.isHeld())
                ProximityScreenOffWakeLock.release();//解锁
        } catch (Exception e) {
            Log.e("releaseProximityScreenOffWakeLock","Exception:" + e.getMessage());
        }
    }

    /**
     * Stores one value in the "PocSettingFile" preferences and mirrors it to ParamsManager. The
     * preference type is chosen from the runtime class of value: Integer, String, Boolean, Float
     * or Long; null stores a null string. A value of any other class, such as Double, writes
     * nothing to the preferences but is still passed to ParamsManager.save.
     */
    public static <T> void saveSharedPreferences(Context context,String key,T value){

        // Guard for Account and Password: a null value is refused unless
        // Config.CanSetEmptyAccountPassword allows it, and a non-String value is always refused. A
        // refused call returns before anything is written to either store.
        if(key.equals("Account") || key.equals("Password")){
            if(value == null){
                if(!Config.CanSetEmptyAccountPassword()){
                    Log.i("saveSharedPreferences","can not set empty account or password");
                    return;
                }
            }else if(!(value instanceof String)){
                Log.i("saveSharedPreferences","account or password error");
                return ;
            }
        }

        // The four credential keys are AES-encrypted before storage. EnableEncryption is written
        // as true first so that loadSharedPreferences knows to decrypt; that nested call stores a
        // Boolean under a non-credential key, so it cannot come back into this branch.
        try {
            if((key.equals("Account") || key.equals("Password") || key.equals("LoginAccountList")|| key.equals(Constant.UnencryptedPassword))
                    &&
                    value != null && value instanceof String ){
                saveSharedPreferences(context, Constant.EnableEncryption,true);
                value = (T) AESUtil.getInstance().encrypt((String)value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Credential values are kept out of the log line; every other key logs its value.
        boolean isCredentialKey = key.equals("Account") || key.equals("Password") || key.equals("LoginAccountList") || key.equals(Constant.UnencryptedPassword);
        Log.i("saveSharedPreferences","key:" + key + (isCredentialKey ? "" : ",value:" + value));
        SharedPreferences.Editor editor = context.getSharedPreferences("PocSettingFile",Context.MODE_PRIVATE).edit();
        // In SharedPreferences, putString with a null value has the same effect as removing the
        // key.
        if(value == null){
            editor.putString(key, null);
        }else  if(value instanceof Integer){
            editor.putInt(key,(Integer)value);
        }else  if(value instanceof String){
            editor.putString(key,(String)value);
        }else  if(value instanceof Boolean){
            editor.putBoolean(key,(Boolean)value);
        }else if(value instanceof Float){
            editor.putFloat(key,(Float)value);
        }else if( value instanceof Long){
            editor.putLong(key,(Long)value);
        }

        // commit writes to disk synchronously and returns only when done, so a read straight after
        // this call sees the new value.
        editor.commit();

        // These two keys stay in the local preferences only and are not mirrored to ParamsManager.
        if(key.equals("ProxyAccount") || key.equals("OnceCodeVersion")){
            return;
        }

        ParamsManager.getInstance(context).save(key,value);
    }

    /**
     * Removes the key from both the preferences file and ParamsManager.
     */
    public static void delSharedPreferences(Context context,String key){
        SharedPreferences.Editor editor = context.getSharedPreferences("PocSettingFile",Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();

        ParamsManager.getInstance(context).del(key);
    }

    /**
     * Wipes the whole "PocSettingFile" preferences file and everything in ParamsManager.
     */
    public static void clear(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("PocSettingFile",Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        ParamsManager.getInstance(context).clear();
    }

    /**
     * Reads a value whose type is chosen by the runtime class of defaultValue. A key present in
     * the preferences is read with the matching typed getter, and credential keys are decrypted;
     * an absent key is taken from ParamsManager. Any exception drops to the fallback at the end,
     * which ignores the caller's default. Example: a key stored as Integer 1 and read with default
     * false makes getBoolean throw ClassCastException, and the method returns true.
     */
    public static <T> T loadSharedPreferences(Context context,String key, T defaultValue){
        try{
            SharedPreferences sharedPreferences = context.getSharedPreferences("PocSettingFile",Context.MODE_PRIVATE);

            if(sharedPreferences.contains(key)){
                if(defaultValue == null || defaultValue instanceof String){
                    if( (key.equals("Account") || key.equals("Password") || key.equals("LoginAccountList")|| key.equals(Constant.UnencryptedPassword)) ){
                        String value = sharedPreferences.getString(key, null);

                        // An empty stored credential falls back to the ParamsManager copy before
                        // decryption.
                        if(TextUtils.isEmpty(value)){
                            value = ParamsManager.getInstance(context).getValue(key,null);
                        }

                        // A credential missing from both stores comes back as an empty string, not
                        // null.
                        if(value == null){
                            return (T) "";
                        }

                        try {
                            // EnableEncryption is read through this same method with a Boolean
                            // default, so the nested call takes the Boolean branch and cannot
                            // recurse into the credential branch.
                            boolean enableEncryption = loadSharedPreferences(context,Constant.EnableEncryption, false);
                            if(value != null && value instanceof String && enableEncryption){
                                value = AESUtil.getInstance().decrypt(value.toString());
                            }

                            // Text that decrypts to an empty string is returned as "".
                            if(TextUtils.isEmpty((String)value)){
                                return (T) "";
                            }

                        } catch (Exception e) {
                            // If decryption throws, the stack trace is printed and the value read
                            // from storage is returned unchanged.
                            e.printStackTrace();
                        }
                        return (T) value;
                    }else {
                        return (T) sharedPreferences.getString(key, (String)defaultValue);
                    }}else if(defaultValue instanceof Boolean){
                        return (T) (Boolean) sharedPreferences.getBoolean(key, (Boolean)defaultValue);
                    }else if(defaultValue instanceof Float){
                        return (T) (Float)sharedPreferences.getFloat(key, (Float)defaultValue);
                    }else if(defaultValue instanceof Integer){
                        return (T) (Integer)sharedPreferences.getInt(key, (Integer)defaultValue);
                    }else if( defaultValue instanceof  Long){
                        return (T) (Long)sharedPreferences.getLong(key, (Long)defaultValue);
                    }
            }else {

                try {
                    // The key is absent from the preferences: credentials are read from
                    // ParamsManager and decrypted when EnableEncryption is set, and a null there
                    // becomes "".
                    if( (key.equals("Account") || key.equals("Password") || key.equals("LoginAccountList")|| key.equals(Constant.UnencryptedPassword)) ){
                        Object object = ParamsManager.getInstance(context).getValue(key,defaultValue);

                        if(object == null){
                            return (T) "";
                        }

                        String value = String.valueOf(object);
                        boolean enableEncryption = loadSharedPreferences(context,Constant.EnableEncryption, false);
                        if(value != null && value instanceof String && enableEncryption){
                            value = AESUtil.getInstance().decrypt(value);
                        }

                        if(!TextUtils.isEmpty((String)value) && value != null){
                            return (T)value;
                        }else {
                            return (T) "";
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Any other absent key is taken from ParamsManager, which is given the caller's
                // default.
                return ParamsManager.getInstance(context).getValue(key,defaultValue);
            }
        }catch (Exception e){
            Log.i("loadSharedPreferences","Exception:" + e.getMessage());
        }
        // Fallback after an exception, or after a present key whose default has a type not handled
        // above, such as Double: null for String or null defaults, true for Boolean, zero for
        // Float, Integer and Long, and null for anything else.
        if(defaultValue == null || defaultValue instanceof String){
            return null;
        }else if(defaultValue instanceof Boolean){
            return (T) (Boolean) true;
        }else if(defaultValue instanceof Float){
            return (T) (Float) 0f;
        }else if(defaultValue instanceof Integer){
            return (T) (Integer) 0;
        }else if( defaultValue instanceof  Long){
            return (T) (Long) 0L;
        }

        return null;
    }

    /**
     * Copies an asset to destPath; when overwrite is false and the destination already exists,
     * nothing is copied. Errors are logged, and a copy that fails midway can leave a partial file
     * behind.
     */
    public static void copyFromAssetsToSdcard(Context context,boolean overwrite,String fileName,String destPath) {
        File file = new File(destPath);
        if (overwrite == false && file.exists()) {
            Log.i("copyFromAssetsToSdcard", "no need");
        } else {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;

            try {
                inputStream = context.getResources().getAssets()
                        .open(fileName);
                fileOutputStream = new FileOutputStream(new File(destPath));

                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int line = 0;
                while ((line = inputStream.read(buffer, 0, 1024)) >= 0) {
                    fileOutputStream.write(buffer, 0, line);
                }
                Log.i("copyFromAssetsToSdcard", "end");
            } catch (FileNotFoundException e) {
                Log.i("copyFromAssetsToSdcard", "Exception:" + e.getMessage());
            } catch (IOException e) {
                Log.i("copyFromAssetsToSdcard", "Exception:" + e.getMessage());
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        Log.i("copyFromAssetsToSdcard", "Exception:"
                                + e.getMessage());
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Log.i("copyFromAssetsToSdcard", "Exception:"
                                + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * Scales the bitmap to exactly w by h with independent x and y factors, so the aspect ratio is
     * not kept. Example: 200x100 to 100x100 gives factors 0.5 and 1.0. A null bitmap returns null.
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidht = ((float) w / width);
        float scaleHeight = ((float) h / height);
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
    }

    /**
     * versionCode of this package, or 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("getVersionCode", "Exception:" + e.getMessage());
        }
        return versionCode;
    }

    /**
     * One version type reports a fixed version string instead of the package's versionName;
     * otherwise the manifest value is returned, or "" if the lookup fails.
     */
    public static String getVersionName(Context context) {
        if(Config.isTDPTTVersion()){
            return "8.7.1";
        }

        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("getVersionName", "Exception:" + e.getMessage());
        }
        return versionName;
    }


    /**
     * True when the active network exists, is available and is connected. One version type always
     * gets true. An exception during the query leaves the result at its initial true.
     */
    public static boolean isNetWorkConnected(Context context) {
        if(Config.IsRedPTTVersion()){
            return true;
        }
        boolean isNetWorkConnected = true;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                isNetWorkConnected = true;
                Log.i("isNetWorkConnected", String.valueOf(isNetWorkConnected));
            } else {
                isNetWorkConnected = false;
                Log.i("isNetWorkConnected", String.valueOf(isNetWorkConnected));
            }
        } catch (Exception e) {
            Log.i("isNetWorkConnected", "Exception:" + e.getMessage());
        }

        return isNetWorkConnected;
    }

    /**
     * Unlike isNetWorkConnected, this scans every network known to ConnectivityManager and returns
     * true on the first one in CONNECTED state, not only the active one. It returns false when
     * none is connected or when the query throws; one version type always gets true.
     */
    public static boolean isAvailableConnected(Context context){
        if(Config.IsRedPTTVersion()){
            return true;
        }

        try {
            ConnectivityManager connectivityManager;
            NetworkInfo info;
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            info = connectivityManager.getActiveNetworkInfo();
            NetworkInfo[] infoArray = connectivityManager.getAllNetworkInfo();
            if (infoArray != null) {
                for (int i = 0; i < infoArray.length; i++) {
                    Log.i("isAvailableConnected","info:" + infoArray[i]);
                    if (infoArray[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }

        } catch (Exception e) {
            Log.i("isAvailableConnected","Exception:" + e.getMessage());
        }
        Log.i("isAvailableConnected","false");
        return false;
    }


    /**
     * Shows the home screen. FLAG_ACTIVITY_NEW_TASK is required because an Application context has
     * no task of its own to start into.
     */
    public static void backHome(Application application){
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(mHomeIntent);
    }


    /**
     * Installs an APK by running pm install through Runtime.exec; -r replaces an existing install,
     * and from Android N on it also passes -i packageName and --user 0. The process is neither
     * waited on nor read, so a failed install is not reported; only an IOException from exec is
     * logged.
     */
    public static void installSilently(String packageName,String path){
        if(path == null){
            return ;
        }

        File file = new File(path);
        if(!file.exists() || file.isDirectory()){
            return ;
        }

        String command;
        // exec(String) splits the command on whitespace, so a path or package name containing a
        // space would be passed as separate arguments.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            command = "pm install -r -i " + packageName + " --user 0 " + path;
        }else {
            command = "pm install -r " + path;
        }

        Runtime runtime=Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            Log.i("installSilently", "Exception:" + e.getMessage());
        }
    }

    /**
     * Removes the child at index 0; an empty group is left unchanged.
     */
    public static void removeFirstChild(ViewGroup viewGroup){
        if(viewGroup.getChildCount() <= 0){
            return;
        }

        viewGroup.removeViewAt(0);
    }


    /**
     * 安装程序
     */
    public static void installApk(Context context,String apkPath) {
        Log.i("installApk", "path:" + apkPath);

        Intent intent = null;
        File apkFile = new File(apkPath);
        if (!apkFile.exists()) {
            return;
        }
        intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            Log.i("installApk", "7.0以上，正在安装apk...");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
            Uri apkUri = AndroidUtil.getUriFromFile(context, apkFile);
            intent.setDataAndType(apkUri,"application/vnd.android.package-archive");
        } else {
            Log.i("installApk", "7.0以下，正在安装apk...");
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }

        context.startActivity(intent);
    }

    /**
     * Holds a partial wake lock so the CPU keeps running with the screen off. It is acquired
     * without a timeout and stays held until releaseCPU; repeat calls while held do nothing.
     */
    public static void keepCPU(Context context){
        try {
            if (CPUWakeLock == null) {
                CPUWakeLock=((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "KeepCPU");
            }

            Log.e("keepCPU","isHeld：" + CPUWakeLock.isHeld());

            if (CPUWakeLock.isHeld()) {
                return;
            }

            CPUWakeLock.acquire();
        }catch (Exception e){
            Log.e("keepCPU",e.getMessage());
        }
    }

    /**
     * Whether keepCPU's lock is currently held; false if it was never created.
     */
    public static boolean isHeldCPU(){
        try {
            return  CPUWakeLock != null ? CPUWakeLock.isHeld() : false;
        }catch (Exception e){
            Log.e("isHeldCPU",e.getMessage());
        }
        return false;
    }
	
	/**
	 * Releases the CPU wake lock if held; any exception is logged.
	 */
	public static void releaseCPU(){
		try{
    		Log.e("releaseCPU", "isHeld："+CPUWakeLock.isHeld());
    		if(CPUWakeLock != null&&CPUWakeLock.isHeld()){
    			CPUWakeLock.release();
    		}
    	}catch (Exception e) {
			Log.e("releaseCPU", e.getMessage());
		}
	}
	
	/**
	 * Renders a view through its drawing cache. The view is measured with UNSPECIFIED specs, so it
	 * takes its natural size, and laid out at that size. Turning the cache off and on discards any
	 * old cache before buildDrawingCache makes a fresh one. The returned bitmap belongs to the
	 * view's cache and can be replaced when the cache is rebuilt or disabled.
	 */
	public static Bitmap convertViewToBitmap(View view)
	{
	    if(view==null)
	        return null;
    	view.measure(View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(false);
        view.setDrawingCacheEnabled(true);//支持获取Cache，也就是获取截图，还有种方法就是getDrawingCache.它们都调用了buildDrawingCache，而重复调用buildDrawingCache函数是不会重复产生图片的，
        view.buildDrawingCache();  
        return view.getDrawingCache();
	}
	
	/**
	 * Draws the view into a new ARGB_8888 bitmap sized by getMeasuredSize. The view is measured
	 * but not laid out here, and a measured width or height of 0 makes createBitmap throw
	 * IllegalArgumentException.
	 */
	public static Bitmap getViewBitmap(View view)
	{
		int[] size = getMeasuredSize(view);
		Bitmap bitmap = Bitmap.createBitmap(size[0], size[1], Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
	}
	
	/**
	 * Same as above but with a caller-given size; parts of the view outside width by height are
	 * clipped.
	 */
	public static Bitmap getViewBitmap(View view, int width,int height)
	{
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
	}
	
	/**
	 * Checks the permission to draw over other apps. Several device kinds return true without any
	 * check, and below Android M the result is true. On M and above, a missing permission gets a
	 * toast and the overlay settings screen, launched with request code 1014. The return value is
	 * the state at the time of the call, not after the user acts, and an exception yields false.
	 */
	public static boolean checkFloatPermission(Activity activity) 
	{
        boolean bool=true;
        if(Config.isSpecialScreen()){
        	return true;
        }
        if(Config.isNoScreenDevice()){
        	return true;
        }
        if(Config.isGP700YModel()||Build.MODEL.equals("L283")){
        	return true;
        }
        //6.0手机以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	try{
        		bool=Settings.canDrawOverlays(activity);
            	// For this model the current state is returned without the toast or the settings
            	// screen.
            	if("RG360".equals(Build.MODEL)){
            		return bool;
            	}
	            if (!bool) {
	                showToast(activity, activity.getString(R.string.needFloatPermission));
	                Intent intent =new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:"
	                            + activity.getPackageName()));
	                activity.startActivityForResult(intent,1014);
	            }
        	} catch (Exception e) {
				Log.e("checkFloatPermission", e.getMessage());
				bool=false;
			}
        }
        return bool;
    }
	
	/**
	 * Same overlay check with no toast or settings screen: true below Android M, false if the
	 * query throws.
	 */
	public static boolean hasFloatPermission(Context context) 
	{
        boolean bool=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	try{
        		bool=Settings.canDrawOverlays(context);
        	} catch (Exception e) {
				Log.e("hasFloatPermission", e.getMessage());
				bool=false;
			}
        }
        return bool;
	}
	
	/**
	 * Starts an activity class with FLAG_ACTIVITY_NEW_TASK so that any context, not only an
	 * Activity, can launch it; failures are logged.
	 */
	public static void startActivity(Context context,Class<? extends Activity> activityClass)
	{
		try{
			Intent mIntent = new Intent(context, activityClass);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
		} catch (Exception e) {
			Log.e("startActivity", e.getMessage());
		}
	}
	
	/**
	 * Starts whatever activity handles the action; an ActivityNotFoundException is caught and
	 * logged.
	 */
	public static void startActivity(Context context,String action)
	{
		try{
			Intent mIntent = new Intent(action);
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(mIntent);
			Log.e("startActivity", action);
		} catch (Exception e) {
			Log.e("startActivity", e.getMessage());
		}
	}
	
	/**
	 * Starts an explicit component; an empty package or class name makes this a no-op.
	 */
	public static void startActivity(Context context,String packageName,String className)
	{
		Log.e("startActivity", "packageName:"+packageName+",className"+className);
		if(TextUtils.isEmpty(packageName)||TextUtils.isEmpty(className)){
			return;
		}
		try{
			Intent intent = new Intent();  
			intent.setClassName(packageName, className);
		  	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("startActivity", e.getMessage());
		}
	}
	
	public static void startMainActivity(Context mContext,String packageName)
	{
		startMainActivity(mContext,packageName,false);
	}
	
	/**
	 * Brings a package's launch activity to the front. needStartActivity is forced on by the
	 * argument; otherwise it is on unless the version type is one of those listed, the model is C8
	 * in either case, or the build is IsAAR. It is forced off again on one device family while it
	 * is in a private mode.
	 */
	public static void startMainActivity(Context mContext,String packageName,boolean needStartActivity)
	{
		needStartActivity=needStartActivity||(Config.VersionType!=Config.Version_cd&&Config.VersionType!=Config.Version_yl_huarun&&Config.VersionType!=Config.VERSION_lg&&Config.VersionType!=Config.VERSION_FireControl&&!Build.MODEL.equals("C8")&&!Build.MODEL.equals("c8")&&!Config.IsAAR);
		if(Config.isQuanShengMaxDevice()&&(MAX11.getCurrentMode()==ModeManager.Mode.SINGLE_PRIVATE||MAX11.getCurrentMode()==ModeManager.Mode.MULTI_PRIVATE)){
			needStartActivity=false;
		}
		Log.e("startActivity", "needStartActivity:"+needStartActivity);
		// When starting, it launches the package's launch intent, then calls moveToFront, then
		// pulses the screen on. A missing launch intent throws inside the first try and is logged,
		// and moveToFront still runs.
		if(needStartActivity){
			
			//方式1
			 Log.e("startMainActivity", "方式1");
			 try{
				 Intent launchIntent=mContext.getPackageManager().getLaunchIntentForPackage(packageName);//MainActivity包名
				 launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 mContext.startActivity(launchIntent);
			 }catch(Exception e){
				 Log.e("startMainActivity", e.getMessage());
			 }
		   
		  //方式2
		 Log.e("startMainActivity", "方式2");
		 moveToFront(mContext,packageName);
		 
		 ScreenOn(mContext);
		 Log.i("startMainActivity", "finish");
	  }
	} 
	
	/**
	 * Shows a message. It returns silently for a null context or when the EnableToast preference
	 * is off. On the lock screen the text goes to MainView.showInfo instead of a toast, and
	 * nothing appears if MainView.Self is null. Otherwise it posts to the PocService handler, so
	 * nothing is shown when PocService.Self is null.
	 */
	public static void showToast(final Context context,final String message)
	{
		if(context==null){
			return;
		}
		if(!loadSharedPreferences(context, Constant.EnableToast, Constant.getDefaultEnableToast())){
			return;
		}
		if(AndroidUtil.isScreenLocked(context)){
			if(MainView.Self!=null){
				MainView.Self.getHandler().post(new Runnable(){
					
					@Override
					public void run() {
						MainView.Self.showInfo(message);
					}
					
				});
			}
			return;
		}
		if(PocService.Self!=null){
			PocService.Self.getHandler().post(new Runnable(){
				
				@Override
				public void run() {
					// The shared toast is reused, so a new message replaces the text of the one on
					// screen.
					if (toast == null)
					{
						toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
					}else{
						toast.setText(message);
					}
					
					// Text size is overridden only on some devices: 25 when enlarged text is
					// configured, 13 on one board or version type. It reaches into the toast view,
					// expecting a LinearLayout whose first child is the TextView; any other layout
					// throws, which is caught and logged.
					int textSize=0;
					if(Config.needEnlargeTextSize()){
						textSize=25;
					}else if(Build.BOARD.equals("DJ016")||Config.VersionType==Config.VERSION_Flyscale){
						textSize=13;
					}
					// 获取TextView视图  
					if(textSize>0){
						try{
							LinearLayout toastView = (LinearLayout) toast.getView();  
							TextView tv = (TextView) toastView.getChildAt(0);  
							// 在代码中改变TextView的属性  
							tv.setTextSize(textSize);
						}catch(Exception e){
							Log.e("showToast setTextSize", e.getMessage());
						}
					}
					Log.i("showToast", message);
					try{
						toast.show();
					} catch (Exception e)
					{
						Log.e("showToast:Exception:", e.getMessage());
					}
				}
				
			});
			return;
			
		}
	}	
	
	/**
	 * Stops the camera service on one version type and Bluetooth SCO, then kills this process
	 * directly, so no activity or service lifecycle callbacks run after this call.
	 */
	public static void exit(final String reason, Context context)
	{
		if(Config.VersionType==Config.VERSION_zfy_M520){
			HaiSiUVCCameraService.enableHaiSiCamera(context,false);
		}
		BluetoothUtil.stopBluetoothSco(context);
		Log.i("exit", "killProcess:"+reason);
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	/**
	 * Reads the framework dimension "status_bar_height" once and caches it in statusBarHeight;
	 * returns 0 if the resource is missing or the lookup throws.
	 */
	public static int getStatusBarHeight(Context context)
	{
		try{
			if(statusBarHeight==0){
				int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
				if(resourceId>0){
					statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
					Log.e("getStatusBarHeight", "statusBarHeight:"+statusBarHeight);
				}
			}
			return statusBarHeight;
		}catch(Exception e){
			Log.e("getStatusBarHeight", e.getMessage());
			return 0;
		}
	}
	
	/**
	 * Returns versionName and versionCode plus every field declared on Build, read by reflection
	 * as static values. A field whose value is null, so toString throws, or that cannot be read is
	 * skipped without a log.
	 */
	public static HashMap<String, String> getDeviceInfoMap(Context context)
	{
		HashMap<String, String> infos = new HashMap<String, String>();
		 String versionName = getVersionName(context);
		 String versionCode = getVersionCode(context)+"";
		 infos.put("versionName", versionName);
		 infos.put("versionCode", versionCode);
		 Field[] fields = Build.class.getDeclaredFields();
		 for (Field field : fields)
		 {
	         try
	         {
	             field.setAccessible(true);
	             infos.put(field.getName(), field.get(null).toString());
	            }
	         	catch (Exception e)
	            {
	            }
	        }
		return infos;
	}
	/**
	 * Formats getDeviceInfoMap as "key=value" lines in HashMap iteration order, not sorted. It is
	 * built once and cached, so later changes to the map's sources are not reflected.
	 */
	public static String getDeviceInfo(Context context)
	{
		if(deviceInfo==null){
			StringBuffer sb = new StringBuffer();
			HashMap<String, String> infos=getDeviceInfoMap(context);
			Set<String> set = infos.keySet();
			Iterator<String> iterator = set.iterator();
			while(iterator.hasNext())
			{
				String key=iterator.next();
				String value=infos.get(key);
				sb.append(key + "=" + value + "\n");
			}
			deviceInfo=sb.toString();
		}
		return deviceInfo;
	}
	
	/**
	 * Callback for the message alert. It is registered as both the dismiss and the cancel
	 * listener, and a dialog cancelled with the back key fires its cancel listener and then its
	 * dismiss listener, so Callback runs twice in that case.
	 */
	static public interface AlertCallBack {
		public void Callback();
	}

	/**
	 * Builds an alert with up to three standard buttons; a button is added only when its text id
	 * is greater than 0. The title and icon are set only on screens that are not small.
	 */
	public static void alert(Activity context, String title, String message, int neutralTextId, DialogInterface.OnClickListener neutral,
							 int positiveTextId, DialogInterface.OnClickListener positive, int negativeTextId, DialogInterface.OnClickListener negative, DialogInterface.OnDismissListener onDismiss)
	{
		if(Config.isProhibitAlertDialog()){
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(!isSmallScreen(context)&&title!=null)
		{
			builder.setTitle(title);
			builder.setIcon(getDrawableResourceId("alert"));
		}
		builder.setMessage(message);
		if(negativeTextId>0){
			builder.setNegativeButton(negativeTextId, negative);
		}
		if(positiveTextId>0){
			builder.setPositiveButton(positiveTextId, positive);
		}
		if(neutralTextId>0){
			builder.setNeutralButton(neutralTextId, neutral);
		}
		AlertDialog alertDialog=builder.create();
		setAlertDialogWindow(alertDialog);
		if(onDismiss!=null){
			alertDialog.setOnDismissListener(onDismiss);
		}
		// Shown now only when the activity has window focus and is not finishing; otherwise it is
		// wrapped and queued in UndisplayAlertDialogList for later.
		if(context.hasWindowFocus()&&!context.isFinishing()){
			showAlertDialog(context, alertDialog, null);
		}else{
			addUndisplayAlertDialogList(new MyAlertDialog(context, alertDialog, null));
		}
		
	}

	/**
	 * Appends to the pending-dialog list; no duplicate check is made.
	 */
	private static void addUndisplayAlertDialogList(MyAlertDialog alertDialog) {
		UndisplayAlertDialogList.add(alertDialog);
	}

	/**
	 * Defaults fullWidth to false.
	 */
	public static void alert(Activity context, String title, String message, int buttonColor, final AlertCallBack callBack, DialogInterface.OnKeyListener onKeyListener) {
		alert(context, title, message, buttonColor, callBack, onKeyListener,false);
	}

	/**
	 * Defaults showNeutralButton to true and type to null.
	 */
	public static void alert(Activity context, String title, String message, int buttonColor, final AlertCallBack callBack, DialogInterface.OnKeyListener onKeyListener,boolean fullWidth) {
		alert(context, title, message, buttonColor, callBack, onKeyListener, fullWidth, true,null);
	}
	/**
	 * Builds a message alert from one of the custom layouts and returns its MyAlertDialog wrapper.
	 * It returns null when alerts are prohibited, and on one version type when the same message is
	 * already showing or the app is not in the foreground, so callers must expect null.
	 */
	public static MyAlertDialog alert(final Activity context, String title, final String message, int buttonColor, final AlertCallBack callBack, DialogInterface.OnKeyListener onKeyListener,boolean fullWidth,boolean showNeutralButton,String type) {
		if(Config.isProhibitAlertDialog()){
			return null;
		}
		if(Config.isVP760Version()){
			if(lastShowMessage!=null&&lastShowMessage.equals(message)&&lastAlertDialog!=null&&lastAlertDialog.isShowing()){
				return  null;
			}
			if(!isRunningForeground(context,context.getPackageName())){
				return  null;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		// On screens that are not small, a null title falls back to the prompt string; small
		// screens get neither title nor icon.
		if(!isSmallScreen(context))
		{
			if(title!=null){
				builder.setTitle(title);
			}else if(!isSmallScreen(context)){
				builder.setTitle(context.getString(R.string.prompt));
			}
			builder.setIcon(getDrawableResourceId("alert"));
		}

		View view;
		// Chooses the layout: the full-alert style when Config.enableFullAlert accepts the type, a
		// black-and-white layout on one version type, a scrolling marquee on small screens, else
		// the standard one. Each layout must contain TextView_message and Button_ok, since both
		// are looked up without null checks.
		if(Config.enableFullAlert(context,type)){
			view = LayoutInflater.from(context).inflate(R.layout.alert_view,null);
			TextView  textView_messageTextView=(TextView)view.findViewById(R.id.TextView_message);
			textView_messageTextView.setText(message);
		}else if (Config.VersionType==Config.VERSION_yl_blackwhite) {
			view = LayoutInflater.from(context).inflate(R.layout.alert_view_blackwhite,null);
			MarqueeTextViewInterface messageTextView = (MarqueeTextViewInterface)view.findViewById(R.id.TextView_message);
			messageTextView.setText(message);
		}else if(isSmallScreen(context))
		{
			view = LayoutInflater.from(context).inflate(R.layout.alert_view_scroll,null);
			MarqueeTextViewInterface messageTextView = (MarqueeTextViewInterface)view.findViewById(R.id.TextView_message);
			messageTextView.setText(message);
			messageTextView.setIsFocused(true);
		}
		else{

			view = LayoutInflater.from(context).inflate(R.layout.alert_view,null);
			TextView  textView_messageTextView=(TextView)view.findViewById(R.id.TextView_message);
			textView_messageTextView.setText(message);
		}
		// The type is stored as the view's tag; setAlertDialogWindow and showAlertDialog read it
		// back to choose full-screen size and the danger colour.
		view.setTag(type);
		builder.setView(view);

		final AlertDialog alertDialog = builder.create();

		// Window sizing and background are set before the dialog is shown or queued.
		setAlertDialogWindow(view, alertDialog, fullWidth);

		alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{

			@Override
			public void onDismiss(DialogInterface dialog)
			{
				Log.i("alert", "onDismiss:"+dialog);
				if (callBack != null)
				{
					callBack.Callback();
				}
			}
		});

		// A cancel also ends in dismissal, so for a cancelled dialog both this listener and the
		// dismiss listener call the callback.
		alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
		{

			@Override
			public void onCancel(DialogInterface dialog)
			{
				Log.i("alert", "OnCancelListener:"+dialog);
				if (callBack != null)
				{
					callBack.Callback();
				}
			}
		});
		if (onKeyListener != null)
		{
			alertDialog.setOnKeyListener(onKeyListener);
		}
		
		// The layout's own OK button dismisses through dismissDialog. It is hidden, not removed,
		// when showNeutralButton is false, which leaves only back-key or programmatic dismissal.
		Button ok=(Button)view.findViewById(R.id.Button_ok);
		ok.	setBackgroundColor(buttonColor);
		ok.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismissDialog(alertDialog);
				
			}
		});
		if(!showNeutralButton){
			ok.setVisibility(View.GONE);
		}
		MyAlertDialog alertDialogInstance=new MyAlertDialog(context, alertDialog, view);
		Log.i("alert", "hasWindowFocus:"+context.hasWindowFocus());
		if(context.hasWindowFocus()&&!context.isFinishing()){
			showAlertDialog(context, alertDialog, view);
		}else{
			addUndisplayAlertDialogList(alertDialogInstance);
		}
		// The last alert and message are recorded even when the dialog was queued instead of
		// shown.
		lastAlertDialog = alertDialog;
		lastShowMessage = message;
		return alertDialogInstance;
	}
	
	

	/**
	 * Returns the first child of the dialog window's content frame, or null if the window or the
	 * frame is not available.
	 */
	public static View getAlertDialogRootView(AlertDialog alertDialog)
	{
		View view=null;
		try{
			ViewGroup dialogLayoutView = (ViewGroup) alertDialog.getWindow() .getDecorView().findViewById(android.R.id.content);
			view=dialogLayoutView.getChildAt(0);
		}catch(Exception e){
			Log.e("getAlertDialogRootView", "Exception:"+e.getMessage());
		}
		Log.e("getAlertDialogRootView", "view:"+view);
		return view;
	}
	/**
	 * Checks RECORD_AUDIO. Below Android M it returns true. Apps targeting API 23 or higher use
	 * Context.checkSelfPermission, older targets PermissionChecker. If denied, it requests only
	 * when the system asks for a rationale and CanRequestPermission is true; otherwise it shows a
	 * toast. The return value is the state before any request.
	 */
	public static boolean checkRecordPermission(Activity context) 
	{
		boolean permissionPackage=true;
        //判断运行时权限
		try{
	        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
	        {
	            return permissionPackage;
	        }
	        PackageManager pm=context.getPackageManager();
	        String packageName=context.getPackageName();
	        PackageInfo packageInfo=pm.getPackageInfo(packageName, 0);
	        int targetSdkVersion=packageInfo.applicationInfo.targetSdkVersion;
	        if(targetSdkVersion>=Build.VERSION_CODES.M)
	        {
	            permissionPackage=context.checkSelfPermission("android.permission.RECORD_AUDIO")==PackageManager.PERMISSION_GRANTED;
	        }
	        else
	        {
	            permissionPackage = PermissionChecker.checkSelfPermission(context,"android.permission.RECORD_AUDIO")==PackageManager.PERMISSION_GRANTED;
	        }
        	Log.e("checkRecordPermission", "Permission_RECORD_AUDIO:"+permissionPackage);
	        if(!permissionPackage)
	        {
	            // The system reports no rationale on the very first ask, so on that first
	            // denial-free check this path shows the toast instead of asking; asking the first
	            // time is left to the bulk requestPermission.
	            if (ActivityCompat.shouldShowRequestPermissionRationale(context, "android.permission.RECORD_AUDIO")&&CanRequestPermission)
	            {
	                ActivityCompat.requestPermissions(context,  new String[]{ "android.permission.RECORD_AUDIO" },Permissions_Request_Record_Audio);

	            } else
	            {
	            	showToast(context, context.getString(R.string.needRecordPermission));
	            }
	        }
		}catch (Exception e) {
        	Log.e("checkRecordPermission", "Exception"+e.getMessage());
		}
        return permissionPackage;
    }

	/**
	 * Checks READ_PHONE_STATE. It returns true without checking on Android S and above as well as
	 * below M. A request or toast happens only when the context is an Activity.
	 */
	public static boolean checkPhonePermission(Context context)
	{
		boolean permissionPackage=true;
		try
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S||Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				return permissionPackage;
			}
			PackageManager pm=context.getPackageManager();
			String packageName=context.getPackageName();
			PackageInfo packageInfo=pm.getPackageInfo(packageName, 0);
			int targetSdkVersion=packageInfo.applicationInfo.targetSdkVersion;
			if(targetSdkVersion>=Build.VERSION_CODES.M)
			{
				permissionPackage=context.checkSelfPermission("android.permission.READ_PHONE_STATE")==PackageManager.PERMISSION_GRANTED;
			}
			else
			{
				permissionPackage = PermissionChecker.checkSelfPermission(context,"android.permission.READ_PHONE_STATE")==PackageManager.PERMISSION_GRANTED;
			}
			if(!permissionPackage&&context instanceof Activity)
			{
				if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, "android.permission.READ_PHONE_STATE")&&CanRequestPermission)
				{
					ActivityCompat.requestPermissions((Activity)context,  new String[]{ "android.permission.READ_PHONE_STATE" },Permissions_Request_Phone);

				} else
				{
					showToast(context, context.getString(R.string.needPhonePermission));
				}
			}
		}catch (Exception e) {
			Log.e("checkPhonePermission", "Exception"+e.getMessage());
		}
		return permissionPackage;
	}

	/**
	 * Checks READ_SMS without requesting it or showing any UI; true below Android M or when the
	 * lookup throws.
	 */
	public static boolean checkReadSMSPermission(Context context)
	{
		boolean permissionPackage=true;
		try
		{
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				return permissionPackage;
			}
			PackageManager pm=context.getPackageManager();
			String packageName=context.getPackageName();
			PackageInfo packageInfo=pm.getPackageInfo(packageName, 0);
			int targetSdkVersion=packageInfo.applicationInfo.targetSdkVersion;
			if(targetSdkVersion>=Build.VERSION_CODES.M)
			{
				permissionPackage=context.checkSelfPermission("android.permission.READ_SMS")==PackageManager.PERMISSION_GRANTED;
			}
			else
			{
				permissionPackage = PermissionChecker.checkSelfPermission(context,"android.permission.READ_SMS")==PackageManager.PERMISSION_GRANTED;
			}
		}catch (Exception e) {
			Log.e("checkPhonePermission", "Exception"+e.getMessage());
		}
		return permissionPackage;
	}

	/**
	 * Checks CALL_PHONE; it requests or shows a toast like checkPhonePermission, but only when the
	 * context is an Activity.
	 */
	public static boolean checkCallPhonePermission(Context context)
	{
		boolean permissionPackage=true;
		try
		{
			// Any version below M is also below R, so this early return applies exactly below
			// Android M.
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.R&&Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			{
				return permissionPackage;
			}
			PackageManager pm=context.getPackageManager();
			String packageName=context.getPackageName();
			PackageInfo packageInfo=pm.getPackageInfo(packageName, 0);
			int targetSdkVersion=packageInfo.applicationInfo.targetSdkVersion;
			if(targetSdkVersion>=Build.VERSION_CODES.M)
			{
				permissionPackage=context.checkSelfPermission("android.permission.CALL_PHONE")==PackageManager.PERMISSION_GRANTED;
			}
			else
			{
				permissionPackage = PermissionChecker.checkSelfPermission(context,"android.permission.CALL_PHONE")==PackageManager.PERMISSION_GRANTED;
			}
			if(!permissionPackage&&context instanceof Activity)
			{
				if (ActivityCompat.shouldShowRequestPermissionRationale((Activity)context, "android.permission.CALL_PHONE")&&CanRequestPermission)
				{
					ActivityCompat.requestPermissions((Activity)context,  new String[]{ "android.permission.CALL_PHONE" },Permissions_Request_Call_Phone);

				} else
				{
					showToast(context, context.getString(R.string.needPhonePermission));
				}
			}
		}catch (Exception e) {
			Log.e("checkCallPhonePermission", "Exception"+e.getMessage());
		}

		return permissionPackage;
	}




	/**
	 * Requests the location permissions that are missing, all in one call with request code 0, on
	 * Android M and above; below M it does nothing. For apps targeting API 23 or higher the set
	 * depends on the versions: coarse and fine when both device and target are R or higher,
	 * background too when the target is Q or higher, else coarse and fine. Example: device API 29
	 * with target 30 fails the R test on the device, so background location is requested too.
	 */
	public static void checkLocationPermission(Activity activity){
		//判断运行时权限
		ArrayList<String> permissionArrayList=new ArrayList<String>();
		try{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				PackageManager pm=activity.getPackageManager();
				String packageName=activity.getPackageName();
				PackageInfo packageInfo=pm.getPackageInfo(packageName, 0);
				int targetSdkVersion=packageInfo.applicationInfo.targetSdkVersion;

				String[] permissions = null;

				if(targetSdkVersion>=Build.VERSION_CODES.M){
					//sdk 23以及以上，使用运行时权限
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R&&targetSdkVersion >= Build.VERSION_CODES.R){
						permissions = new String[] {

								"android.permission.ACCESS_COARSE_LOCATION",
								"android.permission.ACCESS_FINE_LOCATION"
						};
					} else if(targetSdkVersion >= Build.VERSION_CODES.Q){
						//android10.0以上手机，申请后台定位权限，必须需有一次前台定位权限

						permissions = new String[] {

								"android.permission.ACCESS_COARSE_LOCATION",
								"android.permission.ACCESS_FINE_LOCATION",
								"android.permission.ACCESS_BACKGROUND_LOCATION",
								};

					}else{
						//android10.0以下手机，不需要申请后台定位权限，只需要申请前台权限
						permissions = new String[] {
								"android.permission.ACCESS_COARSE_LOCATION",
								"android.permission.ACCESS_FINE_LOCATION",
						};
					}


					for(String permission:permissions){
						boolean permissionPackage = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
						if(!permissionPackage){
							permissionArrayList.add(permission);
						}
					};
				} else {
					// Apps targeting below API 23 check the whole PermissionsArray instead, so
					// this path can request storage, SMS, camera and the other permissions as
					// well.
					for(String permission:PermissionsArray){
						boolean permissionPackage = PermissionChecker.checkSelfPermission(activity,permission) ==  PermissionChecker.PERMISSION_GRANTED;
						if(!permissionPackage){
							permissionArrayList.add(permission);
						}
					};
				}
				if(permissionArrayList.size()>0) {
					String[] requestPermissions=permissionArrayList.toArray(new String[0]);
					Log.e("checkLocationPermission", ""+requestPermissions.length);
					ActivityCompat.requestPermissions(activity, requestPermissions, 0);
				}

			}
		}catch (Exception e) {
			Log.e("checkLocationPermission", e.getMessage());
		}
	}

    /**
     * Reports whether coarse location is granted; fine location is not checked. True below Android
     * M or when the lookup throws.
     */
    public static boolean hasLocationPermission(Activity activity) {
        boolean Permission_Location = true; //定位权限检查
        try {
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT >= Build.VERSION_CODES.M) {
                int target_sdk_version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
                if (target_sdk_version >= Build.VERSION_CODES.M)
                    Permission_Location = activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                else
                    Permission_Location = PermissionChecker.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            }
        } catch (Exception ex) {
            Log.e("checkLocationPermission", "Exception" + ex.getMessage());
        }
        Log.e("checkLocationPermission", "Permission_Location" + Permission_Location);
        return Permission_Location;
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE and requests or shows a toast under the same rationale and
     * CanRequestPermission rule as checkRecordPermission.
     */
    public static boolean checkStoragePermission(Activity activity) {
        boolean Permission_Storage = true; //存储
        try {
            int SDK_INT = Build.VERSION.SDK_INT;
            // The package lookup comes before the version test, so a lookup failure at any API
            // level is logged and the result stays true.
            int target_sdk_version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
            if (SDK_INT >= Build.VERSION_CODES.M) {
                if (target_sdk_version >= Build.VERSION_CODES.M)
                    Permission_Storage = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                else
                    Permission_Storage = PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!Permission_Storage) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && CanRequestPermission)
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Permissions_Request_Storage);
                    else
                        showToast(activity, activity.getResources().getString(R.string.needStoragePermission));
                }
            }
        } catch (Exception ex) {
            Log.e("checkStoragePermission", "Exception" + ex.getMessage());
        }
        return Permission_Storage;
    }

    /**
     * On Android S and above, only BLUETOOTH_SCAN decides the result, but a denial requests scan,
     * advertise, connect and MOUNT_UNMOUNT_FILESYSTEMS together. There is no rationale or
     * CanRequestPermission check here; below S it returns true.
     */
    public static boolean checkBluetoothPermission(Activity activity) {
        boolean Permission_Bluetooth = true;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//Android12 以上适配
                activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                Permission_Bluetooth = activity.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
                if (!Permission_Bluetooth)
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, Permissions_Request_Bluetooth);
            }
        } catch (Exception ex) {
            Log.e("checkBluetoothPermission", "Exception" + ex.getMessage());
        }
        return Permission_Bluetooth;
    }

    /**
     * Checks CAMERA and requests or shows a toast under the same rule as the storage check.
     */
    public static boolean checkCameraPermission(Activity activity) {
        boolean Permission_Camera = true; //照相机
        try {
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT >= Build.VERSION_CODES.M) {
                int target_sdk_version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
                if (target_sdk_version >= Build.VERSION_CODES.M)
                    Permission_Camera = activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                else
                    Permission_Camera = PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if (!Permission_Camera) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) && CanRequestPermission)
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, Permissions_Request_Camera);
                    else
                        showToast(activity, activity.getResources().getString(R.string.needCameraPermission));
                }
            }
        } catch (Exception ex) {
            Log.e("checkCameraPermission", "Exception" + ex.getMessage());
        }
        return Permission_Camera;
    }

    /**
     * Width in pixels from the current resource display metrics, which follow the current
     * orientation.
     */
    public static int getScreenWidthPixels(final Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return metric.widthPixels;  // 屏幕宽度（像素）
    }

    
    public static int getScreenHeightPixels(final Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return metric.heightPixels;  // 屏幕高度（像素）
    }
    
    /**
     * Size of the default display as reported by WindowManager.
     */
    public static Point getSize(final Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        w.getDefaultDisplay().getSize(size);
        return size;
    }

    /**
     * densityDpi cached in Dpi after the first nonzero read; returns 0 if the lookup throws.
     */
    public static int getScreenDPI(final Context context) {
        //dpi 160(mdpi) 120(ldpi) 213(tvdpi) 240(hdpi) 320(xhdpi)
        //dpi 480(xxhdpi)
        try {
            if (Dpi == 0)
                Dpi = context.getResources().getDisplayMetrics().densityDpi;
            return Dpi;
        } catch (Exception ex) {
            Log.e("getScreenWidthPixels", ex.getMessage());
        }
        return 0;
    }

    /**
     * Returns whether the app is exempt from battery optimisation; if it is not, it opens the
     * system request screen with request code 1013. The result is true below Android M and when
     * alerts are prohibited, where no screen is opened.
     */
    public static boolean requestIgnoringBatteryOptimizations(Activity activity) {
        boolean IgnoringBatteryOptimizations = true;
        if (Config.isProhibitAlertDialog())
            return IgnoringBatteryOptimizations;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
                IgnoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
                if (!IgnoringBatteryOptimizations) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    activity.startActivityForResult(intent, 1013);
                }
            }
        } catch (Exception ex) {
            Log.e("requestIgnoringBatteryOptimizations", ex.getMessage());
        }
        return IgnoringBatteryOptimizations;
    }



    /**
     * Hides the soft keyboard attached to the window that owns the given token.
     */
    public static void hideSoftInputFromWindow(Context context, IBinder iBinder) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
    }

    /**
     * Sends an implicit broadcast with only an action; failures are logged.
     */
    public static void sendBroadcast(Context activity, String actionNmae) {
        try {
            Intent intent = new Intent(actionNmae);
            activity.sendBroadcast(intent);
            Log.i("sendBroadcast", actionNmae);
        } catch (Exception ex) {
            Log.i("sendBroadcast", "Exception:" + ex.getMessage());
        }
    }

    /**
     * Limits delivery to one package by setting it on the intent.
     */
    public static void sendBroadcast(Context activity, String actionNmae, String packageName) {
        try {
            Intent intent = new Intent(actionNmae);
            intent.setPackage(packageName);
            activity.sendBroadcast(intent);
            Log.i("sendBroadcast", actionNmae);
        } catch (Exception ex) {
            Log.i("sendBroadcast", "Exception:" + ex.getMessage());
        }
    }

    /**
     * Adds one String extra. For one action the intent is also given a fixed receiver component,
     * which makes it an explicit broadcast delivered only to that receiver.
     */
    public static void sendBroadcast(Context activity, String actionNmae, String keyName, String value) {
        try {
            Intent intent = new Intent(actionNmae);
            intent.putExtra(keyName, value);
            if (actionNmae.equals("com.gdu.gimbal_control")) {
                Log.i("sendBroadcast", "setComponent:com.gdu.server");
                intent.setComponent(new ComponentName("com.gdu.server", "com.gdu.server.GimbalControlReceiver"));
            }
            activity.sendBroadcast(intent);
            Log.i("sendBroadcast", actionNmae + ":name:" + keyName + ":value:" + value);
        } catch (Exception ex) {
            Log.i("sendBroadcast", "Exception:" + ex.getMessage());
        }
    }

    public static void sendBroadcast(Context activity, String actionNmae, String keyName, int value) {
        try {
            Intent intent = new Intent(actionNmae);
            intent.putExtra(keyName, value);
            activity.sendBroadcast(intent);
            Log.i("sendBroadcast", actionNmae + ":name:" + keyName + ":value:" + value);
        } catch (Exception ex) {
            Log.i("sendBroadcast", "Exception:" + ex.getMessage());
        }
    }

    public static void sendBroadcast(Context activity, String actionNmae, String keyName, boolean value) {
        try {
            Intent intent = new Intent(actionNmae);
            intent.putExtra(keyName, value);
            activity.sendBroadcast(intent);
            Log.i("sendBroadcast", actionNmae + ":name:" + keyName + ":value:" + value);
        } catch (Exception ex) {
            Log.i("sendBroadcast", "Exception:" + ex.getMessage());
        }
    }

    /**
     * Puts keyNames[i] with values[i] for each index of keyNames. values must be at least as long;
     * a shorter values array throws ArrayIndexOutOfBoundsException, which is caught and logged,
     * and no broadcast is sent.
     */
    public static void sendBroadcast(Context activity, String actionNmae, String[] keyNames, long[] values) {
        try {
            Intent intent = new Intent(actionNmae);
            for (int i = 0; i < keyNames.length; i++) {
                intent.putExtra(keyNames[i], values[i]);
            }
            activity.sendBroadcast(intent);
            Log.i("sendBroadcast", actionNmae);
        } catch (Exception ex) {
            Log.i("sendBroadcast", "Exception:" + ex.getMessage());
        }
    }

    /**
     * Same pairing rule as the long variant, with String values also written to the log line.
     */
    public static void sendBroadcast(Context activity, String actionNmae, String[] keyNames, String[] values) {
        try {
            Intent intent = new Intent(actionNmae);
            StringBuffer sbInfo = new StringBuffer();
            for (int i = 0; i < keyNames.length; i++) {
                intent.putExtra(keyNames[i], values[i]);
                sbInfo.append(",name:" + keyNames[i] + ",value:" + values[i]);
            }
            activity.sendBroadcast(intent);
            Log.i("sendBroadcast", actionNmae + sbInfo.toString());
        } catch (Exception ex) {
            Log.i("sendBroadcast", "Exception:" + ex.getMessage());
        }
    }

    public static String[] getIMEI(Context context) {
        String[] imeis = new String[2];
        // Version type 584 takes both slots from the same EvdenorPDC680Manager call and skips the
        // phone-permission check.
        if (Config.IsVersionType(Config.VERSION_Evdenor_PDC680))
        {
            imeis[0] =EvdenorPDC680Manager.getInstance(PocService.Self).getImei();
            imeis[1] =EvdenorPDC680Manager.getInstance(PocService.Self).getImei();
            return imeis;
        }
        String imei = "";
        // Without READ_PHONE_STATE, per checkPhonePermission, both slots stay null.
        boolean hasPermission = checkPhonePermission(context);
        if (hasPermission) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                // getImei(int) is called by reflection for slots 0 and 1. Both results are
                // assigned only after both calls succeed, so a failure on slot 1 leaves slot 0
                // unset as well.
                Method method = TelephonyManager.class.getDeclaredMethod("getImei", int.class);
                String imeiSIM1 = (String) method.invoke(tm, 0);
                String imeiSIM2 = (String) method.invoke(tm, 1);
                imeis[0] = imeiSIM1;
                imeis[1] = imeiSIM2;
                Log.i("IMEI0", imeis[0]);
                Log.i("IMEI1", imeis[1]);
            } catch (Exception ex) {
                Log.e("getIMEI", ex.getMessage());
            }
            try {
                // If slot 0 is still empty, the legacy getDeviceId is tried.
                if (TextUtils.isEmpty(imeis[0])) {
                    imei = tm.getDeviceId();
                    imeis[0] = imei;
                    Log.i("IMEI0:DeviceId:", imeis[0]);
                }
            } catch (Exception ex) {
                Log.e("getIMEI", ex.getMessage());
            }
            // The last fallback for slot 0 is ANDROID_ID. If it contains letters it is parsed as
            // hexadecimal and the low 64 bits become a signed decimal, so "1a" becomes "26". A
            // result that is not all digits, such as a negative number, has its first and last
            // characters removed: "-123" becomes "12".
            if (TextUtils.isEmpty(imeis[0])) {
                imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (Constant.LetterPattern.matcher(imei).find())//去除字母
                    imei = "" + (new BigInteger(imei, 16).longValue());//16 转 10
                if (!imei.matches("^[0-9]+"))//开头为字母
                    imei = imei.substring(1, imei.length() - 1);//去除首尾的字母
                imeis[0] = imei;
                Log.i("IMEI0:ANDROID_ID", imeis[0]);
            }
        }
        return imeis;
    }

    /**
     * Same as getIMEI but without the ANDROID_ID fallback, so slot 0 can stay null or empty.
     */
    public static String[] getIMEIAndNoID(Context context) {//不含id作为IMEI
        String[] imeis = new String[2];
        if (Config.IsVersionType(Config.VERSION_Evdenor_PDC680))
        {
            imeis[0] =EvdenorPDC680Manager.getInstance(PocService.Self).getImei();
            imeis[1] =EvdenorPDC680Manager.getInstance(PocService.Self).getImei();
            return imeis;
        }
        String imei = "";
        boolean hasPermission = checkPhonePermission(context);
        if (hasPermission) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                Method method = TelephonyManager.class.getDeclaredMethod("getImei", int.class);
                String imeiSIM1 = (String) method.invoke(tm, 0);
                String imeiSIM2 = (String) method.invoke(tm, 1);
                imeis[0] = imeiSIM1;
                imeis[1] = imeiSIM2;
                Log.i("IMEI0", imeis[0]);
                Log.i("IMEI1", imeis[1]);
            } catch (Exception ex) {
                Log.e("getIMEI", ex.getMessage());
            }
            try {
                if (TextUtils.isEmpty(imeis[0])) {
                    imei = tm.getDeviceId();
                    imeis[0] = imei;
                    Log.i("IMEI0:DeviceId:", imeis[0]);
                }
            } catch (Exception ex) {
                Log.e("getIMEI", ex.getMessage());
            }
        }
        return imeis;
    }

    /**
     * ANDROID_ID, read only when checkPhonePermission passes; "" otherwise or on error.
     */
    public static String getAndroidId(Context context) {
        try {
            boolean hasPermission = checkPhonePermission(context);
            if (hasPermission) {
                String android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                Log.i("getAndroidId", android_id);
                return android_id;
            }
        } catch (Exception ex) {
            Log.e("getAndroidId", ex.getMessage());
        }
        return "";
    }

    /**
     * Logs each declared method of the class with its parameter types, then returns the array;
     * inherited methods are not included.
     */
    public static Method[] GetClassMethods(Class<?> classname) {
        Method[] declaredMethods = classname.getDeclaredMethods();
        for (Method method : declaredMethods) {
            Log.i("getClassMethods", "方法名：" + method.getName());
            Class<?>[] parameterTypes = method.getParameterTypes();
            if (parameterTypes.length == 0) Log.i("getClassMethods", "此方法无参数");
            for (Class<?> parameterType : parameterTypes) {
                Log.i("getClassMethods", "参数类型：" + parameterType.getName());
            }
        }
        return declaredMethods;
    }

    /**
     * ICCID for slot 0 from SubscriptionManager; if that is empty or shorter than 8 characters it
     * falls back to getSimSerialNumber. Example: "8986" has 4 characters, so the SIM serial is
     * used instead. A null result becomes "".
     */
    public static String getICCID(Context context) {
        boolean hasPermission = checkPhonePermission(context);
        if (hasPermission) {
            try {
                String iccid = getICCID1(context);
                Log.i("getICCID", "iccid0:" + iccid);
                if (TextUtils.isEmpty(iccid) || iccid.length() < 8) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    iccid = tm.getSimSerialNumber();
                    Log.i("getICCID", "SimSerialNumber:" + iccid);
                }
                if (iccid == null) iccid = "";
                Log.i("getICCID", iccid);
                return iccid;
            } catch (Exception ex) {
                Log.e("getICCID", ex.getMessage());
                return "";
            }
        }
        return "";
    }

    /**
     * ICCID of the active subscription in slot index 0, read only when at least one active SIM is
     * counted; "" otherwise.
     */
    public static String getICCID1(Context context) {
        String iccid = "";
        try {
            int simCount = getAvailableSimCardCount(context);
            if (simCount > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SubscriptionManager subsManager = SubscriptionManager.from(context);
                    SubscriptionInfo subscriptionInfo0 = subsManager.getActiveSubscriptionInfoForSimSlotIndex(0);
                    if (subscriptionInfo0 != null) {
                        iccid = subscriptionInfo0.getIccId();
                        Log.i("getICCID1", "iccid1:" + iccid);
                    }
                }
            }
        } catch (Exception ex) {
            Log.i("getICCID1", ex.getMessage());
        }
        Log.i("getICCID1", iccid);
        return iccid;
    }

    /**
     * Reads slot index 1 only when two active SIMs are counted. Example: a single SIM in slot 1
     * gives a count of 1, so this returns "".
     */
    public static String getICCID2(Context context) {
        String iccid = "";
        try {
            int simCount = getAvailableSimCardCount(context);
            if (simCount > 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    SubscriptionManager subsManager = SubscriptionManager.from(context);
                    SubscriptionInfo subscriptionInfo0 = subsManager.getActiveSubscriptionInfoForSimSlotIndex(1);
                    if (subscriptionInfo0 != null) {
                        iccid = subscriptionInfo0.getIccId();
                        Log.i("getICCID2", "iccid1:" + iccid);
                    }
                }
            }
        } catch (Exception ex) {
            Log.i("getICCID2", ex.getMessage());
        }
        Log.i("getICCID2", iccid);
        return iccid;
    }

    /**
     * Bulk runtime request for every entry of PermissionsArray that is not granted, sent with
     * request code 0; below Android M it does nothing.
     */
    public static void requestPermission(Activity activity) {
        try {
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT >= Build.VERSION_CODES.M) {
                List<String> needRequestPermissions = new ArrayList<>();
                boolean hasPermission = true;
                int target_sdk_version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
                if (target_sdk_version >= Build.VERSION_CODES.M) {
                    for (String permission : PermissionsArray) {
                        hasPermission = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                        if (!hasPermission) {
                            // IsAAR builds request everything missing. Other builds skip both
                            // location permissions on big screens unless the app is debuggable.
                            // isBigScreen thresholds are low, so a 720x1280 portrait phone counts
                            // as big and location is not requested in a release build.
                            if (Config.IsAAR)
                                needRequestPermissions.add(permission);
                            else {
                                boolean isBigScreen = isBigScreen(activity);
                                if (isBigScreen && !isApkInDebug(activity)) {//平板不请求定位权限!!!
                                    if (!permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && !permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
                                        needRequestPermissions.add(permission);
                                } else
                                    needRequestPermissions.add(permission);
                            }
                        }
                    }
                } else {
                    for (String permission : PermissionsArray) {
                        hasPermission = PermissionChecker.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                        if (!hasPermission)
                            needRequestPermissions.add(permission);
                    }
                }
                // CanRequestPermission is cleared whenever a bulk request goes out, so the
                // single-permission checks show toasts instead of asking again until
                // setCanRequestPermission turns it back on.
                if (needRequestPermissions.size() > 0) {//申请权限
                    CanRequestPermission = false;
                    String[] perssions = needRequestPermissions.toArray(new String[]{});
                    Log.e("requestPermission", "" + perssions.length);
                    ActivityCompat.requestPermissions(activity, perssions, 0);
                }
            }
        } catch (Exception ex) {
            Log.e("requestPermission", ex.getMessage());
        }
    }

    /**
     * When the GPS provider is off, shows a dialog whose OK button opens location settings with
     * request code 1003, falling back to the general settings screen if no activity handles that;
     * cancel does nothing. Nothing is shown when alerts are prohibited or GPS is on.
     */
    public static void promptGPS(final Activity activity) {
        if (Config.isProhibitAlertDialog())
            return;
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                //do no thing
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setMessage(activity.getResources().getString(R.string.opengps));
                dialog.setPositiveButton(activity.getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        try {
                            activity.startActivityForResult(intent, 1003);
                        } catch (ActivityNotFoundException ex) {//如果不能启动成功
                            Log.e("promptGPS", ex.getMessage());
                            intent.setAction(Settings.ACTION_SETTINGS);
                            try {
                                activity.startActivityForResult(intent, 1003);
                            } catch (Exception e) {
                                Log.e("promptGPS", e.getMessage());
                            }

                        }
                    }
                });
                dialog.setNeutralButton(activity.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //do no thing
                    }

                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                AlertDialog alert = dialog.create();
                setAlertDialogWindow(alert);
                alert.show();
                // Buttons exist only after show, so button and text styling must follow
                // alert.show.
                setAlertDialogButton(alert);
                setAlertDialogTextSize(alert);
            }
        } catch (Exception ex) {
            Log.e("promptGPS", ex.getMessage());
        }
    }

    /**
     * Window setup with no view, so the tag is AlertDialogType_None and the window is not made
     * full width.
     */
    public static void setAlertDialogWindow(AlertDialog dialog) {
        setAlertDialogWindow(null, dialog, false);
    }

    /**
     * With setFull, the decor padding is removed and the width matches the parent; the height
     * matches the parent only for the full-alert type, otherwise it wraps content. The background
     * is a fixed colour on one model, the danger colour for the full-alert type, else white.
     */
    public static void setAlertDialogWindow(View view, AlertDialog dialog, boolean setFull) {//设置AlertDialog全屏
        String tag = Constant.AlertDialogType_None;
        if (view != null && view.getTag() != null)
            tag = (String) view.getTag();
        Window window = dialog.getWindow();
        if (setFull) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            if (Config.enableFullAlert(dialog.getContext(), tag))
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            else
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        if (Build.MODEL.equals("FG800"))//fg800适配
            window.setBackgroundDrawableResource(R.color.colorPrimaryDark);
        else if (Config.enableFullAlert(dialog.getContext(), tag))
            window.setBackgroundDrawableResource(R.color.danger);
        else
            window.setBackgroundDrawableResource(android.R.color.white);
    }

    /**
     * Styles the buttons and links their focus.
     */
    public static void setAlertDialogButton(AlertDialog dialog) {
        setAlertDialogButton(dialog, true);
    }
	/**
	 * Colours the three standard buttons, maps device keys on them, links D-pad focus and sets
	 * text size. Must be called after show, since getButton can return null and isShown is false
	 * before that.
	 */
	public static void setAlertDialogButton(AlertDialog alertDialog,boolean isLinkFoucus){
		Context context = alertDialog.getContext();
		Button buttonYes = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
		Button buttonNeutral = alertDialog.getButton(DialogInterface.BUTTON_NEUTRAL);
		Button buttonNo = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		if (buttonYes != null) {
			buttonYes.setTextColor(context.getResources().getColor(R.color.info));
			setDeviceOnKeyListener(buttonYes);
		}
		if (buttonNo != null) {
			buttonNo.setTextColor(context.getResources().getColor(R.color.info));
			setDeviceOnKeyListener(buttonNo);
		}
		if(buttonNeutral != null){
			buttonNeutral.setTextColor(context.getResources().getColor(R.color.info));
			setDeviceOnKeyListener(buttonNeutral);
		}
		// Focus links form a loop over whichever buttons are visible. With all three, moving down
		// goes positive, then negative, then neutral, then back to positive; with two, up and down
		// both go to the other button.
		if(isLinkFoucus){
			if(buttonYes != null && buttonNo != null && buttonNeutral != null &&
					buttonYes.isShown() && buttonNo.isShown() && buttonNeutral.isShown()){
				buttonNo.setNextFocusUpId(buttonYes.getId());
				buttonNo.setNextFocusDownId(buttonNeutral.getId());
				
				buttonNeutral.setNextFocusUpId(buttonNo.getId());
				buttonNeutral.setNextFocusDownId(buttonYes.getId());
				
				buttonYes.setNextFocusUpId(buttonNeutral.getId());
				buttonYes.setNextFocusDownId(buttonNo.getId());
			}else if(buttonYes != null && buttonNo != null && buttonYes.isShown() && buttonNo.isShown()){
				buttonNo.setNextFocusUpId(buttonYes.getId());
				buttonNo.setNextFocusDownId(buttonYes.getId());
				
				buttonYes.setNextFocusUpId(buttonNo.getId());
				buttonYes.setNextFocusDownId(buttonNo.getId());
			}else if(buttonYes != null && buttonNeutral != null && buttonYes.isShown() && buttonNeutral.isShown()){
				buttonNeutral.setNextFocusUpId(buttonYes.getId());
				buttonNeutral.setNextFocusDownId(buttonYes.getId());
				
				buttonYes.setNextFocusUpId(buttonNeutral.getId());
				buttonYes.setNextFocusDownId(buttonNeutral.getId());
			}else if(buttonNo != null && buttonNeutral != null && buttonNo.isShown() && buttonNeutral.isShown()){
				buttonNo.setNextFocusUpId(buttonNeutral.getId());
				buttonNo.setNextFocusDownId(buttonNeutral.getId());
				
				buttonNeutral.setNextFocusUpId(buttonNo.getId());
				buttonNeutral.setNextFocusDownId(buttonNo.getId());
			}
		}
		// Button text size is overridden on some devices only; 0 means keep the theme size.
		int textSize = 0;
		if (Config.isCtyonDevice()) {
			textSize = 13;
		}else if (Build.BOARD.equals("DJ016")) {
			textSize = 10;
		} else if (Config.needEnlargeTextSize()) {
			textSize = 25;
		}
		if (textSize > 0) {
			if (buttonYes != null) {
				buttonYes.setTextSize(textSize);
			}
			if (buttonNo != null) {
				buttonNo.setTextSize(textSize);
			}
			if (buttonNeutral != null) {
				buttonNeutral.setTextSize(textSize);		
			}
		}
		
		// On one model every TextView in the decor is recoloured, not only the buttons.
		if (Build.MODEL.equals("FG800")) {
			ViewGroup rootView = (ViewGroup) alertDialog.getWindow().getDecorView();
			ArrayList<TextView> textViews = findTextview(rootView);
			for (TextView textView : textViews) {
				textView.setTextColor(alertDialog.getContext().getResources().getColor(R.color.info));			
			}
		}
	}
	
	/**
	 * Requests transient audio focus on the default stream with the shared MyAudioFocusChange
	 * listener. It returns 0 whether or not focus was granted.
	 */
	public static int requestAudioFocus(Context context){
		AudioManager audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.requestAudioFocus(MyAudioFocusChange.getInstance(), Config.getDefaultStreamType(),AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
		return 0;
	}
	/**
	 * Abandons focus held by the same listener and returns the AudioManager result code.
	 */
	public static int abandonAudioFocus(Context context){
		AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		return mAudioManager.abandonAudioFocus(MyAudioFocusChange.getInstance());
	}
	/**
	 * Returns 6 when the app has FLAG_SYSTEM or FLAG_UPDATED_SYSTEM_APP, 1 for other apps, and 0
	 * if the package lookup fails.
	 */
	public static int getAppType(Context context){
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),0);
			ApplicationInfo applicationInfo = packageInfo.applicationInfo;
			boolean isSystem = (applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
			boolean isSystemUP = (applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
			if(isSystem || isSystemUP){
				return 6;
			}
			return 1;	
		} catch (NameNotFoundException e) {
			Log.e("getAppType",e.getMessage());
			return 0;
		}
	   }
		
		/**
		 * True only when the app runs with the system UID (1000), which is stricter than being
		 * preinstalled on the system image.
		 */
		public static  boolean isSystemApp(Context context) {
			Log.i("isSystemApp", "uid:" + context.getApplicationInfo().uid);
			boolean isSystemApp = context.getApplicationInfo().uid == android.os.Process.SYSTEM_UID;
			Log.i("isSystemApp", isSystemApp + "");
	        return isSystemApp;    
	       }
		
	/**
	 * True when the last visible position equals count minus 2, the second-to-last item, and that
	 * child's bottom fits inside the list height. Example: with 10 items, last visible index 8
	 * checks the child; index 9 returns false.
	 */
	public static boolean isListViewReachBottomEdge(final ListView listView) {
		boolean result = false;
		if (listView.getLastVisiblePosition() == (listView.getCount() - 2)) {
			final View bottomChildView = listView.getChildAt(listView.getLastVisiblePosition() - listView.getFirstVisiblePosition());
			if (bottomChildView == null || listView.getHeight() >= bottomChildView.getBottom()) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Compares the service's class name only, not its package; from Android O on,
	 * getRunningServices reports only the caller's own services.
	 */
	public static boolean isServiceRunning(Context context, String serviceName) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		for (RunningServiceInfo runningServiceInfo : serviceList) {
			String className = runningServiceInfo.service.getClassName();

			Log.i("Allservices", className + ":" + runningServiceInfo.service.getPackageName());
			if (className.equals(serviceName)) {
				return true;
			}
		}
		return false;
	}
	  /**
	   * Measures with UNSPECIFIED specs, giving the view's natural size without parent limits, and
	   * returns width in [0] and height in [1]. The view is not laid out, and the result stays
	   * zeros if measure throws.
	   */
	  public  static int[] getMeasuredSize(View view) {
	        int[] measuredSize = new int[2];
	        try {
	            int specW = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	            int specH = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
	            Log.e("getMeasuredSize", specW + "," + specH);
	            view.measure(specW, specH);  //view指的是要获取大小的view
	            measuredSize[0] = view.getMeasuredWidth();
	            measuredSize[1] = view.getMeasuredHeight();
	            Log.e("getMeasuredSize", view.toString() +":" + measuredSize[0] + "," + measuredSize[1]);
	        } catch (Exception e) {
	            Log.e("getMeasuredSize", e.getMessage());
	        }
	        return measuredSize;
	    }

	    /**
	     * External cache directory if available, else the internal cache directory.
	     */
	    public static String getCacheDir(Context context) {
	        String path = null;
	        try {
	            path = context.getExternalCacheDir().getPath();
	        } catch (Exception e) {
	            Log.e("getCacheDir", e.getMessage());
	        }
	        if (path == null) {
	            path = context.getCacheDir().getPath();
	        }
	        return path;
	    }

	    /**
	     * Uses the external files directory unless the internal one has more free space; without
	     * an external directory the internal one is used.
	     */
	    public static String getFilesDir(Context context) {
	        String path = null;
	        File dir1 = null;
	        File dir2 = null;
	        try {
	            dir2 = context.getExternalFilesDir(null);
	        } catch (Exception e) {
	            Log.e("getFilesDir", e.getMessage());
	        }
	        try {
	            dir1 = context.getFilesDir();
	        } catch (Exception e) {
	            Log.e("getFilesDir",e.getMessage());
	        }
	        if (dir2 == null) {
	            path =  dir1.getPath();
	        } else {
	            // Both sizes are divided by 1024*1024 before comparing, so they compare in whole
	            // units and a tie goes to the external directory. Example: 500 against 800 picks
	            // the internal directory.
	            long AvailableMemorySize_ExternalFilesDir = MemoryUtil.getAvailableMemorySize(dir2) / (1024 * 1024);
	            long AvailableMemorySize_FilesDir = MemoryUtil.getAvailableMemorySize(dir1) / (1024 * 1024);
	            Log.i("getFilesDir", "AvailableMemorySize_ExternalFilesDir:" + AvailableMemorySize_ExternalFilesDir);
	            Log.i("getFilesDir", "AvailableMemorySize_FilesDir:" + AvailableMemorySize_FilesDir);
	            if (AvailableMemorySize_ExternalFilesDir < AvailableMemorySize_FilesDir) {
	                path =  dir1.getPath();
	            } else {
	                path =  dir2.getPath();
	            }
	        }
	        Log.i("getFilesDir", "path:" + path);
	        return path;
	    }

	/**
	 * Lowercase hex SHA-1 of the UTF-8 bytes, 40 characters long; null for null or empty input or
	 * on an error.
	 */
	public static String getSha1(String str) {
		if (TextUtils.isEmpty(str)) {
			return null;
		}
		char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
			messageDigest.update(str.getBytes("UTF-8"));
			byte[] digest = messageDigest.digest();
			int length = digest.length;
			char[] buf = new char[length * 2];
			int k = 0;
			// Each byte becomes two hex digits, high nibble first. For 0xAF the byte is promoted
			// to the int 0xFFFFFFAF; >>>4 and & 0xf give 0xA, and & 0xf alone gives 0xF, so the
			// output is "af".
			for (int i = 0; i < length; i++) {
				byte b = digest[i];
				buf[k++] = hexDigits[b >>> 4 & 0xf];
				buf[k++] = hexDigits[b & 0xf];
			}
			return new String(buf);
		} catch (NoSuchAlgorithmException e) {
			Log.e("getSha1", e.getMessage());
		} catch (UnsupportedEncodingException e) {
			Log.e("getSha1", e.getMessage());
		}
		return null;
	}

	/**
	 * Generic permission check: true below Android M or on error; otherwise checkSelfPermission,
	 * or PermissionChecker for apps targeting below API 23.
	 */
	public static boolean checkPermission(Context context, String permission) {
		boolean result = true;
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				int targetSdkVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.targetSdkVersion;
				if (targetSdkVersion >= Build.VERSION_CODES.M) {
					result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
				} else {
					result = PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
				}
			}
		} catch (Exception e) {
			Log.e("checkPermission", e.getMessage());
		}
		return result;
	}
    
	/**
	 * Shows the popup over the activity's decor view unless the activity is finishing.
	 */
	public static void showAtLocation(Activity activity,PopupWindow popupWindow,int gravity,int x,int y){
		if(activity.isFinishing()){
			return;
		}
		// CENTER gravity is shifted down by half the status bar height.
		if(gravity == Gravity.CENTER){
			y = y + getStatusBarHeight(activity)/2;
			// On one version type the popup is switched to TOP gravity with y chosen to centre it.
			// measure(0,0) is an UNSPECIFIED measure. Example: screen height 480 and content
			// height 200 give y = 140.
			if (Config.VersionType == Config.VERSION_zfy_jy) {
				gravity = Gravity.TOP;
				int screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
				popupWindow.getContentView().measure(0, 0);
				y = (screenHeight - popupWindow.getContentView().getMeasuredHeight())/2;
			}
		}
		Log.i("showAtLocation", "success");
		popupWindow.showAtLocation(activity.getWindow().getDecorView(), gravity, x, y);
	}
	/**
	 * Shows the popup under its anchor unless the activity is finishing.
	 */
	public static void showAsDropDown(Activity activity,PopupWindow popupWindow,View anchor,int xoff,int yoff){
		if(activity.isFinishing()){
			return;
		}
		popupWindow.showAsDropDown(anchor, xoff, yoff);
	}
	/**
	 * A null dialog is ignored.
	 */
	public static void dismissDialog(AlertDialog dialog){
		Log.i("dismissDialog", "dialog:" + dialog);
		if(dialog == null){
			return;
		}
		// cancel() is called only when the dialog was not showing, so listeners fire once.
		if(dialog.isShowing()){
			dialog.dismiss();
		} else {
			dialog.cancel();
		}
		Log.i("dismissDialog", "end");
	}
	/**
	 * Dismisses or cancels the wrapped dialog through dismissDialog and then marks the wrapper
	 * dismissed; exceptions are logged.
	 */
	public static void dismissMyAlertDialog(MyAlertDialog myDialog){
		if (myDialog == null) {
			return;
		}
		try {
			dismissDialog(myDialog.getAlertDialog());
			myDialog.setDismiss(true);
		} catch (Exception e) {
			Log.i("dismissMyAlertDialog", "Exception:" + e.getMessage());
		}
	}
	/**
	 * Dismisses only a non-null popup that is showing.
	 */
	public static void dismissPopupWindow(PopupWindow popupWindow){
		if(popupWindow != null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
	}
	/**
	 * One model always returns true; otherwise true when this package has an activity answering
	 * the HOME intent, whether or not it is the chosen default launcher.
	 */
	public static boolean IsHome(Context context) {
		if (Build.MODEL.equals("X6")) {
			return true;
		}
		PackageManager mPackageManager = context.getPackageManager();
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> mResolveInfo = mPackageManager.queryIntentActivities(mHomeIntent, PackageManager.MATCH_DEFAULT_ONLY);
		for (ResolveInfo resolveInfo : mResolveInfo) {
			if (resolveInfo.activityInfo.packageName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}
	/**
	 * Package of the activity the HOME intent resolves to. With no default launcher chosen, this
	 * is the package of the system chooser rather than a launcher.
	 */
	public static String resolveHomeActivity(Context context){
		PackageManager mPackageManager = context.getPackageManager();
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
		mHomeIntent.addCategory(Intent.CATEGORY_HOME);
		ResolveInfo resolveInfo = mPackageManager.resolveActivity(mHomeIntent, PackageManager.MATCH_DEFAULT_ONLY);
		if (resolveInfo != null) {
			ActivityInfo activityInfo = resolveInfo.activityInfo;
			return activityInfo.packageName;
		}
		return null;
	}
	/**
	 * False only for SIM_STATE_ABSENT and SIM_STATE_UNKNOWN; locked or not-ready states count as
	 * present, and an exception leaves the result true.
	 */
	public static boolean HasSimCard(Context context) {
		boolean result = true;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Activity.TELEPHONY_SERVICE);
			switch (tm.getSimState()) {
			case TelephonyManager.SIM_STATE_ABSENT:
				result = false;
				Log.e("HasSimCard", "SIM_STATE_ABSENT");
				break;
			case TelephonyManager.SIM_STATE_UNKNOWN:
				result = false;
				Log.e("HasSimCard", "SIM_STATE_UNKNOWN");
				break;
			}
		} catch (Exception e) {
			Log.i("HasSimCard", "TelephonyManager:" + e.getMessage());
		}
		return result;
	}
	/**
	 * True when ipid equals either slot returned by getIMEI, which may have come from the
	 * ANDROID_ID fallback.
	 */
	public static boolean isLocalMachine(Context context, String ipid){
		String[] imeis = getIMEI(context);
		String imei1 = imeis[0];
		if(imei1 != null && imei1.equals(ipid)){
			return true;
		}
		String imei2 = imeis[1];
		if(imei2 != null && imei2.equals(ipid)){
			return true;
		}
		return false;
	}

	/**
	 * For one version type, parses Build.DISPLAY after its first character as an integer, so
	 * "V123" gives 123; otherwise, or when parsing fails, it returns 0.
	 */
	public static int getSystemVersion() {
		int systeVersion = 0;
		try {
			String display = Build.DISPLAY;
			Log.e("getSystemVersion", "DISPLAY:" + display);
			if (Config.IsPuxingVersion()) {
				systeVersion = Integer.valueOf(display.substring(1));
			}
		} catch (Exception e) {
			Log.e("getSystemVersion", e.getMessage());
		}
		Log.e("getSystemVersion", "version:" + systeVersion);
		return systeVersion;
	}
	
	/**
	 * True when the available external space reported by MemoryUtil is below Config.getMinStorage;
	 * an exception gives false.
	 */
	public static boolean isLowMemory(final Context context) {
		try {
			long availableExternalMemorySize;
			// On one version type a different space measure is used, and a toast is scheduled 500
			// ms later when it falls below the prompt threshold; that toast does not depend on the
			// return value.
			if (Config.isFangyuanVersion()) {
				availableExternalMemorySize = MemoryUtil.getAvailableRealExternalMemorySize(context);
				Log.e("isLowMemory", "availableExternalMemorySize:" + availableExternalMemorySize);
				if (availableExternalMemorySize < Config.getMinStoragePrompt(context)) {
					if (PocService.Self != null) {
						PocService.Self.getHandler().postDelayed(new Runnable() {
							@Override
							public void run() {
								showToast(context, "数据空间不足，为保证数据安全有效请务必恢复空间再使用！");
							}
						}, 500);
					}
				}
			} else {
				availableExternalMemorySize = MemoryUtil.getAvailableExternalMemorySize(context);
			}
			if (availableExternalMemorySize < Config.getMinStorage(context)) {
				return true;
			}
		} catch (Exception e) {
			Log.e("isLowMemory","Exception:" + e.getMessage());
		}
		return false;
	}
	/**
	 * Folder under the picture path named "<myIpid>-group-<peerId>" when contactType is 1, else
	 * "<myIpid>-user-<peerId>"; for example "1001-group-42". It is created if missing, and the
	 * mkdirs result is not checked.
	 */
	public static File getSendPicturesDir(Context context, String myIpid, long peerId, int contactType) {
		String sendPicturesFolderName;
		if (contactType == 1) {
			sendPicturesFolderName = myIpid + "-group-" + peerId;
		} else {
			sendPicturesFolderName = myIpid + "-user-" + peerId;
		}
		File sendPicturesDir = new File(Config.getPicturePath(context), sendPicturesFolderName);
		if (!sendPicturesDir.exists()) {
			sendPicturesDir.mkdirs();
		}
		return sendPicturesDir;
	}
	/**
	 * Receive-side folder: a group uses the recipient id, a user chat uses the sender id, under
	 * the picture path for received files.
	 */
	public static File getRecvPicturesDir(Context context, String myIpid, long latestSenderId, int recipientType, long latestRecipientId) {
		String recvPicturesFolderName;
		if (recipientType == 1) {
			recvPicturesFolderName = myIpid + "-group-" + latestRecipientId;
		} else {
			recvPicturesFolderName = myIpid + "-user-" + latestSenderId;
		}
		File recvImageDir = new File(Config.getPicturePath(context, true), recvPicturesFolderName);
		if (!recvImageDir.exists()) {
			recvImageDir.mkdirs();
		}
		return recvImageDir;
	}
	

	public static Uri getUriFromFile(Context context, File file) {
		Uri uri = null;
		try {
			if (isSystemApp(context)) {
				uri = Uri.fromFile(file);
			} else {
				Log.i("getUriFromFile1", file.getPath());
				Log.i("getUriFromFile1", file.getAbsolutePath());
				Log.i("getUriFromFile1", file.getCanonicalPath());				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
					Log.i("getUriFromFile", "getUriForFile:" + uri);
					if (Build.MODEL.equals("MPT320")){
						uri = Uri.fromFile(file);
						Log.i("getUriFromFile", "fromFile:" + uri);
					}
				} else {
					uri = Uri.fromFile(file);
					Log.i("getUriFromFile", "fromFile:" + uri);	
				}
			}
		} catch (Exception e) {
			// If FileProvider throws, for instance for a path outside its configured roots, the
			// stack trace is printed and null is returned.
			e.printStackTrace();
		}
		Log.d("getUriFromFile", String.valueOf(uri));
		return uri;
	}
	/**
	 * True when the path exists as a file or directory.
	 */
	public static boolean isFileExists(String filePath) {
		try {
			File file = new File(filePath);
			if (file.exists()) {
				return true;
			}
		} catch (Exception e) {
			Log.e("isFileExists", e.getMessage());
		}
		return false;
	}

	/**
	 * Opens the sound recorder package through startMainActivity, so its needStartActivity rules
	 * apply.
	 */
	public static void localAudio(Context context) {
		startMainActivity(context, "com.android.soundrecorder");
	}
	/**
	 * Opens the still-image camera in a new task; failures are logged.
	 */
	public static void localPhoto(Context context){
		try {
			Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("localPhoto",e.getMessage());
		}
	}
	/**
	 * Opens the video camera; failures are logged under the localPhoto tag.
	 */
	public static void localVideo(Context context){
		try {
			Intent intent = new Intent(MediaStore.INTENT_ACTION_VIDEO_CAMERA);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("localPhoto",e.getMessage());
		}
	}
	
	/**
	 * Grabs the sync frame nearest to 2 seconds (2,000,000 microseconds) and falls back to
	 * getFrameAtTime() with no arguments if that yields null. The retriever is released in every
	 * case; failures give null.
	 */
	public static Bitmap getFirstFrame(String videoPath) {
		Bitmap bitmap = null;
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		try {
			mmr.setDataSource(videoPath);
			bitmap = mmr.getFrameAtTime(2 * 1000000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
			if (bitmap == null) {
				bitmap = mmr.getFrameAtTime();
			}
		} catch (Exception e) {
			Log.e("getFirstFrame",e.getMessage());
		} finally {
			try {
				mmr.release();
			} catch (Exception e) {
			}
		}
		return bitmap;
	}
	public static void playVideo(Context context, File file) {
		try {
			if(file == null || !file.exists()){
				showToast(context, context.getString(R.string.FileNotExist));
				return;
			}
			Uri uri = getUriFromFile(context, file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(uri, "video/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			Log.i("playVideo", "uri:" + uri.getPath() + ":" + uri);
			if (!AndroidUtil.hasActivity(context, intent) || Config.needAPPVideoPlay()) {
		        MainView mainView = MainView.Self;
		    } else {
		        context.startActivity(intent);
		    }			
		} catch (Exception e) {
			Log.e("playVideo", e.getMessage());
			MainView mainView = MainView.Self;
		}
	}
	public static void playAudio(Context context, File file) {
		try {
			if(file == null || !file.exists()){
				showToast(context, context.getString(R.string.FileNotExist));
				return;
			}
			Uri uri = getUriFromFile(context, file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.setDataAndType(uri, "audio/*");
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			context.startActivity(intent);
		} catch (Exception e) {
			// Falls back to the video path with the same file.
			Log.e("playAudio", e.getMessage());
			playVideo(context, file);
			MainView mainView = MainView.Self;
		}
	}
	public static void openPhoto(Context context, File file) {
		try {
			if(file == null || !file.exists()){
				showToast(context, context.getString(R.string.FileNotExist));
				return;
			}
			Uri uri = getUriFromFile(context, file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			intent.setDataAndType(uri, "image/*");
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("openPhoto", e.getMessage());
		}
	}
	/**
	 * Writes the bitmap as JPEG and returns true only after compress, flush and close succeed.
	 */
	public static boolean saveBitmapFile(Bitmap bitmap, String filePath) {
		boolean result = false;
		File file = new File(filePath);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(file));
			Log.e("saveBitmapFile", "compress");
			// Quality is 100 by default, lowered to 60 or 30 on some models.
			int quality = 100;
			if (Build.MODEL.equals("PL07")) {
				quality = 60;
			} else if (Build.MODEL.equals("A19S")||Build.MODEL.equals("DL10")) {
				quality = 30;
			}
			bitmap.compress(CompressFormat.JPEG, quality, bos);
			Log.e("saveBitmapFile", "flush");
			bos.flush();
			bos.close();
			result = true;
		} catch (Exception e) {
			Log.e("saveBitmapFile", e.getMessage());
		} finally {
			try {
				if (bos != null) {
					bos.close();
				}
			} catch (IOException e) {
				Log.e("saveBitmapFile", e.getMessage());
			}
		}
		return result;
	}
	/**
	 * Writes a decimal number as text into an existing file. A missing path or a directory is
	 * skipped. FileWriter truncates the file on open, so a negative value leaves the file empty.
	 */
	public static void writeToDevice(int data,String path){
		File file = new File(path);
		if(!file.exists() || file.isDirectory()){
			Log.i("writeToDevice", "path:" + path +":no exist");
			return;
		}
		FileWriter foWriter = null;
		try {
			foWriter = new FileWriter(file);
			if (data > 0) {
				foWriter.write(""+data);
			} else if(data == 0){
				foWriter.write("0");
			}
			foWriter.flush();
			Log.i("writeToDevice", "path:"+path+",data:"+data);
		} catch (Exception e) {
			Log.e("writeToDevice", "path:" + path + e.getMessage());
		}finally{
			try {
				if (foWriter != null) {
					foWriter.close();
				}
			} catch (IOException e) {
				Log.e("writeToDevice", "path:" + path + e.getMessage());

			}
		}
	}
	
	
	//将数据以字节流方式写入文件（Android手机可能掉电保护）
	public static void writeToDevice(byte[] data,String path){
		
		// Writes raw bytes into an existing file, replacing its contents; a missing path or a
		// directory is skipped silently and no file is created.
		File file=new File(path);
		if(file.exists()&&!file.isDirectory())
		{
	        //FileOutputStream对象
	        FileOutputStream out = null;
	        
	        try 
	        {
	        	//实例化FileOutputStream对象
	            out = new FileOutputStream(file);
	            //写入文件
	            out.write(data);
	            out.flush();
	            Log.i("writeToDevice","path:"+path+",data length:"+data.length);
			} catch (Exception e) {
				Log.e("writeToDevice",e.getMessage());
		    }
	        finally{
	        	try 
	        	{  
	        		if (out != null) out.close(); 
	        	} 
	        	catch (IOException e) 
		        {  		
		               Log.e("writeToDevice",e.getMessage()); 
		        }             
	        }
		}	
	}
	
	
	//将数据以字符串方式写入文件（Android手机可能掉电保护）
	public static void writeToDevice(String data,String path){
		
		// Writes a string into an existing file with FileWriter, replacing its contents; a missing
		// path or a directory is skipped.
		File file=new File(path);
		Log.i("writeToDevice","path:"+path+",data:"+data);
		Log.i("writeToDevice","file.exists:"+file.exists());
		if(file.exists()&&!file.isDirectory())
		{	
	        //字节流写入对象
	        FileWriter out = null;
	        
	        try 
	        {
	        	//实例化字节流写入对象
	            out = new FileWriter(file);
	            //写入文件
	            out.write(data);
	            out.flush();
	            Log.i("writeToDevice",path+"：True");
			} catch (Exception e) {
				Log.e("writeToDevice",e.getMessage());
		    }
	        finally{
	        	try 
	        	{  
	        		if (out != null) out.close(); 
	        	} 
	        	catch (IOException e) 
		        {  		
		               Log.e("writeToDevice",e.getMessage()); 
		        }             
	        }
	        
		}
		
	}
	
	
	//弹出关闭安卓P版本的弹窗
	public static void closeAndroidPDialog(){
		// Two separate reflection steps, each with its own try so a failure in the first does not
		// stop the second. The first only looks up PackageParser$Package's String constructor and
		// makes it accessible.
		try{
			Class aClass = Class.forName("android.content.pm.PackageParser$Package");  
		    Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);  
		    declaredConstructor.setAccessible(true);  
		} catch (Exception e) {
				Log.e("closeAndroidPDialog",e.getMessage());
		}
		
		// The second sets ActivityThread.mHiddenApiWarningShown on the current thread object, so
		// the platform treats its hidden-API warning dialog as already shown.
		try{
            Class clazz = Class.forName("android.app.ActivityThread");
            Method  currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");  
            currentActivityThread.setAccessible(true);  
            Object activityThread = currentActivityThread.invoke(null);   
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");  
            mHiddenApiWarningShown.setAccessible(true);  
            mHiddenApiWarningShown.setBoolean(activityThread, true);  
		} catch (Exception e) {
				Log.e("closeAndroidPDialog",e.getMessage());
		}
	}
	
	
	/**判断ip地址是否合法
	 * @param address  ip地址字段
	 * @return 是否合法
	 */
	public static boolean IsIpAddress(String address){
		String regex = "((25[0-5]|2[0-4]\\d|[1]{1}\\d{1}\\d{1}|[1-9]{1}\\d{1}|\\d{1})($|(?!\\.$)\\.)){4}";
		return  address.matches(regex);
	}
	
	
	public static String getResourcesUri(Context context,int id) { 
        Resources r = context.getResources(); 
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + r.getResourcePackageName(id) 
                + "/" + r.getResourceTypeName(id) + "/" + r.getResourceEntryName(id); 
    } 
	
	
	//把指定的Bitmap保存到特定的文件中
	public static boolean saveBitmapFile(Bitmap bitmap,File file){
		
		  // Writes the bitmap as PNG; the quality argument has no effect on PNG output. A null
		  // bitmap returns false.
		  boolean result=false;
	      if(bitmap==null) return false;
	      BufferedOutputStream outStream;
	      try {
	      outStream = new BufferedOutputStream(new FileOutputStream(file));
	      bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
	      outStream.flush();
	      outStream.close();
	
	      result=true;
	      } catch (IOException e) {
	    	  Log.e("saveBitmapFile",e.getMessage());
	      }
	
	      return result;
	}
	

    /**
     * Vibrates once for the given milliseconds; skipped on one device.
     */
    public static void VibratorOnce(Context context,long milliseconds){   
    	
    	if(Config.isTYT88Device()) return;
    	
    	Vibrator vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);   
        vibrator.vibrate(milliseconds);   
    }   
    
    /**
     * Vibrates in a pattern and does not repeat (index -1).
     */
    public static void VibratorLoop(Context context,long milliseconds1,long milliseconds2,int times){
    	
    	if(Config.isTYT88Device()) return;
        
    	// The pattern alternates milliseconds1 and milliseconds2, and in a vibration pattern the
    	// first value of each pair is the pause and the second the buzz. Example: (500, 200, 3)
    	// gives [500,200,500,200,500,200]: three times, wait 500 ms then buzz 200 ms. A times
    	// value of 0 gives an empty pattern.
    	long[] repeat = new long[times*2];  
   	 
   	    for(int i=0;i<repeat.length;i++){
   		    if(i%2==0){
   			    repeat[i]=milliseconds1;
   		    }
   		    else{
   			    repeat[i]=milliseconds2;
   		    }
   	    }
   	 
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);     
        vibrator.vibrate(repeat,-1);    
    } 
    
    /**
     * Cancels any running vibration; skipped on the same device.
     */
    public static void cancelVibrator(Context context){
    	
    	if(Config.isTYT88Device()) return;
    	
    	Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);     
        vibrator.cancel();
    } 
    
    /**
     * True when the phone is not in a call. Missing READ_PHONE_STATE on Android M and above, and
     * any exception, also give true, so callers treat an unknown state as idle.
     */
    public static boolean IsCallStateIDLE(Context context){
   	
    	boolean isCallStateIDLE=true;
    	
        try {
        
	        TelephonyManager telephonyManager=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	        int CallState=telephonyManager.getCallState();
	        Log.e("IsCallStateIDLE","CallState:"+CallState);
	        if(CallState!=TelephonyManager.CALL_STATE_IDLE){
	    	    isCallStateIDLE=false;
	        }
	        else{
	        	isCallStateIDLE=true;
	        }
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {     // 检查权限，没有则返回true
	            if(context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)!= PackageManager.PERMISSION_GRANTED){
	            	return true;
	            } 
	        } 
        } catch (Exception e) {
			Log.i("TelephonyManager","IsCallStateIDLE:"+e.getMessage());
			return true;
		}
        
        return isCallStateIDLE;
	}
   
    
    //判断屏幕是否亮屏
    @SuppressWarnings("deprecation")
	public static boolean isScreenOn(Context context) {
    	// isInteractive on API 20 and above, the older isScreenOn below.
    	boolean isScreenOn;
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) { // API 20
        	isScreenOn=powerManager.isInteractive();
        } else {
        	isScreenOn=powerManager.isScreenOn();
        }
        
        Log.e("isScreenOn",""+isScreenOn);
        return isScreenOn;
    }
    
	//获取当前锁屏状态
    public static boolean isScreenLocked(Context context) {
    	// True while the keyguard restricts input.
    	KeyguardManager km=(KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
    	boolean isScreenLocked=km.inKeyguardRestrictedInputMode();
 	    Log.e("isScreenLocked",""+isScreenLocked);
 	    return isScreenLocked;
    }
    
    //解锁Android屏幕
	public static void unlockScreen(Context context){
		// A new KeyguardLock is created on every call and not kept, so this class has no matching
		// call to re-enable the keyguard.
		KeyguardManager km=(KeyguardManager)context.getSystemService(Context.KEYGUARD_SERVICE);
		KeyguardLock kl=km.newKeyguardLock("keyguard");
		kl.disableKeyguard();
	}
	    
	
	//List转long数组
	public static long[] getLongArray(List list){
		 // Converts a list of Long to long[]; null gives null. An element that is not a Long
		 // throws ClassCastException, and a null element throws on unboxing.
		 if(list==null)return null;  
		 long[]result=new long [list.size()];  
		 for(int i=0;i<list.size();i++){  
		     result[i]=(Long)list.get(i);  
		 }  
		 return result;  
	}
	
	//Drawable转Bitmap
	public static Bitmap DrawableToBitmap(Drawable drawable){
		// Renders at the drawable's intrinsic size. Drawables without one report -1, which makes
		// createBitmap throw.
		final int intrinsicWidth = drawable.getIntrinsicWidth();
        final int intrinsicHeight = drawable.getIntrinsicHeight();

        // Any drawable that is not opaque gets ARGB_8888 so alpha is kept; opaque ones use the
        // smaller RGB_565.
        boolean isARGB888 = drawable.getOpacity() != PixelFormat.OPAQUE;
        Log.w("DrawableToBitmap","isARGB888:"+isARGB888);
        final Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, isARGB888?Bitmap.Config.ARGB_8888:Bitmap.Config.RGB_565);
        final Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
		
		return bitmap;
	}
	    
		
	/**
	 * True when some activity resolves the intent.
	 */
	public static boolean hasActivity(Context context,Intent intent) { 		 
		boolean Result = intent.resolveActivity(context.getPackageManager()) != null ? true : false;
		Log.i("hasActivity",intent.getAction()+":"+Result);
		return Result;
	}
	
	
	/**
	 * Logs the intent's action and extras; skipped on one model family. A null extras bundle
	 * throws inside the try and is logged.
	 */
	public static void LogIntent(Intent intent) {
		
		if(Config.isVPModel())return ;
		
		Bundle extras=intent.getExtras();
	    Log.i("LogIntent","Action="+intent.getAction());
	    try{
	    	for(String key : extras.keySet() )
	    	{
	    		 Log.i("LogIntent", "Key="+key+",value="+extras.get(key));
	    		     
	    	}
	    }
	    catch(Exception e){
	        Log.i("LogIntent",e.getMessage());
	    }
	}
	
	/**
	 * Asks the media scanner to index a file twice over: the legacy scan broadcast and
	 * MediaScannerConnection.scanFile.
	 */
	public static void RefreshSystemAlbumFile(Context context,String Path){
		
		try{
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri uri = Uri.fromFile(new File(Path));
			intent.setData(uri);
			context.sendBroadcast(intent);
			Log.i("RefreshSystemAlbumFile", uri.toString());

			MediaScannerConnection.scanFile(context,
					new String[]{Path}, null, null);

		} catch (Exception e) {
			Log.i("RefreshSystemAlbumFile","Exception:"+e.getMessage());
		}
    }
	
	
	
	/**
	 * Simpler message alert with no title, icon or callback. The layout choice is the same as the
	 * main alert minus the full-alert style, and it is queued when the activity lacks focus.
	 */
	public static void alert(final Activity activity,String message) {
		
		if(Config.isProhibitAlertDialog()) return ;
		
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final View v;
		if(Config.VersionType==Config.VERSION_yl_blackwhite){
			v=LayoutInflater.from(activity).inflate(R.layout.alert_view_blackwhite, null);
            TextView TextView_message=(TextView)v.findViewById(R.id.TextView_message);
            ((MarqueeTextViewInterface)TextView_message).setText(message);
		}
		else if(isSmallScreen(activity)){
       	    v=LayoutInflater.from(activity).inflate(R.layout.alert_view_scroll, null);
       	    TextView TextView_message=(TextView)v.findViewById(R.id.TextView_message);
       	    MarqueeTextViewInterface marqueeTextView=(MarqueeTextViewInterface)TextView_message;
       	    marqueeTextView.setText(message);
       	    marqueeTextView.setIsFocused(true);
            
		}
		else{
            v=LayoutInflater.from(activity).inflate(R.layout.alert_view, null);
            TextView TextView_message=(TextView)v.findViewById(R.id.TextView_message);
            TextView_message.setText(message);
		}

	
        builder.setView(v);
        
        final AlertDialog alertDialog =builder.create();	
        
        setAlertDialogWindow(alertDialog);
        
        //提醒对话框OK按钮
        Button Button_ok=(Button)v.findViewById(R.id.Button_ok);
        Button_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
		
				dismissDialog(alertDialog);
			}
        });	
        
        //无法立即显示时，将对话框加入待显示列表
        MyAlertDialog myAlertDialog=new MyAlertDialog(activity,alertDialog,v);
        // Shown now or queued under the same focus and finishing rule as the other alerts.
        if(activity.hasWindowFocus()&&!activity.isFinishing()){
     	    showAlertDialog(activity,alertDialog,v);
        }
        else{
     	   addUndisplayAlertDialogList(myAlertDialog);
        }
        
    }
	
	
	
	//设置TextView控件填充
	public static void setTextViewPadding(TextView view,int left,int top,int right,int bottom){
		// Also resets the minimum height and width to 0, so the view can shrink to its padding.
		view.setPadding(left, top, right, bottom);
		view.setMinHeight(0);
		view.setMinWidth(0);
	}
	
	
	
	//调整实时Slider的宽度
	public static void resizePikcer(Context context,FrameLayout SliderLinearLayout,int SliderViewWidth) {
		// For every visible NumberPicker under the layout: the first gets width dp40 and the rest
		// dp20, the left margin becomes SliderViewWidth and the right 0 with top and bottom kept,
		// and horizontal padding is zeroed. Each picker's LayoutParams must be MarginLayoutParams,
		// or the cast throws here without being caught.
		ArrayList<View> NumberPickerList= AndroidUtil.findNumberPicker(SliderLinearLayout);
		for(int i=0;i<NumberPickerList.size();i++){
			View NumberPicker=NumberPickerList.get(i);
			int width;
			if(i==0){
				width=context.getResources().getDimensionPixelOffset(R.dimen.dp40);
			}
			else{
				width=context.getResources().getDimensionPixelOffset(R.dimen.dp20);
			}
			ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams)NumberPicker.getLayoutParams();
    		setViewMargin(NumberPicker,SliderViewWidth,marginLayoutParams.topMargin,0,marginLayoutParams.bottomMargin);
    		AndroidUtil.updateViewSize(NumberPicker,width,ViewGroup.LayoutParams.WRAP_CONTENT);
    		NumberPicker.setPadding(0, NumberPicker.getPaddingTop(), 0,NumberPicker.getPaddingBottom());
		}
		
	}
	
	
	
	//遍历自定义控件下所以NumberPicker
	public static ArrayList<View> findNumberPicker(ViewGroup viewGroup) {
	    // Depth-first search for NumberPickers. A picker is collected only if it is VISIBLE
	    // itself, but the search still goes into invisible ViewGroups, so a visible picker inside
	    // a GONE parent is collected.
	    ArrayList<View> sliderViewList=new ArrayList<View>();
	    if (null == viewGroup){
	              return sliderViewList;
	    }
	    for (int i = 0; i < viewGroup.getChildCount(); i++) {

	              final View child = viewGroup.getChildAt(i);

	              // NumberPicker is tested before ViewGroup, so the search does not go inside a
	              // picker.
	              if (child instanceof NumberPicker) {
	            	  if(child.getVisibility()==View.VISIBLE){
	            		  sliderViewList.add((NumberPicker) child); 
	            	  }
	              } 
	              else if (child instanceof ViewGroup) {
	            	  ArrayList<View> result=findNumberPicker((ViewGroup) child); 
	            	  if(result.size()>0){
	            		  sliderViewList.addAll(result);  
	            	  }
	              }
	    }

	    return sliderViewList;
    }
	
	
	/**
	 * Replaces all four margins; a view whose LayoutParams are not MarginLayoutParams is logged
	 * and left unchanged.
	 */
	public static void setViewMargin(View view,int left,int top,int right,int bottom) {
		try{
			ViewGroup.MarginLayoutParams marginLayoutParams=(ViewGroup.MarginLayoutParams)view.getLayoutParams();
			marginLayoutParams.setMargins(left, top, right, bottom);
		    view.setLayoutParams(marginLayoutParams);
		}
		catch(Exception e){
			Log.e("resizeViewMargins",e.getMessage());
		}
	}
	
	
    /**
     * Returns the framework navigation_bar_height dimension when the framework declares
     * config_showNavigationBar; otherwise, or on error, 0.
     */
    @SuppressLint("DiscouragedApi")
	public static int getNavigationBarHeight(Context context) {
        int height = 0;
        try {
            boolean hasNavigationBar = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android") != 0;
            if (hasNavigationBar) {
                int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
                Log.i("getNavigationBarHeight","resourceId:"+resourceId);
                height = context.getResources().getDimensionPixelSize(resourceId);
                Log.i("getNavigationBarHeight","height:"+height);
            }
        } 
        catch (Exception e) {
            Log.i("getNavigationBarHeight",e.getMessage());
        }
        return height;
    }
	
    /**
     * 控件布局完成后再获取焦点
     */
    public static void requestFocusAfterLayout(final View view){
    	// The listener removes itself on the first layout pass and posts the focus request, so
    	// focus is taken after that pass completes.
    	view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
	          @Override
	          public void onGlobalLayout() {
		          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		          view.post(new Runnable() {
			         @Override
			         public void run() {
				         view.setFocusable(true);
				         view.requestFocus();
				         Log.i("requestFocusAfterLayout",view.toString());
			         }
			      });
	          }
	    });
    }
    
    
    /**
     * 控件布局完成后再设置ScaleType
     */
    public static void setScaleTypeAfterLayout(final Context context,final String pathname, final ImageView view){
    	
    	 // Runs on every layout until the view has a nonzero size, and only then removes itself.
    	 // It reads only the image bounds, then computes the width the image would have at full
    	 // screen height and lets Config choose CENTER_CROP or FIT_CENTER.
    	 view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
 	          @Override
 	          public void onGlobalLayout() {
    	    	int width=view.getWidth();
 	    	    int height=view.getHeight();
 	    	    Log.e("setScaleTypeAfterLayout","width:"+width);
 	    	    Log.e("setScaleTypeAfterLayout","height:"+height);
 	    	    if(width>0&&height>0){
 	    		  BitmapFactory.Options options=getBitmapOptions(pathname);
 	    		  if(options.outWidth>0&&options.outHeight>0){
 	    		      Log.e("setScaleTypeAfterLayout","options.outWidth:"+options.outWidth);
 	    		      Log.e("setScaleTypeAfterLayout","options.outHeight:"+options.outHeight);
 	    		      // Example: screen height 1280 and an image of 1920x1080 give new_width =
 	    		      // 1280*1920/1080 = 2275.
 	    		      int new_width=getScreenHeightPixels(context)*options.outWidth/options.outHeight; 
 	    		      Log.e("setScaleTypeAfterLayout","new_width:"+new_width);
 	    		      if(Config.needSetCenterCropScaleType(getScreenWidthPixels(context),getScreenHeightPixels(context),new_width)){
 	    			      Log.e("setScaleTypeAfterLayout","ScaleType:"+ImageView.ScaleType.CENTER_CROP);
 				          view.setScaleType(ImageView.ScaleType.CENTER_CROP); 
 	    		      }
 	    		      else{
 	    			      Log.e("setScaleTypeAfterLayout","ScaleType:"+ImageView.ScaleType.FIT_CENTER);
 				          view.setScaleType(ImageView.ScaleType.FIT_CENTER); 
 	    		     }
 	    		  }
			      // The listener is removed once the size is positive, even if the image bounds
			      // could not be read and no scale type was set.
			      view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
 	    	    }
 	    	    
 	          }
 	    });
    	    
    	
    }
   
    
    /**
     * 控件布局完成后执行runnable
     */
    public static void postAfterLayout(final View view,final Runnable runnable){
    	// Runs the runnable once, posted after the first layout pass, and removes the listener
    	// first so it cannot run twice.
    	view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){
	          @Override
	          public void onGlobalLayout() {
		          view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		          view.post(runnable);
	          }
	    });
    }
    
    
    
	/**
	 * After layout, sets a bitmap background scaled to the view and fixes the view's size. A
	 * TextView uses its measured text width plus dp20; other views use their current width.
	 * Example: text measuring 120 px with dp20 at 40 px gives width 160.
	 */
	public static void setBackgroundResource(final View view,final int resourceId,final boolean hasGlobalOnLayoutListener){
		
		if(view==null) return ;
		
		view.getViewTreeObserver().addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					int width;
					int width_add;
					if (view instanceof TextView) {
						TextView textView = (TextView) view;
						width = (int) textView.getPaint().measureText(textView.getText().toString());
						width_add=view.getResources().getDimensionPixelOffset(R.dimen.dp20);
					}
					else{
						width=view.getWidth();
						width_add=0;
					}
					int height = view.getHeight();
					Log.i("setBackgroundResource", "width:" + width);
					Log.i("setBackgroundResource", "height:" + height);
					if (width > 0 && height > 0) {
						view.setBackground(createBitmapDrawable(view.getContext(), resourceId, width, height));
						ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
						layoutParams.width = width + width_add;
						layoutParams.height = height;
						view.setLayoutParams(layoutParams);
						// The listener is removed only when hasGlobalOnLayoutListener is true and
						// the size was positive; otherwise it stays and repeats this work on every
						// layout.
						if(hasGlobalOnLayoutListener){
							view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
					}
				}
			}
		);
	} 
	
	//获取PocSetting共享存储
	public static SharedPreferences getSharedPreferences(Context context){
		// The same file that save and load use, but reading it directly skips decryption and the
		// ParamsManager fallback.
		return context.getSharedPreferences("PocSettingFile",Context.MODE_PRIVATE);
		
	}
	
    /**
	 * @return the UndisplayAlertDialogList
	 */
	public static ArrayList<MyAlertDialog> getUndisplayAlertDialogList() {
		// Returns the live list, so changes made by the caller affect what later alerts append to.
		return UndisplayAlertDialogList;
	}
	  
	/**
	 * Opens a settings package through startMainActivity only when the screen is on and unlocked,
	 * using the application context.
	 */
	public static void openUniproSetting(Context context) {
        
		if(!isScreenOn(context)||isScreenLocked(context)){
  		   return ;
  		}

	    startMainActivity(context.getApplicationContext(),"cc.unipro.usettings"); 
	    
        return ;
    }  
	
	//获取Android的一些系统属性
	public static String getProperties(String key,String defaultValue) { 
        // Calls the hidden static SystemProperties.get(key, default) by reflection; the default
        // comes back when reflection fails.
        String value = defaultValue; 
        try { 
        	Class classType=Class.forName("android.os.SystemProperties");
            Method method=classType.getMethod("get", new Class[]{String.class,String.class});
            value=(String)method.invoke(classType, new Object[]{key,defaultValue});
            Log.e("getProperties",key+":"+value);
        } 
        catch (Exception e) { 
        	Log.e("getProperties",e.getMessage());
        } 
        return value; 
    } 
	
	//获取Android的一些系统属性
	public static String getProperties(String key) { 
        // The one-argument get returns "" for an unset key; null comes back only when reflection
        // fails.
        String value=null; 
        try { 
        	Class classType=Class.forName("android.os.SystemProperties");
            Method method=classType.getMethod("get", new Class[]{String.class});
            value=(String)method.invoke(classType,key);
            Log.e("getProperties",key+":"+value);
        } 
        catch (Exception e) { 
        	Log.e("getProperties","Exception: "+e.getMessage());
        } 
        return value; 
    } 
	
	
	/**
	 * Value of ro.build.product, or "".
	 */
	public static String getProduct() { 
        return getProperties("ro.build.product",""); 
    } 
	

	//查看可用运行内存
	@TargetApi(16)
    public static void LogAvailableRAMSize(Context context){
    	// Logs available RAM as reported by MemoryUtil.
    	Log.e("LogAvailableRAMSize","availableRAMSize:"+MemoryUtil.getAvailableRAMSize(context));
    }
	

    //按列表顺序为各控件设置上下方向的焦点导航
    public static void refreshNextFocusUpDownId(ArrayList<View> focusableViewList) {
    	
    	// Chains up and down focus in list order without wrapping. Example [a, b, c]: b goes up to
    	// a and down to c; a gets no up link and c no down link, so any ids already on those ends
    	// stay.
    	Log.e("refreshNextFocusUpDownId","focusableViewList:"+focusableViewList.size());
    	for(View child:focusableViewList){
     	   if(child instanceof TextView ){
     		   Log.e("refreshNextFocusUpDownId","child:"+child.getId()+((TextView)child).getText());
     	   }
     	   else{
     		   Log.e("refreshNextFocusUpDownId","child:"+child.getId()+",class:"+child.getClass().getSimpleName());
     	   }
        }

		for(int i=0;i<focusableViewList.size();i++) {
			View view = focusableViewList.get(i);
			if (i != 0) {
				int nextFocusUpId = focusableViewList.get(i - 1).getId();
				view.setNextFocusUpId(nextFocusUpId);
			}
			if (i < focusableViewList.size() - 1) {
				int nextFocusDownId = focusableViewList.get(i + 1).getId();
				view.setNextFocusDownId(nextFocusDownId);
			}
		}
    }

	/**
	 * Left and right version of the chain; for [a, b], a's right becomes b and b's left becomes a,
	 * while a's left and b's right keep whatever was set before.
	 */
	public static void refreshNextFocusLeftRightId(ArrayList<View> focusableViewList) {
		Log.e("refreshNextFocusLeftRightId", "focusableViewList:" + focusableViewList.size());
		for (View child : focusableViewList) {
			if (child instanceof TextView) {
				Log.e("refreshNextFocusLeftRightId", "child:" + child.getId() + ((TextView) child).getText());
			} else {
				Log.e("refreshNextFocusLeftRightId", "child:" + child.getId() + ",class:" + child.getClass().getSimpleName());
			}
		}

		// Link each view to its neighbours for left/right focus navigation
		for (int i = 0; i < focusableViewList.size(); i++) {
			View view = focusableViewList.get(i);
			if (i != 0) {
				view.setNextFocusLeftId(focusableViewList.get(i - 1).getId());
			}
			if (i < focusableViewList.size() - 1) {
				view.setNextFocusRightId(focusableViewList.get(i + 1).getId());
			}
		}
	}

	/**
	 * Depth-first list of focusable VISIBLE views in child order, with duplicates skipped.
	 * ViewGroups are searched but never added themselves, even if focusable. The search goes into
	 * invisible groups, so a visible leaf inside a hidden group is still collected.
	 */
	public static ArrayList<View> findFocusableView(ViewGroup ll) {
		ArrayList<View> focusableViewList = new ArrayList<View>();
		if (ll == null) {
			return focusableViewList;
		}

		for (int i = 0; i < ll.getChildCount(); i++) {
			View child = ll.getChildAt(i);

			// Spinner is tested before the ViewGroup branch because a Spinner is itself a
			// ViewGroup and would otherwise be searched instead of collected.
			if (child instanceof Spinner) {
				Log.e("findFocusableView", "Spinner:" + child.toString());
				Log.e("findFocusableView", "Spinner:" + child.isFocusable());
				Log.e("findFocusableView", "Spinner:" + child.getVisibility());
				if (child.isFocusable() && child.getVisibility() == View.VISIBLE) {
					if (!focusableViewList.contains(child)) {
						focusableViewList.add(child);
					}
				}
			} else if (child instanceof EditText) {
				Log.e("findFocusableView", "EditText:" + child.toString());
				Log.e("findFocusableView", "EditText:" + child.isFocusable());
				Log.e("findFocusableView", "EditText:" + child.getVisibility());
				if (child.isFocusable() && child.getVisibility() == View.VISIBLE) {
					if (!focusableViewList.contains(child)) {
						focusableViewList.add(child);
					}
				}
			} else if (child instanceof ViewGroup) {
				ArrayList<View> childList = findFocusableView((ViewGroup) child);
				Log.e("findFocusableView", "childList:" + childList.size());
				for (int j = 0; j < childList.size(); j++) {
					if (!focusableViewList.contains(childList.get(j))) {
						focusableViewList.add(childList.get(j));
					}
				}
			} else {
				Log.e("findFocusableView", "child:" + child.toString());
				Log.e("findFocusableView", "child:" + child.isFocusable());
				Log.e("findFocusableView", "child:" + child.getVisibility());
				if (child.isFocusable() && child.getVisibility() == View.VISIBLE) {
					Log.e("findFocusableView", "child contains:" + focusableViewList.contains(child));
					if (!focusableViewList.contains(child)) {
						Log.e("findFocusableView", "child add");
						focusableViewList.add(child);
					}
				}
			}
		}
		return focusableViewList;
	}

	/**
	 * Runs the task on ThreadPoolUtil's pool, not on the calling thread.
	 */
	public static void submitTask(Runnable runnable) {
		ThreadPoolUtil.execute(runnable);
	}

	/**
	 * Decodes the resource subsampled towards the target size and wraps it with the context's
	 * resources so density is applied.
	 */
	public static BitmapDrawable createBitmapDrawable(Context context, int type, int destWidth, int destHeight) {
		Log.d("createBitmapDrawable", "Begin");
		Bitmap bitmap = null;
		bitmap = getBitmap(context.getResources(), type, destWidth, destHeight);
		BitmapDrawable ret = new BitmapDrawable(context.getResources(), bitmap);
		Log.d("createBitmapDrawable", "finish，BitmapDrawable " + (ret == null ? "==null" : "!=null"));
		return ret;
	}

	/**
	 * Small means: in landscape, width below 280 or height below 240; in portrait, width below 240
	 * or height below 280. Any other orientation value counts as not small. Example: 320x240
	 * landscape is not small, 220x176 is.
	 */
	public static boolean isSmallScreen(Context context) {
		int x = AndroidUtil.getScreenWidthPixels(context);
		int y = AndroidUtil.getScreenHeightPixels(context);
		Log.i("isSmallScreen", "x:" + x + ",y:" + y);

		int ori = getOrientation(context);
		Log.i("isSmallScreen", "ori:" + ori);
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			if (x < 280 || y < 240) {
				Log.i("isSmallScreen", "true");
				return true;
			}
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			if (x < 240 || y < 280) {
				Log.i("isSmallScreen", "true");
				return true;
			}
		}
		Log.i("isSmallScreen", "false");
		return false;
	}

	/**
	 * Big means: in landscape, width at least 480 or height at least 320; in portrait, width at
	 * least 320 or height at least 480; either side is enough. Example: 480x272 landscape is big
	 * by width.
	 */
	public static boolean isBigScreen(Activity activity) {
		Point size = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(size);
		int ori = getOrientation(activity);
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			if (size.x >= 480 || size.y >= 320) {
				return true;
			}
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			if (size.x >= 320 || size.y >= 480) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same rule with 1280 and 720 thresholds.
	 */
	public static boolean isLargeBigScreen(Context context) {
		Point size = new Point();
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
		int ori = getOrientation(context);
		if (ori == Configuration.ORIENTATION_LANDSCAPE) {
			if (size.x >= 1280 || size.y >= 720) {
				return true;
			}
		} else if (ori == Configuration.ORIENTATION_PORTRAIT) {
			if (size.x >= 720 || size.y >= 1280) {
				return true;
			}
		}
		return false;
	}

	/**
	 * One version type is always treated as landscape, whatever the configuration says.
	 */
	public static int getOrientation(Context context) {
		if (Config.VersionType == Config.VERSION_zfy_jy) {
			return Configuration.ORIENTATION_LANDSCAPE;
		}
		int ori = context.getResources().getConfiguration().orientation;
		Log.e("getOrientation", "ori:" + ori);
		return ori;
	}

	/**
	 * Logs the class name of every activity matching the intent; MATCH_ALL includes disabled
	 * components. Errors are ignored.
	 */
	public static void LogActivity(Context context, Intent selectorIntent) {
		try {
			PackageManager pm = context.getPackageManager();
			List<ResolveInfo> ril = pm.queryIntentActivities(selectorIntent, PackageManager.MATCH_ALL);
			for (ResolveInfo resolveInfo : ril) {
				Log.i("LogActivity", resolveInfo.activityInfo.name);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Pre-order list of every descendant, parents before their children, ViewGroups included.
	 */
	public static ArrayList<View> getAllChildViews(ViewGroup view) {
		ArrayList<View> childViewList = new ArrayList<View>();
		for (int i = 0; i < view.getChildCount(); i++) {
			View child = view.getChildAt(i);
			childViewList.add(child);
			if (child instanceof ViewGroup) {
				ArrayList<View> childList = getAllChildViews((ViewGroup) child);
				childViewList.addAll(childList);
			}
		}
		return childViewList;
	}

	/**
	 * Opens text-to-speech settings through its action string; failures are logged.
	 */
	public static void startTextToSpeechSettingsActivity(Context context) {
		try {
			Intent intent = new Intent();
			intent.setAction("com.android.settings.TTS_SETTINGS");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("startTextToSpeechSettingsActivity", e.getMessage());
		}
	}

	/**
	 * Scans every installed package with GET_PERMISSIONS and compares names without case. From
	 * Android R on, only packages visible to this app are listed.
	 */
	public static boolean isPackageExist(Context context, String packageName) {
		List<PackageInfo> list = context.getPackageManager().getInstalledPackages(PackageManager.GET_PERMISSIONS);
		for (int i=0;i<list.size();i++) {
      PackageInfo packageInfo = list.get(i);
      if (packageInfo.packageName.equalsIgnoreCase(packageName)) {
      	Log.e("isPackageExist", packageName+":true");
        return true;
      }
		}
		Log.e("isPackageExist", packageName+":false");
		return false;
	}

	/**
	 * Reads a text file as UTF-8 and joins its lines without separators, so "1\n2\n" gives "12".
	 * Returns null for a null path, a missing file, a directory or a read error, and "" for an
	 * empty file.
	 */
	public static String readFromDevice(String path) {
		if (path == null) {
			return null;
		}
		File file = new File(path);
		Log.e("readFromDevice", file.exists() + "");
		if (!file.exists() || file.isDirectory()) {
			return null;
		}
		BufferedReader reader = null;
		StringBuffer sbf = new StringBuffer();
		String tempStr = null;
		String ret = null;
		try {
			FileInputStream fis = new FileInputStream(file);
			reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
			while((tempStr = reader.readLine())!= null){
				sbf.append(tempStr);
			}
			ret = sbf.toString();
			Log.e("readFromDevice", path+":"+ret);
		} catch (Exception e) {
			Log.e("readFromDevice", e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					Log.e("readFromDevice", e.getMessage());
				}
			}
		}
		return ret;
	}

	/**
	 * Restarts the app: calls the device manager's closeLaser if the service is running, schedules
	 * the launch intent 1 second later with an RTC_WAKEUP alarm, stops PocService, clears
	 * notifications and kills the process through exit.
	 */
	public static void restartApp(Context context) {
		Log.i("AndroidUtil", "restart");
		if (PocService.Self != null) {
			PocService.Self.getDeviceManager().closeLaser();
		}
		try {
			Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			PendingIntent restartIntent;
			// Android S requires an explicit mutability flag on a PendingIntent, so S and above
			// use FLAG_IMMUTABLE; older versions use FLAG_ONE_SHOT.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
				restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
			} else {
				restartIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_ONE_SHOT);
			}
			AlarmManager mgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			mgr.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
			context.stopService(new Intent(context, PocService.class));
			MyNotificationManager.CancelAllNotification(context);
			exit("restartApp", context); // 程序退出
		} catch (Exception e) {
			Log.i("restartPTT", e.getMessage());
		}
	}

	/**
	 * Depth-first list of every Spinner, visible or not; it does not search inside a Spinner.
	 */
	public static List<View> findSpinner(ViewGroup ll) {
		List<View> viewList = new ArrayList<View>();
		if (ll == null) {
			return viewList;
		}
		for (int i = 0; i < ll.getChildCount(); i++) {
			View child = ll.getChildAt(i);
			if (child instanceof Spinner) {
				viewList.add(child);
			} else if (child instanceof ViewGroup) {
				List<View> list = findSpinner((ViewGroup) child);
				if (list.size() > 0) {
					viewList.addAll(list);
				}
			}
		}
		return viewList;
	}

	/**
	 * Depth-first list of every CompoundButton, such as checkboxes and switches, visible or not.
	 */
	public static List<View> findCompoundButton(ViewGroup ll) {
		List<View> viewList = new ArrayList<View>();
		if (ll == null) {
			return viewList;
		}
		for (int i = 0; i < ll.getChildCount(); i++) {
			View child = ll.getChildAt(i);

			if (child instanceof CompoundButton) {
				viewList.add(child);
			} else if (child instanceof ViewGroup) {
				List<View> list = findCompoundButton((ViewGroup) child);
				if (list.size() > 0) {
					viewList.addAll(list);
				}
			}
		}
		return viewList;
	}

	/**
	 * Like findFocusableView but collects clickable VISIBLE leaves; ViewGroups are searched but
	 * never added, even when clickable.
	 */
	public static ArrayList<View> findClickableView(ViewGroup ll) {
		ArrayList<View> clickableViewList = new ArrayList<View>();
		if (ll == null) {
			return clickableViewList;
		}

		for (int i = 0; i < ll.getChildCount(); i++) {
			View child = ll.getChildAt(i);

			if (child instanceof Spinner) {
				Log.e("findFocusableView", "Spinner:" + child.isClickable());
				Log.e("findFocusableView", "Spinner:" + child.getVisibility());
				if (child.isClickable() && child.getVisibility() == View.VISIBLE) {
					if (!clickableViewList.contains(child)) {
						clickableViewList.add(child);
					}
				}
			} else if (child instanceof ViewGroup) {
				ArrayList<View> childList = findClickableView((ViewGroup) child);
				Log.e("findFocusableView", "childList:" + childList.size());
				for (int j = 0; j < childList.size(); j++) {
					if (!clickableViewList.contains(childList.get(j))) {
						clickableViewList.add(childList.get(j));
					}
				}
			} else {
				Log.e("findFocusableView", "child:" + child.isClickable());
				Log.e("findFocusableView", "child:" + child.getVisibility());
				if (child.isClickable() && child.getVisibility() == View.VISIBLE) {
					if (!clickableViewList.contains(child)) {
						clickableViewList.add(child);
					}
					if (child instanceof TextView) {
						Log.e("findFocusableView", "child:" + child.getId() + ((TextView) child).getText());
					}
				}
			}
		}
		 return clickableViewList;
	}

	/**
	 * 对话框。
	 * 
	 * @param title
	 *            标题。
	 * @param view
	 *            视图。
	 * @param btnNeutral
	 *            中间按钮Id。
	 * @param btnNeutralHandle
	 *            中间按钮回调。
	 * @param btnPositive
	 *            右按钮Id。
	 * @param btnPositiveHandle
	 *            右按钮回调。
	 * @param btnNegative
	 *            左按钮Id。
	 * @param btnNegativeHandle
	 *            左按钮回调。
	 */
	public static MyAlertDialog alert(Activity activity, String title, View view, int btnNeutral, OnClickListener btnNeutralHandle, int btnPositive, OnClickListener btnPositiveHandle,
			int btnNegative, OnClickListener btnNegativeHandle, OnDismissListener onDismissListener) {
		// Dialog around a caller-supplied view with optional standard buttons; returns null when
		// alerts are prohibited.
		if (Config.isProhibitAlertDialog()){
			return null;
		}
		// The view is detached from any current parent first, because a view with a parent cannot
		// be added to the dialog.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		builder.setIcon(AndroidUtil.getDrawableResourceId("alert"));

		builder.setTitle(title);
		builder.setView(view);
		// Not cancelable, so back and outside touches do not close it; only a button or code does.
		builder.setCancelable(false);
		if (btnNegative > 0) {
			builder.setNegativeButton(btnNegative, btnNegativeHandle);
		}
		if (btnPositive > 0) {
			builder.setPositiveButton(btnPositive, btnPositiveHandle);
		}
		if (btnNeutral > 0) {
			builder.setNeutralButton(btnNeutral, btnNeutralHandle);
		}
		AlertDialog alertDialog = builder.create();

		setAlertDialogWindow(alertDialog);

		if (onDismissListener != null) {
			alertDialog.setOnDismissListener(onDismissListener);
		}

		MyAlertDialog myAlertDialog =  new MyAlertDialog(activity, alertDialog, view);
		if(activity.hasWindowFocus() && !activity.isFinishing()){
			showAlertDialog(activity,alertDialog,view);
		} else {
			addUndisplayAlertDialogList(myAlertDialog);
		}
		return myAlertDialog;
	}

	/**
	 * Bare dialog around a view, with no title, buttons or window styling. It is not blocked by
	 * isProhibitAlertDialog, and it is shown now or queued under the focus rule.
	 */
	public static MyAlertDialog alert(Activity activity, View view) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(view);
		AlertDialog alertDialog = builder.create();
		MyAlertDialog myAlertDialog =  new MyAlertDialog(activity, alertDialog, view);
		if(activity.hasWindowFocus() && !activity.isFinishing()){
			showAlertDialog(activity,alertDialog,view);
		} else {
			addUndisplayAlertDialogList(myAlertDialog);
		}
		return myAlertDialog;
	}

	/**
	 * Icon resource id from the application info, or 0 if the lookup fails.
	 */
	public static int getApplicationIconId(Context context) {
		int pid = 0;
		try {
			pid = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
		} catch (PackageManager.NameNotFoundException e) {
			Log.i("getApplicationIconId", "Exception:" + e.getMessage());
		}
		return pid;
	}

	/**
	 * Picks the AudioManager mode for the current route and applies it. It returns early when
	 * BluetoothPTTStatus is 0, the phone is not idle, or the build is IsAAR. The order of checks
	 * is: Bluetooth SCO on, then a Bluetooth device connected, then ear mode or a wired headset,
	 * then the speaker cases. The mode starts as MODE_NORMAL and stays there unless a branch
	 * changes it.
	 */
	public static void updateAudioMode(Context context) {
		int status = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
		Log.i("updateAudioMode", "BluetoothPTTStatus:" + status);
		if (status == 0)
			// 蓝牙PTT关闭，不设置免提模式
			return;
		if (!IsCallStateIDLE(context)) {
			return;
		}

		if (!Config.IsAAR) {
			AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			int mode = AudioManager.MODE_NORMAL;
			Log.i("AndroidUtil:updateAudioMode", "isBluetoothScoOn:" + am.isBluetoothScoOn());

			// With SCO on, listed headsets and devices keep MODE_NORMAL; otherwise
			// MODE_IN_COMMUNICATION is used only when the long condition below holds.
			if (am.isBluetoothScoOn()) {

				if (Config.isEvdenorDevice() || BluetoothUtil.getConnecteDeviceName().startsWith("TID-PTT") || BluetoothUtil.getConnecteDeviceName().startsWith("M8") || BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB103_") || Build.MODEL.equals("F2-4")) {
					mode = AudioManager.MODE_NORMAL;
				}
				else if (Config.IsVersionType(Config.VERSION_ZIVER) || Config.IsVersionType(Config.Version_HOMTRAK) || BluetoothUtil.getConnecteDeviceName().startsWith("EP30") || Config.IsVersionType(Config.VERSION_zfy_JYG7) || Config.isBoxchipDevices() || Config.IsVersionType(Config.Version_iPTT) && AudioRecordManager.getInstance(PocService.Self).hasiPTTFlag() || PocService.Self != null && PocService.Self.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0 && (Config.isTE590Device() || Build.MODEL.equals("3288T") || Build.MODEL.equals("PR6K8") || BluetoothUtil.getConnecteDeviceName().startsWith("DellKing Police") || Build.MODEL.equals("T400")) || PocService.Self != null && PocService.Self.isSelfPlaying() && BluetoothUtil.getConnecteDeviceName().startsWith("DellKing Police") || (!AudioRecordManager.IsRecording || !Config.needSetNormalAudioModeWhenStartSco()) && (PocService.Self == null || PocService.Self.isSelfPlaying() || !Config.isTE590Device())) {
					// In that condition && binds tighter than ||, so the iPTT version test pairs
					// with its flag, and the last term is (not recording, or no normal-mode rule
					// on SCO start) and (no service, service playing, or not a TE590). Example:
					// not recording on a device that is not a TE590 makes the last term true,
					// giving MODE_IN_COMMUNICATION.
					mode = AudioManager.MODE_IN_COMMUNICATION;
				}
			} else if (BluetoothUtil.isBluetoothConnected(context)) {
				// Connected Bluetooth without SCO: listed devices and headset names keep
				// MODE_NORMAL, all others MODE_IN_COMMUNICATION.
				if (Build.MODEL.equals("F2-4") || BluetoothUtil.getConnecteDeviceName().equals("YHD-AUDIO") || BluetoothUtil.getConnecteDeviceName().equals("B02PTT") || BluetoothUtil.getConnecteDeviceName().equals("B01") || BluetoothUtil.getConnecteDeviceName().equals("HWN001") || BluetoothUtil.getConnecteDeviceName().startsWith("WW_TB103_") || Config.IsVersionType(Config.VERSION_JTKD) || Build.MODEL.equals("T400") || BluetoothUtil.getConnecteDeviceName().equals("TID-PTTCB1451")) {
					mode = AudioManager.MODE_NORMAL;
				} else {
					mode = AudioManager.MODE_IN_COMMUNICATION;
				}
			} else {
				// Ear mode, or one model, uses MODE_IN_COMMUNICATION before the headset checks.
				if (isEarMode(context) || Build.MODEL.equals("P1000")) {
					mode = AudioManager.MODE_IN_COMMUNICATION;
				} else {
					boolean wiredHeadSetOn = am.isWiredHeadsetOn();
					Log.i("updateAudioMode", "isWiredHeadsetOn:" + wiredHeadSetOn);
					if (wiredHeadSetOn) {
						// With a wired headset, listed models and every device on Android P or
						// above keep MODE_NORMAL; others use MODE_IN_COMMUNICATION.
						if (Config.IsVersionType(Config.VERSION_kirisun_T60) || Build.MODEL.equals("M16T") || Build.VERSION.SDK_INT >= Build.VERSION_CODES.P || Build.MODEL.startsWith("KTW262") || Config.IsVersionType(Config.Version_T100) || Build.MODEL.equals("T200") || Build.MODEL.equals("T200s") || Build.MODEL.equals("N90") || Config.IsVersionType(Config.VERSION_Q603) || Build.MODEL.equals("T8") || Build.MODEL.equals("smartphone") || Config.IsVersionType(Config.Version_H28Y_MTK) || Build.BOARD.equals("DOOGEE") || Build.MODEL.equals("PNC360S") || Config.IsVersionType(Config.VERSION_YAESU) || Config.IsVersionType(Config.VERSION_tid)) {
							mode = AudioManager.MODE_NORMAL;
						} else {
							mode = AudioManager.MODE_IN_COMMUNICATION;
						}
					} else {
						// Speaker route: two models always use MODE_IN_COMMUNICATION.
						if (Build.MODEL.equals("TS818") || Build.MODEL.equals("TELOX_MT100")) {
							mode = AudioManager.MODE_IN_COMMUNICATION;
						} else {
							if (Build.MODEL.equals("T2S") && PocService.Self.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0) {
								mode = AudioManager.MODE_IN_CALL;
							} else if (AudioRecordManager.IsRecording && Config.updateAudioModeWhenRecording()) {
								// While recording, when Config.updateAudioModeWhenRecording allows
								// it, MODE_IN_COMMUNICATION is used, and one device first gets a
								// vendor audio parameter.
								if (Config.isJyZfyX6()) {
									am.setParameters("sprd_voip_start=true");
								}
								mode = AudioManager.MODE_IN_COMMUNICATION;
							} else if ((Build.MODEL.equals("3288T") && !Build.BOARD.equals("Freeme")) || Build.MODEL.equals("IP-3588S") || Config.isQ3288TDevice() || Config.IsVersionType(Config.VERSION_ZIVER) || Config.IsVersionType(Config.VERSION_jzga) || Build.BOARD.equals("DJ079G") || Build.MODEL.equals("TELOX_TE620") || Config.IsVersionType(Config.VERSION_Fangzoushi) || Config.IsVersionType(Config.VERSION_zfy_evdenor_HYTV5A1) || Build.MODEL.equals("T6")) {
								// Listed models switch to MODE_IN_COMMUNICATION only while a
								// two-way video session is active; otherwise they stay on
								// MODE_NORMAL.
								if (PocService.Self != null && PocService.Self.getVideoSessionManager().getBidirectionalVideoSessionCount() > 0) {
									mode = AudioManager.MODE_IN_COMMUNICATION;
								}
							}
						}
					}
				}
			}

			// One model gets two vendor audio parameters on every call, whatever mode was chosen.
			if (Build.MODEL.equals("IRC380")) {
				am.setParameters("sub_ptt_mic_sel=on");
        am.setParameters("NC_Module_mode=POC_half_duplex");
			}

			Log.i("updateAudioMode", "mode:" + mode);
			int currentMode = am.getMode();
			Log.i("updateAudioMode", "currentMode:" + currentMode);
				// setMode runs when the mode differs, and also, even with the same mode, when
				// Bluetooth is connected but A2DP is off.
				if (currentMode != mode || (BluetoothUtil.isBluetoothConnected(context) && !BluetoothUtil.isBluetoothA2dpOn(context))) {
					Log.i("AndroidUtil:updateAudioMode", "setMode:" + mode);
					am.setMode(mode);
				}
		}
	}

	/**
	 * Logs and returns AudioManager.isWiredHeadsetOn.
	 */
	public static boolean isWiredHeadsetOn(Context context) {
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		boolean wiredHeadSetOn = am.isWiredHeadsetOn();
		Log.i("isWiredHeadsetOn", ":" + wiredHeadSetOn);
		return wiredHeadSetOn;
	}

	/**
	 * Sets the given mode when the phone is idle and the mode differs; unlike
	 * updateAudioModeByDispather there is no BluetoothPTTStatus check.
	 */
	public static void updateAudioCOMMUNICATIONMode(Context context,int mode) {
		if (!IsCallStateIDLE(context)) {
			return;
		}
		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		Log.i("AndroidUtil:updateAudioMode", "isBluetoothScoOn:" + am.isBluetoothScoOn());
		Log.i("updateAudioMode", "mode:" + mode);
		int currentMode = am.getMode();
		if (currentMode != mode) {
			Log.i("AndroidUtil:updateAudioMode", "setMode:" + mode);
			am.setMode(mode);
		}
	}
	/**
	 * Turns the speakerphone on or off for the current route. It is off when A2DP, SCO, ear mode
	 * or a wired headset is in use, and on otherwise. Two version types skip the route checks and
	 * stay on, while one model is forced off after everything else. Nothing happens when
	 * BluetoothPTTStatus is 0, the phone is not idle, or the build is IsAAR.
	 */
	public static void updateSpeakerphoneOn(Context context) {
		int BluetoothPTTStatus = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
		Log.i("updateSpeakerphoneOn", "BluetoothPTTStatus:" + BluetoothPTTStatus);
		if (BluetoothPTTStatus == 0) {
			return;
		}
		if (IsCallStateIDLE(context) && !Config.IsAAR) {
			AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			boolean speakerphoneOn = true;
			if (Config.VersionType != Config.VERSION_puxing_speaker && !Config.IsVersionType(Config.VERSION_Tpoc)) {
				if (BluetoothUtil.isBluetoothA2dpOn(context) || audioManager.isBluetoothScoOn() || isEarMode(context)) {
					speakerphoneOn = false;
				} else {
					boolean wiredHeadsetOn = audioManager.isWiredHeadsetOn();
					Log.i("updateSpeakerphoneOn", "isWiredHeadsetOn:" + wiredHeadsetOn);
					if (wiredHeadsetOn) {
						speakerphoneOn = false;
					}
				}
			}
			if (Config.isV330Model()) {
				speakerphoneOn = false;
			}
			Log.i("AndroidUtil:updateSpeakerphoneOn", "setSpeakerphoneOn:" + speakerphoneOn);
			Log.i("AndroidUtil:updateSpeakerphoneOn", "isSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
			audioManager.setSpeakerphoneOn(speakerphoneOn);
		}
	}

	/**
	 * Forces the speakerphone off, subject to the BluetoothPTTStatus and idle checks.
	 */
	public static void closeSpeakerphone(Context context) {
		int BluetoothPTTStatus = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
		Log.i("updateSpeakerphoneOn", "BluetoothPTTStatus:" + BluetoothPTTStatus);
		if (BluetoothPTTStatus == 0) {
			return;
		}
		if (!IsCallStateIDLE(context)) {
			return;
		}
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setSpeakerphoneOn(false);
		Log.i("AndroidUtil:updateSpeakerphoneOn", "setSpeakerphoneOn:" + false);
		Log.i("AndroidUtil:updateSpeakerphoneOn", "isSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
	}

	/**
	 * Switches to MODE_IN_CALL and then turns the speakerphone on, subject to the same checks.
	 */
	public static void openSpeakerphone(Context context) {
		int BluetoothPTTStatus = loadSharedPreferences(context, "BluetoothPTTStatus", 1);
		Log.i("updateSpeakerphoneOn", "BluetoothPTTStatus:" + BluetoothPTTStatus);
		if (BluetoothPTTStatus == 0) {
			return;
		}
		if (!IsCallStateIDLE(context)) {
			return;
		}
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.setMode(AudioManager.MODE_IN_CALL);
		audioManager.setSpeakerphoneOn(true);
		Log.i("AndroidUtil:updateSpeakerphoneOn", "setSpeakerphoneOn:" + true);
		Log.i("AndroidUtil:updateSpeakerphoneOn", "isSpeakerphoneOn:" + audioManager.isSpeakerphoneOn());
	}

	/**
	 * Ear mode needs DisplaySoundMode enabled, or the NEXRAD version type, and SoundMode equal to
	 * 1. Example: on another version with DisplaySoundMode false the result is false whatever
	 * SoundMode holds.
	 */
	public static boolean isEarMode(Context context) {
		boolean DisplaySoundMode = loadSharedPreferences(context, "DisplaySoundMode", false);
		return (DisplaySoundMode || Config.IsVersionType(Config.VERSION_NEXRAD))
				&& loadSharedPreferences(context, "SoundMode", 0) == 1;
	}

	/**
	 * True if any touchscreen feature, single or multi-touch, is declared.
	 */
	public static boolean isSupportTouch(Context context){
		PackageManager pm = context.getPackageManager();
		boolean isSupport_TOUCHSCREEN = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
		boolean isSupport_TOUCHSCREEN_MULTITOUCH = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
		boolean isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT);
		boolean isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND = pm.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND);
		Log.i("isSupportTouch", "isSupport_TOUCHSCREEN:" + isSupport_TOUCHSCREEN);
		Log.i("isSupportTouch", "isSupport_TOUCHSCREEN_MULTITOUCH:" + isSupport_TOUCHSCREEN_MULTITOUCH);
		Log.i("isSupportTouch", "isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT:" + isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT);
		Log.i("isSupportTouch", "isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND:" + isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND);
		return isSupport_TOUCHSCREEN || isSupport_TOUCHSCREEN_MULTITOUCH  || isSupport_TOUCHSCREEN_MULTITOUCH_DISTINCT || isSupport_TOUCHSCREEN_MULTITOUCH_JAZZHAND;
	}
	
	/**
	 * Reads a whole asset into memory; null on any error.
	 */
	public static byte[] readAssets(Context context,String fileName) {
		Log.i("readAssets", "fileName:" + fileName);
		InputStream inputStream = null;
		try {
			inputStream = context.getResources().getAssets().open(fileName);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int len = -1;
			while((len = inputStream.read(b)) != -1){
				bos.write(b, 0, len);
			}
			bos.flush();
			return bos.toByteArray();
		} catch (Exception e) {
			Log.i("readAssets", "exception:" + e.getMessage());
		} 
        finally {
            try {
                if(inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
            	Log.i("readAssets", "exception:" + e.getMessage());
            }
        }
		return null;
	}
	
	/**
	 * Creates a player for a raw resource and starts it.
	 */
	public static void playRaw(Context context,int id){
		Log.i("playRaw", "id:" + id);
		MediaPlayer.create(context, id).start();
	}
	/**
	 * Chooses a writable folder for saved media. If the base storage from
	 * getExternalStorageDirectory is writable, it uses a per-device subfolder (MCU, the root
	 * itself, DCIM on a found mount, or DCIM), creates it if needed and probes it with a
	 * timestamp-named file. When the folder is missing, the probe fails, or the base is not
	 * writable, it returns the app-specific Android/data folder on that storage.
	 */
	public static File getSaveExternalStorageDirectory(Context context) {
		File externalStorageDirectory = getExternalStorageDirectory(context);
		Log.i("getExternalStorageDirectory","canWrite:" + externalStorageDirectory.canWrite());
		if (externalStorageDirectory.canWrite()) {
			File path = null;
			if(Config.isTianlongDevice()){
				path = new File(externalStorageDirectory.getAbsolutePath()
						+ "/MCU/");
			}else if (Config.IsVersionType(Config.Version_zfy_dsjA5))  {
				path = new File(externalStorageDirectory.getAbsolutePath());
			} else if(Build.MODEL.equals("SDJW-S1")){
				if(specifySavePath == null){
					specifySavePath = searchPath();
				}
				path = new File(specifySavePath + "/DCIM/");
			}else {
				path = new File(externalStorageDirectory.getAbsolutePath()
						+ "/DCIM/");
			}
			if(!path.exists()){
				CommonUtil.makeDir(path.getAbsolutePath());
			}
			if (path.exists()) {
				File tryCreateFile = null;
				try{
					tryCreateFile = new File(path.getAbsolutePath()
							+ "/" + System.currentTimeMillis());
					tryCreateFile.createNewFile();
				}catch (Exception e){
					Log.i("getExternalStorageDirectory","Exception:" + externalStorageDirectory);
				}
				Log.i("getExternalStorageDirectory","tryCreateFile:" + (tryCreateFile == null ? "null" : tryCreateFile.exists()));
				// The probe file is deleted once it is shown to exist.
				if(tryCreateFile != null && tryCreateFile.exists()){
					tryCreateFile.delete();
				}else{
					path = getExternalStorageDirectory(context, true);
				}
			} else {
				path = getExternalStorageDirectory(context, true);
			}
			Log.i("getExternalStorageDirectory","path:" + path);
			return path;
		} else {
			File path = getExternalStorageDirectory(context, true);
			Log.i("getExternalStorageDirectory","path:" + path);
			return path;
		}
	}
	
	public static File getExternalStorageDirectory(Context context) {
		return getExternalStorageDirectory(context, false);
	}

	/**
	 * Picks the storage root from the DefaultStorageLocation preference, which one version type
	 * forces to external. AUTO uses the persist.sys.sd.defaultpath property; INTERNAL the first
	 * mounted non-removable volume; EXTERNAL the first mounted removable volume, falling back to
	 * internal. A null or missing result becomes Environment.getExternalStorageDirectory.
	 */
	public static File getExternalStorageDirectory(Context context, boolean inAppData) {
		int DefaultStorageLocation = loadSharedPreferences(context, "DefaultStorageLocation", Constant.getDefaultStorageLocation()); // 默认存储位置
		Log.i("getExternalStorageDirectory", "DefaultStorageLocation:" + DefaultStorageLocation);
		if(Config.isFangyuanVersion()){
			DefaultStorageLocation = Constant.STORAGE_LOCATION_EXTERNAL;
		}

		File path = null;
		if (DefaultStorageLocation == Constant.STORAGE_LOCATION_AUTO) {
			String defaultPath = getProperties("persist.sys.sd.defaultpath");
			if (!TextUtils.isEmpty(defaultPath)) {
				Log.i("getExternalStorageDirectory", "defaultPath:" + defaultPath);
				path = new File(defaultPath);
			}else{
				Log.i("getExternalStorageDirectory", "defaultPath not exist");
			}
		}else if (DefaultStorageLocation == Constant.STORAGE_LOCATION_INTERNAL) {
			StorageInfo internalStorage = getInternalStorage(context);
			Log.i("getExternalStorageDirectory", "getInternalStorage:" + internalStorage);
			if (internalStorage != null) {
				path = new File(internalStorage.path);
			}
		} else if (DefaultStorageLocation == Constant.STORAGE_LOCATION_EXTERNAL) {
			StorageInfo externalStorage = getExternalStorage(context);
			Log.i("getExternalStorageDirectory", "getExternalStorage:" + externalStorage);
			if (externalStorage != null) {
				path = new File(externalStorage.path);
			}else{
				StorageInfo internalStorage = getInternalStorage(context);
				if(internalStorage != null){
					Log.i("getExternalStorageDirectory", "getInternalStorage:" + internalStorage);
					path = new File(internalStorage.path);
				}
			}
		}
		if (path == null || !path.exists()) {
			path = Environment.getExternalStorageDirectory();
		}

		// inAppData turns the root into <root>/Android/data/<package>.
		if (inAppData) {
			path = getAndroidDataFile(context, path.getAbsolutePath());
			Log.i("getExternalStorageDirectory", "inAppData:" + path.getAbsolutePath());
		}
		return path;
	}
	
	/**
	 * Returns <path>/Android/data/<package> without creating it. When it is missing, getFilesDir
	 * is called, whose getExternalFilesDir call makes the system create this app's directory on
	 * primary storage; its return value is discarded.
	 */
	public static File getAndroidDataFile(Context context,String path) {
		path = path + "/Android/data/" + context.getPackageName();
		File file = new File(path);
		Log.i("getExternalStorageDirectory", "exists /Android/data/:" + file.exists());
		if(!file.exists()){
			getFilesDir(context);
		}
		return file;
	}
	
    /**
     * Path of the first removable storage volume, mounted or not, via the hidden getVolumeList;
     * null when none is found or reflection fails.
     */
    public static String getRemovableSdCardPath(Context context) {  
        StorageManager storageManager = (StorageManager)context.getSystemService(Context.STORAGE_SERVICE);    
        Class<?> storageVolumeClazz = null;  
        try {  
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");  
            Method getVolumeList = storageManager.getClass().getMethod("getVolumeList");  
            Method getPath = storageVolumeClazz.getMethod("getPath");  
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");  
            Object result = getVolumeList.invoke(storageManager);  
            final int length = Array.getLength(result);  
            for (int i = 0; i < length; i++) {  
                Object storageVolumeElement = Array.get(result, i);  
                String path = (String)getPath.invoke(storageVolumeElement);  
                Log.i("StorageVolume", "path:" + path);
                boolean removable = (Boolean)isRemovable.invoke(storageVolumeElement);  
                if(removable){
                	return path;
                }
            }  
        } catch (Exception e) {  
            Log.e("getRemovableSdCardPath","Exception:" + e.getMessage());
        }  
        return null;  
    }
	
	/**
	 * When storage is low and the NeedLimitLocalFileMemory preference is on, starts
	 * LimitLocalFileMemoryManager; CheckVideoMemory does the same.
	 */
	public static void CheckAudioMemory(Context context) {
		boolean isLowMemory = isLowMemory(context);
		Log.e("CheckAudioMemory", "isLowMemory:" + isLowMemory);
		if (isLowMemory) {
			boolean NeedLimitLocalFileMemory = loadSharedPreferences(context,
					Constant.NeedLimitLocalFileMemory,
					Constant.getDefaultNeedLimitLocalFileMemory());
			if (NeedLimitLocalFileMemory) {
				limitLocalFileMemory(context);
			}
		}
	}

	public static void CheckVideoMemory(Context context) {
		boolean isLowMemory = isLowMemory(context);
		Log.e("CheckVideoMemory", "isLowMemory:" + isLowMemory);
		if (isLowMemory) {
			boolean NeedLimitLocalFileMemory = loadSharedPreferences(context,
					Constant.NeedLimitLocalFileMemory,
					Constant.getDefaultNeedLimitLocalFileMemory());
			if (NeedLimitLocalFileMemory) {
				limitLocalFileMemory(context);
			}
		}
	}

	/**
	 * Starts the limiter on its singleton instance.
	 */
	public static void limitLocalFileMemory(Context context){
		LimitLocalFileMemoryManager limitLocalFileMemoryManager = LimitLocalFileMemoryManager.getInstance(context);
		limitLocalFileMemoryManager.startLimitLocalFile();
	}

	// 文件大小
	public static String formatFileSize(long byteSize) {
		String sizeStr;
		DecimalFormat df = new DecimalFormat("#.00"); // 保留两位小数
		long flag = 1024; // kb flag = 1024, mb flag = 1024 * 1024, gb flag = 1024 * 1024 * 1024
		if (byteSize < flag) { // 小于1kb
			if (byteSize == 0) {
				sizeStr = "0 B";
			} else {
				sizeStr = df.format((double) byteSize) + " B";
			}
		} else if (byteSize < (flag * flag)) { // 大于1kb但小于1mb
			sizeStr = df.format((double) byteSize / flag) + " KB";
		} else if (byteSize < (flag * flag * flag)) { // 大于1mb但小于1gb
			sizeStr = df.format((double) byteSize / (flag * flag)) + " MB";
		} else { // 大于1gb
			sizeStr = df.format((double) byteSize / (flag * flag * flag))
					+ " GB";
		}
		return sizeStr;
	}

	// 时长显示
	public static String formatAudioTime(long time) {
		long hur = time / 3600;
		long mint = (time % 3600) / 60;
		long sec = (time % 3600) % 60;
		StringBuffer sb = new StringBuffer();
		if (hur > 0)
			sb.append(hur + ":");
		if (mint > 0) {
			if (sb.length() > 0 && mint < 10)
				sb.append("0");
			sb.append(mint + "'");
		}
		if (sb.length() > 0 && sec < 10)
			sb.append("0");
		sb.append(sec + "″"); // 秒标志： ″
		return sb.toString();
	}
    
    /**
     * Apps with a launcher activity, one entry per package, leaving out this app. A null or empty
     * allow list keeps all; otherwise only listed packages are kept.
     */
    public static ArrayList<ApplicationInfo> getAllLauncherApp(Context context,ArrayList<String> allowLauncherAppPackageNames) {
		final Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		final PackageManager packageManager = context.getPackageManager();
		final List<ResolveInfo> apps = packageManager.queryIntentActivities(intent, 0);
		ArrayList<ApplicationInfo> applicationInfos = new ArrayList<ApplicationInfo>();
		ArrayList<String> packageNames = new ArrayList<String>();
		for (ResolveInfo app : apps) {
			if (!packageNames.contains(app.activityInfo.applicationInfo.packageName) && !app.activityInfo.applicationInfo.packageName.equals(context.getPackageName())) {
				if(allowLauncherAppPackageNames == null || allowLauncherAppPackageNames.size() == 0 || allowLauncherAppPackageNames.contains(app.activityInfo.applicationInfo.packageName)){
					applicationInfos.add(app.activityInfo.applicationInfo);
					packageNames.add(app.activityInfo.applicationInfo.packageName);
				}
				Log.i("getAllLauncherApp", "packageName:" + app.activityInfo.applicationInfo.packageName);
			}
		}
		return applicationInfos;
	}

    //跳转到系统的 UsbStorageActivity
    public static void startUsbStorageActivity(Context mContext) {
    	// Opens a system UI activity by explicit component; if it does not exist,
    	// ActivityNotFoundException reaches the caller.
    	ComponentName comp = new ComponentName(  
                "com.android.systemui",  
                "com.android.systemui.usb.UsbStorageActivity");  
        Intent intent = new Intent();  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setComponent(comp);  
        mContext.startActivity(intent); 
	}
    
  //跳转到系统的 UsbSettings
    public static void startUsbSettingsActivity(Context mContext) {
    	// Opens a settings activity by explicit component, with the same failure behaviour.
    	ComponentName comp = new ComponentName(  
                "com.android.settings",  
                "com.android.settings.UsbSettings");  
        Intent intent = new Intent();  
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        intent.setComponent(comp);  
        mContext.startActivity(intent); 
	}
    
    /**
     * Opens location settings in a new task; failures are printed.
     */
    public static void startLocationSettingsActivity(Context mContext){
		try {
			Intent intent = new Intent();
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
	        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
  
    /**
     * Lists every storage volume with path, state and removable flag, using hidden StorageManager
     * and StorageVolume methods by reflection. A failure partway keeps the entries already added.
     * Sizes are not filled in here.
     */
    public static List<StorageInfo> listAllStorage(Context context){
		List<StorageInfo> list=new ArrayList<StorageInfo>();
		try {
			StorageManager mStorageManager=(StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			//获取所有StorageVolumel类的,用于获取StorgaeVolume类
			Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
			//获取全部的StorgaeVolume
			Object[] invokes =  (Object[]) getVolumeList.invoke(mStorageManager);
			if (invokes != null) {
				 for (int i = 0; i < invokes.length; i++) {
					 Object obj = invokes[i];
					 //创建方法的路径
					 Method getPath = obj.getClass().getMethod("getPath");
					 String pathname =  (String) getPath.invoke(obj);
					 
					 //获取磁盘状态
					 Method getVolumeState = StorageManager.class.getMethod("getVolumeState",String.class);
					 String state = (String) getVolumeState.invoke(mStorageManager,pathname);
					 Method isRemovable = obj.getClass().getMethod("isRemovable");
					 boolean removable = (Boolean) isRemovable.invoke(obj);
					 StorageInfo info = new StorageInfo();
					 info.path = pathname;
					 info.state = state;
					 info.isRemoveable = removable;
					 list.add(info);
				 }
			 }
		} catch (Exception e) {
			Log.e("listAllStorage","Exception:" + e.toString());
		}
		((ArrayList<StorageInfo>)list).trimToSize();
		return list;
    }

	/**
	 * Keeps the entries whose path exists, is a directory and is mounted, and fills their total
	 * and available sizes from StatFs; a StatFs failure records "0 B" for both.
	 */
	public static List<StorageInfo> getAvaliableStorage(List<StorageInfo> list_storage){
		List<StorageInfo> list = new ArrayList<StorageInfo>();
		for (StorageInfo info : list_storage) {
			File file=new File(info.path);
			if(file.exists() && file.isDirectory() && info.isMounted()){
				try {
					StatFs fs = new StatFs(file.getPath());
					long blockSize = fs.getBlockSize();
					long availCount = fs.getAvailableBlocks();
					long blockCount = fs.getBlockCount();
					String totalSize = formatFileSize(blockSize * blockCount);
					String availableSize = formatFileSize(blockSize * availCount);
					info.availableSize = availableSize;
					info.totalSize = totalSize;
				} catch (Exception e) {
					Log.i("getAvaliableStorage", e.getMessage());
					info.availableSize = formatFileSize(0);
					info.totalSize = formatFileSize(0);
				}
				list.add(info);
			}
		}
		return list;
	}
	
	/**
	 * First volume that is removable, mounted and an existing directory, with sizes and
	 * totalSizeMB filled in; null if none.
	 */
	public static StorageInfo getExternalStorage(Context context){
		StorageInfo info = null;
		try {
			StorageManager mStorageManager=(StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			//获取所有StorageVolume类的,用于获取StorgaeVolume类
			Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
			//获取全部的StorgaeVolume
			Object[] invokes =  (Object[]) getVolumeList.invoke(mStorageManager);
			if (invokes != null) {
				 for (int i = 0; i < invokes.length; i++) {
					 Object obj = invokes[i];
					 //创建方法的路径
					 Method getPath = obj.getClass().getMethod("getPath");
					 String pathname =  (String) getPath.invoke(obj);
					 //获取磁盘状态
					 Method getVolumeState = StorageManager.class.getMethod("getVolumeState",String.class);
					 String state = (String) getVolumeState.invoke(mStorageManager,pathname);
					 Method isRemovable = obj.getClass().getMethod("isRemovable");
					 boolean removable = (Boolean) isRemovable.invoke(obj);
					 Log.i("getExternalStorage", "path:" + pathname);
					 Log.i("getExternalStorage", "state:" + state);
					 Log.i("getExternalStorage", "removeable:" + removable);
					 File file=new File(pathname);
					 Log.i("getExternalStorage", "exists:" + file.exists());
					 Log.i("getExternalStorage", "isDirectory:" + file.isDirectory());
					 Log.i("getExternalStorage", "canWrite:" + file.canWrite());
					 if(file.exists() && file.isDirectory() && Environment.MEDIA_MOUNTED.equals(state) && removable){
						 info = new StorageInfo();
						 info.path = pathname;
						 info.state = state;
						 info.isRemoveable = removable;
						 
						 StatFs fs = new StatFs(file.getPath());
						 long blockSize = fs.getBlockSize();
						long availCount = fs.getAvailableBlocks();
						long blockCount = fs.getBlockCount();
						String availableSize = formatFileSize(availCount * blockSize);
						long totalSize = blockCount * blockSize;
						String totalSizeString = formatFileSize(totalSize);
						info.availableSize = availableSize;
						info.totalSize = totalSizeString;
						info.totalSizeMB = totalSize / (1024 * 1024);
						
						return info;
					 }
				 }
			 }
		} catch (Exception e) {
			Log.e("getExternalStorage","Exception:" + e.toString());
		}
		return info;
	}
	
	/**
	 * First volume that is non-removable, mounted and an existing directory, with sizes filled in;
	 * null if none.
	 */
	public static StorageInfo getInternalStorage(Context context){
		StorageInfo info = null;
		try {
			StorageManager mStorageManager=(StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
			//获取所有StorageVolume类的,用于获取StorgaeVolume类
			Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
			//获取全部的StorgaeVolume
			Object[] invokes =  (Object[]) getVolumeList.invoke(mStorageManager);
			if (invokes != null) {
				 for (int i = 0; i < invokes.length; i++) {
					 Object obj = invokes[i];
					 //创建方法的路径
					 Method getPath = obj.getClass().getMethod("getPath");
					 String pathname =  (String) getPath.invoke(obj);
					 //获取磁盘状态
					 Method getVolumeState = StorageManager.class.getMethod("getVolumeState",String.class);
					 String state = (String) getVolumeState.invoke(mStorageManager,pathname);
					 Method isRemovable = obj.getClass().getMethod("isRemovable");
					 boolean removable = (Boolean) isRemovable.invoke(obj);
					 Log.i("getInternalStorage", "path:" + pathname);
					 Log.i("getInternalStorage", "state:" + state);
					 Log.i("getInternalStorage", "removeable:" + removable);
					 File file=new File(pathname);
					 if ((file.exists() && file.isDirectory() && Environment.MEDIA_MOUNTED.equals(state) && !removable)) {
						 info = new StorageInfo();
						 info.path = pathname;
						 info.state = state;
						 info.isRemoveable = removable;
						 
						 StatFs fs = new StatFs(file.getPath());
						 long blockSize = fs.getBlockSize();
						 long availCount = fs.getAvailableBlocks();
						 long blockCount = fs.getBlockCount();
						 //由于内置flash占用空间
						if(Config.isW7FlashModel() && availCount > 128000L){
							 // On one model a fixed block count is taken off the available count
							 // when it is larger. Example: 200000 blocks become 72000.
							 availCount -= 128000L;
						}
						String availableSize = formatFileSize(availCount * blockSize);
						long totalSize = blockCount * blockSize;
						String totalSizeString = formatFileSize(totalSize);
						info.availableSize = availableSize;
						info.totalSize = totalSizeString;
						info.totalSizeMB = totalSize / (1024 * 1024);
						
						return info;
					 }
				 }
			 }
		} catch (Exception e) {
			Log.e("getInternalStorage","Exception:" + e.toString());
		}
		return info;
	}

    /**
     * Signal bucket from the Wi-Fi RSSI, or -1 when Wi-Fi is not connected or the query fails.
     */
    public static int getWifiState(Context context) {
        if (isWifiConnect(context)) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                int level = wifiManager.getConnectionInfo().getRssi();
                // Ranges are open at both ends: (-50,0) gives 4, (-70,-50) gives 3, (-80,-70)
                // gives 2, (-100,-80) gives 1. Exactly -50, -70 or -80, and values of -100 or less
                // or 0 or more, give 0.
                if (level > -50 && level < 0) {
                    Log.d("getWifiState", "State:4");
                    return 4;
                } else if (level > -70 && level < -50) {
                    Log.d("getWifiState", "State:3");
                    return 3;
                } else if (level > -80 && level < -70) {
                    Log.d("getWifiState", "State:2");
                    return 2;
                } else if (level > -100 && level < -80) {
                    Log.d("getWifiState", "State:1");
                    return 1;
                } else {
                    Log.d("getWifiState", "State:0");
                    return 0;
                }
            } catch (Exception e) {
                Log.e("getWifiState", "Exception:"+e.toString());
            }
        }
        return -1;
    }

    /**
     * Uses the legacy TYPE_WIFI network info; a missing entry throws inside the try and gives
     * false.
     */
    public static boolean isWifiConnect(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifiInfo.isConnected();
        } catch (Exception e) {
            Log.e("isWifiConnect", "Exception:"+e.toString());
        }
        return false;
    }

    /**
     * Whether the GPS provider is enabled; false on error.
     */
    public static boolean isGPSOn(Context context) {
        boolean isOpen = false;
        try {
            LocationManager locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            isOpen = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            Log.e("isGPSOn", "Exception:"+e.toString());
        }
        Log.e("isGPSOn", "on:"+isOpen);
        return isOpen;
    }

    /**
     * Battery percentage from BATTERY_PROPERTY_CAPACITY, or 0 if the query fails.
     */
    public static int getBattery(Context context) {
        int battery = 0;
        try {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            Log.e("getBattery", "Exception:"+e.toString());
        }
        return battery;
    }

    /**
     * These three test the country of the JVM default locale, not the app locale from getLocale.
     */
    public static boolean isHKLanguage() {
        return Locale.getDefault().getCountry().equals("HK");
    }

    public static boolean isTWLanguage() {
        return Locale.getDefault().getCountry().equals("TW");
    }

    public static boolean isCNLanguage() {
        return Locale.getDefault().getCountry().equals("CN");
    }

    /**
     * True for a non-null view set to VISIBLE, regardless of its parents.
     */
    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    /**
     * Clicks the first focusable visible leaf found depth-first, or else the first direct child.
     * The view must be a ViewGroup, or the cast throws.
     */
    public static void performChildClick(final View view) {
        ViewGroup viewGroup = (ViewGroup) view;
        ArrayList<View> arrayList = findFocusableView(viewGroup);
        if (arrayList.size() > 0) {
            Log.i("onChildClick", arrayList.get(0).toString());
            arrayList.get(0).performClick();
        } else {
            View v = viewGroup.getChildAt(0);
            if (v != null) {
                v.performClick();
            }
        }
    }

    /**
     * True when Build.SUPPORTED_64_BIT_ABIS lists arm64-v8a; false below Lollipop.
     */
    public static boolean SupportARM64() {
        boolean supported = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                String[] abis = Build.SUPPORTED_64_BIT_ABIS;
                for (String abi : abis) {
                    if ("arm64-v8a".equals(abi)) {
                        supported = true;
                        break;
                    }
                }
            } catch (Exception e) {
                Log.i("supportARM64", e.getMessage());
            }
        }
        Log.i("supportARM64", supported + "");
        return supported;
    }

    /**
     * Widens the dropdown to fit the longest item, measured in the note layout with dp15 padding
     * on each side.
     */
    public static void setDropDownWidth(Context context, Spinner spinner, String[] items) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View v = LayoutInflater.from(context).inflate(R.layout.note, null);
            TextView textView = (TextView) v.findViewById(R.id.textNote);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.dp15);
            textView.setPadding(padding, 0, padding, 0);
            String itemText = CommonUtil.getMaxLengthString(items);
            textView.setText(itemText);
            int[] size = AndroidUtil.getMeasuredSize(textView);
            // If the text is wider than the spinner, the dropdown is the text width plus dp50,
            // else the spinner's width. Before layout the spinner width is 0, so any measured text
            // gives the wider value.
            spinner.setDropDownWidth(size[0] > spinner.getWidth() ? size[0] + AndroidUtil.getDp(context, R.dimen.dp50) : spinner.getWidth());
        }
    }

    /**
     * Sets message and title size to 20 sp, 25 when enlarged text is configured, or 13 on one
     * board. Must run after show, when the views exist.
     */
    public static void setAlertDialogTextSize(AlertDialog alertDialog) {
        int textSize = 20;
        try {
            if (Config.needEnlargeTextSize()) {
                textSize = 25;
            } else if (Build.BOARD.equals("DJ016")) {
                textSize = 13;
            }
            setAlertDialogMessageTextSize(alertDialog, textSize);
            setAlertDialogTitleTextSize(alertDialog, textSize);
        } catch (Exception e) {
            Log.i("setAlertDialogTextSize", e.getMessage());
        }
    }

    /**
     * Sets the message size; a missing message view throws inside the try and is logged.
     */
    public static void setAlertDialogMessageTextSize(AlertDialog alertDialog, int textSize) {
        try {
            TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
            textView.setTextSize(textSize);
        } catch (Exception e) {
            Log.i("setAlertDialogMessageTextSize", e.getMessage());
        }
    }

    public static void setAlertDialogMessageTextGravity(AlertDialog alertDialog, int gravity) {
       try {
           TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
           textView.setGravity(gravity);
       } catch (Exception e) {
           Log.i("setAlertDialogMessageTextGravity", e.getMessage());
       }
    }

    /**
     * Finds the title by its DialogTitle class and sets its size; no such view is logged.
     */
    public static void setAlertDialogTitleTextSize(AlertDialog alertDialog, int textSize) {
        try {
            ViewGroup viewGroup = (ViewGroup) alertDialog.getWindow().getDecorView();
            AndroidUtil.findDialogTitle(viewGroup).setTextSize(textSize);
            Log.i("setAlertDialogTitleTextSize", "size:" + textSize);
        } catch (Exception e) {
            Log.i("setAlertDialogTitleTextSize", e.getMessage());
        }
    }

    /**
     * Sizes the first ImageView found depth-first in the decor, which is the icon only when no
     * other ImageView comes before it.
     */
    public static void setAlertDialogIconSize(AlertDialog alertDialog, int size) {
        try {
            ViewGroup viewGroup = (ViewGroup) alertDialog.getWindow().getDecorView();
            ImageView v = AndroidUtil.findDialogIcon(viewGroup);
            AndroidUtil.updateViewSize(v, size, size);
            Log.i("setAlertDialogIconSize", "size:" + size);
        } catch (Exception e) {
            Log.i("setAlertDialogIconSize", e.getMessage());
        }
    }

    /**
     * Two-pass decode: bounds only, then a subsampled decode using calculateInSampleSize.
     */
    public static Bitmap getBitmap(String filePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Log.e("getBitmap", "decodeFile:" + filePath);
        BitmapFactory.decodeFile(filePath, options);
        Log.e("getBitmap", "calculateInSampleSize");
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Log.e("getBitmap", "decodeFile");
        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * Reads only the image bounds; when decoding fails, outWidth and outHeight are set to -1.
     */
    public static BitmapFactory.Options getBitmapOptions(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Log.e("getBitmap", "decodeFile:" + filePath);
        BitmapFactory.decodeFile(filePath, options);
        Log.e("getBitmap", "outWidth:" + options.outWidth);
        Log.e("getBitmap", "outHeight:" + options.outHeight);
        return options;
    }

    /**
     * Two-pass decode of a resource towards the given size.
     */
    public static Bitmap getBitmap(Resources res, int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        options.outWidth = width;
        options.outHeight = height;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * A zero width or height is replaced by 400x400.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (reqWidth == 0 || reqHeight == 0) {
            reqWidth = 400;
            reqHeight = 400;
        }

        int inSampleSize=1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Starts at the rounded ratio of the dimension that needs less shrinking. Example:
        // 4000x3000 into 400x400 gives round(3000/400) = 8 and round(4000/400) = 10, so 8;
        // 12,000,000/64 = 187,500 is within the 320,000 cap, so 8 stays. BitmapFactory rounds a
        // value that is not a power of two down to one, so 6 would decode as 4.
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float)height / (float)reqHeight);
            final int halfWidth = Math.round((float)width / (float)reqWidth);

            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;

            final float totalPixels = width * height;
            final float totalReqPixelsCap = reqWidth * reqHeight * 2;

            // keep shrinking until the decoded image holds at most twice the requested pixels
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }
        }

        Log.i("calculateInSampleSize", "outHeight:" + options.outHeight + ",outWidth:" + options.outWidth + ",reqWidth:" + reqWidth + ",reqHeight:" + reqHeight+",inSampleSize:" + inSampleSize);

        return inSampleSize;
    }

    /**
     * Toggles mute with a 100 ms vibration; errors are ignored.
     */
    public static void switchMute(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            // On one device it saves the current volume to LastVolume and sets 0, or restores
            // LastVolume when already at 0. Example: 7 becomes 0 with LastVolume 7, and the next
            // call restores 7; with no LastVolume saved it stays at 0.
            if(Config.isTianlongDevice()){
                int curVolume = audioManager.getStreamVolume(Config.getDefaultStreamType());
                if (curVolume > 0) {
                    AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(),0, AudioManager.FLAG_SHOW_UI);
                    saveSharedPreferences(context, "LastVolume", curVolume);
                } else {
                    int lastVolume = loadSharedPreferences(context, "LastVolume", 0);
                    AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(),lastVolume, AudioManager.FLAG_SHOW_UI);
                }
                AndroidUtil.VibratorOnce(context, 100);
            }else{
                // Other devices toggle mute on STREAM_MUSIC, not the default stream used
                // elsewhere.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_TOGGLE_MUTE, AudioManager.FLAG_SHOW_UI);
                AndroidUtil.VibratorOnce(context, 100);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Preview sizes of camera 0: it opens the camera if needed, reads its parameters and releases
     * it; null on error.
     */
    public static List<Camera.Size> getSupportedVideoSizes(Activity activity) {
        List<Camera.Size> supportedPreviewSizes = null;
        try {
            Log.e("getSupportedPreviewSizes", "open camera 0");
            if (camera == null) {
                camera = Camera.open(0);
            }
            Log.e("getSupportedPreviewSizes", "getParameters");
            Camera.Parameters parameters;
            try {
                // If reading parameters fails, the camera is opened again and read once more.
                parameters = camera.getParameters();
            } catch (Exception ex) {
                camera = Camera.open(0);
                parameters = camera.getParameters();
            }
            camera.release();
            CameraUtil.getCameraOrientation(activity, 0);
            supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        } catch (Exception e) {
            Log.e("getSupportedPreviewSizes", e.getMessage());
        }
        return supportedPreviewSizes;
    }

    /**
     * True when some preview size's shorter side lies in [target, max). The target is the
     * resolution, except that 360 becomes 320 and 320 becomes 240, and max comes from
     * getMaxResolution. Example: 720 gives [720, 1080), so 1280x720 matches and 1920x1080 does
     * not.
     */
    public static boolean isSupportedPreviewSize(List<Camera.Size> sizes, int resolution) {
        boolean support = false;
        int maxSize = AndroidUtil.getMaxResolution(resolution);
        int targetSize = resolution;
        if (resolution == 360) {
            targetSize = 320;
        } else if (resolution == 320) {
            targetSize = 240;
        }

        for (Camera.Size s : sizes) {
            int videoSize = AndroidUtil.getVideoResolution(s.width, s.height);
            if (videoSize >= targetSize && videoSize < maxSize) {
                support = true;
                break;
            }
        }
        Log.i("isSupportedPreviewSize", "targetSize:" + resolution + ",maxSize:" + maxSize + ",support:" + support);
        return support;
    }

    /**
     * Same test for UVC camera sizes.
     */
    public static boolean isUVCCameraSupportedPreviewSize(List<Size> sizes, int resolution) {
        boolean support = false;
        int maxSize = AndroidUtil.getMaxResolution(resolution);
        int targetSize = resolution;
        if (resolution == 360) {
            targetSize = 320;
        } else if (resolution == 320) {
            targetSize = 240;
        }

        for (Size s : sizes) {
            int videoSize = AndroidUtil.getVideoResolution(s.getWidth(), s.getHeight());
            if (videoSize >= targetSize && videoSize < maxSize) {
                support = true;
                break;
            }
        }
        Log.e("isUVCCameraSupportedPreviewSize", "targetSize:" + resolution + ",maxSize:" + maxSize + ",support:" + support);
        return support;
    }

    /**
     * Reads a Settings.Global string through reflection; null when it is unset or the call fails.
     */
    public static String getGlobalValue(Context context, String key) {
        String value = null;
        try {
            Class settingsClass = Class.forName("android.provider.Settings$Global");
            Method getMethod = settingsClass.getMethod("getString", ContentResolver.class, String.class);
            value = (String) getMethod.invoke(settingsClass, context.getContentResolver(), key);
            Log.i("getGlobalValue", "value:" + value);
        } catch (Exception e) {
            Log.i("getGlobalValue", "Exception:" + e.getMessage());
        }
        return value;
    }

    public static boolean isUrl(String message) {
        if (message == null) {
            return false;
        } else {
            return message.startsWith("http://") || message.startsWith("https://");
        }
    }

    /**
     * A message is special only when isUrl says it is a URL.
     */
    public static boolean isSpecialMessage(String message) {
        if (isUrl(message)) {
            return true;
        }
        return false;
    }

    /**
     * Logs each attached USB device and each of its interfaces with its class.
     */
    public static void LogUsbDevices(Context context) {
        try {
            UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
            HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();
            if (deviceList != null) {
                Iterator<UsbDevice> iterator = deviceList.values().iterator();
                while (iterator.hasNext()) {
                    UsbDevice usbDevice = iterator.next();
                    Log.i("LogUsbDevices", "usbDevice:" + usbDevice.toString());
                    for (int i = 0, count = usbDevice.getInterfaceCount(); i < count; i++) {
                        Log.i("LogUsbDevices", "interface:" + usbDevice.getInterface(i).getName() + ",Class:" + usbDevice.getInterface(i).getInterfaceClass());
                    }
                }
            }
        } catch (Exception e) {
            Log.i("LogUsbDevices", "Exception:" + e.getMessage());
        }
    }

    public static int getCameraCount() {
        return CameraUtil.getNumberOfCameras();
    }

    /**
     * Logs every activity of every installed package, which can be a very large output.
     */
    public static void logActivitys(Context context) {
        try {
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
            for (PackageInfo packageInfo : packageInfos) {
                Log.e("logActivitys", "packageName:" + "-----" + packageInfo.packageName + "-----");
                try {
                    if (packageInfo.activities != null) {
                        for (ActivityInfo activityInfo : packageInfo.activities) {
                            Log.e("logActivitys", "activityName:" + activityInfo.name);
                        }
                    }
                } catch (Exception e) {
                    Log.e("logActivitys", e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("logActivitys", e.getMessage());
        }
    }

    /**
     * True when any sensor of TYPE_LIGHT exists.
     */
    public static boolean isSupportSensorLight(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        Sensor lightSensor = null;
        for (Sensor sensor : sensorList) {
            if (sensor.getType() == Sensor.TYPE_LIGHT) {
                lightSensor = sensor;
                break;
            }
        }
        Log.i("isSupportSensorLight", (lightSensor != null) + "");
        return lightSensor != null;
    }

    /**
     * Reverse-geocodes with the app locale and returns the first address, or null. getFromLocation
     * does blocking network I/O, so callers should stay off the main thread.
     */
    public static Address getAddress(Context context, float latitude, float longitude) {
        Address adress = null;
        Log.i("getAddress", "isPresent:" + Geocoder.isPresent());
        if (Geocoder.isPresent()) {
            Geocoder geocoder = new Geocoder(context, getLocale(context));
            List<Address> addresses = null;
            try {
                addresses = geocoder.getFromLocation(latitude, longitude, 1);
                Log.i("getAddress", "addresses.size:" + addresses.size());
                if (addresses.size() > 0) {
                    adress = addresses.get(0);
                }
            } catch (IOException e) {
                Log.i("getAddress", "Exception:" + e.getMessage());
            }
        }
        return adress;
    }

    public static boolean isApkInDebug(Context context) {
        boolean isApkDebug = false;
        try {
            ApplicationInfo info = context.getApplicationInfo();
            isApkDebug = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            Log.i("isApkInDebug", "Exception:" + e.getMessage());
        }
        Log.i("isApkInDebug", "Debug:" + isApkDebug);
        return isApkDebug;
    }

    public static void RaiseVolume(Context context) {
        RaiseVolume(context, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * At maximum volume no adjustment is made; PocService is told through onVolumeChange(true)
     * instead.
     */
    public static void RaiseVolume(Context context, int flag) {
        if (AndroidUtil.getVolumeLevel(context) == AndroidUtil.getMaxVolumeLevel(context)) {
            if (PocService.Self != null) {
                PocService.Self.onVolumeChange(true);
            }
        } else {
            AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_RAISE, flag);
            int volume = mAudioManager.getStreamVolume(Config.getDefaultStreamType());
            Log.i("RaiseVolume", "volume:" + volume);
        }
    }

    /**
     * Lowers the default stream one step with the given flags, with no minimum check.
     */
    public static void LowerVolume(Context context, int flag) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_LOWER, flag);
        int volume = mAudioManager.getStreamVolume(Config.getDefaultStreamType());
        Log.i("LowerVolume", "volume:" + volume);
    }

    /**
     * The context is not used; the volume is set through SetStreamVolume, which needs
     * PocService.Self.
     */
    public static void setStreamVolume(Context context, int volume, int flag) {
        AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), volume, flag);
        Log.i("setStreamVolume", "volume:" + volume);
    }

    public static void LowerVolume(Context context) {
        AndroidUtil.LowerVolume(context, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Logs every declared field of the class as read from instance; pass null for static fields.
     */
    public static void logAllFields(Class objectType, Object instance) {
        try {
            Field[] fields = objectType.getDeclaredFields();
            Log.i("logAllFields", "共有" + fields.length + "个属性");
            for (Field field : fields) {
                field.setAccessible(true);
                try {
                    Log.i("logAllFields", field.getName() + ":" + field.get(instance));
                } catch (Exception e) {
                    Log.i("logAllFields", "Exception:" + e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.i("logAllFields", "Exception:" + e.getMessage());
        }
    }

    /**
     * Replaces width and height on the existing LayoutParams; a view without LayoutParams throws
     * inside the try and is printed.
     */
    public static void updateViewSize(View view, int width, int height) {
        if (view != null) {
            try {
                Log.i("updateViewSize", "view:" + width + "," + height);
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = height;
                layoutParams.width = width;
                view.setLayoutParams(layoutParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The view must sit in a LinearLayout, since its LayoutParams are cast to
     * LinearLayout.LayoutParams.
     */
    public static void updateViewWeight(View view, float weight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Tests the app locale from getLocale, so any language starting with "zh" counts, whatever the
     * country.
     */
    public static boolean IsZhLanguage(Context context) {
        return getLocale(context).getLanguage().startsWith("zh");
    }

    /**
     * Resolves the app locale. Without language switching it is the system default.
     */
    public static Locale getLocale(Context context) {
        int appLanguage = loadSharedPreferences(context, Constant.AppLanguage, 0);
        Locale locale = null;
        if (!Config.canChangeLanguage()) {
            locale = Locale.getDefault();
        } else {
            // A fixed language from Config overrides the AppLanguage preference.
            if(Config.getFixedLanguage() > 0){
                appLanguage = Config.getFixedLanguage();
            }
            if (Config.isSOLIDNETTDPTT()) {
                return Locale.ENGLISH;
            } else if (Config.isTDPTTVersion()) {
                // One version type uses the "Language" preference: 1 gives Polish, anything else
                // English, and a value above 1 is reset to 0 in the preferences as a side effect.
                int oldAppLanguage = loadSharedPreferences(context, "Language", 0);
                locale = Locale.ENGLISH;
                if (oldAppLanguage > 1) {
                    saveSharedPreferences(context, "Language", 0);
                } else if (oldAppLanguage == 1) {
                    locale = new Locale("pl", "PL");
                }
                return locale;
            } else if (Config.isSimpleT100() && appLanguage > 1) {
                appLanguage = 0;
            }
            Log.i("getLocale", "" + appLanguage);
            locale = Locale.getDefault();
            try {
                // The index selects from ArrayUtil.getAppLocale(); an index out of range is logged
                // and the system default is kept. Example: 5 with a three-entry table gives
                // Locale.getDefault().
                locale = ArrayUtil.getAppLocale()[appLanguage];
            } catch (Exception e) {
                Log.i("getLocale", "Exception:" + e.getMessage());
            }
        }

        return locale;
    }

    /**
     * Copies the raw pixels in the bitmap's own config and row layout; the buffer is sized by
     * getByteCount.
     */
    public static byte[] BitmapToBytes(Bitmap bitmap) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        return byteBuffer.array();
    }

    // Packs a 128x64 one-bit image into pages of 8 vertical pixels per byte.
    public static byte[] EncodeBitmapArray(byte[] bitmapPixels) {
        // Input is one byte per pixel, row-major, 128 wide, at least 8192 bytes, and only bit 0 of
        // each byte is used. Output byte page*128+col holds rows page*8 to page*8+7, with the top
        // row in bit 0. Example: pixel at row 10, column 3 sets bit 2 of byte 131.
        byte[] result = new byte[1024];
        for (int row = 0; row < 64; row += 8) {
            for (int col = 0; col < 128; col++) {
                byte v = 0x00;
                for (int index = 0; index < 8; index++) {
                    v |= ((bitmapPixels[(row + index) * 128 + col] & 0x01) << index);
                }
                result[(row / 8) * 128 + col] = v;
            }
        }
        return result;
    }

    /**
     * Rewrites each digit for the app language. Chinese turns digits into Chinese numerals;
     * English turns "A12" into "A one two"; other languages put a space before each digit. An
     * empty or null name is returned unchanged.
     */
    public static String getZhName(Context context, String currentName) {
        if (TextUtils.isEmpty(currentName)) {
            return currentName;
        }
        Locale locale = getLocale(context);
        if (IsZhLanguage(context)) {
            currentName = currentName.replace("0", "零").replace("1", "一").replace("2", "二").replace("3", "三").replace("4", "四").replace("5", "五").replace("6", "六").replace("7", "七").replace("8", "八").replace("9", "九");
        } else if (locale.getLanguage().equals("en")) {
            currentName = currentName.replace("0", " zero").replace("1", " one").replace("2", " two").replace("3", " three").replace("4", " four").replace("5", " five").replace("6", " six").replace("7", " seven").replace("8", " eight").replace("9", " nine");
        } else {
            currentName = currentName.replace("0", " 0").replace("1", " 1").replace("2", " 2").replace("3", " 3").replace("4", " 4").replace("5", " 5").replace("6", " 6").replace("7", " 7").replace("8", " 8").replace("9", " 9");
        }
        // One board also puts a space after every Latin letter, so "AB" becomes "A B ".
        if (Build.BOARD.equals("DJ016")) {
            currentName = currentName.replaceAll("[A-Za-z]", "$0 ");
        }
        return currentName;
    }

	/**
	 * Builds "<model>-<id>" from the first valid IMEI slot, then from a valid ICCID; null if none
	 * is valid.
	 */
	public static String getOnlySign(Context context) {
		String sign = null;
		String[] imeiArr = getIMEI(context);
		if(CommonUtil.isAvailableIMEI(imeiArr[0])) {
			sign = Build.MODEL + "-" + imeiArr[0];
		} else if(CommonUtil.isAvailableIMEI(imeiArr[1])) {
			sign = Build.MODEL + "-" + imeiArr[1];
		}
		
		if(sign == null) {
			String iccid = getICCID(context);
			if(CommonUtil.isAvailableICCID(iccid)) {
				sign = Build.MODEL + "-" + iccid;
			}
		}
		
		Log.e("getOnlySign", sign);
		return sign;
	}
	
	
	/**
	 * Formats seconds as mm:ss, with hh: in front only when hours are above 0. Examples: 65 gives
	 * "01:05", 3725 gives "01:02:05", 36000 gives "10:00:00".
	 */
	public static String getDuration(int dur){
		StringBuffer sb = new StringBuffer();
		
		int hour = dur/3600;
		if(hour>0&&hour<10){
			sb.append("0" + hour + ":");
		}		
		else if(hour>=10){
			sb.append(hour + ":");
		}
		int remainder = dur%3600;
		
		int minute = remainder/60;
		if(minute<10){
			sb.append("0" + minute + ":");
		}else{
			sb.append(minute + ":");
		}
		
		remainder = remainder%60;
		if(remainder<10){
			sb.append("0" + remainder);
		}else{
			sb.append(remainder);
		}
		
		
		return sb.toString();
	}
	
	/**
	 * Sends the package's launch intent through a PendingIntent with NEW_TASK and CLEAR_TOP, so an
	 * existing task is brought forward and activities above its root are cleared; a missing launch
	 * intent does nothing.
	 */
	public static void moveToFront(Context context,String packageName) {
       try {
           Intent tmpIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
           if(tmpIntent != null) {
           	tmpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
           	PendingIntent.getActivity(context, 0, tmpIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0).send();
           }
       } catch (Exception e) {
           Log.e("moveToFront", e.getMessage());
       }
   }

	/**
	 * Formats a "yyyy-MM-dd HH:mm:ss" time for display.
	 */
	public static String getMessageTime(String time,int messageTimeType) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat YearMonthDay = new SimpleDateFormat("MM-dd");
		SimpleDateFormat YearHourMinute = new SimpleDateFormat("MM-dd HH:mm");
		SimpleDateFormat Hour24Minute = new SimpleDateFormat("HH:mm");
		
		Calendar cal = new GregorianCalendar();
		// An unparsable time prints a stack trace and leaves the calendar at now, so it is shown
		// as today.
		try {
			cal.setTime(sdf.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar today = new GregorianCalendar();
		// Today: type 3 gives "Today", others "HH:mm".
		if(cal.get(Calendar.YEAR) == today.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == today.get(Calendar.MONTH)
				&& cal.get(Calendar.DATE) == today.get(Calendar.DATE)) {
			return messageTimeType==3?"Today":Hour24Minute.format(cal.getTime());
		}
		// Other days: type 1 gives "MM-dd", a newline and "HH:mm"; type 2 gives "MM-dd HH:mm";
		// type 3 gives "MM-dd"; any other type gives "HH:mm".
		return  messageTimeType==1?(YearMonthDay.format(cal.getTime())) + "\n"+ Hour24Minute.format(cal.getTime()):messageTimeType==2?YearHourMinute.format(cal.getTime()):messageTimeType==3?YearMonthDay.format(cal.getTime()):Hour24Minute.format(cal.getTime());
	}


    /**
     * getDimensionPixelOffset truncates, while getSize's getDimensionPixelSize rounds and keeps a
     * nonzero size at least 1 px. Example: 10.6 px gives 10 here and 11 there.
     */
    public static int getDp(Context context,int id) {
    	return context.getResources().getDimensionPixelOffset(id);
    }
    
    public static int getSize(Context context,int id) {
    	return context.getResources().getDimensionPixelSize(id);
    }
    
    /**
     * Path of a PNG preview named after the file in the preview folder. A missing preview is
     * generated from the first frame, except on one model, which returns null instead. A missing
     * source file gives null.
     */
    public static String getPreviewPicturePath(Context context,String path) {
    	File tmpFile = new File(path);
		if(tmpFile.exists()) {
			String previewPicturePath = Config.getPreviewPicturePath(context) + "/" + tmpFile.getName() + ".png";
			File previewFile = new File(previewPicturePath);
			if(!previewFile.exists()) {
				if(Build.MODEL.equals("VT-760A")) {
					return null;
				}
				savePreviewPicture(context, path, previewPicturePath, false);
			}
			return previewPicturePath;
		}
		return null;
    }
    
	/**
	 * Creates an empty file at a new timestamped photo path and returns it.
	 */
	public static File getTakePictureFile(Context context) {
		File file = new File(getPhotoPath(context));
		if (!file.exists()){ 
			try {
				file.createNewFile();
				Log.d("getTmpPictureFile","exists:" + file.exists() );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Fixed temporary picture file, created if missing and reused by every caller.
	 */
	public static File getTmpPictureFile(Context context) {
		File file = new File(Config.getPicturePath(context), "TmpPicture.jpg");
		if (!file.exists()){ 
			try {
				file.createNewFile();
				Log.d("getTmpPictureFile","exists:" + file.exists() );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
	 * Selects a position, centring it when heights are known.
	 */
	public static void setSelection(AbsListView listView,int position) {
		Log.i("setSelection","ListView:" + listView + ",getSelectedView:" + listView.getSelectedView());
		if(listView.getSelectedView() != null) {
			int listViewHeight = listView.getHeight();
			int selectedHeight = listView.getSelectedView().getHeight();
			// The offset is half the leftover height of the currently selected row. Example: list
			// 600 and row 100 give 250. Some devices, and Android N and below, use plain
			// setSelection instead.
			if(listViewHeight > 0 && selectedHeight > 0) {
				int selectedPaddingTop = (listViewHeight - selectedHeight) / 2;
				if (Build.MODEL.equals("F1L") || Config.IsVersionType(Config.VERSION_tid) || Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) { 
					listView.setSelection(position);
				} else {
					listView.setSelectionFromTop(position, selectedPaddingTop);
				}
				return;
			} else {
				listView.setSelection(position);
			}
		} else {
			listView.setSelection(position);
		}
		Log.i("setSelection","ListView:" + listView + ",position:" + position);
	}
	
	/**
	 * True only when Mapbox is enabled in Config and its class is present.
	 */
	public static boolean isPresentMapbox(Context context) {
		boolean isPresent = false;
		if(Config.enableMapboxMap(context)) {
			isPresent = CommonUtil.isPresent("com.mapbox.mapboxsdk.Mapbox");
		}
		return isPresent;
	}
	
	/**
	 * Injects a key press from the thread pool, because Instrumentation's sync key methods cannot
	 * run on the main thread. Injection into other apps needs a system permission; failures are
	 * logged.
	 */
	public static void sendKeyDownUpSync(final int keyCode) {
		
		Log.i("sendKeyDownUpSync",keyCode + "");
		
		Runnable runnable = new Runnable() {
      		@Override
      		public void run() {
          		try {
          			new Instrumentation().sendKeyDownUpSync(keyCode);
      			}catch (Exception e) {
      				Log.i("sendKeyDownUpSync", e.getMessage());
      			}
      		}
      	};
      	
      	AndroidUtil.submitTask(runnable);
	}
	
	/**
	 * Injects a whole KeyEvent the same way.
	 */
	public static void sendKeySync(final KeyEvent keyEvent) {
		
		Runnable runnable = new Runnable() {
      		@Override
      		public void run() {
          		try {
          			new Instrumentation().sendKeySync(keyEvent);
      			}catch (Exception e) {
      				Log.i("sendKeySync", e.getMessage());
      			}
      		}
      	};
      	
      	AndroidUtil.submitTask(runnable);
	}
	
	public static void setViewVisibility(View view,int visibility) {
		if(view != null) {
			view.setVisibility(visibility);
		}
	}
	
	public static void setViewTag(View view,Object identify) {
		if(view != null) {
			view.setTag(identify);
		}
	}
	
	
	/**
	 * setViewMargin receives (screenWidth, left, top, right) as its left, top, right and bottom
	 * margins, in that order.
	 */
	public static void setPikcerMargin(ViewGroup giftLayout,int screenWidth,int left,int top,int right) {
		ArrayList<View> list = findNumberPicker(giftLayout);
		for(int i = 0 ; i < list.size() ; i++) {
			setViewMargin(list.get(i), screenWidth, left, top, right);
		}
	}
	
	/**
	 * Current level of the default stream.
	 */
	public static int getVolumeLevel(Context context) {
		AudioManager MyAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int level = MyAudioManager.getStreamVolume(Config.getDefaultStreamType());
		Log.i("getVolumeLevel", "level:" + level);
		return level;
	}
	
	public static int getMaxVolumeLevel(Context context) {
		AudioManager MyAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int maxVolumeLevel = MyAudioManager.getStreamMaxVolume(Config.getDefaultStreamType());
		Log.i("getMaxVolumeLevel", "level:" + maxVolumeLevel);
		return maxVolumeLevel;
	}
	
	/**
	 * Minimum level of the default stream; getStreamMinVolume needs API 28.
	 */
	public static int getMinVolumeLevel(Context context) {
		AudioManager MyAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		int minVolumeLevel = MyAudioManager.getStreamMinVolume(Config.getDefaultStreamType());
		Log.i("getMinVolumeLevel", "level:" + minVolumeLevel);
		return minVolumeLevel;
	}
	
	
	/**
	 * Detaches a view from its parent; no-op if it has none.
	 */
	public static void removeView(View childView) {
		if(childView != null && childView.getParent() != null) {
			((ViewGroup)childView.getParent()).removeView(childView);
		}
	}
	
	/**
	 * Adds the view only when it has no parent at all, so a view attached elsewhere is left where
	 * it is.
	 */
	public static void addView(ViewGroup parent,View childView) {
		if(childView.getParent() == null) {
			parent.addView(childView);
		}
	}
	

	/**
	 * Sets the secure setting that lists enabled accessibility services to this app's service
	 * alone, or to empty, and sets ACCESSIBILITY_ENABLED to match. The list is replaced, not
	 * merged, so other enabled services are dropped. Writing secure settings needs
	 * WRITE_SECURE_SETTINGS; a refusal is logged.
	 */
	public static void enableAccessibilityService( Context context,boolean enable ){

	    final int ACCESSIBILITY_ENABLED = 1;
	  
	    final String serviceString = "com.jaltatix/com.jaltatix.MyAccessibilityService";
	    
	    try {
	    	Log.i("enableAccessibilityService","serviceString:" + serviceString);
	    	String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
	    	Log.i("enableAccessibilityService","enabledServicesSetting:" + enabledServicesSetting);
	    	
	        if ( enable ){
    	        Settings.Secure.putString( context.getContentResolver(),
    	                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
    	                serviceString);
    	        Settings.Secure.putInt( context.getContentResolver(),
    	                Settings.Secure.ACCESSIBILITY_ENABLED, ACCESSIBILITY_ENABLED);
	        } else{
    	        Settings.Secure.putString( context.getContentResolver(),
    	                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
    	                "");

	            Settings.Secure.putInt( context.getContentResolver(),
    	                    Settings.Secure.ACCESSIBILITY_ENABLED, 0);
	        }
	        
	        Log.i("enableAccessibilityService", "ACCESSIBILITY_ENABLED");
	    } catch (Exception e) {
	    	Log.i("enableAccessibilityService", "Exception:" + e.getMessage());
	    }
	}
	
	/**
	 * Logs total and available RAM, internal and external space as reported by MemoryUtil.
	 */
	public static void logMemorySize(Context context) {
		long totalRAMSize = MemoryUtil.getTotalRAMSize(context);
		long availableRAMSize = MemoryUtil.getAvailableRAMSize(context);
		
		long totalInternalMemorySize = MemoryUtil.getTotalInternalMemorySize();
		long availableInternalMemorySize = MemoryUtil.getAvailableInternalMemorySize();
		
		long totalExternalMemorySize = MemoryUtil.getTotalExternalMemorySize(context);
		long availableExternalMemorySize = MemoryUtil.getAvailableExternalMemorySize(context);

		Log.e("totalRAMSize", totalRAMSize + "");
		Log.e("availableRAMSize", availableRAMSize + "");
		
		Log.e("totalInternalMemorySize", totalInternalMemorySize + "");
		Log.e("availableInternalMemorySize", availableInternalMemorySize + "");
		
		Log.e("totalExternalMemorySize", totalExternalMemorySize + "");
		Log.e("availableExternalMemorySize", availableExternalMemorySize + "");
	}
	
	/**
	 * Closes a track: notifies PocService with a name built from the session id, stops it if
	 * playing, releases it, and 1 second later asks PocService to check playback.
	 */
	public static void closeAudioTrack(AudioTrack track) {
		if (track != null) {
			try {
				if(PocService.Self != null) {
					PocService.Self.closeDeviceSpeak("AudioTrack_" + track.getAudioSessionId());
				}
				if (track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING) {
					track.stop();// 停止播放
		        }
				track.release();// 释放底层资源。
				Log.e("closeAudioTrack", "end");
				
				if(PocService.Self != null) {
					PocService.Self.getHandler().postDelayed(new Runnable() {
						@Override
						public void run() {
							PocService.Self.checkPlay();
						}
					}, 1000);
				}
			} catch (Exception e) {
				Log.e("closeAudioTrack", e.getMessage());
			}
		}
	}
	
	/**
	 * Opens this app's details page in settings with NEW_TASK.
	 */
	public static void openAppSettingActivity(Context context) {
		Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        context.startActivity(intent);
	}

	/**
	 * Opens the app permission screen; no NEW_TASK flag is added, so the context must be an
	 * Activity. A missing handler is logged.
	 */
	public static void startManagePermissionsActivity(Context context ) {
		Intent intent = new Intent("android.intent.action.MANAGE_APP_PERMISSIONS");
		intent.putExtra(Intent.EXTRA_PACKAGE_NAME, context.getPackageName());
		try {
		   context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		    Log.w("startManagePermissionsActivity",
		               "No app can handle android.intent.action.MANAGE_APP_PERMISSIONS");
		}
	}
	
	/**
	 * True when the exception message contains "Permission denied"; the context is not used.
	 */
	public static boolean checkPermissionDeniedException(Context context,Exception e) {
		return (e.getMessage() != null && e.getMessage().contains("Permission denied"));
	}
	
	/**
	 * Patches the standard 44-byte PCM WAV header after recording: offset 4 holds the RIFF size
	 * (data + 36) and offset 40 the data chunk size, both little-endian.
	 */
	public static void updateWavDataLength(String tmpWavFilePath, int size) {
		RandomAccessFile randomAccessFile = null;
		try {
			Log.e("updateWavDataLength", tmpWavFilePath);
			Log.e("updateWavDataLength", "pcmDataSize:"
					+ size);

			randomAccessFile = new RandomAccessFile(tmpWavFilePath, "rw");
			// Example: size 1000 gives 1036 = 0x40C, written as 0C 04 00 00.
			byte[] byteArr = new byte[4];
			int fileSize = size + 36;
			Log.e("updateWavDataLength", "fileSize:" + fileSize);

			byteArr[0] = (byte) (fileSize & 0xff);// 数据大小
			byteArr[1] = (byte) ((fileSize >> 8) & 0xff);// 数据大小
			byteArr[2] = (byte) ((fileSize >> 16) & 0xff);// 数据大小
			byteArr[3] = (byte) ((fileSize >> 24) & 0xff);// 数据大小
			randomAccessFile.seek(4);
			randomAccessFile.write(byteArr);

			byte[] dataSizes = new byte[4];
			dataSizes[0] = (byte) (size & 0xff);// 数据大小
			dataSizes[1] = (byte) ((size >> 8) & 0xff);// 数据大小
			dataSizes[2] = (byte) ((size >> 16) & 0xff);// 数据大小
			dataSizes[3] = (byte) ((size >> 24) & 0xff);// 数据大小
			randomAccessFile.seek(40);
			randomAccessFile.write(dataSizes);
			Log.e("updateWavDataLength",
					"end");

		} catch (IOException e) {
			Log.e("updateWavDataLength",
					e.getMessage());
		} finally {
			if (randomAccessFile != null) {
				try {
					randomAccessFile.close();
				} catch (IOException e) {
					Log.e("updateWavDataLength", e.getMessage());
				}
			}
		}
	}
	
	/**
	 * Depth-first list of every AbsListView; it does not search inside one.
	 */
	public static ArrayList<View> findAbsListView(ViewGroup viewGroup) {
		ArrayList<View> list = new ArrayList<View>();
		if(viewGroup != null) {

			for (int i = 0; i < viewGroup.getChildCount(); i++) {
				View childOne = viewGroup.getChildAt(i);
				if (childOne instanceof AbsListView) {
					list.add(childOne);
				} else if (childOne instanceof ViewGroup) {
					ArrayList<View> childList = findAbsListView((ViewGroup)childOne);
					if(childList.size() > 0) {
						list.addAll(childList);
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * Saves the video frame from getFirstFrame to previewPath through the JPEG writer, then
	 * recycles the bitmap.
	 */
	public static void savePreviewPicture(Context context,String path,String previewPath,boolean multiPart) {
		File imageFile = new File(path);
		if(imageFile.exists()) {
			Bitmap bitmap = getFirstFrame(path);
			if(bitmap != null) {
				AndroidUtil.saveBitmapFile(bitmap, previewPath);
				bitmap.recycle();
			}
		}
	}
	
	/**
	 * Same folder naming as the picture folders, under the received audio path; the folders for
	 * received videos and files below follow the same rule.
	 */
	public static File getRecvAudioDir(Context context,String displayName,long senderID,int chatType,long groupId) {
		String chatName = null;
		if(chatType == 1) {
			chatName = displayName + "-group-" + groupId;
		} else {
			chatName = displayName + "-user-" + senderID;
		}
		
		File folder = new File(Config.getAudioPath(context,true),chatName);
		if(!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}
	
	public static File getRecvVideoDir(Context context,String displayName,long senderID,int chatType,long groupId) {
		String chatName = null;
		if(chatType == 1) {
			chatName = displayName + "-group-" + groupId;
		} else {
			chatName = displayName + "-user-" + senderID;
		}
		
		File folder = new File(Config.getVideoPath(context,true),chatName);
		if(!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}
	
	public static File getRecvFileDir(Context context,String displayName,long senderID,int chatType,long groupId) {
		String chatName = null;
		if(chatType == 1) {
			chatName = displayName + "-group-" + groupId;
		} else {
			chatName = displayName + "-user-" + senderID;
		}
		
		File folder = new File(Config.getFilePath(context,true),chatName);
		if(!folder.exists()) {
			folder.mkdirs();
		}
		return folder;
	}
	
	/**
	 * Real display metrics, including areas used by system bars.
	 */
	public static DisplayMetrics getRealMetric(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics metric = new DisplayMetrics();
		windowManager.getDefaultDisplay().getRealMetrics(metric);
		return metric;
	}
	
	/**
	 * True only when the Google Play services library is present and reports SUCCESS; with popup
	 * set, the error dialog is shown when there is one. Errors are caught too, so missing library
	 * classes give false.
	 */
	public static boolean GooglePlayServicesAvailable(Activity activity,boolean popup) {
		boolean isAvailable = false;
		try {
			if(DexUtil.isGooglePlayServiceDexExist()) {
				int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
				if (status != ConnectionResult.SUCCESS) {
					if(popup) {
						Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, activity, 0);
						if(dialog != null) {
							dialog.show();
						}
					}
					
				} else {
					isAvailable = true;
				}
			}
		} catch (Exception e) {
			Log.e("GooglePlayServicesAvailable", "Exception:" + e.getMessage());
		} catch(Error error) {
			Log.e("GooglePlayServicesAvailable", "Error:" + error.getMessage());
		}
		
		Log.e("GooglePlayServicesAvailable", "Available:" + isAvailable);
		
		return isAvailable;
	}
	
	/**
	 * Fixed temporary video file in the preview folder, created if missing.
	 */
	public static File getTmpVideoFile(Context context) {
		File file = new File(Config.getPreviewPicturePath(context), "TmpVideo.mp4");
		if (!file.exists()){ 
			try {
				file.createNewFile();
				Log.d("getTmpPictureFile","exists:" + file.exists() );
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	/**
     * 根据List的总的长度重新设置ListView的高度
     */
    public static void setListViewHeight(ListView listView,int listCount,int maxHeightCount,View convertView,int marginTopBottomDp) {  
    	// Sets the list height to show at most maxHeightCount rows. A missing adapter does
    	// nothing.
    	ListAdapter listAdapter = listView.getAdapter();  
    	if (listAdapter == null) {  
            // pre-condition  
            return;  
    	}  
    	Log.i("setListViewHeight", "totalCount:" + listCount);  
    	Log.i("setListViewHeight", "maxCount:" + maxHeightCount);  
    	int height  = 0;  
    	// Height is (item height + marginTopBottomDp) times min(count, max), plus divider height
    	// times (count - 1), plus top and bottom padding. Example: item 60, margin 10, count 8,
    	// max 5, divider 2 gives 350 + 14 = 364; dividers are counted for all rows, not only those
    	// shown.
    	if(listCount > 0) {
    		int itemHeight = 0;
    		if(convertView == null) {
    			itemHeight = getMeasuredSize(listAdapter.getView(0,null,listView))[1];
        	} else {
        		itemHeight = getMeasuredSize(convertView)[1];
        	}
    		
    		Log.i("setListViewHeight","itemHeightOffSet:" + marginTopBottomDp);
    		Log.i("setListViewHeight","itemHeight:" + itemHeight);
    		
    		itemHeight += marginTopBottomDp;
	    	
    	    if(listCount <= maxHeightCount) {
	    		height = itemHeight * listCount;
	    	}
	    	else if(listCount > maxHeightCount){  
	    		height = itemHeight * maxHeightCount;
	    	}  
    	
	    	int totalDividerHeight = listView.getDividerHeight() * (listCount - 1); 
	    	int topBottomPadding = listView.getPaddingTop() + listView.getPaddingBottom(); 
	    	
	    	height += totalDividerHeight + topBottomPadding;
	    	
	    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams(); 
	    	params.height = height;
	       	listView.setLayoutParams(params);
	       	
	       	Log.i("setListViewHeight", "height:" + height);
    	} else {
    		// With no rows the list gets new MATCH_PARENT-by-0 LinearLayout params, replacing any
    		// margins or weight.
    		listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
    		Log.i("setListViewHeight", "height:" + 0);
    	}
    }  
    
    /**
     * Not on screen counts as covered; otherwise covered when the visible rectangle is smaller
     * than the UNSPECIFIED measured size in either dimension.
     */
    public static boolean isCover(View view) {
		boolean isCover = false;
		Rect visibleRect = new Rect();
		if (view.getGlobalVisibleRect(visibleRect)) {
			int[] size = getMeasuredSize(view);
			int viewWidth = size[0];
			int viewHeight = size[1];
			Log.i("isCover", view.toString());
			Log.i("isCover", "MeasuredWidth:" + viewWidth + ",MeasuredHeight:" + viewHeight);
			Log.i("isCover", "rect.width:" + visibleRect.width() + ",rect.height:" + visibleRect.height());
			if (visibleRect.width() < viewWidth || visibleRect.height() < viewHeight) {
				isCover = true;
			}
		} else {
			isCover = true;
		}
		Log.i("isCover", "" + isCover);
		return isCover;
	}
    
    public static boolean isVerticalCover(View view) {
		boolean isCover = false;
		Rect visibleRect = new Rect();
		if (view.getGlobalVisibleRect(visibleRect)) {
			int[] size = getMeasuredSize(view);
			int viewWidth = size[0];
			int viewHeight = size[1];
			Log.i("isCover", view.toString());
			Log.i("isCover", "MeasuredWidth:" + viewWidth + ",MeasuredHeight:" + viewHeight);
			Log.i("isCover", "rect.width:" + visibleRect.width() + ",rect.height:" + visibleRect.height());
			// Vertical only, with 5 px tolerance. Example: measured height 100 and visible 96 is
			// not covered; 94 is.
			if (visibleRect.height() < (viewHeight - 5)) {
				isCover = true;
			}
		} else {
			isCover = true;
		}
		Log.i("isCover", "" + isCover);
		return isCover;
	}
    
    /**
     * Every package with a HOME activity, one entry per package.
     */
    public static ArrayList<ApplicationInfo> getAllHomeLauncherApp(Context context) {
    	Intent intent = new Intent(Intent.ACTION_MAIN, null);
    	intent.addCategory(Intent.CATEGORY_HOME);
    	
    	PackageManager packageManager = context.getPackageManager();
    	
    	List<ResolveInfo> list  = packageManager.queryIntentActivities(intent, 0);
    	ArrayList<ApplicationInfo> appInfoList = new  ArrayList<ApplicationInfo>();
    	ArrayList<String> packageNames = new ArrayList<String>();
    	
    	for (ResolveInfo resolveInfo : list) {
    		 Log.i("getAllHomeLauncherApp","packageName:" + resolveInfo.activityInfo.applicationInfo.packageName);
    		 if(packageNames.contains(resolveInfo.activityInfo.applicationInfo.packageName)) {
    			 continue;
    		 }
    		 appInfoList.add(resolveInfo.activityInfo.applicationInfo);
    		 packageNames.add(resolveInfo.activityInfo.applicationInfo.packageName);
		}
    	
    	return appInfoList;
    }
    
    /**
     * First HOME activity whose package name contains "launcher"; this is a name match, not the
     * system's default choice.
     */
    public static ActivityInfo getDefaultHomeLauncherApp(Context context) {
    	Intent intent = new Intent(Intent.ACTION_MAIN, null);
    	intent.addCategory(Intent.CATEGORY_HOME);
    	PackageManager packageManager = context.getPackageManager();
    	List<ResolveInfo> list  = packageManager.queryIntentActivities(intent, 0);

        for (ResolveInfo resolveInfo : list) {
       		if (resolveInfo.activityInfo.applicationInfo.packageName.contains("launcher")) {
       			Log.i("getDefaultHomeLauncherApp","packageName:" + resolveInfo.activityInfo.applicationInfo.packageName);
   			    return resolveInfo.activityInfo;
       		}
        }
    	
    	return null;	
    }

    /**
     * From Android O on, if the app cannot request package installs, opens the unknown-sources
     * settings screen and returns false. The context must be an Activity, since it is cast.
     */
    public static boolean checkHasInstallPermissionWithO(Context context) {
        boolean hasInstallPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                ((Activity) context).startActivity(intent);
                hasInstallPermission = false;
            } else {
                hasInstallPermission = true;
            }
        }
        return hasInstallPermission;
    }

    /**
     * Whole text of /proc/cpuinfo, or "" if it cannot be read.
     */
    public static String getCpuInfo() {
        String cpuInfo = "";
        try {
            File file = new File("/proc/cpuinfo");
            if (file.exists()) {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                for (String fileLine = bufferedReader.readLine(); fileLine != null; fileLine = bufferedReader
                        .readLine()) {
                    cpuInfo += fileLine + "\n";
                }
                bufferedReader.close();
            }
        } catch (IOException e) {
            Log.i("getCpuInfo", "Exception:" + e.getMessage());
        }
        return cpuInfo;
    }

    /**
     * Scans /proc/cpuinfo once for "MSM8909" and caches the answer; an unreadable file counts as
     * false.
     */
    public static boolean isMSM8909Cpu() {
        if (IsMSM8909Cpu == null) {
            IsMSM8909Cpu = false;
            try {
                File file = new File("/proc/cpuinfo");
                if (file.exists()) {
                    BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                    for (String fileLine = bufferedReader.readLine(); fileLine != null; fileLine = bufferedReader
                            .readLine()) {
                        if (fileLine.contains("MSM8909")) {
                            IsMSM8909Cpu = true;
                            break;
                        }
                    }
                    bufferedReader.close();
                }
            } catch (Exception e) {
                Log.i("isMSM8909Cpu", "Exception:" + e.getMessage());
            }
        }
        return IsMSM8909Cpu;
    }

    /**
     * Sets the image from an R.drawable field name; an unknown name leaves the image unchanged.
     */
    public static void setImageResource(ImageView imageView, String fieldname) {
        if (imageView != null) {
            try {
                boolean hasField = CommonUtil.hasField(R.drawable.class, fieldname);
                Log.i("setImageResource", "hasField:fieldname:" + fieldname);
                if (hasField) {
                    imageView.setImageResource(R.drawable.class.getField(fieldname).getInt(null));
                }
            } catch (Exception e) {
                Log.i("setImageResource", "Exception:" + e.getMessage());
            }
        }
    }

    /**
     * Resolves an R.drawable field name to its id, caching hits; an unknown name gives noimage.
     */
    public static int getDrawableResourceId(String fieldname) {
        int id = R.drawable.noimage;
        try {
            if (drawableResourceIdMap.get(fieldname) != null) {
                return drawableResourceIdMap.get(fieldname);
            } else {
                Log.i("getDrawableResourceId", "begin");
                boolean hasField = CommonUtil.hasField(R.drawable.class, fieldname);
                Log.i("getDrawableResourceId", "hasField:fieldname:" + fieldname + "," + hasField);
                if (hasField) {
                    id = R.drawable.class.getField(fieldname).getInt(null);
                    drawableResourceIdMap.put(fieldname, id);
                    return id;
                }
                Log.i("getDrawableResourceId", "end");
            }
        } catch (Exception e) {
            Log.i("getDrawableResourceId", "Exception:" + e.getMessage());
        }
        return id;
    }

    /**
     * Layout id for a field name, or null.
     */
    public static Integer getLayoutResourceId(String fieldname) {
        Integer id = null;
        try {
            boolean hasField = CommonUtil.hasField(R.layout.class, fieldname);
            Log.i("getLayoutResourceId", "hasField:fieldname:" + fieldname + "," + hasField);
            if (hasField) {
                id = R.layout.class.getField(fieldname).getInt(null);
            }
        } catch (Exception e) {
            Log.i("getDrawableResourceId", "Exception:" + e.getMessage());
        }
        return id;
    }

    /**
     * Raw id for a field name, with the error raw resource as default.
     */
    public static int getRawResourceId(String fieldname) {
        int id = R.raw.error;
        try {
            boolean hasField = CommonUtil.hasField(R.raw.class, fieldname);
            Log.i("getRawResourceId", "hasField:fieldname:" + fieldname + "," + hasField);
            if (hasField) {
                id = R.raw.class.getField(fieldname).getInt(null);
            }
        } catch (Exception e) {
            Log.i("getRawResourceId", "Exception:" + e.getMessage());
        }
        return id;
    }

    /**
     * Colour id for a field name, with color_gray as default.
     */
    public static int getColorResourceId(String fieldname) {
        int id = R.color.color_gray;
        try {
            boolean hasField = CommonUtil.hasField(R.color.class, fieldname);
            Log.i("getColorResourceId", "hasField:fieldname:" + fieldname + "," + hasField);
            if (hasField) {
                id = R.color.class.getField(fieldname).getInt(null);
            }
        } catch (Exception e) {
            Log.i("getColorResourceId", "Exception:" + e.getMessage());
        }
        return id;
    }

    /**
     * Loads a native library and returns whether that worked; UnsatisfiedLinkError and other
     * Errors are caught. A successful probe leaves the library loaded.
     */
    public static boolean loadLibrary(String libraryName) {
        boolean bResult = false;
        try {
            System.loadLibrary(libraryName);
            Log.i("loadLibrary", "libraryName:" + libraryName);
            bResult = true;
        } catch (Exception e) {
            Log.i("loadLibrary", "Exception:" + e.getMessage());
        } catch (Error e) {
            Log.i("loadLibrary", "Error:" + e.getMessage());
        }
        return bResult;
    }

    /**
     * Probes by loading one specific versioned map library; the next method does the same for
     * another.
     */
    public static boolean isBaiduMapLibraryExist() {
        return loadLibrary("BaiduMapSDK_base_v7_5_7");
    }

    public static boolean isGaodeMapLibraryExist() {
        return loadLibrary("AMapSDK_MAP_v9_0_0");
    }

    /**
     * Depth-first list of TextViews, subclasses such as Button and EditText included; it does not
     * search inside a TextView.
     */
    public static ArrayList<TextView> findTextview(ViewGroup group) {
        ArrayList<TextView> list = new ArrayList<>();
        if (group != null) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = group.getChildAt(i);
                if (v instanceof TextView) {
                    list.add((TextView) v);
                } else if (v instanceof ViewGroup) {
                    ArrayList<TextView> childList = findTextview((ViewGroup) v);
                    if (childList.size() > 0) {
                        list.addAll(childList);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Counts slots from 0 to getSimCardCount minus 1 that have an active subscription. If
     * getSimCardCount returns 0, the count is 0 whatever SIMs are present.
     */
    public static int getAvailableSimCardCount(Context context) {
        int count = 0;
        try {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            for (int i = 0; i < getSimCardCount(context); i++) {
                SubscriptionInfo sir = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(i);
                Log.i("getAvailableSimCardCount", "sir:" + sir);
                if (sir != null) {
                    count++;
                }
            }
            Log.i("getAvailableSimCardCount", "count:" + count);
        } catch (Exception e) {
            Log.i("getAvailableSimCardCount", "Exception:" + count);
        } catch (Error e) {
            Log.i("getAvailableSimCardCount", "Exception:" + count);
        }
        return count;
    }

    /**
     * Slot count from the hidden getSimCount method, or 0 if it is unavailable.
     */
    public static int getSimCardCount(Context context) {
        int count = 0;
        try {
            TelephonyManager systemService = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Method method = systemService.getClass().getMethod("getSimCount");
            method.setAccessible(true);
            count = (Integer) method.invoke(systemService);
            Log.i("getSimCardCount", "count:" + count);
        } catch (Exception e) {
            Log.i("getSimCardCount", "Exception:" + e.getMessage());
        } catch (Error e) {
            Log.i("getSimCardCount", "Exception:" + count);
        }
        return count;
    }

    /**
     * Path named with a seconds timestamp, so two calls within the same second give the same path.
     */
    public static String getPhotoPath(Context context) {
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String nowtime = dataformat.format(new Date());
        String path = Config.getPicturePath(context) + "/" + nowtime + ".jpg";
        Log.i("getPhotoPath", "path:" + path);
        return path;
    }

    /**
     * Logs commands[2], so the array needs at least three entries, for example {"sh", "-c", cmd};
     * a shorter one throws without being caught. The process is not waited on.
     */
    public static void exec(final String[] commands) {
        try {
            Log.i("exec", commands[2]);
            Runtime.getRuntime().exec(commands);
        } catch (IOException e) {
            Log.i("exec", e.getMessage());
        }
    }

    /**
     * Calls the hidden SystemProperties.set by reflection; true only means the call returned
     * without throwing.
     */
    public static boolean setSystemProperty(String key, String value) {
        boolean result = false;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("set", new Class[]{String.class, String.class});
            get.invoke(null, key, value);
            result = true;
            Log.e("setProperty", key + ":" + value);
        } catch (Exception e) {
            Log.e("setProperty", e.getMessage());
        }
        return result;
    }

    /**
     * Same as above with the int written as a decimal string.
     */
    public static boolean setSystemProperty(String key, int value) {
        boolean result = false;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("set", new Class[]{String.class, String.class});
            get.invoke(null, key, String.valueOf(value));
            result = true;
            Log.e("setProperty", key + ":" + value);
        } catch (Exception e) {
            Log.e("setProperty", e.getMessage());
        }
        return result;
    }

    /**
     * Getter and setter for the request gate described at its field.
     */
    public static boolean isCanRequestPermission() {
        return CanRequestPermission;
    }

    public static void setCanRequestPermission(boolean canRequestPermission) {
        CanRequestPermission = canRequestPermission;
    }

    /**
     * Returns the shared array itself, so a caller that changes it changes what requestPermission
     * asks for.
     */
    public static String[] getPermissionsarray() {
        return PermissionsArray;
    }

    public static Intent getPickPictureIntent(Context context) {
        if (isPackageExist(context, "com.dahuatech.filemanager")) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.setComponent(new ComponentName("com.dahuatech.filemanager",
                    "com.dahuatech.filemanager.ui.OtherMediaFilesActivity"));
            Log.i("getPickPictureIntent", "OtherMediaFilesActivity:" + hasActivity(context, intent));
            return intent;
        }
        if (getRemovableSdCardPath(context) == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            boolean hasActivity = hasActivity(context, intent);
            Log.i("getPickPictureIntent", "ACTION_PICK:" + hasActivity);
            if (hasActivity) {
                return intent;
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        boolean hasActivity = hasActivity(context, intent);
        Log.i("getPickPictureIntent", "ACTION_GET_CONTENT:" + hasActivity);
        if (hasActivity) {
            return intent;
        }

        return null;
    }

    /**
     * Same selection order for videos.
     */
    public static Intent getPickVideoIntent(Context context) {
        if (isPackageExist(context, "com.dahuatech.filemanager")) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            intent.setComponent(new ComponentName("com.dahuatech.filemanager",
                    "com.dahuatech.filemanager.ui.OtherMediaFilesActivity"));
            Log.i("getPickVideoIntent", "OtherMediaFilesActivity:" + hasActivity(context, intent));
            return intent;
        }
        if (getRemovableSdCardPath(context) == null) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            boolean hasActivity = hasActivity(context, intent);
            Log.i("getPickVideoIntent", "ACTION_PICK:" + hasActivity);
            if (hasActivity) {
                return intent;
            }
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("video/*");
        boolean hasActivity = hasActivity(context, intent);
        Log.i("getPickVideoIntent", "ACTION_GET_CONTENT:" + hasActivity);
        if (hasActivity) {
            return intent;
        }
        return null;
    }

    public static Intent getPickAudioIntent(Context context) {
        if (Build.MODEL.equals("MPT320")) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("audio/*");
        if (hasActivity(context, intent)) {
            return intent;
        }
        return null;
    }

    /**
     * Shows the dialog and then styles its buttons and text, which exist only after show. An
     * exception, such as a dead window token, is logged.
     */
    public static void showAlertDialog(final Activity activity, AlertDialog alertDialog, View eventView) {
        try {
            alertDialog.show();
            setAlertDialogButton(alertDialog);
            setAlertDialogTextSize(alertDialog);
            // For the full-alert type the content turns to the danger colour with a white message.
            if (eventView != null) {
                if (eventView.getTag() != null) {
                    if (Config.enableFullAlert(activity, (String) eventView.getTag())) {
                        eventView.setBackgroundResource(R.color.danger);
                        eventView.setBackgroundResource(R.color.danger);
                        ((TextView) eventView.findViewById(R.id.TextView_message))
                                .setTextColor(activity.getResources().getColor(R.color.white));
                        final View rootView = AndroidUtil.getAlertDialogRootView(alertDialog);
                        // Once laid out, pad the dialog so its content sits vertically centred in the parent
                        rootView.getViewTreeObserver()
                                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        int width = rootView.getWidth();
                                        int height = rootView.getHeight();
                                        if ((width > 0) && (height > 0)) {
                                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                            rootView.setPadding(0,
                                                    (((View) rootView.getParent()).getHeight() - rootView.getHeight()) / 2,
                                                    0, 0);
                                        }
                                    }
                                });
                    }
                }
            }
        } catch (Exception e) {
            Log.e("showAlertDialog", "Exception：" + e.getMessage());
        }
    }

    /**
     * Runs chmod 777 on the path without waiting for it to finish.
     */
    public static void chmodPath(String path) {
        try {
            String[] cmd = new String[]{"chmod", "777", path};
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            Log.e("chmodPath", "Exception：" + e.getMessage());
        } catch (Error e) {
            Log.e("chmodPath", "Exception：" + e.getMessage());
        }
    }

    /**
     * System font scale from the hidden ActivityManagerNative configuration; 0 if that fails.
     */
    public static float getFontSize() {
        Float fontSize = 0f;
        try {
            Configuration mCurConfig = new Configuration();
            mCurConfig.updateFrom(ActivityManagerNative.getDefault().getConfiguration());
            fontSize = mCurConfig.fontScale;
        } catch (Exception e) {
            Log.e("getFontSize", "Exception:" + e.getMessage());
        }
        Log.i("getFontSize", "fontSize:" + fontSize);
        return fontSize;
    }

    public static void setTextSize(TextView textview, int textSize) {
        if (textview != null) {
            textview.setTextSize(textSize);
        }
    }

    /**
     * Compares the package of the top activity of the first running task. From Lollipop on,
     * getRunningTasks reports only the caller's own tasks.
     */
    public static boolean isRunningForeground(Context context, String PackageName) {
        Log.e("isRunningForeground", "packageName:" + PackageName);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        Log.e("isRunningForeground", "runningTaskInfos:" + runningTaskInfos);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            String topActivityPkg = runningTaskInfos.get(0).topActivity.getPackageName();// 栈顶Activity的包名
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            Log.e("isRunningForeground", "runningTaskInfos:PackageName:" + topActivity.getPackageName());
            if (PackageName.equals(topActivityPkg)) {
                return true;// 处于栈顶
            }
        }
        return false;
    }

    /**
     * Logs and returns true for every width and height.
     */
    public static boolean isMediaCodecSizeSupported(int width, int height) {
        Log.e("isMediaCodecSizeSupported", width + "," + height + ":true");
        return true;
    }

    /**
     * Swaps width and height for 90 and 270 degrees before checking; since every size is accepted,
     * the result holds every input size in order.
     */
    public static List<Size> getMediacodecSupportedPreviewSizes(List<Size> videoSizes, int orientation) {
        List<Size> list = new ArrayList<>();
        for (Size size : videoSizes) {
            int width = size.getWidth();
            int height = size.getHeight();
            if (orientation == 90 || orientation == 270) {
                width = size.getHeight();
                height = size.getWidth();
            }
            if (AndroidUtil.isMediaCodecSizeSupported(width, height)) {
                list.add(size);
            }
        }
        for (Size size : list) {
            Log.e("getMediacodecSupportedPreviewSizes", size.getWidth() + "," + size.getHeight());
        }
        return list;
    }

    /**
     * Converts UVC sizes to this app's Size, keeping the unswapped width and height.
     */
    public static List<Size> getMediacodecSupportedUVCPreviewSizes(List<com.serenegiant.usb.Size> videoSizes,
                                                                   int orientation) {
        List<Size> list = new ArrayList<>();
        for (com.serenegiant.usb.Size size : videoSizes) {
            int width = size.width;
            int height = size.height;
            if (orientation == 90 || orientation == 270) {
                width = size.height;
                height = size.width;
            }
            if (AndroidUtil.isMediaCodecSizeSupported(width, height)) {
                list.add(new Size(size.width, size.height));
            }
        }
        for (Size size : list) {
            Log.e("getMediacodecSupportedUVCPreviewSizes", size.getWidth() + "," + size.getHeight());
        }
        return list;
    }

    /**
     * Same filter for the glasses camera sizes, keeping the original objects.
     */
    public static List<com.selvovel.glass3.library.camera.entity.Size> getMediacodecSupportedSelvoVelPreviewSizes(
            List<com.selvovel.glass3.library.camera.entity.Size> videoSizes, int orientation) {
        List<com.selvovel.glass3.library.camera.entity.Size> list = new ArrayList<>();
        for (com.selvovel.glass3.library.camera.entity.Size size : videoSizes) {
            int width = size.width;
            int height = size.height;
            if (orientation == 90 || orientation == 270) {
                width = size.height;
                height = size.width;
            }
            if (AndroidUtil.isMediaCodecSizeSupported(width, height)) {
                list.add(size);
            }
        }
        for (com.selvovel.glass3.library.camera.entity.Size size : list) {
            Log.e("getMediacodecSupportedSelvoVelPreviewSizes", size.width + "," + size.height);
        }
        return list;
    }

    /**
     * At its own level it collects VISIBLE views whether or not they are focusable.
     */
    public static ArrayList<View> findVisibleView(ViewGroup group) {
        ArrayList<View> list = new ArrayList<>();
        if (group != null) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = group.getChildAt(i);
                if (v instanceof Spinner) {
                    Log.e("findFocusableView", "Spinner:" + v.toString());
                    Log.e("findFocusableView", "Spinner:" + v.isFocusable());
                    Log.e("findFocusableView", "Spinner:" + v.getVisibility());
                    if (v.getVisibility() == View.VISIBLE) {
                        if (!list.contains(v)) {
                            list.add(v);
                        }
                    }
                } else if (v instanceof EditText) {
                    Log.e("findFocusableView", "EditText:" + v.toString());
                    Log.e("findFocusableView", "EditText:" + v.isFocusable());
                    Log.e("findFocusableView", "EditText:" + v.getVisibility());
                    if (v.getVisibility() == View.VISIBLE) {
                        if (!list.contains(v)) {
                            list.add(v);
                        }
                    }
                } else if (v instanceof ViewGroup) {
                    // Nested groups are searched with findFocusableView, so deeper views must also
                    // be focusable to be included.
                    ArrayList<View> childList = findFocusableView((ViewGroup) v);
                    Log.e("findFocusableView", "childList:" + childList.size());
                    for (int j = 0; j < childList.size(); j++) {
                        if (!list.contains(childList.get(j))) {
                            list.add(childList.get(j));
                        }
                    }
                } else {
                    Log.e("findFocusableView", "child:" + v.toString());
                    Log.e("findFocusableView", "child:" + v.isFocusable());
                    Log.e("findFocusableView", "child:" + v.getVisibility());
                    if (v.getVisibility() == View.VISIBLE) {
                        Log.e("findFocusableView", "child contains:" + list.contains(v));
                        if (!list.contains(v)) {
                            Log.e("findFocusableView", "child add");
                            list.add(v);
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Looks for a contact whose display name equals name exactly, then takes its first phone
     * number.
     */
    public static boolean callByName(Context context, String name) {
        String contactId;
        String contactName;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursorOne = resolver.query(Contacts.CONTENT_URI, null, null, null, null);
        while (cursorOne.moveToNext()) {
            contactId = cursorOne.getString(cursorOne.getColumnIndex("_id"));
            contactName = cursorOne.getString(
                    cursorOne.getColumnIndex(Contacts.DISPLAY_NAME));
            Log.i("callByName", "contactId:" + contactId);
            Log.i("callByName", "contactName:" + contactName);
            // Once a number is found it returns true, even if CALL_PHONE is missing and no call
            // was placed.
            if (name.equals(contactName)) {
                Cursor cursorTwo = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null,
                        null);
                if (cursorTwo.moveToNext()) {
                    String phoneNumber = cursorTwo.getString(cursorTwo.getColumnIndex(Phone.NUMBER));
                    cursorTwo.close();
                    cursorOne.close();
                    Log.i("callByName", "phoneNumber:" + phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    if (checkCallPhonePermission(context)) {
                        context.startActivity(intent);
                    }
                    return true;
                }
                cursorTwo.close();
            }
        }
        cursorOne.close();
        return false;
    }
	/**
	 * First phone number of the first contact with that name that has one; null if none.
	 */
	public static String getPhoneNumberByName(Context context,String name){
		//1.获取内容解析者
		ContentResolver contentResolver = context.getContentResolver();
		//2.获取联系人的Uri
		Uri uri = ContactsContract.Contacts.CONTENT_URI;
		//3.查询所有联系人
		Cursor cursor = contentResolver.query(uri, null, null, null, null);
		String contactId = null;
		String contactName = null;
		String phoneNumber = null;
		//4.判断是否有下一个
		while (cursor.moveToNext()){
			contactId = cursor.getString(cursor.getColumnIndex("_id"));
			contactName = cursor.getString(cursor.getColumnIndex("display_name"));
			Log.i("callByName","contactId:"+contactId);
			Log.i("callByName","contactName:"+contactName);
			if(!name.equals(contactName)){
				continue;
			}
			//5.使用contactId,去data表查找电话号码
			Cursor dataCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = "+contactId, null, null);
			while (dataCursor.moveToNext()){
				phoneNumber = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				Log.i("callByName","phoneNumber:"+phoneNumber);
				dataCursor.close();
				cursor.close();
				return phoneNumber;
			}
			dataCursor.close();

		}
		cursor.close();
		return phoneNumber;

	}

	/**
	 * An empty number opens the dialer; otherwise ACTION_CALL. Both are gated on
	 * checkCallPhonePermission, and no NEW_TASK flag is added.
	 */
	public static void callPhone(Context context, String tel)
	{
		Intent intent;
		if(tel.equals(""))
		{
			intent = new Intent(Intent.ACTION_DIAL);
		}
		else
		{
			intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+tel));
		}

		Log.i("callPhone","tel："+tel);

		if(checkCallPhonePermission(context))
		{
			Log.i("callPhone","startActivity");
			context.startActivity(intent);
		}

	}

	/**
	 * Value of ro.build.touchui, or "".
	 */
	public static String getSyatemTouchUI()
	{
		String touchUI = "";
		try
		{
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			touchUI = (String)get.invoke(c, "ro.build.touchui", "");
		}
		catch(Exception e)
		{
			Log.i("getSyatemTouchUI","Exception:"+e.getMessage());
		}

		Log.i("getSyatemTouchUI","touchUI:"+touchUI);

		return touchUI;
	}

	/**
	 * Writes LOCATION_MODE when WRITE_SECURE_SETTINGS is granted and the device runs KitKat or
	 * later; otherwise it only logs.
	 */
	public static void setLocationMode(Context context,int mode)
	{
		try
		{
			if(!checkPermission(context,"android.permission.WRITE_SECURE_SETTINGS"))
			{
				Log.i("setLocationMode","no permission");
			}
			else
			{
				if(android.os.Build.VERSION.SDK_INT >=Build.VERSION_CODES.KITKAT)
				{
					Settings.Secure.putInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, mode);
					Log.i("setLocationMode","mode:"+mode);
				}
			}
		}
		catch (Exception e)
		{
			Log.i("setLocationMode","Exception:"+e.getMessage());
		}
	}
	/**
	 * KitKat and later read LOCATION_MODE; older versions test whether any location provider is
	 * allowed.
	 */
	public static boolean isLocationEnabled(Context context)
	{
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			try
			{
				final int mode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
				return mode != Settings.Secure.LOCATION_MODE_OFF;
			}
			catch (Settings.SettingNotFoundException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		else
		{
			final String providers = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
			return !TextUtils.isEmpty(providers);
		}
	}
	/**
	 * Opens the write-settings permission screen with request code 1016 when the app cannot yet
	 * write system settings.
	 */
	public static void requestWriteSettings(Activity activity)
	{
		try
		{
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				if (!Settings.System.canWrite(activity.getApplicationContext()))
				{
					Intent writeSettingsIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
					writeSettingsIntent.setData(Uri.parse("package:" + activity.getPackageName()));
					activity.startActivityForResult(writeSettingsIntent, 1016);
				}
			}
		}
		catch (Exception e)
		{
			Log.i("requestWriteSettings","Exception:"+e.getMessage());
		}
	}

	/**
	 * Whether the app may write system settings; true below Android M or on error.
	 */
	public static boolean canWriteSettings(Activity activity)
	{
		boolean canWrite = true;
		try
		{
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			{
				canWrite = Settings.System.canWrite(activity.getApplicationContext());
			}
		}
		catch (Exception e)
		{
			Log.i("canWriteSettings","Exception:"+e.getMessage());
		}
		Log.i("canWriteSettings","" + canWrite);
		return canWrite;

	}

	/**
	 * On one model, makes the view focusable and handles volume keys on key release: volume down
	 * injects D-pad up and volume up injects D-pad down.
	 */
	public static void setDeviceOnKeyListener(View view)
	{
		if(Build.MODEL.equals("e320") && view != null)
		{
			view.setFocusable(true);
			view.setFocusableInTouchMode(true);
			view.setOnKeyListener(new View.OnKeyListener() {

				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					Log.i("onKey","keyCode:"+keyEvent.getKeyCode());
					if(keyEvent.getAction() == KeyEvent.ACTION_UP)
					{
						if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN)
						{
							sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_UP);
						}
						else if(keyCode == KeyEvent.KEYCODE_VOLUME_UP)
						{
							sendKeyDownUpSync(KeyEvent.KEYCODE_DPAD_DOWN);
						}
					}

					// Returns false, so the volume key still goes on to its normal handling.
					return false;
				}
			});
		}
	}

	/**
	 * Platform battery saver state; false on any Throwable.
	 */
	public static boolean isGooglePowerSaveMode(Context context)
	{
		boolean isPowerSaveMode = false;
		try
		{
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			isPowerSaveMode = powerManager.isPowerSaveMode();
			Log.i("isGooglePowerSaveMode",""+powerManager.isPowerSaveMode());
		}
		catch (Throwable e)
		{
			Log.i("isGooglePowerSaveMode","Exception:"+e.getMessage());
		}
		return isPowerSaveMode;

	}
	/**
	 * Calls the hidden setPowerSaveMode(boolean); without the needed system permission it throws
	 * and the stack trace is logged.
	 */
	public static void setGooglePowerSaveMode(Context context, boolean value)
	{
		try
		{
			PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			Class cls = PowerManager.class;
			Method method = cls.getDeclaredMethod("setPowerSaveMode", boolean.class);
			method.invoke(powerManager, value);
			Log.i("setGooglePowerSaveMode","value:"+value);
		}
		catch (Throwable e)
		{
			Log.i("setGooglePowerSaveMode",CommonUtil.getStackTrace(e));
		}
	}

	/**
	 * True when the background_power_saving_enable system setting is 1.
	 */
	public static boolean isMTKBgPowerSave(Context context)
	{
		boolean isMTKBgPowerSave = false;
		try
		{
			String BgPowerSavingEnable = "background_power_saving_enable";
			int result = Settings.System.getInt(context.getContentResolver(), BgPowerSavingEnable, 0);
			if (result == 1)
			{
				isMTKBgPowerSave = true;
			}
		}
		catch (Throwable e)
		{
			Log.i("isMTKBgPowerSave","Exception:"+e.getMessage());
		}
		Log.i("isMTKBgPowerSave","" + isMTKBgPowerSave);
		return isMTKBgPowerSave;
	}

	/**
	 * Writes that setting as 1 or 0; writing system settings needs the grant that
	 * requestWriteSettings opens.
	 */
	public static void setMTKBgPowerSave(Context context, boolean value)
	{
		try
		{
			String BgPowerSavingEnable = "background_power_saving_enable";
			int result = value ? 1 : 0;
			Settings.System.putInt(context.getContentResolver(), BgPowerSavingEnable, result);
			Log.i("setMTKBgPowerSave","value:"+value);
		}
		catch (Throwable e)
		{
			Log.i("setMTKBgPowerSave","Exception:"+e.getMessage());
		}
	}

	/**
	 * True when any encoder lists video/hevc.
	 */
	public static boolean isH265EncoderSupport()
	{
		try
		{
			int codes = MediaCodecList.getCodecCount();
			for (int i = 0; i < codes; i++)
			{
				MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
				String name = mediaCodecInfo.getName();
				boolean isEncoder = mediaCodecInfo.isEncoder();
				Log.i("isH265EncoderSupport","name:"+name+",isEncoder:"+isEncoder);
				String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
				for(String supportedType:supportedTypes)
				{
					Log.i("isH265EncoderSupport","supportedType:"+supportedType);
					if(isEncoder && supportedType.equals("video/hevc"))
					{
						return true;
					}
				}
			}
		}
		catch (Exception e)
		{
			Log.i("isH265EncoderSupport","Exception:"+e.getMessage());
		}

		return false;
	}

	/**
	 * Encoders supporting AVC or HEVC, each added once.
	 */
	public static ArrayList<MediaCodecInfo> getEncoders()
	{
		ArrayList<MediaCodecInfo> encodeList = new ArrayList<>();
		try
		{
			int codes = MediaCodecList.getCodecCount();
			for (int i = 0; i < codes; i++)
			{
				MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
				boolean isEncoder = mediaCodecInfo.isEncoder();
				if(!isEncoder)
				{
					continue;
				}
				String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
				for(String supportedType:supportedTypes)
				{
					if(supportedType.equals("video/avc") || supportedType.equals("video/hevc"))
					{
						encodeList.add(mediaCodecInfo);
						Log.i("getEncoders","info:"+ JSON.toJSONString(mediaCodecInfo));
						break;
					}
				}
			}

		}
		catch (Exception e)
		{
			Log.i("getEncoders","Exception:"+e.getMessage());
		}

		return encodeList;
	}

	/**
	 * Suffix match on codec names; case-sensitive.
	 */
	public static boolean isSupportMediaCoder(String coderName)
	{
		try
		{
			int codes = MediaCodecList.getCodecCount();
			for (int i = 0; i < codes; i++)
			{
				MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
				if(mediaCodecInfo.getName().endsWith(coderName))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			Log.i("isSupportMediaCoder","Exception:"+e.getMessage());
		}
		return false;
	}
	/**
	 * Decoders supporting AVC or HEVC, each added once, with their supported width and height
	 * ranges logged.
	 */
	public static ArrayList<MediaCodecInfo> getDecoders()
	{
		ArrayList<MediaCodecInfo> decoderList = new ArrayList<>();
		try
		{
			int codes = MediaCodecList.getCodecCount();
			Log.i("getDecoders","count:"+codes);
			for (int i = 0; i < codes; i++)
			{
				MediaCodecInfo mediaCodecInfo = MediaCodecList.getCodecInfoAt(i);
				boolean isEncoder = mediaCodecInfo.isEncoder();
				Log.i("getDecoders","isEncoder:"+isEncoder);
				if(isEncoder)
				{
					continue;
				}
				String[] supportedTypes = mediaCodecInfo.getSupportedTypes();
				for(String supportedType:supportedTypes)
				{
					if(supportedType.equals("video/avc") || supportedType.equals("video/hevc"))
					{
						decoderList.add(mediaCodecInfo);
						Log.i("getEncoders","info:"+ JSON.toJSONString(mediaCodecInfo));
						Log.i("getDecoders","name:"+mediaCodecInfo.getName());
						MediaCodecInfo.CodecCapabilities codecCapabilities = mediaCodecInfo.getCapabilitiesForType(supportedType);
						 MediaCodecInfo.VideoCapabilities videoCapabilities = codecCapabilities.getVideoCapabilities();
						Range<Integer> widthRange = videoCapabilities.getSupportedWidths();
						Range<Integer> heightRange = videoCapabilities.getSupportedHeights();
						Log.i("getDecoders","widthRange:"+widthRange);
						Log.i("getDecoders","heightRange:"+heightRange);
						break;
					}
				}

			}

		}
		catch (Exception e)
		{
			Log.i("getDecoders","Exception:"+e.getMessage());
		}
		return decoderList;
	}

	/**
	 * Calls the hidden goToSleep with the uptime clock, which is the timebase that method takes;
	 * it needs a system permission.
	 */
	public static void goToSleep(Context context)
	{
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		try
		{
			Method goToSleep = powerManager.getClass().getMethod("goToSleep",long.class);
			goToSleep.invoke(powerManager, SystemClock.uptimeMillis());
		}
		catch (Exception e)
		{
			Log.i("goToSleep","Exception:"+e.getMessage());
		}
	}
	/**
	 * Calls the hidden wakeUp the same way.
	 */
	public static void wakeUp(Context context)
	{
		PowerManager powerManager = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
		try
		{
			Method wakeUp = powerManager.getClass().getMethod("wakeUp",long.class);
			wakeUp.invoke(powerManager, SystemClock.uptimeMillis());
		}
		catch (Exception e)
		{
			Log.i("wakeUp","Exception:"+e.getMessage());
		}
	}
	/**
	 * Rotation of the default display in degrees: 0, 90, 180 or 270.
	 */
	public static int getDisplayRotation(Context context)
	{
		WindowManager wm = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		switch(wm.getDefaultDisplay().getRotation())
		{
			case Surface.ROTATION_90:
				return 90;
			case Surface.ROTATION_180:
				return 180;
			case Surface.ROTATION_270:
				return 270;
			case Surface.ROTATION_0:
			default:
				return 0;
		}
	}
	/**
	 * Network label: Chinese text when the app locale is Chinese, otherwise a short form such as
	 * "2 G" with a space; the next three methods follow the same pattern.
	 */
	public static String get2GString(Context context)
	{
		if(AndroidUtil.IsZhLanguage(context))
		{
			return "移动网络2G";
		}
		else
		{
			return "2 G";
		}
	}

	public static String get3GString(Context context)
	{
		if(AndroidUtil.IsZhLanguage(context))
		{
			return "移动网络3G";
		}
		else
		{
			return "3 G";
		}
	}

	public static String get4GString(Context context)
	{
		if(AndroidUtil.IsZhLanguage(context))
		{
			return "移动网络4G";
		}
		else
		{
			return "4 G";
		}
	}

	public static String get2G3GString(Context context)
	{
		if(AndroidUtil.IsZhLanguage(context))
		{
			return "移动网络2G3G";
		}
		else
		{
			return "2G , 3 G";
		}
	}
	/**
	 * Writes preferred_network_mode straight into secure settings; the write needs
	 * WRITE_SECURE_SETTINGS, and a refusal is logged.
	 */
	public static void setNetworkMode(Context context,int mode)
	{
		try
		{
			Settings.Secure.putInt(context.getContentResolver(), "preferred_network_mode", mode);
			Log.i("setNetworkMode","mode:"+mode);
		}
		catch (Exception e)
		{
			Log.i("setNetworkMode","Exception:"+e.getMessage());
		}
	}
	/**
	 * Adds the app's files directory to the native library search list, when BaseDexClassLoader
	 * exists.
	 */
	public static void initNativeDirectory(Application context)
	{
		if(hasDexClassLoader())
		{
			try
			{
				createNewNativeDir(context);
			}
			catch (Exception e)
			{
				Log.i("initNativeDirectory","Exception:"+e.getMessage());
			}
		}
	}

	public static void createNewNativeDir(Context context) throws Exception
	{

		// The class loader must be a PathClassLoader, or the cast throws; the caller catches and
		// logs it.
		PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();

		//BaseDexClassLoader类的pathList属性对象
		Object pathList = getPathList(pathClassLoader);
		Log.i("createNewNativeDir","pathList:"+pathList);
		//pathList的nativeLibraryDirectories属性，保存so库的查找目录
		Field nativeLibraryDirectories = pathList.getClass().getDeclaredField("nativeLibraryDirectories");
		nativeLibraryDirectories.setAccessible(true);
		ArrayList<File> nativeLibraryDirectoriesPath = (ArrayList<File>)nativeLibraryDirectories.get(pathList);
		// The list object held by the class loader is changed in place, so System.loadLibrary can
		// also search getFilesDir. The field must hold an ArrayList, or the cast throws.
		nativeLibraryDirectoriesPath.add(context.getFilesDir());
		nativeLibraryDirectories.set(pathList,nativeLibraryDirectoriesPath);

		//验证正确性
		nativeLibraryDirectoriesPath = (ArrayList<File>)nativeLibraryDirectories.get(pathList);
		for(File file:nativeLibraryDirectoriesPath)
		{
			Log.i("createNewNativeDir","path:"+file);
		}


	}
	/**
	 * Reads BaseDexClassLoader's private pathList field.
	 */
	public static Object getPathList(Object baseDexClassLoader) throws ClassNotFoundException, NoSuchFieldException, IllegalAccessException
	{
		return getField(baseDexClassLoader,
				Class.forName("dalvik.system.BaseDexClassLoader"),
				"pathList");

	}
	/**
	 * Reads a declared field, private included, from the given class.
	 */
	public static Object getField(Object obj,Class<?> cl,String field) throws NoSuchFieldException, IllegalAccessException
	{
		Field declaredField = cl.getDeclaredField(field);
		declaredField.setAccessible(true);
		return declaredField.get(obj);
	}
	/**
	 * Whether dalvik.system.BaseDexClassLoader can be loaded.
	 */
	public static boolean hasDexClassLoader()
	{
		boolean hasDexClassLoader = true;
		try
		{
			Class<?> BaseDexClassLoaderClass =
					Class.forName("dalvik.system.BaseDexClassLoader");
		}
		catch (ClassNotFoundException e)
		{
			hasDexClassLoader = false;
			Log.i("hasDexClassLoader","Exception:"+e.getMessage());
		}
		Log.i("hasDexClassLoader","hasDexClassLoader:"+hasDexClassLoader);
		return hasDexClassLoader;
	}

	public static void openFile(Context context,File file) 
	{
		try
		{
			if(file == null || !file.exists())
			{
				showToast(context, context.getString(R.string.FileNotExist));
				return;
			}


			Uri uri = getUriFromFile(context, file);

			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			String type = MediaFile.getMimeTypeForFile(file.getName());

			if(type != null)
			{
				intent.setDataAndType(uri, type);
			}
			else
			{
				intent.setDataAndType(uri, "*/*");
			}

			context.startActivity(intent);
		}
		catch (Exception e)
		{
			Log.e("openFile",e.getMessage());
		}
	}

	/**
	 * Picker for any openable file, or null if none resolves.
	 */
	public static Intent getPickFileIntent(Context context)
	{
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		if (hasActivity(context, intent))
		{
			return intent;
		}
		else
		{
			return null;
		}
	}

	/**
	 * First free name in dir: "a.txt", then "a(1).txt", "a(2).txt" and so on.
	 */
	public static File getNewFile(File dir,File file)
	{
		String newPath = dir.getAbsolutePath()+"/"+file.getName();

		Log.i("getNewFile","newPath:"+newPath);

		File newFile = new File(newPath);
		int i = 1;
		while(newFile.exists())
		{
			newPath = dir.getAbsolutePath()+"/"+CommonUtil.getFileNameNoEx(file.getName())+"("+i+")."+CommonUtil.getFileNameEx(file.getName());

			Log.i("getNewFile","newPath:"+newPath);

			newFile = new File(newPath);
			i++;
		}

		return newFile;
	}

	/**
	 * Sets a stream volume through PocService.Self's AudioManager; when the service is not
	 * running, the exception is logged.
	 */
	public static void SetStreamVolume(int streamType,int index,int flags)
	{
		try
		{
			AudioManager audioManager = (AudioManager)PocService.Self.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setStreamVolume(streamType, index, flags);
		}
		catch (Exception e)
		{
			Log.i("setStreamVolume",e.getMessage());
		}
	}

	/**
	 * From Android N on, returns a context configured with the app locale, and callers must use
	 * the returned context; older versions and disabled switching get the same context back.
	 */
	public static Context setLanguage(Context context)
	{
		if(!Config.canChangeLanguage())
		{
			return context;
		}
		else
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				return updateResources(context,getLocale(context));
			}
			else
			{
				return context;
			}
		}

	}
	/**
	 * setLocale and setLocales change the Configuration object returned by getResources, then a
	 * new context is created from it.
	 */
	@TargetApi(Build.VERSION_CODES.N)
	private static Context updateResources(Context context, Locale locale)
	{

		Configuration configuration = context.getResources().getConfiguration();
		configuration.setLocale(locale);
		configuration.setLocales(new LocaleList(locale));

		context = context.createConfigurationContext(configuration);
		return context;
	}
	/**
	 * Saves the language index, to "Language" on one version type and AppLanguage otherwise.
	 */
	public static void changeAppLanguage(Context context,int language)
	{
		if(Config.isTDPTTVersion())
		{
			saveSharedPreferences(context, "Language", language);
		}
		else
		{
			saveSharedPreferences(context, Constant.AppLanguage, language);
		}
		Resources resources = context.getResources();
		Configuration config = resources.getConfiguration();

		// Below Android N the current resources are updated right away; later versions rely on
		// setLanguage when a context is next created.
		if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.N)
		{
			int languageId = language;
			if(Config.isSimpleT100()) //只支持前两种语言，其余使用第一种
			{
				if(language > 1)
				{
					languageId = 0;
				}
			}
			Locale locale ;
			try
			{
				locale = ArrayUtil.getAppLocale()[languageId];
			}
			catch (Exception e)
			{
				locale = Locale.getDefault();
				Log.i("changeAppLanguage","locale:"+e.getMessage());
			}
			Log.i("changeAppLanguage","locale:"+locale);
			config.setLocale(locale);
			resources.updateConfiguration(config, resources.getDisplayMetrics());
		}


	}

	/**
	 * The view must sit in a LinearLayout, since its LayoutParams are cast.
	 */
	public static void setViewWeight(View view, float weight)
	{

		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
		layoutParams.weight = weight;
		view.setLayoutParams(layoutParams);
	}

	/**
	 * 是否是对讲键
	 */
	public static boolean IsPTTKey(int keyCode)
	{
		// True for KEYCODE_F7 or one of four raw key codes.
		boolean isPTTKey = (keyCode == KeyEvent.KEYCODE_F7
				|| keyCode == 228
				|| keyCode == 230
				|| keyCode == 260
				|| keyCode == 164);
		Log.i("IsPTTKey", keyCode + ":" + isPTTKey);
		return isPTTKey;
	}


	/**
	 * 判断Android设备是否Pad
	 */
	public static boolean isTablet(Context context)
	{
		try
		{
			// The size classes are ordered small, normal, large, xlarge, so this covers large and
			// xlarge.
			boolean isTablet = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;//大屏及以上才是Tablet
			Log.i("isTablet", isTablet + "");
			return isTablet;
		}
		catch (Exception e)
		{
			Log.i("isTablet", "Exception:" + e.getMessage());
		}

		return false;
	}
	/**
	 * Appends "-n" after the whole name, extension included: "a.txt", "a.txt-1", "a.txt-2".
	 */
	public static String getIncreaseFileName(String dir,String fileName)
	{

		File file = new File(dir+"/"+fileName);
		int index = 1;
		String newFileName = fileName;
		while (file.exists())
		{
			newFileName = fileName + "-" + index;
			file = new File(dir+"/"+newFileName);
			index ++;
		}
		return newFileName;
	}

	/**
	 * PocService's configured package path when it is set, else "<external storage>/<package>/",
	 * ending in a slash.
	 */
	public static String getPackageDir(Context context)
	{
		if(PocService.Self != null && PocService.Self.getCheckPackageDirPath() != null)
		{
			return PocService.Self.getCheckPackageDirPath();
		}
		else
		{
			return Environment.getExternalStorageDirectory() + "/" +context.getPackageName() + "/";
		}

	}
	/**
	 * "<external storage>/Android/data/<package>/".
	 */
	public static String getAndroidDataPackageDir(Context context)
	{

		return Environment.getExternalStorageDirectory() + "/Android/data/" +context.getPackageName() + "/";

	}
	public static void setViewBGColor(View view,int bgColor)
	{
		if(view!=null)
		{
			view.setBackgroundColor(bgColor);
		}
	}
	/**
	 * Also replaces the button background with a selector.
	 */
	public static void setButtonTextColor(Button button,int textColor)
	{
		if(button != null)
		{
			button.setBackgroundResource(getDrawableResourceId("selector_menuitem_black"));
			button.setTextColor(textColor);
		}
	}
	/**
	 * True when the top activity of the first running task belongs to pkName; false for an empty
	 * name or on error.
	 */
	public static boolean getRunningTask(Context context, String pkName)
	{
		try
		{
			ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);// 获取最多1个正在运行的任务信息
			if (list != null && list.size() > 0)
			{
				ActivityManager.RunningTaskInfo info = list.get(0);
				ComponentName cn = info.topActivity;
				// 检查栈顶的Activity
				if (!TextUtils.isEmpty(pkName) && pkName.equals(cn.getPackageName()))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Rewraps the text after the next layout, when the width is known; skipped without window
	 * focus or while finishing.
	 */
	public static void autoSplitText(Activity activity,final TextView tv)
	{
		if(!activity.hasWindowFocus())
		{
			return;
		}
		if(activity.isFinishing())
		{
			return;
		}
		ViewTreeObserver observer = tv.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{

			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so setText's layout pass does not trigger
				// another rewrap.
				tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				AndroidUtil.realAutoSplitText(tv);

			}
		});

	}

	public static void realAutoSplitText(TextView tv)
	{
		final String rawText = tv.getText().toString(); // 原始文本
		final Paint tvPaint = tv.getPaint(); // paint，包含字体等信息
		final float tvWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight(); // 控件可用宽度
		// 将原始文本按行拆分
		String [] rawTextLines = rawText.replaceAll("\r", "").split("\n");
		// Greedy wrap one character at a time inside the padded width; \r is removed and existing
		// line breaks are kept.
		StringBuilder sbNewText = new StringBuilder();
		for (String rawTextLine : rawTextLines)
		{
			if (tvPaint.measureText(rawTextLine) <= tvWidth) {
				// 如果整行宽度在控件可用宽度之内，就不处理了
				sbNewText.append(rawTextLine);
			}
			else
			{
				// 如果整行宽度超过控件可用宽度，则按字符测量，在超过可用宽度的前一个字符处手动换行
				float lineWidth = 0;
				for (int cnt = 0; cnt != rawTextLine.length(); ++cnt) {
					char ch = rawTextLine.charAt(cnt);
					float chWidth = tvPaint.measureText(String.valueOf(ch));
					lineWidth += chWidth;
					// A character is appended while the line still fits or when it is alone on the
					// line; otherwise a newline goes in and the same character is tried again.
					// Example: width 100 with 30 px characters turns "abcd" into "abc\nd". A width
					// of 0 puts every character on its own line.
					if (lineWidth <= tvWidth || lineWidth == chWidth) {
						sbNewText.append(ch);
					} else {
						sbNewText.append("\n");
						lineWidth = 0;
						--cnt;
					}
				}
			}
			sbNewText.append("\n");
		}

		// Each source line got a newline; the last is removed unless the original text ended with
		// one.
		if(!rawText.endsWith("\n"))
		{
			// 把末尾多余的\n去掉
			sbNewText.deleteCharAt(sbNewText.length() - 1);
		}
		tv.setText(sbNewText.toString());
	}

    /**
     * Applies the requested mode when BluetoothPTTStatus is not 0, the phone is idle, and the mode
     * differs.
     */
    public static void updateAudioModeByDispather(Context context, int mode)
    {
        int isBluetoothPTTStatus = (int) AndroidUtil.loadSharedPreferences(context, "BluetoothPTTStatus", 1);
        Log.i("updateAudioMode", "BluetoothPTTStatus:" + isBluetoothPTTStatus);
        if (isBluetoothPTTStatus == 0)
        {
            return;
        }

        if (IsCallStateIDLE(context) == false)
        {
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Log.i("updateAudioModeByDispather", "isBluetoothScoOn:" + audioManager.isBluetoothScoOn());

        Log.i("updateAudioModeByDispather", "mode:" + mode);
        if (audioManager.getMode() != mode)
        {
            Log.i("AndroidUtil:updateAudioMode", "setMode:" + mode);
            audioManager.setMode(mode);
        }
    }

    /**
     * Depth-first list of ImageViews, subclasses included.
     */
    public static ArrayList<ImageView> findImageView(ViewGroup viewGroup)
    {
        ArrayList<ImageView> list = new ArrayList<ImageView>();
        if (null != viewGroup)
        {
            for (int m = 0; m < viewGroup.getChildCount(); m += 1)
            {
                View view = viewGroup.getChildAt(m);
                if (view instanceof ImageView)
                {
                    list.add((ImageView) view);
                }
                else if (view instanceof ViewGroup)
                {
                    ArrayList<ImageView> tempList = findImageView((ViewGroup) view);
                    if (tempList.size() > 0)
                    {
                        list.addAll(tempList);
                    }
                }
            }
        }
        return list;
    }

    /****************************************
     * 功能描述：调起百度地图客户端
     *
     * @param dlat  纬度，为空时按名称导航
     * @param dlon  经度
     * @param dname 目的地名称
     * @return 导航 Intent
     ***************************************/
    public static Intent getBaiduMapIntent(Context context, final Double dlat, final Double dlon, String dname)
    {
        // Driving route for the baidumap scheme; with a latitude the destination is
        // "latlng:lat,lon|name:..." and without one it is the name. Coordinates are passed
        // unchanged, while the two other map intents convert them first. The name is not
        // URL-encoded.
        Intent intent = new Intent();
        String uri = "baidumap://map/direction?mode=driving&destination=" + dname;
        if (dlat != null)
        {
            uri = "baidumap://map/direction?mode=driving&destination=latlng:" + dlat + "," + dlon + "|name:" + dname;
        }
        intent.setData(Uri.parse(uri));

        return intent;
    }

    /****************************************
     * 功能描述：调起高德地图客户端
     *
     * @param dlat  纬度，为空时按名称导航
     * @param dlon  经度
     * @param dname 目的地名称
     * @return 导航 Intent
     ***************************************/
    public static Intent getGaodeMapIntent(Context context, final Double dlat, final Double dlon, String dname)
    {
        // Route intent for the amapuri scheme; coordinates are converted with
        // CoordinateUtil.bd2gcj, index 0 as latitude and index 1 as longitude.
        Intent intent = new Intent();
        String uri = "amapuri://route/plan/?dev=0&t=0&dname=" + dname;

        if (dlat != null)
        {
            //坐标系默认为：gcj02坐标系
            double[] res = CoordinateUtil.bd2gcj(dlat, dlon);
            uri = "amapuri://route/plan/?dev=0&t=0&dlat=" + res[0] + "&dlon=" + res[1] + "&dname=" + dname;
        }

        intent.setData(Uri.parse(uri));
        return intent;
    }

    /****************************************
     * 功能描述：调起腾讯地图客户端
     *
     * @param dlat  纬度，为空时按名称导航
     * @param dlon  经度
     * @param dname 目的地名称
     * @return 导航 Intent
     ***************************************/
    public static Intent getTencentMapIntent(Context context, final Double dlat, final Double dlon, String dname)
    {
        // Route intent for the qqmap scheme, with the same conversion.
        Intent intent = new Intent();
        String uri = "qqmap://map/routeplan?type=drive&to=" + dname;
        if (dlat != null)
        {
            //坐标系默认为：gcj02坐标系
            double[] res = CoordinateUtil.bd2gcj(dlat, dlon);
            uri = "qqmap://map/routeplan?type=drive&tocoord=" + res[0] + "," + res[1] + "&to=" + dname;
        }
        intent.setData(Uri.parse(uri));
        return intent;
    }

    public static void toTencentMap(Context context, final Double dlat, final Double dlon, final String dname)
    {
        try
        {
            // The city is the text up to and including the first "市", so "X市Y路" gives "X市"; with
            // no "市" it is "".
            final String city = dname.substring(0, dname.indexOf("市") + 1);
            final Context context1 = context;
            final String name = dname;
            // Geocodes with the Baidu GeoCoder, and on a result without error starts the qqmap
            // intent with those coordinates. Any exception is swallowed.
            final GeoCoder geoCoder = GeoCoder.newInstance();
            geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener()
            {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult geoCodeResult)
                {
                    if (geoCodeResult != null && geoCodeResult.getLocation() != null)
                    {
                        if (geoCodeResult != null && geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR)
                        {
                            double Latitude = geoCodeResult.getLocation().latitude;
                            double Longitude = geoCodeResult.getLocation().longitude;
                            context1.startActivity(AndroidUtil.getTencentMapIntent(context1, Latitude, Longitude, name));
                        }
                    }
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult)
                {
                }
            });

            geoCoder.geocode(new GeoCodeOption().city(city).address(dname));
            geoCoder.destroy();
        }
        catch (Exception e)
        {
        }
    }

    /****************************************
     * 功能描述：唤起导航
     *
     * @param dlat  纬度，为空时按名称导航
     * @param dlon  经度
     * @param dname 目的地名称
     ***************************************/
    public static void naviToAddress(Context context, final Double dlat, final Double dlon, String dname)
    {
        // Tries the amapuri scheme, then baidumap, then qqmap, starting the first that resolves;
        // each intent is built once to check and again to start.
        if (hasActivity(context, getGaodeMapIntent(context, dlat, dlon, dname)))
        {
            context.startActivity(getGaodeMapIntent(context, dlat, dlon, dname));
            return;
        }

        if (hasActivity(context, getBaiduMapIntent(context, dlat, dlon, dname)))
        {
            context.startActivity(getBaiduMapIntent(context, dlat, dlon, dname));
            return;
        }

        if (hasActivity(context, getTencentMapIntent(context, dlat, dlon, dname)))
        {
            // Without coordinates the qqmap path geocodes the name first.
            if (dlat != null)
            {
                context.startActivity(getTencentMapIntent(context, dlat, dlon, dname));
            }
            else
            {
                toTencentMap(context, dlat, dlon, dname);
            }
            return;
        }

        // No map app resolved: a toast asks for one to be installed.
        AndroidUtil.showToast(context, context.getString(R.string.PleaseInstallMap));
    }

    /**
     * Answers a ringing call: on Android P and above through TelecomManager when
     * ANSWER_PHONE_CALLS is granted, doing nothing otherwise; below P through the hidden
     * ITelephony binder. Every exception is printed.
     */
    public static void answerPhone(Context context)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                int permission = context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS);
                if (permission == PackageManager.PERMISSION_GRANTED)
                {
                    TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                    tm.acceptRingingCall();
                }
            }
            else
            {
                Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
                IBinder binder = (IBinder) method.invoke(null, new Object[]{Context.TELEPHONY_SERVICE});
                ITelephony telephony = ITelephony.Stub.asInterface(binder);
                telephony.answerRingingCall();
            }
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Ends a call in the same two ways; unlike answerPhone there is no catch-all, so a runtime
     * exception reaches the caller.
     */
    public static void endPhone(Context context)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            {
                int permission = context.checkSelfPermission(Manifest.permission.ANSWER_PHONE_CALLS);
                if (permission == PackageManager.PERMISSION_GRANTED)
                {
                    TelecomManager tm = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
                    tm.endCall();
                }
            }
            else
            {
                Method method = Class.forName("android.os.ServiceManager").getMethod("getService", String.class);
                IBinder binder = (IBinder) method.invoke(null, new Object[]{Context.TELEPHONY_SERVICE});
                ITelephony telephony = ITelephony.Stub.asInterface(binder);
                telephony.endCall();
            }
        }
        catch (NoSuchMethodException e)
        {
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (InvocationTargetException e)
        {
            e.printStackTrace();
        }
        catch (IllegalAccessException e)
        {
            e.printStackTrace();
        }
        catch (RemoteException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * True when any part of the view is on screen.
     */
    public static boolean isRealVisible(View view)
    {
        Rect rect = new Rect();
        boolean hasGlobalVisibleRect = view.getGlobalVisibleRect(rect);
        if (!hasGlobalVisibleRect)
        {
            return false;
        }
        return true;
    }

    /**
     * Writes AIRPLANE_MODE_ON and then sends ACTION_AIRPLANE_MODE_CHANGED. Neither call is in a
     * try, so a SecurityException from the write or from sending that system broadcast reaches the
     * caller.
     */
    public static void toggleAirplaneMode(Context context, boolean isEnable)
    {
        Log.d("", "toggleAirplaneMode: " + isEnable);

        final String value = isEnable ? "1" : "0";
        Log.d("", "toggleAirplaneMode: " + value);

        Settings.Global.putString(
                context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, value);

        Intent airModeChanged = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        context.sendBroadcast(airModeChanged);
    }

    /**
     * Reads /proc/mounts as GBK and keeps lines containing "vfat"; the last one gives the text
     * from "/mnt" up to " vfat", its mount point. Example: "/dev/block/vold/179:1 /mnt/sdcard vfat
     * rw 0 0" gives "/mnt/sdcard". A last vfat line without "/mnt" throws
     * StringIndexOutOfBoundsException; with no vfat line the result is null.
     */
    private static String searchPath() {


        List<String> list = new ArrayList<String>();
        File file = new File("/proc/mounts");
        InputStream stream = null;
        try
        {
            stream = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(stream, "GBK");// 中文编码
            BufferedReader br = new BufferedReader(isr);
            String str = null;
            while ((str = br.readLine()) != null)
            {
                if (str.contains("vfat"))
                {
                    list.add(str);
                }
            }

        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            {
                try
                {
                    if (stream != null)
                    {
                        stream.close();
                    }
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        Log.i("SelectBusLineDialog", "size: " + list.size());
        if (list.size() > 0)
        {
            String s = list.get(list.size() - 1);

            String path = s.substring(s.indexOf("/mnt"), s.indexOf(" vfat"));
            Log.i("SelectBusLineDialog", "path: " + path);
            return path;
        }

        return null;
    }

    /**
     * Calls the hidden forceStopPackage for an installed package; it needs a system permission,
     * and failures are printed.
     */
    public static void stopAppByForce(Context context, String packageName)
    {
        if (AndroidUtil.isPackageExist(context, packageName))
        {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Class activityManagerClass = null;
            try
            {
                activityManagerClass = Class.forName("android.app.ActivityManager");
                Method forceStopPackage = activityManagerClass.getMethod("forceStopPackage", String.class);
                forceStopPackage.invoke(activityManager, packageName);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Puts plain text on the clipboard and shows the Copied toast.
     */
    public static void copyToClipboard(Context context, String msg)
    {
        try
        {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(msg);
            AndroidUtil.showToast(context, context.getString(R.string.Copied));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Checks SCHEDULE_EXACT_ALARM from Android S on; below S the result is true.
     */
    public static boolean hasExactAlarmPermission(Context context) {
        boolean hasPermission = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12 (API level 31)
            try {
                int permissionResult = ActivityCompat.checkSelfPermission(context, Manifest.permission.SCHEDULE_EXACT_ALARM);
                hasPermission = (permissionResult == PackageManager.PERMISSION_GRANTED);
            } catch (Exception ex) {
                Log.e("hasExactAlarmPermission", ex.getMessage());
            }
        } else {
            hasPermission = true;
        }
        Log.e("hasExactAlarmPermission", "" + hasPermission);

        return hasPermission;
    }

    /**
     * True when an NFC adapter exists and is enabled.
     */
    public static boolean isNFCEnable(Context context) {
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Opens the camera with no NEW_TASK flag, so the context must be an Activity.
     */
    public static void openSystemCamera(Context context) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        context.startActivity(intent);
    }

    /**
     * Class name of the top activity of the first running task.
     */
    public static String getFrontActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        String className = runningTaskInfos.get(0).topActivity.getClassName();
        String packageName = runningTaskInfos.get(0).topActivity.getPackageName();
        Log.i("getRunningTasks", className);
        return className;
    }

    /**
     * Calls the hidden setDefaultDataSubId and then setDataEnabled(true), both through
     * getDeclaredMethod, so each must be declared on the exact runtime class; a failure in the
     * first skips the second.
     */
    public static void setDefaultDataSubId(Context context, int subId) {
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            Class<?> smClass = sm.getClass();
            Method method_setDefaultDataSubId = smClass.getDeclaredMethod("setDefaultDataSubId", new Class[]{int.class});
            method_setDefaultDataSubId.invoke(sm, subId);

            Class<?> tmClass = context.getSystemService(Context.TELEPHONY_SERVICE).getClass();
            Method method_setDataEnable = null;
            method_setDataEnable = tmClass.getDeclaredMethod("setDataEnabled", new Class[]{boolean.class});
            method_setDataEnable.invoke(context.getSystemService(Context.TELEPHONY_SERVICE), true);

            Log.i("setDefaultDataSubId", "subId" + subId);
        }catch (Exception e)
        {
            Log.i("setDefaultDataSubId", "error is " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Logs the sub ids of slots 0 and 1, then returns the default data subscription id through
     * reflection; 0 on failure.
     */
    public static int getDefaultDataSubId(Context context) {
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            Class<?> smClass = sm.getClass();
            Method method_getSubid = smClass.getDeclaredMethod("getSubId", new Class[]{int.class});
            int[] zeros = (int[]) method_getSubid.invoke(sm, 0);
            int[] ones = (int[]) method_getSubid.invoke(sm, 1);
            for (int i : zeros) {
                Log.i("getDefaultDataSubId0", "zeros:" + i);
            }
            for (int i : ones) {
                Log.i("getDefaultDataSubId1", "ones:" + i);
            }

            Method method_getDefaultDataSubscriptionId = smClass.getDeclaredMethod("getDefaultDataSubscriptionId");
            return (int) method_getDefaultDataSubscriptionId.invoke(sm);
        }catch (Exception e)
        {
            Log.i("getDefaultDataSubId", "error is " + e.getMessage());
            return 0;
        }
    }

    /**
     * Zfy versions ignore SCREEN_ORIENTATION_UNSPECIFIED, and one version type ignores every
     * request.
     */
    public static void setOrientation(Activity activity, int orientation) {

        if (Config.IsZfyVersion()) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                //android system can rotation
               return;
            }
        }

        if (Config.isTDPTTVersion())
        {
            return;
        }

        activity.setRequestedOrientation(orientation);
        Log.i("setOrientation", "orientation:" + orientation);
    }

    /**
     * Reapplies the orientation stored in preferences, or the default from Constant.
     */
    public static void resetOrientation(Activity activity) {

        int defaultScreenOrientation = Constant.getDefaultScreenOrientation(activity);
        int orientation = (int) AndroidUtil.loadSharedPreferences(activity, Constant.ScreenOrientation, defaultScreenOrientation);

        AndroidUtil.setOrientation(activity, orientation);
    }

    /**
     * Depth-first search for a DialogTitle view, the title view of AppCompat dialogs; null if
     * none.
     */
    public static DialogTitle findDialogTitle(ViewGroup viewGroup)
    {
        if (null != viewGroup)
        {
            for (int m = 0; m < viewGroup.getChildCount(); m += 1)
            {
                View view = viewGroup.getChildAt(m);
                if (view instanceof DialogTitle)
                {
                    return (DialogTitle) view;
                }
                else if (view instanceof ViewGroup)
                {
                    DialogTitle dialogTitle = findDialogTitle((ViewGroup) view);
                    if (dialogTitle != null)
                    {
                        return dialogTitle;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the first ImageView found depth-first, or null.
     */
    public static ImageView findDialogIcon(ViewGroup viewGroup)
    {
        if (null != viewGroup)
        {
            for (int m = 0; m < viewGroup.getChildCount(); m += 1)
            {
                View view = viewGroup.getChildAt(m);
                if (view instanceof ImageView)
                {
                    return (ImageView) view;
                }
                else if (view instanceof ViewGroup)
                {
                    ImageView imageView = findDialogIcon((ViewGroup) view);
                    if (imageView != null)
                    {
                        return imageView;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sends a broadcast to the settings widget provider through a PendingIntent; failures are
     * printed.
     */
    public static void toggleGPS(Context context)
    {
        Intent gpsIntent = new Intent();
        gpsIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
        gpsIntent.setData(Uri.parse("custom:3"));
        try
        {
            PendingIntent.getBroadcast(context, 0, gpsIntent, 0).send();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Calls the hidden setMobileDataEnabled; true only means the reflective call returned.
     */
    public static boolean toggleGprs(Context  context, boolean enable) {

        boolean bRet = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
           Class<?> ownerClass =  cm.getClass();
            Method method = ownerClass.getMethod("setMobileDataEnabled", new Class[]{boolean.class});
            method.invoke(cm, enable);
            bRet = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bRet;
    }


    /**
     * Processor count, 8 if the query throws, and a fixed 3 on two models.
     */
    public static int getNumOfCores() {

        int numOfCores;
        try {
            numOfCores = Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            Log.i("getNumOfCores", "Exception:" + e.getMessage());
            numOfCores = 8;
        }

        if (android.os.Build.MODEL.equals("ET398") || android.os.Build.MODEL.equals("L283")) {
            numOfCores = 3;
        }

        Log.i("getNumOfCores", "numOfCores:" + numOfCores);

        return numOfCores;
    }

    /**
     * Runs the permission steps one after another: the write-settings screen when background power
     * saving is on, overlay, bulk runtime permissions, then battery optimisation. Each may open a
     * screen or dialog, so several can stack up at once.
     */
    public static void requestPermissions(Activity activity) {
        if (isMTKBgPowerSave(activity)) {
            requestWriteSettings(activity);
        }
        AndroidUtil.checkFloatPermission(activity);
        AndroidUtil.requestPermission(activity);
        AndroidUtil.requestIgnoringBatteryOptimizations(activity);

    }

    /**
     * Sets the wall clock; this needs a system permission, and the returned success flag is
     * ignored.
     */
    public static void setAndroidSystemTime(Context context,long timestamp) {
        {
            try {
                Log.i("setAndroidSystemTime",""+timestamp);
                {
                    SystemClock.setCurrentTimeMillis(timestamp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Logs the SIM operator code and name when phone permission passes.
     */
    public static void getSimCardInfo(Context context)
    {
        if (AndroidUtil.checkPhonePermission(context))
        {
            try
            {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String name = telephonyManager.getSimOperator() + ":" + telephonyManager.getSimOperatorName();
                Log.i("getSimCardInfo", name);
            }
            catch (Exception ex)
            {
                Log.e("getSimCardInfo", ex.getMessage());
            }
        }
    }

    /**
     * True when the ringer mode is vibrate only.
     */
    public static boolean isVibrateModeEnabled(Context context)
    {
        AudioManager localAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = localAudioManager.getRingerMode();
        Log.e("isVibrateModeEnabled:ringerMode:", "" + ringerMode);

        boolean isVibrateModeEnabled = false;
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE)
        {
            isVibrateModeEnabled = true;
        }
        Log.e("isVibrateModeEnabled", "" + isVibrateModeEnabled);
        return isVibrateModeEnabled;
    }

    /**
     * Plain string prefix test on absolute paths, so a sibling such as "/storage/emulated/01" also
     * matches "/storage/emulated/0".
     */
    public static boolean isFileOnExternalStorage(String filePath) {
        File file = new File(filePath);
        File externalStorageDirectory = Environment.getExternalStorageDirectory();

        return file.getAbsolutePath().startsWith(externalStorageDirectory.getAbsolutePath());
    }

    /**
     * Checks SCHEDULE_EXACT_ALARM like the other permission checks; true below Android M or on
     * error.
     */
    public static boolean checkAlarmPermission(Context context)
    {
        boolean hasPermission = true;

        try
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                String packageName = context.getPackageName();
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                if (info.applicationInfo.targetSdkVersion >= Build.VERSION_CODES.M)
                {
                    hasPermission = (context.checkSelfPermission(SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED);
                }
                else
                {
                    hasPermission = (PermissionChecker.checkSelfPermission(context, SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED);
                }
            }
        }
        catch (Exception ex)
        {
            Log.e("checkPhonePermission", "Exception" + ex.getMessage());
        }
        return hasPermission;
    }

    /**
     * Copies one asset to <external storage>/dst, overwriting any existing file; errors are
     * printed.
     */
    public static void copyAssetsToDst(Context context, String src, String dst)
    {
        InputStream mIs = null;
        FileOutputStream fos = null;
        try
        {
            String[] table = context.getAssets().list(src);
            File file = new File(Environment.getExternalStorageDirectory(), dst);

            mIs = context.getAssets().open(src);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int count = 0;
            while (true)
            {
                count = mIs.read(buffer);
                if (count == -1)
                    break;

                fos.write(buffer, 0, count);
            }

            fos.flush();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                if (mIs != null)
                    mIs.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            try
            {
                if (fos != null)
                    fos.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds totalSizeMB, the capacity in MB rather than free space, of the first internal and first
     * removable volumes.
     */
    public static long getTotalAvailableStorage(Context context) {
        StorageInfo internalStorageInfo = getInternalStorage(context);
        StorageInfo externalStorageInfo = getExternalStorage(context);
        long totalAvailableStorage = 0;

        if (internalStorageInfo != null) {
            totalAvailableStorage += internalStorageInfo.totalSizeMB;
        }

        if (externalStorageInfo != null) {
            totalAvailableStorage += externalStorageInfo.totalSizeMB;
        }

        return totalAvailableStorage;
    }


    /********************
     * 功能说明：数字键码转换为对应字符
     *
     * @param keyCode 键码
     * @return 对应的数字字符，非数字键返回 null
     ********************/
    public static String getKeyboardChar(int keyCode)
    {
        // Maps KEYCODE_0 to KEYCODE_9 to their digit; numpad keys and every other key give null.
        if (keyCode == KeyEvent.KEYCODE_0)
        {
            return "0";
        }

        if (keyCode == KeyEvent.KEYCODE_1)
        {
            return "1";
        }

        if (keyCode == KeyEvent.KEYCODE_2)
        {
            return "2";
        }

        if (keyCode == KeyEvent.KEYCODE_3)
        {
            return "3";
        }

        if (keyCode == KeyEvent.KEYCODE_4)
        {
            return "4";
        }

        if (keyCode == KeyEvent.KEYCODE_5)
        {
            return "5";
        }

        if (keyCode == KeyEvent.KEYCODE_6)
        {
            return "6";
        }

        if (keyCode == KeyEvent.KEYCODE_7)
        {
            return "7";
        }

        if (keyCode == KeyEvent.KEYCODE_8)
        {
            return "8";
        }

        if (keyCode == KeyEvent.KEYCODE_9)
        {
            return "9";
        }


        return null;
    }

    /**
     * Upper bound, exclusive, for a size's shorter side: 1080 or more is unbounded, 720 or more
     * gives 1080, 480 or more gives 720, else 480. Example: 360 gives 480.
     */
    public static int getMaxResolution(int bitrate) {

        if (bitrate >= 1080) {
            return Integer.MAX_VALUE;
        } else if (bitrate >= 720) {
            return 1080;
        } else if (bitrate >= 480) {
            return 720;
        }

        return 480;
    }

    /**
     * Maps 320 to 240 and leaves everything else unchanged, 360 included.
     */
    public static int getMinResolution(int bitrate)
    {
        int MinResolution = bitrate;
        if (MinResolution == 320)
        {
            MinResolution = 240;
        }
        return MinResolution;
    }

    /**
     * Returns the smaller of the two arguments, for example (1280, 720) gives 720.
     */
    public static int getVideoResolution(int maxbitrate,int minbitrate) {

        int bitrate = maxbitrate;

        if (maxbitrate >= minbitrate)
        {
            bitrate = minbitrate;
        }

        return bitrate;
    }

}
