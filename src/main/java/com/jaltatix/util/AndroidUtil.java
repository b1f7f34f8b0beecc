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

public class AndroidUtil {

    public static final String DOC = "application/msword";
    public static final String DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    public static final String PDF = "application/pdf";
    public static final String PPT = "application/vnd.ms-powerpoint";
    public static final String PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    public static final String TXT = "text/plain";
    public static final String XLS = "application/vnd.ms-excel";
    public static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /**
     * App-type values. SYSTEM_REF_APP is 6, which is SYSTEM_APP (2) | SYSTEM_UPDATE_APP (4).
     */
    public static final int UNKNOW_APP = 0;
    public static final int USER_APP = 1;
    public static final int SYSTEM_APP = 2;
    public static final int SYSTEM_UPDATE_APP = 4;
    public static final int SYSTEM_REF_APP = 6;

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
     * Runtime permissions requested together. The request codes above run from 1 to 8, one per
     * group.
     */
    private static final String[] PermissionsArray = {Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_SMS,Manifest.permission.RECORD_AUDIO,Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.ACCESS_FINE_LOCATION
        ,Manifest.permission.READ_PHONE_STATE,Manifest.permission.READ_CONTACTS,Manifest.permission.CAMERA,Manifest.permission.CALL_PHONE};

    private static Toast toast;
    private static String lastShowMessage;

    private static PowerManager.WakeLock ScreenWakeLock;
    private static PowerManager.WakeLock ProximityScreenOffWakeLock;
    private static PowerManager.WakeLock CPUWakeLock;

    private static int statusBarHeight;
    private static int Dpi;
    private static long LastPromptMemoryTime;
    private static Camera camera;
    private static String deviceInfo;
    private static AlertDialog lastAlertDialog;
    public static String specifySavePath;
    private static boolean test = true;
    private static MediaCodecInfo.VideoCapabilities videoCapabilities;
    private static ArrayList<MyAlertDialog> UndisplayAlertDialogList = new ArrayList<>();
    private static boolean CanRequestPermission = false;
    private static HashMap<String, Integer> drawableResourceIdMap = new HashMap<>();
    private static String SCHEDULE_EXACT_ALARM = "android.permission.SCHEDULE_EXACT_ALARM";

    private static Boolean IsMSM8909Cpu = null;

