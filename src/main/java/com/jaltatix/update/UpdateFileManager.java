/*
 * Fetches a version descriptor through AppAction and parses it with VersionParser into a
 * ServerVersion. It then passes the descriptor through a chain of filters (model, display, device
 * identifier list, installed version code, prompt flag, child version type) and compares its
 * version with the one saved in shared preferences. When the server version is newer, it downloads
 * at once (hidden or auto-download) or shows a notice dialog whose confirm button starts the
 * download. The download runs on a DownloadFileThread that copies the response into a file under
 * the descriptor's path and can update a progress dialog. The volatile cancelUpdate flag is shared
 * between the UI and that thread: it is false while a copy runs and true otherwise or once
 * cancelled.
 */
package com.jaltatix.update;

import android.content.DialogInterface;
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

public class UpdateFileManager {
    private static final String TAG = "UpdateFileManager";

    private MainView mainView;
    private AlertDialog downloadDialog;
    private ProgressBar progressBar;

    /**
     * Starts true, meaning no download is running; the thread sets it false on start and true on
     * exit, and the cancel paths set it true so the copy loop stops after its current chunk.
     */
    private volatile boolean cancelUpdate = true;
    /**
     * Set when a request goes out and cleared in either callback, so a second call while one is
     * pending returns at once.
     */
    private boolean hasCheckUpdate = false;
    /**
     * Set true as soon as the server answers and reset only when handling throws, so automatic
     * checks stop repeating after one good answer.
     */
    private boolean checkUpdateSuccess = false;

    /**
     * Begins as an empty descriptor so getServerVersionCode and cancelUpdate have an object to
     * read before the first parse.
     */
    private ServerVersion serverVersion = new ServerVersion();
    private Thread downloadApkThread;
    private int progress;

    public UpdateFileManager(MainView activity) {
        mainView = activity;
    }

