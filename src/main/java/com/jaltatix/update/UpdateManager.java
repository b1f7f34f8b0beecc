/*
 * Checks a server for a newer app build, filters the announcement against this device, then
 * downloads and installs the package. checkUpdate asks AppAction for the version text, parses it
 * with VersionParser into serverVersion, and applies the model, firmware display, device identity,
 * local version, prompt and child version filters before comparing version codes. A newer build
 * either starts a download at once (hidden or auto-download builds) or opens a notice dialog whose
 * confirm button starts it. DownloadApkThread streams the file into the app files directory,
 * updates the optional progress dialog, and at end of stream hands the file to one install route
 * chosen by model and Config flags. The volatile cancelUpdate flag is shared between the cancel
 * paths and the download loop, while hasCheckUpdate and checkUpdateSuccess gate repeated checks.
 */
package com.jaltatix.update;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.jaltatix.MainView;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.device.handler.GaoDaE320;
import com.jaltatix.entity.ServerVersion;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 软件更新
 */
public class UpdateManager {

    private static final String TAG = UpdateManager.class.getSimpleName();

    private ProgressBar progressBar;
    private AlertDialog downloadDialog;

    /**
     * Recomputed after each read from bytes so far over content length, so it keeps its last value
     * when the length is unknown; reset to 0 after every run.
     */
    private int progress;// 下载进度
    /**
     * Starts true and is set true again when a run ends, so false means a download loop is
     * running; volatile so the loop sees a cancel set from the dialog button or cancelUpdate() on
     * another thread.
     */
    private volatile boolean cancelUpdate = true;// 是否取消更新
    /**
     * Set just before the server request and cleared in both callbacks, so another checkUpdate
     * while a request is outstanding returns at once.
     */
    private boolean hasCheckUpdate = false;// 是否在检查更新
    /**
     * Set as soon as a response arrives and cleared only when handling throws; while true,
     * automatic checks are skipped but manual ones still run.
     */
    private boolean checkUpdateSuccess = false;// 检查更新是否成功

    private MainView mainView;

    /**
     * Replaced by each parsed response; the dialogs, the download thread and getServerVersionCode
     * all read whichever instance is current when they run.
     */
    private ServerVersion serverVersion = new ServerVersion();
    /**
     * The downloaded file is written as this directory plus the server-given name, and the thread
     * checks that the result stays inside it.
     */
    private String savePath;

    public UpdateManager(MainView mainView) {
        this.mainView = mainView;
        savePath = AndroidUtil.getFilesDir(mainView);
    }