    private static long lastSceenOnTime = 0;
    /**
     * Wakes the screen. Some models use their own handler and return early. The T6 sends a
     * broadcast and then also takes the wake lock path below.
     */
    public static void ScreenOn(final Context context,boolean atWill){
        try {
            if(Build.MODEL.equals("T6")) {
                Log.i("ScreenOn", "context:" + context.getClass().getName());
                // T6 calls closer than 1800 ms apart are ignored. For example, a call at t=1000 ms
                // after one at t=0 returns at once.
                if (System.currentTimeMillis() - lastSceenOnTime < 1800) {
                    return;
                }
                // The broadcast is skipped when the screen is already on or when PocService itself
                // is the caller.
                if (!ZfyJYG7.isScreenOn && !context.getClass().getName().equals("com.jaltatix.PocService")) {
                    AndroidUtil.sendBroadcast(context, "com.selvelix.service.action.screenOn");
                }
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
            else if(Config.IsVersionType(592)){
                ZfyY5.ScreenOn();
                return;
            }

            if (ScreenWakeLock == null) {
                ScreenWakeLock = ((PowerManager)context.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP,"ScreenOn");
            }

            Log.e("ScreenOn","isHeld:" + ScreenWakeLock.isHeld());

            // Wake locks are reference-counted by default. Acquiring an already held lock would
            // require two releases, so a held lock is left alone.
            if(ScreenWakeLock.isHeld()){
                return;
            }

            ScreenWakeLock.acquire();

            Log.e("ScreenOn","release:" + atWill);

            // ACQUIRE_CAUSES_WAKEUP turns the screen on during acquire. Releasing right away lets
            // the normal screen timeout apply afterwards. With atWill false, the screen stays on
            // until releaseScreen.
            if (atWill == true) {
                ScreenWakeLock.release();
            }
        }catch (Exception e){
        }
    }

    /**
     * Wake-and-release form: the screen is turned on but not kept on.
     */
    public static void ScreenOn(Context context){
        ScreenOn(context,true);
    }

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
     * Lets the proximity sensor turn the screen off while held. It is acquired at most once, for
     * the same reference-count reason as ScreenOn.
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
     * Writes one value to "PocSettingFile" and mirrors it to ParamsManager. Only Integer, String,
     * Boolean, Float, Long and null are stored. Other types still commit an unchanged editor and
     * are passed on to ParamsManager.
     */
    public static <T> void saveSharedPreferences(Context context,String key,T value){

        // A null Account or Password is refused unless the config allows empty credentials. A
        // non-String one is always refused.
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

        try {
            if((key.equals("Account") || key.equals("Password") || key.equals("LoginAccountList")|| key.equals(Constant.UnencryptedPassword))
                    &&
                    value != null && value instanceof String ){
                // The flag is saved before encrypting so loadSharedPreferences knows to decrypt.
                // EnableEncryption is not a credential key, so this nested call does not recurse
                // again.
                saveSharedPreferences(context, Constant.EnableEncryption,true);
                value = (T) AESUtil.getInstance().encrypt((String)value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isCredentialKey = key.equals("Account") || key.equals("Password") || key.equals("LoginAccountList") || key.equals(Constant.UnencryptedPassword);
        // Values of credential keys are left out of the log.
        Log.i("saveSharedPreferences","key:" + key + (isCredentialKey ? "" : ",value:" + value));
        SharedPreferences.Editor editor = context.getSharedPreferences("PocSettingFile",Context.MODE_PRIVATE).edit();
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

        // commit() writes synchronously, so a following load in the same process sees the value.
        editor.commit();

        // These two keys live only in preferences and are never mirrored to ParamsManager.
        if(key.equals("ProxyAccount") || key.equals("OnceCodeVersion")){
            return;
        }

        ParamsManager.getInstance(context).save(key,value);
    }

    public static void delSharedPreferences(Context context,String key){
        SharedPreferences.Editor editor = context.getSharedPreferences("PocSettingFile",Context.MODE_PRIVATE).edit();
        editor.remove(key);
        editor.commit();

        ParamsManager.getInstance(context).del(key);
    }

    public static void clear(Context context){
        SharedPreferences.Editor editor = context.getSharedPreferences("PocSettingFile",Context.MODE_PRIVATE).edit();
        editor.clear();
        editor.commit();

        ParamsManager.getInstance(context).clear();
    }

    /**
     * Reads a value from the "PocSettingFile" preferences, falling back to ParamsManager.
     * Credential keys always come back as a decrypted String, with "" for missing or empty and
     * never null. For other keys, the type of defaultValue picks the getter.
     */
    public static <T> T loadSharedPreferences(Context context,String key, T defaultValue){
        try{
            SharedPreferences sharedPreferences = context.getSharedPreferences("PocSettingFile",Context.MODE_PRIVATE);

            if(sharedPreferences.contains(key)){
                if(defaultValue == null || defaultValue instanceof String){
                    if( (key.equals("Account") || key.equals("Password") || key.equals("LoginAccountList")|| key.equals(Constant.UnencryptedPassword)) ){
                        String value = sharedPreferences.getString(key, null);

                        // An empty stored credential is looked up again in ParamsManager before
                        // being treated as missing.
                        if(TextUtils.isEmpty(value)){
                            value = ParamsManager.getInstance(context).getValue(key,null);
                        }

                        if(value == null){
                            return (T) "";
                        }

                        try {
                            // Decryption happens only if EnableEncryption was set by
                            // saveSharedPreferences. If decrypt throws, the stored text is
                            // returned as it is.
                            boolean enableEncryption = loadSharedPreferences(context,Constant.EnableEncryption, false);
                            if(value != null && value instanceof String && enableEncryption){
                                value = AESUtil.getInstance().decrypt(value.toString());
                            }

                            if(TextUtils.isEmpty((String)value)){
                                return (T) "";
                            }

                        } catch (Exception e) {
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

                // Non-credential keys absent from preferences are answered by ParamsManager with
                // the caller's default.
                return ParamsManager.getInstance(context).getValue(key,defaultValue);
            }
        }catch (Exception e){
            Log.i("loadSharedPreferences","Exception:" + e.getMessage());
        }
        // Reached after an exception, or when defaultValue has an unsupported type. The caller's
        // default is ignored here: String or null gives null, Boolean gives true, and numbers give
        // 0.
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
     * Copies an asset to destPath. It does nothing when the file exists and overwrite is false.
     * Errors are only logged, and a partly written file may remain.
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

                byte[] buffer = new byte[1024];
                int line = 0;
                // read returns -1 at end of stream. Each chunk writes exactly the number of bytes
                // read.
                while ((line = inputStream.read(buffer, 0, 1024)) >= 0) {
                    fileOutputStream.write(buffer, 0, line);
                }
                Log.i("copyFromAssetsToSdcard", "end");
            } catch (FileNotFoundException e) {
                Log.i("copyFromAssetsToSdcard", "Exception:" + e.getMessage());
            } catch (IOException e) {
                Log.i("copyFromAssetsToSdcard", "Exception:" + e.getMessage());
            } finally {
                // Each stream is closed in its own try, so a failure closing one still closes the
                // other.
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
     * Scales to exactly w x h, ignoring aspect ratio. For example, 200x100 to 100x100 gives scales
     * 0.5 and 1.0. A new bitmap is returned, and the source is left as it is.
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
        Bitmap newbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height,matrix, true);
        return newbmp;
    }

    /**
     * Returns 0 if the package cannot be found.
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
     * The TD PTT build reports a fixed version name instead of the package value.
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
     * Checks only the active network. Red PTT builds always report connected, and an exception
     * also reports connected.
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
     * Returns true if any network is CONNECTED, even if it is not the active one. It returns false
     * on an exception.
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


    public static void backHome(Application application){
        Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
        mHomeIntent.addCategory(Intent.CATEGORY_HOME);
        mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(mHomeIntent);
    }


    /**
     * Runs pm install in a shell. -r replaces an existing install. From Android N, -i names the
     * installer package and --user 0 selects the primary user. The process is started without
     * waiting for it or checking its result.
     */
    public static void installSilently(String packageName,String path){
        if(path == null){
            return ;
        }

        File file = new File(path);
        // A missing path or a directory is ignored.
        if(!file.exists() || file.isDirectory()){
            return ;
        }

        String command;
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
     * Does nothing on an empty group.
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
        // NEW_TASK is required when the context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (android.os.Build.VERSION.SDK_INT >= 24) {//判读版本是否在7.0以上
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
     * Keeps the CPU running with the screen off. The lock has no timeout, so it stays held until
     * released, and it is acquired only once.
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
     * Returns false when the lock was never created.
     */
    public static boolean isHeldCPU(){
        try {
            return  CPUWakeLock != null ? CPUWakeLock.isHeld() : false;
        }catch (Exception e){
            Log.e("isHeldCPU",e.getMessage());
        }
        return false;
    }

}