    public void checkUpdate(final boolean autoCheck) {
        Log.e(TAG,"autoCheck：" + autoCheck);
        Log.e(TAG,"checkUpdateSuccess:" + checkUpdateSuccess);
        // Automatic checks skip once a check has succeeded; a manual check (autoCheck false) still
        // goes on.
        if (autoCheck && checkUpdateSuccess){
            return;
        }
        if (hasCheckUpdate){
            return;
        }
        hasCheckUpdate = true;
        AppAction appAction = AppAction.getInstance(mainView);
        appAction.getFileVersion(new ActionCallbackListener<String>() {
            @Override
            public void onSuccess(String data) {
                // Cleared before parsing so a later check is allowed even when a filter below
                // returns early.
                hasCheckUpdate = false;
                // Counts as success even if a filter later rejects the descriptor; only the catch
                // block undoes it.
                checkUpdateSuccess = true;
                InputStream in = CommonUtil.getStringStream(data);
                if (in != null) {
                    try {
                        serverVersion = VersionParser.parser(in);

                        String model = serverVersion.getModel();
                        Log.e(TAG, "model：" + model);
                        // Each filter applies only when its field is present, so a null field
                        // matches every device.
                        if (model != null) {
                            boolean checkModelResult = checkModel(model);
                            Log.e(TAG, "checkModelResult：" + checkModelResult);
                            if (!checkModelResult) {
                                return;
                            }
                        }

                        String display = serverVersion.getDisplay();
                        Log.e(TAG, "display：" + display);
                        if (display != null) {
                            boolean checkDisplayResult = checkDisplay(display);
                            Log.e(TAG, "checkDisplayResult：" + checkDisplayResult);
                            if (!checkDisplayResult) {
                                return;
                            }
                        }

                        String imei = serverVersion.getImei();
                        Log.e(TAG, "imei：" + imei);
                        if (imei != null) {
                            boolean checkImeiResult = checkImei(imei);
                            Log.e(TAG, "checkImeiResult：" + checkImeiResult);
                            if (!checkImeiResult) {
                                return;
                            }
                        }

                        int localVersion = serverVersion.getLocalVersion();
                        Log.e(TAG, "localVersion：" + localVersion);
                        // A value of 0 or less means no restriction; otherwise, e.g. localVersion
                        // 12 with installed version code 13 returns here.
                        if (localVersion > 0) {
                            if (localVersion != AndroidUtil.getVersionCode(mainView)) {
                                return;
                            }
                        }

                        Log.e(TAG, "isPrompt：" + serverVersion.isPrompt());
                        // For automatic checks, prompt false keeps the update silent; manual
                        // checks skip this test.
                        if (autoCheck && !serverVersion.isPrompt()) {
                            return;
                        }

                        int childVersionType = serverVersion.getChildVersionType();
                        Log.e(TAG, "childVersionType：" + childVersionType);
                        if (childVersionType > 0) {
                            if(childVersionType != Config.ChildVersionType){
                                return;
                            }
                        }

                        // Version of the last fully downloaded file, default 0, so a first
                        // descriptor with version 1 or more counts as new.
                        int fileVersionCode = AndroidUtil.loadSharedPreferences(mainView, Constant.FileVersion, 0);
                        Log.e(TAG, "FileVersion：" + fileVersionCode);
                        if (serverVersion.getVersion() > fileVersionCode) {
                            // Hidden updates download with no voice or dialog, auto-download
                            // announces first, and anything else waits for the user.
                            if (serverVersion.isHidden()){
                                downloadFile();
                            }else {
                                if (serverVersion.isAutoDownload()){
                                    mainView.voiceBroadcast(mainView.getString(R.string.startDownload), true);
                                    downloadFile();
                                }else {
                                    showNoticeDialog();
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Resetting the flag lets the next automatic check retry after a parse or
                        // filter error.
                        Log.e(TAG, "Exception：" + e.getMessage());
                        checkUpdateSuccess = false;
                    }
                }
            }

            @Override
            public void onFailure(String message) {
                // Leaves checkUpdateSuccess as it was, so an earlier success still suppresses
                // automatic checks.
                hasCheckUpdate = false;
            }
        });
    }

    /**
     * Splits on commas and compares each entry exactly with Build.DISPLAY; "A,B" matches "B", but
     * "A, B" gives " B", which does not, since entries are not trimmed.
     */
    protected boolean checkDisplay(String display) {
        for (String item : display.split(",")) {
            if (Build.DISPLAY.equals(item))
                return true;
        }
        return false;
    }

    /**
     * Same comma-split scheme, but each entry is handed to AndroidUtil.isLocalMachine.
     */
    protected boolean checkImei(String imei) {
        for (String item : imei.split(",")) {
            if (AndroidUtil.isLocalMachine(mainView, item))
                return true;
        }
        return false;
    }

    /**
     * Same comma-split exact match, against Build.MODEL.
     */
    protected boolean checkModel(String model) {
        for (String item : model.split(",")) {
            if (Build.MODEL.equals(item))
                return true;
        }
        return false;
    }


    /**
     * A forced update makes the dialog non-cancelable, drops the cancel button and ignores outside
     * touches, leaving only the button that starts the download.
     */
    private void showNoticeDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle(serverVersion.getTitle());
        builder.setMessage(serverVersion.getInfo());
        builder.setIcon(AndroidUtil.getDrawableResourceId("update"));
        builder.setCancelable(!serverVersion.isForce());
        builder.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                downloadFile();
            }
        });
        if (!serverVersion.isForce()) {
            builder.setPositiveButton(R.string.cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        }

        AlertDialog noticeDialog = builder.create();
        noticeDialog.setCanceledOnTouchOutside(!serverVersion.isForce());
        AndroidUtil.setAlertDialogWindow(noticeDialog);
        noticeDialog.show();
        // The button and text-size styling calls come after show().
        AndroidUtil.setAlertDialogButton(noticeDialog);
        AndroidUtil.setAlertDialogTextSize(noticeDialog);

        AndroidUtil.checkHasInstallPermissionWithO(mainView);
    }

    /**
     * Shows the progress dialog only for visible updates that ask for it; a new thread starts only
     * if none is alive, so repeated calls during a download just show the dialog again.
     */
    private void downloadFile(){
        if(!serverVersion.isHidden()){
            if (serverVersion.isShowDownloadDialog()){
                showDownloadDialog();
            }
        }
        if(downloadApkThread == null || !downloadApkThread.isAlive()){
            downloadApkThread = new DownloadFileThread();
            downloadApkThread.setPriority(Thread.MAX_PRIORITY);
            downloadApkThread.start();
        }
    }


    private void showDownloadDialog()
    {
        // Built once and reused, so whether it has a cancel button is fixed by isForce at the
        // first build.
        if (downloadDialog == null) {
            LayoutInflater inflater = LayoutInflater.from(mainView);
            View v = inflater.inflate(R.layout.softupdate_progress, null);
            progressBar = (ProgressBar) v.findViewById(R.id.update_progress);

            AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
            builder.setTitle(R.string.downloading);
            builder.setIcon(AndroidUtil.getDrawableResourceId("update"));
            builder.setView(v);
            if (!serverVersion.isForce()) {
                builder.setNegativeButton(R.string.cancelDownload, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The copy loop reads this flag after each write; the partial file stays
                        // on disk and no version is saved.
                        cancelUpdate = true;
                    }
                });
            }