    /**
     * Early returns inside the filters below do not call mainView.needUpdate, so for a
     * non-matching device the view hears nothing; autoCheck alone decides whether the prompt flag
     * and the ignored version are honoured.
     */
    public void checkUpdate(final boolean autoCheck) {
        Log.e(TAG, "autoCheck：" + autoCheck);
        Log.e(TAG, "checkUpdateSuccess:" + checkUpdateSuccess);
        if (autoCheck && checkUpdateSuccess) {
            return;
        }

        // 该版本自动检查时无需检查更新
        if (autoCheck && Config.VersionType == Config.Version_Xinwh2) {
            return;
        }

        // ST设备无需检查更新
        if (Constant.isSTDevice()) {
            return;
        }

        if (hasCheckUpdate) {
            return;
        }
        hasCheckUpdate = true;

        AppAction.getInstance(mainView).getServerVersion(new ActionCallbackListener<String>() {

            @Override
            public void onSuccess(final String response) {
                // Cleared first so a later check can run even when a filter below returns early;
                // checkUpdateSuccess is set before parsing and undone in the catch.
                hasCheckUpdate = false;
                checkUpdateSuccess = true;
                // A null stream skips all handling and leaves checkUpdateSuccess true without
                // telling the view.
                InputStream is = CommonUtil.getStringStream(response);

                if (is != null) {
                    try {
                        serverVersion = VersionParser.parser(is);
                        String model = serverVersion.getModel();
                        Log.e(TAG, "model：" + model);
                        // Each filter applies only when its server field is present, and a present
                        // field that does not match ends handling silently. Example: model "A,B"
                        // passes only when Build.MODEL is exactly A or B.
                        if (model != null) {
                            boolean checkModelResult = checkModel(model);
                            Log.e(TAG, "checkModelResult：" + checkModelResult);
                            if (!checkModelResult) {
                                return;// 不是该机型,直接返回
                            }
                        }

                        String display = serverVersion.getDisplay();
                        Log.e(TAG, "display：" + display);
                        if (display != null) {
                            boolean checkDisplayResult = checkDisplay(display);
                            Log.e(TAG, "checkDisplayResult：" + checkDisplayResult);
                            if (!checkDisplayResult) {
                                return;// 不是该固件版本,直接返回
                            }
                        }

                        String imei = serverVersion.getImei();
                        Log.e(TAG, "imei：" + imei);
                        if (imei != null) {
                            boolean checkImeiResult = checkImei(imei);
                            Log.e(TAG, "checkImeiResult：" + checkImeiResult);
                            if (!checkImeiResult) {
                                return;// 不是该IMEI设备号,直接返回
                            }
                        }

                        // A positive value ties the announcement to one installed build and must
                        // equal the running versionCode; 0 or less means any build.
                        int localVersion = serverVersion.getLocalVersion();
                        Log.e(TAG, "localVersion：" + localVersion);
                        if (localVersion > 0) {
                            int versionCode = AndroidUtil.getVersionCode(mainView);
                            if (localVersion != versionCode) {
                                return;// 不是该版本,直接返回
                            }
                        }

                        Log.e(TAG, "isPrompt：" + serverVersion.isPrompt());

                        // Only automatic checks honour the prompt flag; a manual check continues
                        // regardless.
                        if (autoCheck && !serverVersion.isPrompt()) {
                            return;
                        }

                        int childVersionType = serverVersion.getChildVersionType();
                        Log.e(TAG, "childVersionType：" + childVersionType);
                        // Same rule as localVersion: a positive child type must equal
                        // Config.ChildVersionType, while 0 or less matches every child type.
                        if (childVersionType > 0) {
                            if (childVersionType != Config.ChildVersionType) {
                                return;// 不是该子版本,直接返回
                            }
                        }

                        int versionCode = serverVersion.getVersion();// 最新版本的Version
                        // Requires a strictly greater version: with installed 12, server 13
                        // proceeds and server 12 reports no update.
                        if (versionCode > AndroidUtil.getVersionCode(mainView)) {
                            // The view is told of the newer build before the ignore check, so it
                            // learns of it even when no prompt follows.
                            mainView.needUpdate(autoCheck, true);

                            // Read with default 0; a match suppresses only automatic prompts, so a
                            // manual check still offers an ignored version.
                            int IgnoreVersionCode = AndroidUtil.loadSharedPreferences(mainView,
                                    "IgnoreVersionCode", 0);
                            int newVersionCode = serverVersion.getVersion();
                            if (autoCheck && IgnoreVersionCode == newVersionCode) {
                                return;// 自动检查版本更新时,如果该版本已被忽略,则不提示
                            }
                            // Hidden builds download without any dialog; auto-download builds
                            // announce by voice, call postStartUpLoginCallback with 5000 and then
                            // download; the rest let the user choose in a dialog.
                            if (serverVersion.isHidden()) {
                                // 静默安装
                                downloadApk();
                            } else {
                                if (serverVersion.isAutoDownload()) {
                                    // 自动下载
                                    mainView.voiceBroadcast(mainView.getString(R.string.startDownload), true);
                                    mainView.getService().postStartUpLoginCallback(5000);
                                    downloadApk();
                                } else {
                                    showNoticeDialog();
                                }
                            }
                        } else {
                            mainView.needUpdate(autoCheck, false);
                        }
                    } catch (Exception e) {
                        // Any parse or handling failure clears checkUpdateSuccess so the next
                        // automatic check retries, and reports no update to the view.
                        Log.e(TAG, "Exception：" + e.getMessage());
                        checkUpdateSuccess = false;
                        mainView.needUpdate(autoCheck, false);
                    }
                }
            }

            @Override
            public void onFailure(String msg) {
                // checkUpdateSuccess is left unchanged here, so a failure after an earlier success
                // still blocks automatic checks.
                hasCheckUpdate = false;
                mainView.needUpdate(autoCheck, false);
            }
        });
    }

    protected boolean checkDisplay(String display) {
        // Exact, case-sensitive match against a comma-separated list with spaces kept, so "X, Y"
        // matches only "X" and " Y".
        String[] displays = display.split(",");
        for (String value : displays) {
            if (Build.DISPLAY.equals(value)) {
                return true;
            }
        }
        return false;
    }

