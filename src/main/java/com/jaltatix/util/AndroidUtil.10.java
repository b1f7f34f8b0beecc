package com.jaltatix.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManagerNative;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.entity.Size;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class AndroidUtil {

    /**
     * Always true below Android O. On O and later, if unknown-source installs are not allowed,
     * this opens the settings screen and returns false; the caller has to check again after the
     * user returns. The context must be an Activity in that case.
     */
    public static boolean checkHasInstallPermissionWithO(Context context) {
        boolean hasInstallPermission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                ((Activity) context).startActivity(intent);
                // false means only that the settings screen was started, not that the user
                // refused.
                hasInstallPermission = false;
            } else {
                hasInstallPermission = true;
            }
        }
        return hasInstallPermission;
    }

    public static String getCpuInfo() {
        String cpuInfo = "";
        try {
            File file = new File("/proc/cpuinfo");
            if (file.exists()) {
                BufferedReader bufferedReader = new BufferedReader(new FileReader(file));
                // Every line, including the last, gets a trailing newline. A missing file gives an
                // empty string, and an IOException part-way through returns whatever was read so
                // far.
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

    private static Boolean IsMSM8909Cpu = null;

    public static boolean isMSM8909Cpu() {
        // The result is computed once and cached. It is set to false before reading, so a missing
        // file or a failed read is also cached as false and never retried.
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

    private static HashMap<String, Integer> drawableResourceIdMap = new HashMap<>();

    public static int getDrawableResourceId(String fieldname) {
        int id = R.drawable.noimage;
        try {
            // Only successful lookups are cached. A name with no drawable falls back to noimage
            // and is looked up by reflection again on every call.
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
     * Unlike the other lookups, this returns null rather than a fallback id when the name is not a
     * layout, so callers must null-check.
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
     * Returns true only when the load succeeds. Checking for a library therefore also loads it
     * into the process.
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
     * The map SDK is treated as present exactly when its native library loads.
     */
    public static boolean isBaiduMapLibraryExist() {
        return loadLibrary("BaiduMapSDK_base_v7_5_7");
    }

    public static boolean isGaodeMapLibraryExist() {
        return loadLibrary("AMapSDK_MAP_v9_0_0");
    }

    /**
     * Depth-first, in layout order. Any TextView subclass, such as EditText or Button, is
     * collected as a leaf. A null group yields an empty list.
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

    public static int getAvailableSimCardCount(Context context) {
        int count = 0;
        try {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            // getSimCardCount is called again on every iteration, each time by reflection. If it
            // fails it yields 0 and no slot is checked.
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

    public static int getSimCardCount(Context context) {
        int count = 0;
        try {
            TelephonyManager systemService = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // getSimCount is found by reflection at run time rather than at compile time; any
            // failure leaves the count at 0.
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

    public static String getPhotoPath(Context context) {
        // The name has one-second resolution, so two calls within the same second return the same
        // path. A photo taken at 09:05:07 ends in -09-05-07.jpg.
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        String nowtime = dataformat.format(new Date());
        String path = Config.getPicturePath(context) + "/" + nowtime + ".jpg";
        Log.i("getPhotoPath", "path:" + path);
        return path;
    }

    public static void exec(final String[] commands) {
        try {
            // commands must have at least three elements. The third is logged first, and a shorter
            // array throws ArrayIndexOutOfBoundsException, which is not caught here.
            Log.i("exec", commands[2]);
            // The process is started but not waited for, and its exit status is ignored.
            Runtime.getRuntime().exec(commands);
        } catch (IOException e) {
            Log.i("exec", e.getMessage());
        }
    }

    public static boolean setSystemProperty(String key, String value) {
        boolean result = false;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection. true
            // means only that invoke did not throw.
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

    public static boolean setSystemProperty(String key, int value) {
        boolean result = false;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("set", new Class[]{String.class, Integer.class});
            get.invoke(null, key, value);
            result = true;
            Log.e("setProperty", key + ":" + value);
        } catch (Exception e) {
            Log.e("setProperty", e.getMessage());
        }
        return result;
    }

    /**
     * Plain static flag, false until set; it is not persisted.
     */
    private static boolean CanRequestPermission = false;

    public static boolean isCanRequestPermission() {
        return CanRequestPermission;
    }

    public static void setCanRequestPermission(boolean canRequestPermission) {
        CanRequestPermission = canRequestPermission;
    }

    public static String[] getPermissionsarray() {
        return PermissionsArray;
    }

    public static Intent getPickPictureIntent(Context context) {
        // When this file manager package is installed, its intent is returned even if hasActivity
        // reports false; that result is only logged.
        if (isPackageExist(context, "com.dahuatech.filemanager")) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            intent.setComponent(new ComponentName("com.dahuatech.filemanager",
                    "com.dahuatech.filemanager.ui.OtherMediaFilesActivity"));
            Log.i("getPickPictureIntent", "OtherMediaFilesActivity:" + hasActivity(context, intent));
            return intent;
        }
        // ACTION_PICK on the media store is tried only when there is no removable SD card.
        // Otherwise, or if nothing handles it, the method falls through to ACTION_GET_CONTENT.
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

        // null means no installed app can pick an image, and callers must handle it.
        return null;
    }

    public static Intent getPickVideoIntent(Context context) {
        if (isPackageExist(context, "com.dahuatech.filemanager")) {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
            intent.setComponent(new ComponentName("com.dahuatech.filemanager",
                    "com.dahuatech.filemanager.ui.OtherMediaFilesActivity"));
            Log.i("getPickVideoIntent", "OtherMediaFilesActivity:" + hasActivity(context, intent));
            return intent;
        }
        // Same preference order as getPickPictureIntent: the file manager first, then ACTION_PICK
        // without a removable card, then ACTION_GET_CONTENT.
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
        // This one device model never gets an audio picker.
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

    public static void showAlertDialog(final Activity activity, AlertDialog alertDialog, View eventView) {
        try {
            alertDialog.show();
            // The dialog's buttons and text views exist only after show(), so the styling calls
            // must stay after it.
            setAlertDialogButton(alertDialog);
            setAlertDialogTextSize(alertDialog);
            if (eventView != null) {
                if (eventView.getTag() != null) {
                    // The view tag must be a String; any other tag type throws ClassCastException,
                    // which the outer catch swallows after the dialog is already shown.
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
                                            // The listener removes itself on the first pass with a
                                            // real size, so the padding is applied once and the
                                            // padding change cannot re-trigger it. Example: parent
                                            // height 800 and dialog height 500 give a top padding
                                            // of 150.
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

    public static void chmodPath(String path) {
        try {
            String[] cmd = new String[]{"chmod", "777", path};
            // Fire-and-forget: the chmod runs asynchronously and its outcome is not checked.
            Runtime.getRuntime().exec(cmd);
        } catch (IOException e) {
            Log.e("chmodPath", "Exception：" + e.getMessage());
        } catch (Error e) {
            Log.e("chmodPath", "Exception：" + e.getMessage());
        }
    }

    public static float getFontSize() {
        Float fontSize = 0f;
        try {
            Configuration mCurConfig = new Configuration();
            // ActivityManagerNative is hidden API. Any failure leaves the returned scale at 0, not
            // at the default of 1.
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

    public static boolean isRunningForeground(Context context, String PackageName) {
        Log.e("isRunningForeground", "packageName:" + PackageName);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the top task is requested. On newer platforms getRunningTasks is limited to the
        // caller's own tasks, so other packages are not reliably seen.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
        Log.e("isRunningForeground", "runningTaskInfos:" + runningTaskInfos);
        if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
            String topActivityPkg = runningTaskInfos.get(0).topActivity.getPackageName();// 栈顶Activity的包名
            ComponentName topActivity = runningTaskInfos.get(0).topActivity;
            Log.e("isRunningForeground", "runningTaskInfos:PackageName:" + topActivity.getPackageName());
            // PackageName must not be null, since it is the receiver of equals.
            if (PackageName.equals(topActivityPkg)) {
                return true;// 处于栈顶
            }
        }
        return false;
    }

    public static boolean isMediaCodecSizeSupported(int width, int height) {
        Log.e("isMediaCodecSizeSupported", width + "," + height + ":true");
        return true;
    }

    public static List<Size> getMediacodecSupportedPreviewSizes(List<Size> videoSizes, int orientation) {
        List<Size> list = new ArrayList<>();
        for (Size size : videoSizes) {
            int width = size.getWidth();
            int height = size.getHeight();
            // For 90 and 270 the size is checked with width and height swapped, but the unswapped
            // size is what gets added. Example: 1280x720 at 90 is checked as 720x1280 and kept as
            // 1280x720.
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

    public static List<Size> getMediacodecSupportedUVCPreviewSizes(List<com.serenegiant.usb.Size> videoSizes,
                                                                   int orientation) {
        List<Size> list = new ArrayList<>();
        for (com.serenegiant.usb.Size size : videoSizes) {
            int width = size.width;
            int height = size.height;
            // Same swap rule for 90 and 270: the check sees the rotated size, while the list
            // stores a new Size in the camera's own orientation.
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

    public static List<com.selvovel.glass3.library.camera.entity.Size> getMediacodecSupportedSelvoVelPreviewSizes(
            List<com.selvovel.glass3.library.camera.entity.Size> videoSizes, int orientation) {
        List<com.selvovel.glass3.library.camera.entity.Size> list = new ArrayList<>();
        for (com.selvovel.glass3.library.camera.entity.Size size : videoSizes) {
            int width = size.width;
            int height = size.height;
            // Same swap rule for 90 and 270; the original entry object is added unchanged.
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

    public static ArrayList<View> findVisibleView(ViewGroup group) {
        ArrayList<View> list = new ArrayList<>();
        if (group != null) {
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = group.getChildAt(i);
                // Spinner is itself a ViewGroup, so it must be tested before the ViewGroup branch;
                // otherwise it would be descended into instead of collected.
                if (v instanceof Spinner) {
                    Log.e("findFocusableView", "Spinner:" + v.toString());
                    Log.e("findFocusableView", "Spinner:" + v.isFocusable());
                    Log.e("findFocusableView", "Spinner:" + v.getVisibility());
                    if (v.getVisibility() == View.VISIBLE) {
                        // contains keeps each view only once even when it is also reached through
                        // a nested group.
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
                    // Any other leaf view is collected only if it is VISIBLE.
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

    public static boolean callByName(Context context, String name) {
        String contactId;
        String contactName;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursorOne = resolver.query(Contacts.CONTENT_URI, null, null, null, null);
        // The first contact whose display name equals name exactly, case-sensitive, wins, and only
        // its first phone number is used.
        while (cursorOne.moveToNext()) {
            contactId = cursorOne.getString(cursorOne.getColumnIndex("_id"));
            contactName = cursorOne.getString(
                    cursorOne.getColumnIndex(Contacts.DISPLAY_NAME));
            Log.i("callByName", "contactId:" + contactId);
            Log.i("callByName", "contactName:" + contactName);
            if (name.equals(contactName)) {
                Cursor cursorTwo = resolver.query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = " + contactId, null,
                        null);
                if (cursorTwo.moveToNext()) {
                    String phoneNumber = cursorTwo.getString(cursorTwo.getColumnIndex(Phone.NUMBER));
                    Log.i("callByName", "phoneNumber:" + phoneNumber);
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                    if (checkCallPhonePermission(context)) {
                        context.startActivity(intent);
                    }
                    // Returns true once a number is found, even when the call permission check
                    // fails and no call is started.
                    return true;
                }
            }
        }
        return false;
    }

}