            downloadDialog = builder.create();
            // Back and outside touches are ignored; only the cancel button or the end of the
            // thread dismisses it.
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
            AndroidUtil.setAlertDialogWindow(downloadDialog);
        }

        downloadDialog.show();
        AndroidUtil.setAlertDialogButton(downloadDialog);
    }

    /**
     * Connects to the descriptor URL, streams the body into the target file in 1024-byte chunks,
     * and always resets shared state and dismisses the dialog when it ends.
     */
    private class DownloadFileThread extends Thread
    {
        @Override
        public void run()
        {
            Log.d("DownloadFileThread", "run");
            Log.e(TAG, "DownloadFileThread:" + serverVersion.getUrl());
            cancelUpdate = false;
            HttpURLConnection conn = null;
            try
            {
                File file = new File(serverVersion.getPath(), serverVersion.getName());
                // A name that resolves outside the path, such as "../x", raises an IOException
                // before any connection is made.
                if (!isInsideFolder(new File(serverVersion.getPath(), "."), file)) {
                    throw new IOException("file name outside folder: " + serverVersion.getName());
                }
                URL url = new URL(serverVersion.getUrl());
                conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                int responseCode = conn.getResponseCode();
                // Any other status skips the copy; the cleanup at the end still runs.
                if (responseCode == HttpURLConnection.HTTP_OK)
                {
                    // This is -1 when the server sends no length, and progress then keeps its last
                    // value.
                    int length = conn.getContentLength();
                    InputStream is = conn.getInputStream();
                    FileOutputStream fos = null;
                    try {
                    fos = new FileOutputStream(file);
                    byte buf[] = new byte[1024];
                    int count = 0;
                    int numread = 0;
                    do
                    {
                        numread = is.read(buf);
                        if (numread > 0)
                            count += numread;
                        if (length > 0)
                            progress = (int) (((float) count / length) * 100);
                        Log.e("progress", progress + "");

                        // Called from this worker thread, and only when the percentage changes.
                        if (progressBar != null)
                            if (progressBar.getProgress() != progress)
                                progressBar.setProgress(progress);

                        // End of stream: remember the downloaded file version
                        if (numread <= 0)
                        {
                            // Saved only here, so a cancelled or failed download keeps the old
                            // version and the next check offers the file again.
                            AndroidUtil.saveSharedPreferences(mainView, Constant.FileVersion,serverVersion.getVersion());
                            break;
                        }

                        // Placed after the end check so a read result of -1 never reaches write.
                        fos.write(buf, 0, numread);
                    } while (!cancelUpdate);
                    } finally {
                        // The nested finally closes the input stream even when closing the output
                        // throws.
                        try {
                            if (fos != null) {
                                fos.close();
                            }
                        } finally {
                            is.close();
                        }
                    }
                }
            } catch (MalformedURLException e) {
                // Caught before IOException because MalformedURLException is a subclass of it.
                Log.e(TAG, "DownloadFileThread:" + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "DownloadFileThread:" + e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            Log.e(TAG, "DownloadFileThread finished");
            // Runs after every outcome, making a later downloadFile call start from a clean state.
            cancelUpdate = true;
            progress = 0;
            AndroidUtil.dismissDialog(downloadDialog);
        }
    };

    /**
     * Compares canonical paths, so ".." segments are resolved before the prefix test.
     */
    private static boolean isInsideFolder(File folder, File file) throws IOException {
        String base = folder.getCanonicalPath();
        // The trailing separator keeps "/data/app" from accepting "/data/appx/f" as inside.
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return file.getCanonicalPath().startsWith(base);
    }

    /**
     * Reads the last parsed descriptor, or the empty initial one before any check.
     */
    public int getServerVersionCode(){
        return serverVersion.getVersion();
    }

    /**
     * Acts only while a visible download runs; it announces the cancellation and sets the flag
     * that the thread reads after its current chunk.
     */
    public void cancelUpdate() {
        if(!cancelUpdate&&!serverVersion.isHidden()){
            mainView.voiceBroadcast(mainView.getString(R.string.cancelDownload), true);
            cancelUpdate = true;
        }
    }

    /**
     * True once the server has answered and handling did not throw.
     */
    public boolean isCheckUpdateSuccess() {
        return checkUpdateSuccess;
    }
}