    protected boolean checkImei(String imei) {
        // Each comma-separated entry goes to AndroidUtil.isLocalMachine, and the first that
        // returns true passes the check.
        String[] imeis = imei.split(",");
        for (String value : imeis) {
            if (AndroidUtil.isLocalMachine(mainView, value)) {
                return true;
            }
        }
        return false;
    }

    protected boolean checkModel(String model) {
        // Same matching as checkDisplay, but against Build.MODEL.
        String[] models = model.split(",");
        for (String value : models) {
            if (Build.MODEL.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 显示软件更新对话框
     */
    private void showNoticeDialog() {

        // Title and message come from the server; a forced update makes the dialog ignore back and
        // outside touches and omits the later button, leaving download as the only exit.
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(serverVersion.getTitle());
        builder.setMessage(serverVersion.getInfo());
        builder.setIcon(AndroidUtil.getDrawableResourceId("update"));
        builder.setCancelable(!serverVersion.isForce());

        // 更新
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Safe to press while a download already runs, because downloadApk refuses to
                // start a second thread.
                downloadApk();
            }
        });

        // 如果强制更新,则不显示稍后更新按钮
        if (!serverVersion.isForce()) {
            // 稍后更新
            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                // Only closes the dialog; nothing here records the version as ignored.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        AlertDialog noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(!serverVersion.isForce());
        AndroidUtil.setAlertDialogWindow(noticeDialog);
        noticeDialog.show();

        // Button and text styling are applied after show(), because AlertDialog creates its
        // buttons when it is shown.
        AndroidUtil.setAlertDialogButton(noticeDialog);
        AndroidUtil.setAlertDialogTextSize(noticeDialog);

        AndroidUtil.checkHasInstallPermissionWithO(mainView);

    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        // The progress dialog appears only for visible builds whose server flag asks for it, and
        // is shown again even when a download thread is already alive.
        if (!serverVersion.isHidden()) {
            if (serverVersion.isShowDownloadDialog()) {
                // 显示下载对话框
                showDownloadDialog();
            }
        }

        // At most one download thread runs at a time; a repeated request while it is alive returns
        // without restarting it.
        if (downloadApkThread != null && downloadApkThread.isAlive()) {
            return;
        }
        downloadApkThread = new DownloadApkThread();
        downloadApkThread.setPriority(Thread.MAX_PRIORITY);
        downloadApkThread.start();
    }

    /**
     * 显示软件下载对话框
     */
    private void showDownloadDialog() {
        // The dialog and progressBar are built once and reused; progressBar stays null until the
        // first dialog is built, so downloads before that skip progress updates.
        if (downloadDialog == null) {
            // 构造软件下载对话框
            // 给下载对话框增加进度条
            View v = LayoutInflater.from(mainView).inflate(R.layout.softupdate_progress, null);
            progressBar = (ProgressBar) v.findViewById(R.id.update_progress);

            AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
            builder.setTitle(R.string.downloading);
            builder.setIcon(AndroidUtil.getDrawableResourceId("update"));
            builder.setView(v);
            // 如果强制更新,则不能取消下载
            if (!serverVersion.isForce()) {
                // 取消下载
                builder.setNegativeButton(R.string.cancelDownload, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only flips the flag; the loop notices after its current read and exits
                        // before installing.
                        cancelUpdate = true;
                    }
                });
            }

            downloadDialog = builder.create();

            // Back and outside touches never close it, so the cancel button, absent for forced
            // builds, is the only manual way out; the thread dismisses it after the run.
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
            AndroidUtil.setAlertDialogWindow(downloadDialog);
        }

