/*
 * Checks a server for a newer app version and, if one exists, downloads and installs it.
 * checkUpdate parses the server reply into serverVersion and compares its code with the installed
 * one. System apps go straight to the download dialog; other apps first get a notice dialog that
 * offers update, later or ignore. The download runs on a background thread that writes the file,
 * moves the progress bar, installs the file and closes the dialog. The UI thread and the download
 * thread share serverVersion and the volatile cancelUpdate flag.
 */
package com.jaltatix;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.entity.ServerVersion;
import com.jaltatix.update.VersionParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {
	/* 下载保存路径 */
	private String mSavePath;
	/* 记录进度条数量 */
	private int progress;
	/* 是否取消更新 */
	private volatile boolean cancelUpdate = false;

	private MainView mainView;
	private AlertDialog downloadDialog;
	private ProgressBar progressBar;
	private Thread downloadApkThread;
	/**
	 * Starts as an empty object and is replaced by the parsed reply on each successful check, so
	 * getServerVersionCode only reflects the server after a check has completed.
	 */
	private ServerVersion serverVersion;

	public UpdateManager(MainView context) {
		this.mainView = context;
		serverVersion = new ServerVersion();
		// Downloads go to a "download" folder under external storage, created here so that the
		// download thread can open files in it.
		mSavePath = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ "/" + "download";
		CommonUtil.makeDir(mSavePath);
	}

	/**
	 * 检测软件更新
	 */
	public void checkUpdate(final boolean autoCheck) {
		AppAction.getInstance(mainView).getServerVersion(
				new ActionCallbackListener<String>() {

					@Override
					public void onSuccess(String data) {
						InputStream is = CommonUtil.getStringStream(data);
						if (is != null) {
							try {
								serverVersion = VersionParser.parser(is);
								// An update is offered only when the server code is strictly
								// greater, so equal codes report no update.
								if (serverVersion.getVersion() > AndroidUtil
										.getVersionCode(mainView)) {
									mainView.needUpdate(true);
									int ignoreVersionCode = AndroidUtil
											.loadSharedPreferences(mainView,
													"IgnoreVersionCode", 0);
									int serverVersionCode = serverVersion
											.getVersion();
									// A manual check (autoCheck false) always shows a dialog. An
									// automatic check skips only the ignored version: if 5 is
									// ignored, server version 5 stays silent but server version 6
									// shows a dialog.
									if (!autoCheck
											|| ignoreVersionCode != serverVersionCode) {
										// System apps skip the notice and start downloading at
										// once, because they install silently.
										if (AndroidUtil.isSystemApp(mainView)) {
											showDownloadDialog();
										} else {
											showNoticeDialog();
										}
									}
								} else {
									mainView.needUpdate(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onFailure(String error) {

					}
				});

	}

	/**
	 * 显示软件更新通知对话框
	 */
	private void showNoticeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(serverVersion.getTitle());
		builder.setMessage(serverVersion.getInfo());
		builder.setIcon(R.drawable.update);
		// 更新
		builder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						showDownloadDialog();
					}
				});
		// 稍后更新
		builder.setNegativeButton(R.string.later,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		// 忽略此版本更新
		builder.setNeutralButton(R.string.ingore,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Stores the exact server code, so only automatic checks for this version
						// are suppressed.
						AndroidUtil.saveSharedPreferences(mainView,
								"IgnoreVersionCode", serverVersion.getVersion());
					}
				});
		AlertDialog noticeDialog = builder.create();
		noticeDialog.show();
		// getButton returns the buttons only after show(), so the colours are set after the dialog
		// is shown.
		noticeDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
				mainView.getResources().getColor(R.color.info));
		noticeDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
				mainView.getResources().getColor(R.color.info));
		noticeDialog.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(
				mainView.getResources().getColor(R.color.info));
	}

	/**
	 * 显示软件下载对话框
	 */
	private void showDownloadDialog() {
		// 构造软件下载对话框
		// 给下载对话框增加进度条
		View View_progress = mainView.getLayoutInflater().inflate(
				R.layout.softupdate_progress, null);
		progressBar = (ProgressBar) View_progress
				.findViewById(R.id.update_progress);
		AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
		builder.setTitle(R.string.downloading);
		builder.setIcon(R.drawable.update);
		builder.setView(View_progress); // 设置进度条
		// 取消更新
		builder.setNegativeButton(R.string.cancelDownload,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						cancelUpdate = true;
					}
				});
		downloadDialog = builder.create();
		// Back and outside touches are blocked, so the cancel button, which only sets the flag, is
		// the only way to stop the download early; the thread itself closes the dialog.
		downloadDialog.setCancelable(false);
		downloadDialog.setCanceledOnTouchOutside(false);
		downloadDialog.show();
		downloadDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
				mainView.getResources().getColor(R.color.info));
		downloadApk();
	}

	/**
	 * 下载apk文件
	 */
	private void downloadApk() {
		downloadApkThread = new DownloadApkThread();
		downloadApkThread.start();
	}

	/**
	 * 下载文件线程
	 */
	private class DownloadApkThread extends Thread {
		@Override
		public void run() {
			Log.e("downloadApkThread", "execute" + serverVersion.getUrl());
			// The flag is reset at thread start so that an earlier cancel does not stop a new
			// download.
			cancelUpdate = false;
			try {
				if (Environment.getExternalStorageDirectory() != null) {
					URL url = new URL(serverVersion.getUrl()); // 创建URL
					HttpURLConnection conn = (HttpURLConnection) url
							.openConnection(); // 创建连接
					conn.connect();
					File apkFile = new File(mSavePath,
							serverVersion.getName());
					// The file is written only on HTTP 200 and only if the server-supplied name
					// resolves inside the save folder.
					if (conn.getResponseCode() == 200
							&& isInSaveDir(apkFile)) {
						int length = conn.getContentLength(); // 获取文件大小
						InputStream is = conn.getInputStream(); // 获取输入流
						try {
						FileOutputStream fos = new FileOutputStream(apkFile);
						try {
						int count = 0; // 记录下载的数量
						byte buf[] = new byte[1024];
						do {
							// A read of zero or less marks the end of the stream: the file is
							// installed from the save path and the loop breaks. Otherwise the
							// bytes are written and the loop goes on until cancelUpdate is set.
							int numread = is.read(buf);
							if (numread > 0) {
								count += numread;
							}
							// 计算进度条当前的位置
							if (length > 0) {
								// For example, 512000 bytes of 1024000 gives 50. With an unknown
								// length (-1), progress keeps its last value.
								progress = (int) (((float) count / length) * 100);
							}
							progressBar.setProgress(progress);// 更新进度条
							if (numread <= 0) { // 下载完成
								if (AndroidUtil.isSystemApp(mainView)) {
									AndroidUtil.installSlient(mSavePath + "/"
											+ serverVersion.getName());
								} else {
									AndroidUtil.installApk(mainView, mSavePath
											+ "/" + serverVersion.getName());
								}
								break;
							}
							fos.write(buf, 0, numread);
						} while (!cancelUpdate);
						Log.e("apkFile", "" + apkFile.length());
						} finally {
							fos.close();
						}
						} finally {
							is.close();
						}
					}
					conn.disconnect();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 取消下载对话框显示
			downloadDialog.dismiss();
		};
	}

	private boolean isInSaveDir(File file) throws IOException {
		// The trailing separator makes a sibling folder such as "/download2/x.apk" fail the prefix
		// test, while "/download/x.apk" passes.
		String base = new File(mSavePath).getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * 获取服务器上最新的版本号
	 */
	public int getServerVersionCode() {
		return serverVersion.getVersion();
	}
}
