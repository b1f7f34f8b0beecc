package com.jaltatix.util;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.app.AlertDialog;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.manager.EvdenorPDC680Manager;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

public class AndroidUtil {
    /**
     * Display density cache filled by getScreenDPI; 0 means unset.
     */
    private static int Dpi = 0;

    /**
     * Gates re-requesting in checkStoragePermission and checkCameraPermission; requestPermission
     * sets it to false.
     */
    private static boolean CanRequestPermission = false;

    public static boolean hasLocationPermission(Activity activity) {
        // This defaults to true, so below API 23 or after an exception the method reports the
        // permission as granted. Only coarse location is checked.
        boolean Permission_Location = true; //定位权限检查
        try {
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT >= 23) {
                int target_sdk_version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
                if (target_sdk_version >= 23)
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

    public static boolean checkStoragePermission(Activity activity) {
        boolean Permission_Storage = true; //存储
        try {
            int SDK_INT = Build.VERSION.SDK_INT;
            // The target SDK is read before the API check, so a failed package lookup lands in the
            // catch and returns true on any API level.
            int target_sdk_version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
            if (SDK_INT >= 23) {
                if (target_sdk_version >= 23)
                    Permission_Storage = activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                else
                    Permission_Storage = PermissionChecker.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                if (!Permission_Storage) {
                    // This asks again only when the system would show a rationale and
                    // CanRequestPermission is true. requestPermission clears that flag before its
                    // batch request, so otherwise the user just gets a toast.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) && CanRequestPermission)
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
                    else
                        showToast(activity, activity.getResources().getString(R.string.needStoragePermission));
                }
            }
        } catch (Exception ex) {
            Log.e("checkStoragePermission", "Exception" + ex.getMessage());
        }
        // true below API 23 or after an exception. When false, either request code 3 was started
        // or a toast was shown.
        return Permission_Storage;
    }

    public static boolean checkBluetoothPermission(Activity activity) {
        boolean Permission_Storage = true;
        try {
            if (Build.VERSION.SDK_INT >= 31) {//Android12 以上适配
                activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                // Only BLUETOOTH_SCAN decides the result, but the request below asks for all four
                // permissions under request code 7. Below API 31 this returns true.
                Permission_Storage = activity.checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED;
                if (!Permission_Storage)
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS}, 7);
            }
        } catch (Exception ex) {
            Log.e("checkBluetoothPermission", "Exception" + ex.getMessage());
        }
        return Permission_Storage;
    }