        downloadDialog.show();
        AndroidUtil.setAlertDialogButton(downloadDialog);
    }

    /**
     * 下载apk线程
     *
     */
    private class DownloadApkThread extends Thread {
        @Override
        public void run() {
            Log.d("DownloadApkThread", "run");
            Log.e(TAG, "DownloadApkThread:" + serverVersion.getUrl());
            // Cleared at thread start so cancelUpdate() and the dialog button can stop this run.
            cancelUpdate = false;
            HttpURLConnection conn = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(serverVersion.getUrl());

                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int code = conn.getResponseCode();
                // Any status other than 200 ends the run without writing a file; only the cleanup
                // in finally and the resets after it run.
                if (code == HttpURLConnection.HTTP_OK) {
                    // getContentLength returns -1 when the length is unknown, and then progress is
                    // not recomputed.
                    int totalLength = conn.getContentLength();
                    int tmpProgress = 0;

                    is = conn.getInputStream();
                    File file = new File(savePath, serverVersion.getName());
                    // The server-supplied name is resolved and checked before any file is opened;
                    // a name such as "../x.apk" lands outside savePath and aborts with
                    // IOException.
                    if (!isInsideDirectory(new File(savePath + "/"), file)) {
                        throw new IOException("Invalid file name: " + serverVersion.getName());
                    }
                    fos = new FileOutputStream(file);

                    byte buf[] = new byte[1024];

                    // Each pass reads, updates progress and, at end of stream, installs and
                    // breaks; otherwise it writes the chunk and repeats while cancelUpdate is
                    // false.
                    do {
                        int numRead = is.read(buf);
                        if (numRead > 0) {
                            tmpProgress += numRead;
                        }
                        // 计算进度条位置
                        if (totalLength > 0) {
                            // Example: 512000 of 2048000 bytes gives 0.25 times 100, which is 25.
                            progress = (int) (((float) tmpProgress / totalLength) * 100);
                        }
                        Log.e("progress", progress + "");
                        if (progressBar != null && progressBar.getProgress() != progress) {
                            progressBar.setProgress(progress);
                        }
                        // With a non-empty buffer, read blocks until at least one byte arrives or
                        // returns -1, so this branch means end of stream.
                        if (numRead <= 0) {
                            // 下载完成, 修改文件可读属性
                            AndroidUtil.chmodPath(savePath + "/" + serverVersion.getName());
                            if (!serverVersion.isHidden()) {
                                if (!Build.MODEL.equals("e320")) {// 高达E320语音不播报
                                    mainView.voiceBroadcast(mainView.getString(R.string.installAPK), true);
                                }
                            }

                            Log.e(TAG, "Path：" + savePath + "/" + serverVersion.getName());

                            // The e320 model hands the path to its device handler, cast to
                            // GaoDaE320, and leaves the loop without trying any other route.
                            if (Build.MODEL.equals("e320")) {// 高达E320
                                ((GaoDaE320) mainView.getService().getDeviceHandler()).updateApk(savePath + "/" + serverVersion.getName());
                                break;
                            }
                            // Routes are tried in order and only the first match runs: Version_sw,
                            // then a device handler reporting success, then the device and build
                            // checks, with installSilently or installApk as the last resort.
                            if (Config.VersionType == Config.Version_sw) {
                                SilentInstall_N98(savePath + "/" + serverVersion.getName());
                            } else if (mainView.getService().getDeviceHandler() != null && mainView.getService().getDeviceHandler().installApk(savePath + "/" + serverVersion.getName())) {
                                // 设备处理器已完成安装
                            } else if (Config.isTELOTE300Device()) {
                                Intent mIntent = new Intent("android.intent.action.VIEW.HIDE");
                                mIntent.putExtra("path", savePath + "/" + serverVersion.getName());
                                mainView.sendBroadcast(mIntent);
                            } else if (Config.isSimpleT100() || Config.isGP700YModel()) {// T100
                                AndroidUtil.installApk(mainView, savePath + "/" + serverVersion.getName());
                            } else if (Config.IsUniproInstall() || Config.isUniproDevice()) {// Unipro
                                // These broadcasts carry the full path and the bare file name; the
                                // install itself happens in whatever receives them.
                                Intent intent = new Intent("unipro.install.pack");
                                intent.putExtra("package_path", savePath + "/" + serverVersion.getName());
                                intent.putExtra("package_name", serverVersion.getName());
                                mainView.sendBroadcast(intent);
                            } else if (Config.VersionType == Config.VERSION_alk || Config.VersionType == Config.Version_alk_home) {
                                Intent intent = new Intent("alk.install.pack");
                                intent.putExtra("package_path", savePath + "/" + serverVersion.getName());
                                intent.putExtra("package_name", serverVersion.getName());
                                mainView.sendBroadcast(intent);
                            } else if (Config.VersionType == Config.VERSION_qmstar) {
                                Intent intent = new Intent("qmstar.ptt.install.apk");
                                intent.putExtra("package_path", savePath + "/" + serverVersion.getName());
                                intent.putExtra("package_name", serverVersion.getName());
                                mainView.sendBroadcast(intent);
                            } else if (Config.isTianHengDevice()) {
                                // If starting the install activity throws, falls back to
                                // AndroidUtil.installApk with the same file.
                                try {
                                    String apkPath = AndroidUtil.getFilesDir(mainView);
                                    File apkFile = new File(apkPath + "/" + serverVersion.getName());
                                    Intent intent = new Intent("android.intent.action.INSTALL_PACKAGE");
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Uri uri = Uri.fromFile(apkFile);
                                    intent.setData(uri);
                                    intent.putExtra("silent", true);   //whether need done or not (true is silent installation)
                                    mainView.startActivity(intent);
                                } catch (Exception e) {
                                    AndroidUtil.installApk(mainView, savePath + "/" + serverVersion.getName());
                                }
                            } else {
                                // Silent install needs both the server autoInstall flag and the
                                // INSTALL_PACKAGES permission; otherwise the user-facing installer
                                // is used.
                                if (serverVersion.isAutoInstall() && AndroidUtil.checkPermission(mainView, "android.permission.INSTALL_PACKAGES")) {
                                    AndroidUtil.installSilently(mainView.getPackageName(), savePath + "/" + serverVersion.getName());
                                } else {
                                    // 安装软件
                                    AndroidUtil.installApk(mainView, savePath + "/" + serverVersion.getName());
                                }
                            }
                            // Leaves the loop so the final read result of -1 is never passed to
                            // write.
                            break;
                        }
                        fos.write(buf, 0, numRead);
                    } while (!cancelUpdate);// 点击取消就停止下载.
                }
            } catch (MalformedURLException e) {
                // Errors are only logged; the finally block and the resets after it still run, so
                // the dialog closes and a new download can start.
                Log.e(TAG, "DownloadApkThread:" + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "DownloadApkThread:" + e.getMessage());
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    Log.e(TAG, "DownloadApkThread:" + e.getMessage());
                }
                if (conn != null) {
                    conn.disconnect();
                }
            }
            Log.e(TAG, "DownloadApkThread finished");
            // Reset after every run, whether cancelled, failed or finished, so cancelUpdate() does
            // nothing until the next thread starts.
            cancelUpdate = true;
            progress = 0;
            AndroidUtil.dismissDialog(downloadDialog);
        }
    }

    /**
     * Last started download thread, kept only so downloadApk can check isAlive.
     */
    private Thread downloadApkThread;

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, and adds a trailing
     * separator so that /data/files2/a.apk is not taken to be inside /data/files.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String directoryPath = directory.getCanonicalPath();
        if (!directoryPath.endsWith(File.separator)) {
            directoryPath = directoryPath + File.separator;
        }
        return file.getCanonicalPath().startsWith(directoryPath);
    }

    /**
     * 获取服务器端的版本号
     */
    public int getServerVersionCode() {
        // Returns the version from the last parsed response, or whatever a fresh ServerVersion
        // holds before any check.
        return serverVersion.getVersion();
    }

    /**
     * Acts only while a run is in progress and the build is not hidden: it announces the cancel by
     * voice, then sets the flag that the loop checks after its next read, so hidden downloads
     * cannot be stopped here.
     */
    public void cancelUpdate() {
        if (!cancelUpdate) {
            if (!serverVersion.isHidden()) {
                // 取消下载语音提示
                mainView.voiceBroadcast(mainView.getString(R.string.cancelDownload), true);
                cancelUpdate = true;
            }
        }
    }

    public boolean isCheckUpdateSuccess() {
        return checkUpdateSuccess;
    }


    // 通过系统安装器广播静默安装
    public void SilentInstall_N98(String apkPath) {
        // Sends an explicit broadcast with a file URI to the named installer receiver, limited to
        // receivers holding SILENT_INSTALL_PACKAGES; nothing is sent when mainView is null.
        Intent intent = new Intent("android.intent.action.SILENT_INSTALL");
        ComponentName component = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.SilentInstallReceiver");
        intent.setComponent(component);
        File file = new File(apkPath);
        intent.setData(Uri.fromFile(file));
        if (mainView != null) {
            mainView.sendBroadcast(intent, "android.permission.SILENT_INSTALL_PACKAGES");
            Log.i(TAG, "SilentInstall_N98");
        }
    }

    private void updateCtyon(String path) {
        Intent intent = new Intent("ctyon.action.INSTALL_PACKAGE");
        intent.setPackage("com.ctyon.service.install");
        intent.putExtra("packagePath", path);
        Log.i(TAG, "update: " + path);
        mainView.startService(intent);
    }

}
