package com.jaltatix.util;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.RemoteException;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.DialogTitle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.android.internal.telephony.ITelephony;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.StorageInfo;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for audio routing, map navigation, telephony, orientation, storage and key
 * mapping. Several reach hidden platform methods through reflection and only log failures, so most
 * void helpers give the caller no sign that nothing happened.
 */
public class AndroidUtil
{
    private static String SCHEDULE_EXACT_ALARM = "android.permission.SCHEDULE_EXACT_ALARM";

    public static void updateAudioModeByDispather(Context context, int mode)
    {
        // The preference defaults to 1. Only an explicit 0 turns this sync off.
        int isBluetoothPTTStatus = (int) AndroidUtil.loadSharedPreferences(context, "BluetoothPTTStatus", 1);
        Log.i("updateAudioMode", "BluetoothPTTStatus:" + isBluetoothPTTStatus);
        if (isBluetoothPTTStatus == 0)
        {
            return;
        }

        // The audio mode is left alone during a ringing or active phone call, so the call's own
        // mode is not overridden.
        if (IsCallStateIDLE(context) == false)
        {
            return;
        }

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        Log.i("updateAudioModeByDispather", "isBluetoothScoOn:" + audioManager.isBluetoothScoOn());

        Log.i("updateAudioModeByDispather", "mode:" + mode);
        // setMode is called only on a change, so repeated calls with the same mode do nothing.
        if (audioManager.getMode() != mode)
        {
            Log.i("AndroidUtil:updateAudioMode", "setMode:" + mode);
            audioManager.setMode(mode);
        }
    }

    /**
     * Depth-first pre-order over the children. ImageViews are collected in the order they appear.
     * A null group yields an empty list.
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
        Intent intent = new Intent();
        // Baidu gets dlat/dlon unconverted, while Gaode and Tencent pass them through bd2gcj.
        // Callers must therefore supply coordinates in the Baidu system. dlon is read only when
        // dlat is non-null.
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
        Intent intent = new Intent();
        String uri = "qqmap://map/routeplan?type=drive&to=" + dname;
        if (dlat != null)
        {
            //坐标系默认为：gcj02坐标系
            double[] res = CoordinateUtil.bd2gcj(dlat, dlon);
            // tocoord is written as "lat,lon" from the converted pair.
            uri = "qqmap://map/routeplan?type=drive&tocoord=" + res[0] + "," + res[1] + "&to=" + dname;
        }
        intent.setData(Uri.parse(uri));
        return intent;
    }

    public static void toTencentMap(Context context, final Double dlat, final Double dlon, final String dname)
    {
        try
        {
            // The city is the prefix up to and including the first "市", e.g. "杭州市西湖区" gives "杭州市".
            // Without "市", indexOf is -1, so the city becomes "" and the whole name is sent as the
            // address.
            final String city = dname.substring(0, dname.indexOf("市") + 1);
            final Context context1 = context;
            final String name = dname;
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

            // The geocode result arrives in the listener, which opens Tencent Maps with the
            // looked-up coordinates. Those go through getTencentMapIntent, so they are converted
            // with bd2gcj there. Any exception in this setup is swallowed and no map opens.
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
        // Providers are tried in a fixed order: Gaode, then Baidu, then Tencent. The first with a
        // handling activity wins. Each intent is built twice, once to probe and once to launch.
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
            // Tencent is the only provider given a geocoding step. Without coordinates it resolves
            // the name first rather than routing by name alone.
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

        AndroidUtil.showToast(context, context.getString(R.string.PleaseInstallMap));
    }

    public static void answerPhone(Context context)
    {
        try
        {
            // From API 28 the TelecomManager path is used, and only when ANSWER_PHONE_CALLS is
            // granted. Without it the call keeps ringing and nothing is reported.
            if (Build.VERSION.SDK_INT >= 28)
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
                // Before API 28 the telephony binder is fetched through the hidden
                // ServiceManager.getService and used as ITelephony. Every failure is only printed.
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
     * This has no catch-all Exception branch, unlike answerPhone. Unchecked exceptions such as
     * SecurityException from endCall therefore reach the caller.
     */
    public static void endPhone(Context context)
    {
        try
        {
            if (Build.VERSION.SDK_INT >= 28)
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

    public static boolean isRealVisible(View view)
    {
        Rect rect = new Rect();
        // getGlobalVisibleRect is false when no part of the view is visible on screen, e.g. fully
        // clipped or scrolled off.
        boolean localVisibleRect = view.getGlobalVisibleRect(rect);
        if (!localVisibleRect)
        {
            return false;
        }
        return true;
    }

    public static void toggleAirplaneMode(Context context, boolean isEnable)
    {
        Log.d("", "toggleAirplaneMode: " + isEnable);

        final String value = isEnable ? "1" : "0";
        Log.d("", "toggleAirplaneMode: " + value);

        // Writing Settings.Global needs WRITE_SECURE_SETTINGS. Without it this throws
        // SecurityException, which is not caught here. The broadcast below is sent only after the
        // write succeeds.
        Settings.Global.putString(
                context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, value);

        Intent airModeChanged = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        context.sendBroadcast(airModeChanged);
    }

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

            // This takes the text from "/mnt" up to " vfat", e.g. "/dev/block/vold/179:1
            // /mnt/sdcard2 vfat rw" gives "/mnt/sdcard2". The last vfat line wins. A vfat line
            // without "/mnt" makes substring throw.
            String path = s.substring(s.indexOf("/mnt"), s.indexOf(" vfat"));
            Log.i("SelectBusLineDialog", "path: " + path);
            return path;
        }

        // null means no vfat mount was listed or /proc/mounts could not be read.
        return null;
    }

