/*
 * Shows the connection, firmware-update and device-occupied dialogs for the glasses, then finishes
 * once an outcome is known. onPermissionAccepted reads the "update_frimware" extra into
 * firmwareAction and picks a flow. It may start the SDK and wait for onDeviceConnect, show update
 * progress, compare firmware versions, or report the device as occupied, and onNewIntent can
 * switch flows later. The four dialog/timer fields are shared by every flow and are torn down by
 * releaseAndFinish or onDestroy. A one-shot timer, armed by startTimeout with timeoutMillis,
 * closes the activity with a timeout toast if nothing else ends it first.
 */
package com.selvovel.glass3.platform;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.selvovel.glass3.library.boot.FirmwareInfo;
import com.selvovel.glass3.platform.base.BasePermissionActivity;
import com.selvovel.glass3.platform.utils.SelvoVelApplication;
import com.selvovel.glass3.platform.utils.PropertiesUtils;
import com.selvovel.glxss.common.exception.BaseException;
import com.selvovel.glxss.common.utils.LogUtil;
import com.selvovel.glxss.common.utils.ToastUtils;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class ConnectDialogActivity extends BasePermissionActivity implements ConnectionStatusListener {

    /**
     * Static flag, set in onCreate and onPermissionAccepted and cleared in releaseAndFinish and
     * onDestroy, so other code can tell whether this activity is live without holding a reference.
     */
    public static boolean isOpen;
    private ProgressDialog updateDialog;
    private ProgressDialog connectDialog;
    /**
     * Stays -1 until onPermissionAccepted reads the extra, and becomes 0 when the extra is absent.
     * onDeviceConnect branches on 101 and 102.
     */
    private int firmwareAction = -1;
    /**
     * Read only when startTimeout schedules. Changing it later does not alter a timer that is
     * already pending. Actions 101 and the update button set 70000, and action 104 via onNewIntent
     * sets 20000.
     */
    private long timeoutMillis = 10000; // 超时时间
    private long deviceId; // 设备ID
    /**
     * Non-null and not shut down only while a timeout is pending. Every outcome path calls
     * shutdownNow and nulls it, which drops the delayed task so no timeout toast follows a real
     * result.
     */
    private ScheduledExecutorService timeoutExecutor;
    private AlertDialog occupiedDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isOpen = true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Absent extras give action 0 and errorCode -101. Here -101 means the intent carries
            // no update result.
            int action = intent.getIntExtra("update_frimware", 0);
            int errorCode = intent.getIntExtra("errorCode", -101);

            // An action-101 intent without a result only replaces the connect dialog when that
            // dialog is still showing. The timer is stopped and not restarted here.
            if (action == 101 && errorCode == -101
                    && connectDialog != null && connectDialog.isShowing()) {
                connectDialog.cancel();
                connectDialog = null;
                if (timeoutExecutor != null && !timeoutExecutor.isShutdown()) {
                    timeoutExecutor.shutdownNow();
                    timeoutExecutor = null;
                }
                showUpdateDialog();
            }
            // An action-101 intent with a result ends the flow. 0 shows success, and any other
            // code is mapped by getFirmwareErrorMessage, which gives an empty text for codes it
            // does not list.
            if (action == 101 && errorCode != -101) {
                if (errorCode == 0) {
                    ToastUtils.showShort(ConnectDialogActivity.this,R.string.selvovel_platform_connect_dialog_update_success);

                } else {
                    ToastUtils.showShort(ConnectDialogActivity.this, ErrorCode.getFirmwareErrorMessage(ConnectDialogActivity.this, errorCode));
                }
                releaseAndFinish();
            }

            // Everything else is closed and the timer stopped first, so no timeout toast appears
            // over the occupied dialog. A missing app_name leaves only the fixed message text.
            if (action == 103) {
                String name = intent.getStringExtra("app_name");
                if (name == null) {
                    name = "";
                }
                if (updateDialog != null && updateDialog.isShowing()) {
                    updateDialog.cancel();
                    updateDialog = null;
                }
                if (connectDialog != null && connectDialog.isShowing()) {
                    connectDialog.cancel();
                    connectDialog = null;
                }
                if (timeoutExecutor != null && !timeoutExecutor.isShutdown()) {
                    timeoutExecutor.shutdownNow();
                    timeoutExecutor = null;
                }
                showDeviceOccupiedDialog(name);
            }
            // Only stores the longer delay, which affects the next startTimeout call.
            if (action == 104) {
                timeoutMillis = 20000;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    /**
     * The empty body makes Back do nothing while a flow is running.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returning true marks every key-down that reaches the activity as handled.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return true;
    }

    @Override
    public void onServiceConnected(List<IGlass3Device> devices) {
    }


    @Override
    public void onServiceDisconnected() {
    }

    /**
     * A null device finishes without the releaseAndFinish cleanup, which onDestroy then covers. A
     * device with vendor 11785 and product 50 is ignored, leaving dialogs and timer as they are.
     * Every other device closes the connect dialog and leads to one of three outcomes below.
     */
    @Override
    public void onDeviceConnect(IGlass3Device deviceInfo) {
        // Stays true only when both IDs match. For example, vendor 11785 with product 49 clears
        // it, and handling goes on.
        boolean uvcFlag = true;
        if(deviceInfo == null){
            finish();
            return ;
        }
        // VID 11785 / PID 50 的设备不处理
        if (11785 != deviceInfo.getUsbDevice().getVendorId()
                || 50 != deviceInfo.getUsbDevice().getProductId()) {
            uvcFlag = false;
        }

        if (uvcFlag) {
            return;
        }

        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.cancel();
            connectDialog = null;
        }
        // In the update flow, a reconnect counts as a successful update. The success toast is
        // posted to the UI thread, while releaseAndFinish runs straight away on the calling thread
        // and also stops the timer.
        if (firmwareAction == 101) {
            // 取消升级dialog
            if (updateDialog != null && updateDialog.isShowing()) {
                updateDialog.cancel();
                updateDialog = null;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(ConnectDialogActivity.this,R.string.selvovel_platform_connect_dialog_update_success);
                    finish();
                }
            });

            releaseAndFinish();

        } else if (firmwareAction != 102
                && 11785  == deviceInfo.getUsbDevice().getVendorId()
                &&  49  == deviceInfo.getUsbDevice().getProductId()) {

            // Reached when the flow is not 102 and the device reports vendor 11785 and product 49.
            // The connection has arrived, so the timer stops before versions are compared.
            if (timeoutExecutor != null && !timeoutExecutor.isShutdown()) {
                // 升级操作结束
                timeoutExecutor.shutdownNow();
                timeoutExecutor = null;
            }

            // The first device in the SDK list is taken as the one just connected. Its
            // FirmwareInfo version is compared with the FirmwareVersion entry of the local
            // properties.
            try {
                // 比较设备固件版本与本地配置的版本
                IGlass3Device updateFirmWare = SelvoVelGlass3SDK.getInstance().getGlass3DeviceList().get(0);
                final FirmwareInfo version = updateFirmWare.getFirmwareInfo();
                final String localVersion = PropertiesUtils.getProperties(getApplicationContext()).getProperty("FirmwareVersion");
                // Without either version there is nothing to compare, so the flow closes with no
                // prompt.
                if (version == null || TextUtils.isEmpty(localVersion)) {
                    LogUtil.e("ConnectDialogActivity", "checkupdatefirmware error");
                    releaseAndFinish();
                    return;
                }
                // Long.valueOf runs inside this runnable on the UI thread, so both version strings
                // must hold decimal numbers. The BaseException handler below does not cover that
                // parse.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFirmwareUpdateDialog(Long.valueOf(version.version), Long.valueOf(localVersion));
                    }
                });
            } catch (BaseException e) {
                e.printStackTrace();
                LogUtil.e("ConnectDialogActivity", "checkupdatefirmware error:" + e.toString());
                releaseAndFinish();

            }

        } else {

            // Any other device, or any device in flow 102, is simply reported as connected.
            if (timeoutExecutor != null && !timeoutExecutor.isShutdown()) {
                timeoutExecutor.shutdownNow();
                timeoutExecutor = null;
            }

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showShort(ConnectDialogActivity.this, R.string.selvovel_platform_device_connected);
                    releaseAndFinish();
                }
            });
        }
    }

    @Override
    public void onDeviceDisconnect(IGlass3Device deviceInfo) {
        LogUtil.i("SDK onDeviceDisconnect");
    }

    /**
     * Every SDK error ends the flow. Codes that ErrorCode does not list fall back to ResultCode's
     * message.
     */
    @Override
    public void onError(int errorCode, String msg) {
        ToastUtils.showLong(ConnectDialogActivity.this, ErrorCode.getErrorMessage(ConnectDialogActivity.this, errorCode));
        releaseAndFinish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Repeats the releaseAndFinish cleanup without calling finish, covering a destroy that did not
     * come through releaseAndFinish.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.cancel();
            updateDialog = null;
        }
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.cancel();
            connectDialog = null;
        }
        if (timeoutExecutor != null && !timeoutExecutor.isShutdown()) {
            timeoutExecutor.shutdownNow();
            timeoutExecutor = null;
        }
        if (occupiedDialog != null && occupiedDialog.isShowing()) {
            occupiedDialog.dismiss();
            occupiedDialog = null;
        }
        SelvoVelGlass3SDK.getInstance().unRegisterConnectionListener(this);
        // The SDK itself is destroyed only here, and only when the application allows it.
        // releaseAndFinish just unregisters the listener.
        if (SelvoVelApplication.getInstance().isCanOnDestroySDK()) {
            SelvoVelGlass3SDK.getInstance().destroy();
        }
        isOpen = false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onPermissionAccepted(boolean isAllPermissionValid) {
        isOpen = true;
        // The dim-background style is applied to the theme before any dialog is built.
        getTheme().applyStyle(R.style.bgDimEnable, true);
        if (getIntent() != null) {
            // A missing deviceID gives -1. In flow 102 this value is passed to
            // showFirmwareUpdateDialog as the device's current firmware version.
            firmwareAction = getIntent().getIntExtra("update_frimware", 0);
            deviceId = getIntent().getLongExtra("deviceID",-1);
        }
        LogUtil.i("ConnectDialogActivity", "onPermissionAccepted:" + isAllPermissionValid + " frimeware_intent:" + firmwareAction+" firmeareVersion:"+deviceId);
        if (isAllPermissionValid) {
            switch (firmwareAction) {
                // Flow 0 starts the SDK with this activity as listener and waits for
                // onDeviceConnect. The timer is armed below with the default 10000 ms.
                case 0:
                    SelvoVelGlass3SDK.getInstance().init(this, this);
                    showConnectDialog();
                    break;
                // The 70000 ms value is set before the startTimeout call below, so the update
                // progress gets the longer limit.
                case 101:
                    showUpdateDialog();
                    timeoutMillis = 70000;
                    break;
                // Flow 102 does not start the SDK. A missing ProjectNameG26 returns without
                // finishing, leaving the activity open with no dialog.
                case 102:

                    String firmwareVersion = PropertiesUtils.getProperties(this).getProperty("FirmwareVersion");
                    String projectName = PropertiesUtils.getProperties(this).getProperty("ProjectNameG26");
                    if(TextUtils.isEmpty(projectName)){
                        LogUtil.e("ConnectDialogActivity","SDK project name error");
                        return;
                    }
                    if (TextUtils.isEmpty(firmwareVersion)|| deviceId==-1) {
                        LogUtil.e("ConnectDialogActivity","checkupdatefirmware error");
                        releaseAndFinish();
                        return;
                    }

                    // Example: a deviceID extra of 3 and a FirmwareVersion of "5" produce the
                    // update prompt. A deviceID of 5 shows the connected toast and finishes.
                    showFirmwareUpdateDialog(deviceId, Long.valueOf(firmwareVersion));

                    break;

                // Same teardown as action 103 in onNewIntent, since this is the cold-start path
                // for that action.
                case 103:
                    String name = getIntent().getStringExtra("app_name");
                    if (name == null) {
                        name = "";
                    }
                    if (updateDialog != null && updateDialog.isShowing()) {
                        updateDialog.cancel();
                        updateDialog = null;
                    }
                    if (connectDialog != null && connectDialog.isShowing()) {
                        connectDialog.cancel();
                        connectDialog = null;
                    }
                    if (timeoutExecutor != null && !timeoutExecutor.isShutdown()) {
                        timeoutExecutor.shutdownNow();
                        timeoutExecutor = null;
                    }
                    showDeviceOccupiedDialog(name);
                    break;
                // The timer is armed before the dialog with the current timeoutMillis. That is
                // 10000 ms unless an earlier action-104 intent set 20000. Flow 104 is not in the
                // check below, so it is armed only once.
                case 104:
                    SelvoVelGlass3SDK.getInstance().init(this, this);
                    startTimeout();
                    showConnectDialog();
                    break;
                default:
                    break;
            }
            // startTimeout keeps an already pending timer, so a second call would have no effect
            // anyway.
            if (firmwareAction == 101 ||
                    firmwareAction == 0) {
                startTimeout();
            }
        } else {
            ToastUtils.showShort(ConnectDialogActivity.this, R.string.selvovel_platform_some_permission_denied);
            releaseAndFinish();
        }
    }

    /**
     * 显示升级提示框
     */
    private void showUpdateDialog() {
        // A new non-cancelable dialog is built only when none is showing, so repeated calls do not
        // stack dialogs.
        if (updateDialog == null || !updateDialog.isShowing()) {
            updateDialog = new ProgressDialog(this);
            updateDialog.setCancelable(false);
            updateDialog.setTitle(R.string.selvovel_platform_connect_dialog_title_updateing);
            updateDialog.setMessage(getString(R.string.selvovel_platform_connect_dialog_msg_update));
            updateDialog.show();
        }
    }

    /**
     * 连接提示框
     */
    private void showConnectDialog() {
        // Same guard as showUpdateDialog, so the connect dialog appears at most once at a time.
        if (connectDialog == null || !connectDialog.isShowing()) {
            connectDialog = new ProgressDialog(this);
            connectDialog.setCancelable(false);
            connectDialog.setTitle(R.string.selvovel_platform_connect_dialog_title);
            connectDialog.setMessage(getString(R.string.selvovel_platform_connect_dialog_msg));
            connectDialog.show();
        }
    }

    /**
     * 固件升级提示框
     *
     */
    private void showFirmwareUpdateDialog(long cVersion, long rVersion) {
        // 固件版本不超过当前版本,不需要升级
        if (cVersion == 0 || rVersion <= cVersion) {
            // cVersion is the device's version and rVersion the local one. A device version of 0,
            // or a local version not newer, needs no update and just finishes, e.g. 5 against 5 or
            // 6 against 5. A prompt appears for 3 against 5.
            ToastUtils.showShort(ConnectDialogActivity.this, R.string.selvovel_platform_device_connected);
            finish();
        } else {
            // Builds HTML with the app name in bold, then the target and current versions.
            StringBuffer msg = new StringBuffer();
            String appName = SelvoVelApplication.getInstance().getApplicationName(this);
            // Names of 8 or more characters keep their first 8 and gain "...", so even an exactly
            // 8-character name is followed by "...".
            if(appName.length()>=8){
                appName = appName.substring(0,8) + "...";
            }
            msg.append("<p><b>" + appName + "</b>"
                    + getResources().getString(R.string.selvovel_platform_connect_dialog_update_wrod)
                    + "<b>" + rVersion + "</b></p>");
            msg.append("<p>" + getResources().getString(R.string.selvovel_platform_connect_dialog_update_wrod1)
                    + "<b'>" + cVersion + "</b></p>");
            Spanned result = null;
            // The flag-taking Html.fromHtml exists from API 24. Older releases use the
            // single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                result = Html.fromHtml(msg.toString().trim(), Html.FROM_HTML_MODE_COMPACT);
            }else{
                result = Html.fromHtml(msg.toString().trim());
            }
            // The connect dialog is closed so that only the prompt stays on screen.
            if (connectDialog != null && connectDialog.isShowing()) {
                connectDialog.cancel();
                connectDialog = null;
            }
            AlertDialog.Builder updateBuilder =
                    new AlertDialog.Builder(this).setCancelable(false)
                            .setMessage(result)
                            .setTitle(R.string.selvovel_platform_connect_dialog_title_update)
                            .setPositiveButton(getResources().getString(R.string.selvovel_platform_connect_dialog_update),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming shows update progress and arms a 70000 ms
                                            // timer. The timer is new in both callers, because
                                            // onDeviceConnect stopped the old one and flow 102
                                            // never started one. A callback is then handed to the
                                            // first SDK device. Both results are posted to the UI
                                            // thread before dialogs are touched.
                                            dialog.cancel();
                                            try {
                                                Glass3Device updateFirmWareDevice =
                                                        (Glass3Device) SelvoVelGlass3SDK.getInstance().getGlass3DeviceList().get(0);
                                                // A null first device, or a BaseException from the
                                                // SDK, ends the flow with the update-failed toast.
                                                if (updateFirmWareDevice != null) {
                                                    showUpdateDialog();
                                                    timeoutMillis = 70000;
                                                    startTimeout();
                                                    updateFirmWareDevice.setFirmwareUpdateCallback(
                                                            new DeviceManager.UpdateFirmWareCallBack() {
                                                                @Override
                                                                public void onSuccess() {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ToastUtils.showShort(ConnectDialogActivity.this,R.string.selvovel_platform_connect_dialog_update_success);
                                                                            releaseAndFinish();
                                                                        }
                                                                    });
                                                                }

                                                                @Override
                                                                public void onFail(int code) {
                                                                    runOnUiThread(new Runnable() {
                                                                        @Override
                                                                        public void run() {
                                                                            ToastUtils.showShort(ConnectDialogActivity.this, ErrorCode.getFirmwareErrorMessage(ConnectDialogActivity.this, code));
                                                                            releaseAndFinish();
                                                                        }
                                                                    });
                                                                }
                                                            }
                                                    );
                                                } else {
                                                    ToastUtils.showShort(ConnectDialogActivity.this, R.string.selvovel_platform_connect_dialog_update_fail);
                                                    releaseAndFinish();
                                                }
                                            } catch (BaseException e) {
                                                e.printStackTrace();
                                                ToastUtils.showShort(ConnectDialogActivity.this, R.string.selvovel_platform_connect_dialog_update_fail);
                                                releaseAndFinish();
                                            }
                                        }
                                    })
                            .setNegativeButton(getResources().getString(R.string.selvovel_platform_cancel),
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            releaseAndFinish();
                                        }
                                    });
            // This local dialog is separate from the updateDialog field, so the field-based
            // teardown never closes it. Each of its buttons cancels it directly.
            AlertDialog updateDialog = updateBuilder.create();
            updateDialog.show();
        }
    }

    /**
     * Common exit: clears isOpen, closes every dialog held in a field, stops the timer,
     * unregisters the listener and finishes. Being synchronized on the activity, a call from a
     * callback thread cannot interleave with one from the UI thread while shared fields are
     * nulled.
     */
    private synchronized void releaseAndFinish() {
        isOpen = false;
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.cancel();
            updateDialog = null;
        }
        if (connectDialog != null && connectDialog.isShowing()) {
            connectDialog.cancel();
            connectDialog = null;
        }
        if (timeoutExecutor != null && !timeoutExecutor.isShutdown()) {
            timeoutExecutor.shutdownNow();
            timeoutExecutor = null;
        }
        if (occupiedDialog != null && occupiedDialog.isShowing()) {
            occupiedDialog.dismiss();
            occupiedDialog = null;
        }
        SelvoVelGlass3SDK.getInstance().unRegisterConnectionListener(this);
        finish();
    }

    /**
     * Any occupied dialog already showing is replaced, so a repeated action 103 shows one dialog
     * with the newest name. Its only button ends the flow.
     */
    private synchronized void showDeviceOccupiedDialog(String appName) {
        if (occupiedDialog != null && occupiedDialog.isShowing()) {
            occupiedDialog.dismiss();
            occupiedDialog = null;
        }
        occupiedDialog = new AlertDialog.Builder(ConnectDialogActivity.this).setTitle(getString(R.string.selvovel_platform_device_occupied_title))
                .setMessage(appName + getString(R.string.selvovel_platform_device_occupied))
                .setNegativeButton(getString(R.string.selvovel_platform_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        releaseAndFinish();
                    }
                })
                .setCancelable(false)
                .create();
        occupiedDialog.show();
    }

    /**
     * While a timer is pending, a new call only logs, and a changed timeoutMillis is ignored.
     * Otherwise a fresh single-thread executor with a named, maximum-priority thread schedules one
     * task. That task posts the timeout toast and releaseAndFinish to the UI thread.
     */
    private void startTimeout() {
        if (timeoutExecutor != null && !timeoutExecutor.isShutdown()) {
            LogUtil.e("ConnectDialogActivity", "TimeOutservice is started");
        } else {
            // A new executor is created each time, because a shut-down one cannot accept tasks
            // again.
            timeoutExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                @Override
                public Thread newThread(@NonNull Runnable r) {
                    Thread thread = new Thread(r);
                    thread.setName("ConnectDialogActivityTimeOut");
                    thread.setPriority(Thread.MAX_PRIORITY);
                    return thread;
                }
            });
            timeoutExecutor.schedule(new Runnable() {
                @Override
                public void run() {
                    // 超时
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(ConnectDialogActivity.this, R.string.selvovel_platform_connect_glxss_connect_timeout);
                            releaseAndFinish();
                        }
                    });

                }
            }, timeoutMillis, TimeUnit.MILLISECONDS);
        }
    }
}