    public static boolean checkCameraPermission(Activity activity) {
        boolean Permission_Camera = true; //照相机
        try {
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT >= 23) {
                int target_sdk_version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
                if (target_sdk_version >= Build.VERSION_CODES.M)
                    Permission_Camera = activity.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                else
                    Permission_Camera = PermissionChecker.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                if (!Permission_Camera) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA) && CanRequestPermission)
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 5);
                    else
                        showToast(activity, activity.getResources().getString(R.string.needCameraPermission));
                }
            }
        } catch (Exception ex) {
            Log.e("checkCameraPermission", "Exception" + ex.getMessage());
        }
        // true below API 23 or after an exception. When false, either request code 5 was started
        // or a toast was shown.
        return Permission_Camera;
    }

    public static int getScreenWidthPixels(final Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return metric.widthPixels;  // 屏幕宽度（像素）
    }

    
    public static int getScreenHeightPixels(final Context context) {
        DisplayMetrics metric = context.getResources().getDisplayMetrics();
        return metric.heightPixels;  // 屏幕高度（像素）
    }
    
    public static Point getSize(final Context context) {
        WindowManager w = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        w.getDefaultDisplay().getSize(size);
        return size;
    }

    public static int getScreenDPI(final Context context) {
        //dpi 160(mdpi) 120(ldpi) 213(tvdpi) 240(hdpi) 320(xhdpi)
        //dpi 480(xxhdpi)
        try {
            // 0 means not read yet, and the first successful read is cached for the life of the
            // process. An exception returns 0, so the next call reads again.
            if (Dpi == 0)
                Dpi = context.getResources().getDisplayMetrics().densityDpi;
            return Dpi;
        } catch (Exception ex) {
            Log.e("getScreenWidthPixels", ex.getMessage());
        }
        return 0;
    }

    public static boolean requestIgnoringBatteryOptimizations(Activity activity) {
        boolean IgnoringBatteryOptimizations = true;
        // When dialogs are prohibited, the prompt is skipped and true is returned, as it is below
        // API 23.
        if (Config.isProhibitAlertDialog())
            return IgnoringBatteryOptimizations;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) activity.getSystemService(Activity.POWER_SERVICE);
                // This returns false while the system prompt is opening. The user's answer arrives
                // in onActivityResult with request code 1013, not in this return value.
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



    public static void hideSoftInputFromWindow(Context context, IBinder iBinder) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The null check leaves this a no-op when the input method service is unavailable.
        if (inputMethodManager != null)
            inputMethodManager.hideSoftInputFromWindow(iBinder, 0);
    }

    /**
     * The sendBroadcast overloads all swallow exceptions and only log them at info level. Callers
     * cannot tell whether the send failed.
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
     * setPackage limits delivery to receivers in that package.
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

    public static void sendBroadcast(Context activity, String actionNmae, String keyName, String value) {
        try {
            Intent intent = new Intent(actionNmae);
            intent.putExtra(keyName, value);
            // This action is sent to one explicit receiver component instead of being broadcast
            // openly.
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
     * values must be at least as long as keyNames. A shorter array throws before sending, and the
     * exception is only logged, so no broadcast goes out.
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
     * The same length rule applies here; the log line lists each name/value pair sent.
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
        if (Config.IsVersionType(584))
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
                // getImei(int) is looked up by reflection for slots 0 and 1. If the lookup or
                // either call fails, both entries stay null.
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
                // Slot 0 falls back to getDeviceId when the slot lookup gave nothing. Slot 1 has
                // no fallback.
                if (TextUtils.isEmpty(imeis[0])) {
                    imei = tm.getDeviceId();
                    imeis[0] = imei;
                    Log.i("IMEI0:DeviceId:", imeis[0]);
                }
            } catch (Exception ex) {
                Log.e("getIMEI", ex.getMessage());
            }
            // The last fallback for slot 0 is ANDROID_ID. Unlike the steps above it is not inside
            // a try, so an exception here reaches the caller.
            if (TextUtils.isEmpty(imeis[0])) {
                imei = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                if (Constant.LetterPattern.matcher(imei).find())//去除字母
                    imei = "" + (new BigInteger(imei, 16).longValue());//16 转 10
                // The whole string must be digits to pass. Anything else, such as a negative
                // number from the step above, loses its first and last characters.
                if (!imei.matches("^[0-9]+"))//开头为字母
                    imei = imei.substring(1, imei.length() - 1);//去除首尾的字母
                imeis[0] = imei;
                Log.i("IMEI0:ANDROID_ID", imeis[0]);
            }
        }
        // Without phone permission both entries are null.
        return imeis;
    }

    /**
     * This follows the same steps as getIMEI but never falls back to ANDROID_ID, so slot 0 can
     * come back null or empty.
     */
    public static String[] getIMEIAndNoID(Context context) {//不含id作为IMEI
        String[] imeis = new String[2];
        if (Config.IsVersionType(584))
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
     * Gated on phone permission. Returns "" when permission is missing or on an exception.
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
     * Only methods declared on the class itself are returned, not inherited ones. Each name and
     * parameter type is logged.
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

    public static String getICCID(Context context) {
        boolean hasPermission = checkPhonePermission(context);
        if (hasPermission) {
            try {
                String iccid = getICCID1(context);
                Log.i("getICCID", "iccid0:" + iccid);
                // Slot 0's subscription ICCID is preferred. When it is empty or shorter than 8
                // characters, the TelephonyManager SIM serial is used instead.
                if (TextUtils.isEmpty(iccid) || iccid.length() < 8) {
                    TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    iccid = tm.getSimSerialNumber();
                    Log.i("getICCID", "SimSerialNumber:" + iccid);
                }
                // Callers always get a non-null string; "" means no ICCID.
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

    public static String getICCID1(Context context) {
        String iccid = "";
        try {
            int simCount = getAvailableSimCardCount(context);
            // Slot 0 is read only when at least one SIM is available and the API level is M or
            // higher; otherwise "".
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

    public static String getICCID2(Context context) {
        String iccid = "";
        try {
            int simCount = getAvailableSimCardCount(context);
            // Slot 1 needs at least two available SIMs.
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

    public static void requestPermission(Activity activity) {
        try {
            int SDK_INT = Build.VERSION.SDK_INT;
            if (SDK_INT >= 23) {
                List<String> needRequestPermissions = new ArrayList<>();
                boolean hasPermission = true;
                int target_sdk_version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).applicationInfo.targetSdkVersion;
                if (target_sdk_version >= 23) {
                    for (String permission : PermissionsArray) {
                        hasPermission = activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
                        if (!hasPermission) {
                            // AAR builds request every missing permission, whatever the screen
                            // size.
                            if (Config.IsAAR)
                                needRequestPermissions.add(permission);
                            else {
                                boolean isBigScreen = isBigScreen(activity);
                                // On big screens in non-debug builds, coarse and fine location are
                                // left out of the request. All other missing permissions are still
                                // requested.
                                if (isBigScreen && !isApkInDebug(activity)) {//平板不请求定位权限!!!
                                    if (!permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION) && !permission.equals(Manifest.permission.ACCESS_FINE_LOCATION))
                                        needRequestPermissions.add(permission);
                                } else
                                    needRequestPermissions.add(permission);
                            }
                        }
                    }
                } else {
                    // When the target SDK is below 23, PermissionChecker is used instead of
                    // checkSelfPermission for each permission.
                    for (String permission : PermissionsArray) {
                        hasPermission = PermissionChecker.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                        if (!hasPermission)
                            needRequestPermissions.add(permission);
                    }
                }
                if (needRequestPermissions.size() > 0) {//申请权限
                    // This is cleared before the batch request, so checkStoragePermission and
                    // checkCameraPermission show a toast instead of starting a second request
                    // while this one is pending.
                    CanRequestPermission = false;
                    String[] perssions = needRequestPermissions.toArray(new String[]{});
                    Log.e("requestPermission", "" + perssions.length);
                    // All missing permissions go in one request with request code 0, and only when
                    // at least one is missing.
                    ActivityCompat.requestPermissions(activity, perssions, 0);
                }
            }
        } catch (Exception ex) {
            Log.e("requestPermission", ex.getMessage());
        }
    }

    public static void promptGPS(final Activity activity) {
        if (Config.isProhibitAlertDialog())
            return;
        try {
            LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // Nothing is shown when GPS is already on or when dialogs are prohibited.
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
                            // If the location settings screen cannot be opened, the general
                            // settings screen is tried with the same request code 1003.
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
                // The button and text-size helpers run after show(), because an AlertDialog's
                // buttons only exist once it is shown. Window setup stays before show().
                setAlertDialogButton(alert);
                setAlertDialogTextSize(alert);
            }
        } catch (Exception ex) {
            Log.e("promptGPS", ex.getMessage());
        }
    }

    public static void setAlertDialogWindow(AlertDialog dialog) {
        setAlertDialogWindow(null, dialog, false);
    }

    /**
     * A tag on the view must be a String, because it is cast without a check. With no view or tag,
     * the None type is used.
     */
    public static void setAlertDialogWindow(View view, AlertDialog dialog, boolean setFull) {//设置AlertDialog全屏
        String tag = Constant.AlertDialogType_None;
        if (view != null && view.getTag() != null)
            tag = (String) view.getTag();
        Window window = dialog.getWindow();
        // setFull removes the window padding. It goes full screen only when enableFullAlert allows
        // it for this tag; otherwise the width is full and the height wraps.
        if (setFull) {
            window.getDecorView().setPadding(0, 0, 0, 0);
            if (Config.enableFullAlert(dialog.getContext(), tag))
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            else
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The background is set whether or not setFull is true. The FG800 model check wins over
        // enableFullAlert.
        if (Build.MODEL.equals("FG800"))//fg800适配
            window.setBackgroundDrawableResource(R.color.colorPrimaryDark);
        else if (Config.enableFullAlert(dialog.getContext(), tag))
            window.setBackgroundDrawableResource(R.color.danger);
        else
            window.setBackgroundDrawableResource(android.R.color.white);
    }

    public static void setAlertDialogButton(AlertDialog dialog) {
        setAlertDialogButton(dialog, true);
    }

}
