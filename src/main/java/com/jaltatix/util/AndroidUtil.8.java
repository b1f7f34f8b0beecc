package com.jaltatix.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.Size;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class AndroidUtil {
    private static Camera camera;

    public static int getWifiState(Context context) {
        if (isWifiConnect(context)) {
            try {
                WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                int level = wifiManager.getConnectionInfo().getRssi();
                // Both bounds are strict, so an RSSI of exactly -50, -70 or -80, or one at or
                // above 0, maps to 0. -1 below means not connected or failed.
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

    public static boolean isWifiConnect(Context context) {
        try {
            ConnectivityManager connManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifiInfo = connManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // Any failure, such as no Wi-Fi network info, yields false.
            return wifiInfo.isConnected();
        } catch (Exception e) {
            Log.e("isWifiConnect", "Exception:"+e.toString());
        }
        return false;
    }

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

    public static int getBattery(Context context) {
        int battery = 0;
        try {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            // 0 is returned on failure as well as for an empty battery.
            battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
        } catch (Exception e) {
            Log.e("getBattery", "Exception:"+e.toString());
        }
        return battery;
    }

    /**
     * These three check the country of the system default locale, not the app locale from
     * getLocale.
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

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void performChildClick(final View view) {
        // The view must be a ViewGroup; any other view throws here uncaught. The first focusable
        // descendant is preferred, then the first direct child; an empty group gets no click.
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

    public static boolean SupportARM64() {
        boolean supported = false;
        // Below Lollipop this is always false.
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

    public static void setDropDownWidth(Context context, Spinner spinner, String[] items) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View v = LayoutInflater.from(context).inflate(R.layout.note, null);
            TextView textView = (TextView) v.findViewById(R.id.textNote);
            int padding = context.getResources().getDimensionPixelOffset(R.dimen.dp15);
            textView.setPadding(padding, 0, padding, 0);
            String itemText = CommonUtil.getMaxLengthString(items);
            textView.setText(itemText);
            int[] size = AndroidUtil.getMeasuredSize(textView);
            // The spinner is widened only when the longest item is wider than it, with a dp50
            // margin added; otherwise it keeps its own width.
            spinner.setDropDownWidth(size[0] > spinner.getWidth() ? size[0] + AndroidUtil.getDp(context, R.dimen.dp50) : spinner.getWidth());
        }
    }

    public static void setAlertDialogTextSize(AlertDialog alertDialog) {
        int textSize = 20;
        try {
            // Enlarged text takes priority over the board check.
            if (Config.needEnlargeTextSize()) {
                textSize = 25;
            } else if (Build.BOARD.equals("DJ016")) {
                textSize = 13;
            }
            // Each setter catches its own failure, so a missing message view does not stop the
            // title update.
            setAlertDialogMessageTextSize(alertDialog, textSize);
            setAlertDialogTitleTextSize(alertDialog, textSize);
        } catch (Exception e) {
            Log.i("setAlertDialogTextSize", e.getMessage());
        }
    }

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

    public static void setAlertDialogTitleTextSize(AlertDialog alertDialog, int textSize) {
        try {
            ViewGroup viewGroup = (ViewGroup) alertDialog.getWindow().getDecorView();
            AndroidUtil.findDialogTitle(viewGroup).setTextSize(textSize);
            Log.i("setAlertDialogTitleTextSize", "size:" + textSize);
        } catch (Exception e) {
            Log.i("setAlertDialogTitleTextSize", e.getMessage());
        }
    }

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

    public static Bitmap getBitmap(String filePath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Log.e("getBitmap", "decodeFile:" + filePath);
        // The first pass reads only the dimensions so the sample size can be chosen before any
        // pixels are allocated.
        BitmapFactory.decodeFile(filePath, options);
        Log.e("getBitmap", "calculateInSampleSize");
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        Log.e("getBitmap", "decodeFile");
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static BitmapFactory.Options getBitmapOptions(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Log.e("getBitmap", "decodeFile:" + filePath);
        BitmapFactory.decodeFile(filePath, options);
        Log.e("getBitmap", "outWidth:" + options.outWidth);
        Log.e("getBitmap", "outHeight:" + options.outHeight);
        return options;
    }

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
     * Zero in either requested dimension means 400x400. Example: a 4000x3000 image at 400x400
     * gives ratios round(10) and round(7.5)=8, so 8 is taken. Then 12,000,000/64 = 187,500 is
     * within the 320,000 cap, so it stays 8.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (reqWidth == 0 || reqHeight == 0) {
            reqWidth = 400;
            reqHeight = 400;
        }

        int inSampleSize=1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        if (height > reqHeight || width > reqWidth) {

            final int halfHeight = Math.round((float)height / (float)reqHeight);
            final int halfWidth = Math.round((float)width / (float)reqWidth);

            // The smaller ratio is taken so neither side is shrunk below its request. The loop
            // below may raise it, never lower it.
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

    public static void switchMute(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);
            // Tianlong devices mute by setting the default stream to 0 and saving the old level.
            // Unmute restores it, or 0 if none was saved, which leaves the stream silent.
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
                // Other devices toggle mute on the music stream, not the default stream.
                audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,
                        AudioManager.ADJUST_TOGGLE_MUTE, AudioManager.FLAG_SHOW_UI);
                AndroidUtil.VibratorOnce(context, 100);
            }
        } catch (Exception e) {

        }
    }

    public static List<Camera.Size> getSupportedVideoSizes(Activity activity) {
        List<Camera.Size> supportedPreviewSizes = null;
        try {
            Log.e("getSupportedPreviewSizes", "open camera 0");
            // The cached camera is released below but the field keeps it, so on a later call
            // getParameters fails and the catch reopens camera 0.
            if (camera == null) {
                camera = Camera.open(0);
            }
            Log.e("getSupportedPreviewSizes", "getParameters");
            Camera.Parameters parameters;
            try {
                parameters = camera.getParameters();
            } catch (Exception ex) {
                camera = Camera.open(0);
                parameters = camera.getParameters();
            }
            // Parameters were read before release, so the size list is still usable afterwards.
            camera.release();
            CameraUtil.getCameraOrientation(activity, 0);
            supportedPreviewSizes = parameters.getSupportedPreviewSizes();
        } catch (Exception e) {
            Log.e("getSupportedPreviewSizes", e.getMessage());
        }
        // Null when the camera could not be opened or queried.
        return supportedPreviewSizes;
    }

    public static boolean isSupportedPreviewSize(List<Camera.Size> sizes, int resolution) {
        boolean support = false;
        int maxSize = AndroidUtil.getMaxResolution(resolution);
        int targetSize = resolution;
        // 360 and 320 are checked against the lower targets 320 and 240. Any size in [target, max)
        // counts as supported.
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

    public static boolean isUVCCameraSupportedPreviewSize(List<Size> sizes, int resolution) {
        boolean support = false;
        // Same rule as isSupportedPreviewSize, applied to UVC camera sizes.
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

    public static String getGlobalValue(Context context, String key) {
        String value = null;
        try {
            Class settingsClass = Class.forName("android.provider.Settings$Global");
            Method getMethod = settingsClass.getMethod("getString", ContentResolver.class, String.class);
            // getString is static, so the target argument is not used. Null is returned on any
            // failure.
            Object obj = getMethod.invoke(settingsClass, context.getContentResolver(), key);
            value = (String) obj;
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
     * Only URLs count as special for now.
     */
    public static boolean isSpecialMessage(String message) {
        if (isUrl(message)) {
            return true;
        }
        return false;
    }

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

    public static void logActivitys(Context context) {
        try {
            List<PackageInfo> packageInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
            for (PackageInfo packageInfo : packageInfos) {
                Log.e("logActivitys", "packageName:" + "-----" + packageInfo.packageName + "-----");
                // The inner catch keeps one bad package from ending the listing.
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

    public static Address getAddress(Context context, float latitude, float longitude) {
        Address adress = null;
        Log.i("getAddress", "isPresent:" + Geocoder.isPresent());
        if (Geocoder.isPresent()) {
            // Null is returned when no geocoder exists, nothing is found, or the lookup fails with
            // IOException.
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

    public static void RaiseVolume(Context context, int flag) {
        // At maximum volume the stream is not touched; the running service, if any, is told of a
        // raise instead.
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

    public static void LowerVolume(Context context, int flag) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mAudioManager.adjustStreamVolume(Config.getDefaultStreamType(), AudioManager.ADJUST_LOWER, flag);
        int volume = mAudioManager.getStreamVolume(Config.getDefaultStreamType());
        Log.i("LowerVolume", "volume:" + volume);
    }

    public static void setStreamVolume(Context context, int volume, int flag) {
        AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), volume, flag);
        Log.i("setStreamVolume", "volume:" + volume);
    }

    public static void LowerVolume(Context context) {
        AndroidUtil.LowerVolume(context, AudioManager.FLAG_SHOW_UI);
    }

    /**
     * Only fields declared on objectType are listed, not inherited ones. With a null instance,
     * static fields still print and instance fields log an exception each.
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

    public static void updateViewSize(View view, int width, int height) {
        // A null view is ignored, and views without layout params are caught and skipped.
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

    public static void updateViewWeight(View view, float weight) {
        // The view must have LinearLayout params, or the cast throws uncaught.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.weight = weight;
        view.setLayoutParams(layoutParams);
    }

    public static boolean IsZhLanguage(Context context) {
        return getLocale(context).getLanguage().startsWith("zh");
    }

    public static Locale getLocale(Context context) {
        // Precedence: a build without language switching uses the system default; otherwise a
        // fixed language overrides the saved choice, and the device checks below can override
        // both.
        int appLanguage = loadSharedPreferences(context, Constant.AppLanguage, 0);
        Locale locale = null;
        if (!Config.canChangeLanguage()) {
            locale = Locale.getDefault();
        } else {
            if(Config.getFixedLanguage() > 0){
                appLanguage = Config.getFixedLanguage();
            }
            if (Config.isSOLIDNETTDPTT()) {
                return Locale.ENGLISH;
            } else if (Config.isTDPTTVersion()) {
                // This build reads the separate "Language" key: 1 means Polish and anything else
                // English. Values above 1 are reset to 0 as a side effect of this read.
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
                // An index outside the locale table is caught and leaves the system default.
                locale = ArrayUtil.getAppLocale()[appLanguage];
            } catch (Exception e) {
                Log.i("getLocale", "Exception:" + e.getMessage());
            }
        }

        return locale;
    }

    public static byte[] BitmapToBytes(Bitmap bitmap) {
        // The bytes are the raw pixels in the bitmap's own configuration, getByteCount long.
        ByteBuffer byteBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(byteBuffer);
        return byteBuffer.array();
    }

    // Packs a 128x64 one-bit image into pages of 8 vertical pixels per byte.
    public static byte[] EncodeBitmapArray(byte[] bitmapPixels) {
        byte[] result = new byte[1024];
        for (int row = 0; row < 64; row += 8) {
            for (int col = 0; col < 128; col++) {
                byte v = 0x00;
                for (int index = 0; index < 8; index++) {
                    // Pixel row r of the page goes to bit r. Example: row 10, column 5 lands in
                    // result[1*128+5], bit 2.
                    v |= ((bitmapPixels[(row + index) * 128 + col] & 0x01) << index);
                }
                result[(row / 8) * 128 + col] = v;
            }
        }
        return result;
    }

    public static String getZhName(Context context, String currentName) {
        if (TextUtils.isEmpty(currentName)) {
            return currentName;
        }
        Locale locale = getLocale(context);
        // The replacement strings hold no digits, so the order of the replace calls does not
        // matter. Example in English: "A12" becomes "A one two".
        if (IsZhLanguage(context)) {
            currentName = currentName.replace("0", "零").replace("1", "一").replace("2", "二").replace("3", "三").replace("4", "四").replace("5", "五").replace("6", "六").replace("7", "七").replace("8", "八").replace("9", "九");
        } else if (locale.getLanguage().equals("en")) {
            currentName = currentName.replace("0", " zero").replace("1", " one").replace("2", " two").replace("3", " three").replace("4", " four").replace("5", " five").replace("6", " six").replace("7", " seven").replace("8", " eight").replace("9", " nine");
        } else {
            currentName = currentName.replace("0", " 0").replace("1", " 1").replace("2", " 2").replace("3", " 3").replace("4", " 4").replace("5", " 5").replace("6", " 6").replace("7", " 7").replace("8", " 8").replace("9", " 9");
        }
        // This runs after digit replacement, so inserted words are spaced too: "AB1" in English
        // becomes "A B  o n e ".
        if (Build.BOARD.equals("DJ016")) {
            currentName = currentName.replaceAll("[A-Za-z]", "$0 ");
        }
        return currentName;
    }
}