    public static void stopAppByForce(Context context, String packageName)
    {
        if (AndroidUtil.isPackageExist(context, packageName))
        {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Class activityManagerClass = null;
            try
            {
                activityManagerClass = Class.forName("android.app.ActivityManager");
                // forceStopPackage is a hidden ActivityManager method. Any failure, including a
                // missing permission, is only printed.
                Method forceStopPackage = activityManagerClass.getMethod("forceStopPackage", String.class);
                forceStopPackage.invoke(activityManager, packageName);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void copyToClipboard(Context context, String msg)
    {
        try
        {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The "Copied" toast is shown only if setText did not throw.
            cmb.setText(msg);
            AndroidUtil.showToast(context, context.getString(R.string.Copied));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    public static boolean hasExactAlarmPermission(Context context) {
        boolean hasPermission = false;
        // Below API 31 the exact-alarm permission is treated as held. On API 31+ an exception
        // leaves the result false.
        if (Build.VERSION.SDK_INT >= 31) { // Android 12 (API level 31)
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

    public static boolean isNFCEnable(Context context) {
        NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
        NfcAdapter adapter = manager.getDefaultAdapter();
        // A null adapter means the device has no NFC, which reports false.
        return adapter != null && adapter.isEnabled();
    }

    public static void openSystemCamera(Context context) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        context.startActivity(intent);
    }

    public static String getFrontActivityName(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(1);
        // This assumes at least one running task. An empty list makes get(0) throw. Since API 21
        // the list holds only this app's own tasks.
        String className = runningTaskInfos.get(0).topActivity.getClassName();
        String packageName = runningTaskInfos.get(0).topActivity.getPackageName();
        Log.i("getRunningTasks", className);
        return className;
    }

    public static void setDefaultDataSubId(Context context, int subId) {
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            Class<?> sm1 = sm.getClass();
            // getDeclaredMethod sees only methods declared on the runtime class itself, not
            // inherited ones. If this lookup fails, mobile data is not enabled either.
            Method method_getSubscriptionDefault = sm1.getDeclaredMethod("setDefaultDataSubId", new Class[]{int.class});
            method_getSubscriptionDefault.invoke(sm, subId);

            Class<?> tm1 = context.getSystemService(Context.TELEPHONY_SERVICE).getClass();
            Method method_setDataEnable = null;
            // Mobile data is switched on after the default data subscription changes, and only if
            // that change did not throw.
            method_setDataEnable = tm1.getDeclaredMethod("setDataEnabled", new Class[]{boolean.class});
            method_setDataEnable.invoke(context.getSystemService(Context.TELEPHONY_SERVICE), true);

            Log.i("setDefaultDataSubId", "subId" + subId);
        }catch (Exception e)
        {
            Log.i("setDefaultDataSubId", "error is " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static int getDefaultDataSubId(Context context) {
        SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        try {
            Class<?> sm1 = sm.getClass();
            Method method_getSubid = sm1.getDeclaredMethod("getSubId", new Class[]{int.class});
            // The subscription ids for slots 0 and 1 are only logged. The return value comes from
            // getDefaultDataSubscriptionId alone.
            int[] zeros = (int[]) method_getSubid.invoke(sm, 0);
            int[] ones = (int[]) method_getSubid.invoke(sm, 1);
            for (int i : zeros) {
                Log.i("getDefaultDataSubId0", "zeros:" + i);
            }
            for (int i : ones) {
                Log.i("getDefaultDataSubId1", "ones:" + i);
            }

            Method method_getDefaultDataSubscriptionId = sm1.getDeclaredMethod("getDefaultDataSubscriptionId");
            int defaultDataSubscriptionId = (int) method_getDefaultDataSubscriptionId.invoke(sm);
            return defaultDataSubscriptionId;
        }catch (Exception e)
        {
            Log.i("getDefaultDataSubId", "error is " + e.getMessage());
            // Any reflection failure returns 0, so a caller cannot tell a failure apart from a
            // real id of 0.
            return 0;
        }
    }

    public static void setOrientation(Activity activity, int orientation) {

        // In this build, UNSPECIFIED is ignored and the current requested orientation stays. Every
        // other value is applied.
        if (Config.IsZfyVersion()) {
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                //android system can rotation
               return;
            }
        }

        // In this build, orientation is never changed by this helper.
        if (Config.isTDPTTVersion())
        {
            return;
        }

        activity.setRequestedOrientation(orientation);
        Log.i("setOrientation", "orientation:" + orientation);
    }

    public static void resetOrientation(Activity activity) {

        int defaultScreenOrientation = Constant.getDefaultScreenOrientation(activity);
        // The saved choice wins. The per-activity default applies only when nothing is stored
        // under Constant.ScreenOrientation.
        int orientation = (int) AndroidUtil.loadSharedPreferences(activity, Constant.ScreenOrientation, defaultScreenOrientation);

        AndroidUtil.setOrientation(activity, orientation);
    }

    /**
     * Returns the first DialogTitle in depth-first pre-order, or null for a null group or no
     * match.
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
     * Returns the first ImageView anywhere in the tree in depth-first pre-order, whatever its
     * role, or null.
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

    public static void toggleGPS(Context context)
    {
        Intent gpsIntent = new Intent();
        gpsIntent.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
        gpsIntent.addCategory("android.intent.category.ALTERNATIVE");
        gpsIntent.setData(Uri.parse("custom:3"));
        try
        {
            // This is sent as a broadcast to a receiver in the system settings package. If no such
            // receiver exists, send fails and the failure is only printed.
            PendingIntent.getBroadcast(context, 0, gpsIntent, 0).send();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public static boolean toggleGprs(Context  context, boolean enable) {

        boolean bRet = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try
        {
           Class<?> ownerClass =  cm.getClass();
            Method method = ownerClass.getMethod("setMobileDataEnabled", new Class[]{boolean.class});
            // true means only that the reflective call returned. It does not confirm the data
            // state changed.
            method.invoke(cm, enable);
            bRet = true;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return bRet;
    }


    public static int getNumOfCores() {

        int numOfCores;
        try {
            numOfCores = Runtime.getRuntime().availableProcessors();
        } catch (Exception e) {
            Log.i("getNumOfCores", "Exception:" + e.getMessage());
            // If the processor count can't be read, 8 is assumed.
            numOfCores = 8;
        }

        // Both listed models are forced to 3, whatever the runtime reports.
        if (android.os.Build.MODEL.equals("ET398") || android.os.Build.MODEL.equals("L283")) {
            numOfCores = 3;
        }

        Log.i("getNumOfCores", "numOfCores:" + numOfCores);

        return numOfCores;
    }

    public static void requestPermissions(Activity activity) {
        // Order: write-settings (only when isMTKBgPowerSave), then the float permission check,
        // then runtime permissions, then battery optimisation exemption.
        if (isMTKBgPowerSave(activity)) {
            requestWriteSettings(activity);
        }
        AndroidUtil.checkFloatPermission(activity);
        AndroidUtil.requestPermission(activity);
        AndroidUtil.requestIgnoringBatteryOptimizations(activity);

    }

    public static void setAndroidSystemTime(Context context,long timestamp) {
        {
            try {
                Log.i("setAndroidSystemTime",""+timestamp);
                {
                    // timestamp is milliseconds since the epoch. The clock changes only if the
                    // process may set system time.
                    SystemClock.setCurrentTimeMillis(timestamp);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void getSimCardInfo(Context context)
    {
        // This only logs the operator code and name, and only when the phone permission is held.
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

    public static boolean isVibrateModeEnabled(Context context)
    {
        AudioManager localAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = localAudioManager.getRingerMode();
        Log.e("isVibrateModeEnabled:ringerMode:", "" + ringerMode);

        boolean isVibrateModeEnabled = false;
        // Only VIBRATE counts. SILENT and NORMAL both return false.
        if (ringerMode == AudioManager.RINGER_MODE_VIBRATE)
        {
            isVibrateModeEnabled = true;
        }
        Log.e("isVibrateModeEnabled", "" + isVibrateModeEnabled);
        return isVibrateModeEnabled;
    }

    public static boolean isFileOnExternalStorage(String filePath) {
        File file = new File(filePath);
        File externalStorageDirectory = Environment.getExternalStorageDirectory();

        // This is a plain string prefix test on absolute paths. Paths are not canonicalised, so
        // ".." or symlinks are judged by their spelled form.
        return file.getAbsolutePath().startsWith(externalStorageDirectory.getAbsolutePath());
    }

    public static boolean checkAlarmPermission(Context context)
    {
        // Unlike hasExactAlarmPermission, this defaults to true. Below API 23, or on any
        // exception, it reports the permission as held.
        boolean hasPermission = true;

        try
        {
            if (Build.VERSION.SDK_INT >= 23)
            {
                String packageName = context.getPackageName();
                PackageManager pm = context.getPackageManager();
                PackageInfo info = pm.getPackageInfo(packageName, 0);
                if (info.applicationInfo.targetSdkVersion >= 23)
                {
                    hasPermission = (context.checkSelfPermission(SCHEDULE_EXACT_ALARM) == PackageManager.PERMISSION_GRANTED);
                }
                else
                {
                    // Apps targeting below 23 go through PermissionChecker, which also takes
                    // app-op state into account, not just the manifest grant.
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

    public static void copyAssetsToDst(Context context, String src, String dst)
    {
        try
        {
            String[] table = context.getAssets().list(src);
            // dst is relative to the external storage root, and an existing file there is
            // overwritten. src must name an asset file. Any failure is only printed.
            File file = new File(Environment.getExternalStorageDirectory(), dst);

            InputStream mIs = context.getAssets().open(src);
            FileOutputStream fos = new FileOutputStream(file);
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
            mIs.close();
            fos.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The result is the sum of the totalSizeMB fields, in MB, e.g. 32000 + 64000 = 96000. A null
     * StorageInfo counts as 0.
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
        // Only the top-row KEYCODE_0..9 are mapped. Numpad keys and all other codes return null.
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

    public static int getMaxResolution(int bitrate) {

        // Each threshold caps the next step up. For example, 480–719 gives 720, 720–1079 gives
        // 1080, and 1080 or more gives no cap. Anything below 480, including 0 or negative, gives
        // 480.
        if (bitrate >= 1080) {
            return Integer.MAX_VALUE;
        } else if (bitrate >= 720) {
            return 1080;
        } else if (bitrate >= 480) {
            return 720;
        }

        return 480;
    }

    public static int getMinResolution(int bitrate)
    {
        int MinResolution = bitrate;
        // Only 320 is remapped, to 240. Every other value passes through, e.g. 480 stays 480.
        if (MinResolution == 320)
        {
            MinResolution = 240;
        }
        return MinResolution;
    }

    public static int getVideoResolution(int maxbitrate,int minbitrate) {

        int bitrate = maxbitrate;

        // This returns the smaller of the two, e.g. (720, 480) gives 480 and (480, 720) gives 480.
        if (maxbitrate >= minbitrate)
        {
            bitrate = minbitrate;
        }

        return bitrate;
    }

    public interface AlertCallBack
    {
        void Callback();
    }
}
