/*
 * Uploads message files one at a time on a background thread. addFile queues entries, and every
 * two seconds run checks whether the previous upload finished and the service is online. If so, it
 * takes the next entry, applies the auto-upload policy, marks the message as sending and calls
 * realSendFile. Upload callbacks go to handleSendFileResult, which records the final state,
 * resends once after a first failure and reopens the canSendNextFile gate. When the queue is idle
 * and force upload is enabled, failed messages are re-queued silently. Once no non-silent entries
 * remain, a delayed callback announces that uploading ended and how many files failed.
 */
package com.jaltatix.util;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.api.ActionCallbackListener;
import com.jaltatix.api.AppAction;
import com.jaltatix.common.Constant;
import com.jaltatix.database.DataBaseManager;
import com.jaltatix.entity.MyMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class FileUploadThread extends Thread {
	
	private static final String TAG = FileUploadThread.class.getSimpleName();
	
	private PocService service = null;
	private boolean uploading = true;
	private DataBaseManager dataBaseManager = null;
	
	private BlockingQueue<SendFile> dataQueue = new LinkedBlockingQueue<SendFile>();
	/**
	 * The gate between uploads: closed before each send and reopened on success, final failure or
	 * exception, so the loop starts one upload at a time.
	 */
	private boolean canSendNextFile = true;
	private long lastUploadTime;
	/**
	 * Number of messages that reached the failed state since the last end-of-upload announcement;
	 * UploadEndCallback resets it.
	 */
	private int failCount;
	private UploadEndCallback uploadEndCallback = new UploadEndCallback();
	/**
	 * Set when a non-silent upload starts, so that an end-of-upload announcement is scheduled once
	 * the non-silent entries drain.
	 */
	private boolean needPostUploadEndCallback = false;
	private AppAction appAction;
	
	public FileUploadThread(PocService service) {
		this.service = service;
		dataBaseManager = DataBaseManager.getInstance(service);
		appAction = AppAction.getInstance(service);
	}

	@Override
	public void run() {
		while (uploading) {
			Log.d(TAG, "run");
			try{
				// An empty queue with force upload enabled re-queues previously failed files as
				// silent entries.
				if (dataQueue.size() == 0) {
					if(AndroidUtil.loadSharedPreferences(service, "EnableForceUpload", Constant.getDefaultEnableForceUpload())){
						retryUploadFailedFaile();		
					}		
				}
				
				CommonUtil.sleep(2000);
				
				if (canSendNextFile) {
					if (service.isOnLine()) {
						Log.e(TAG, "lastUploadTime:" + lastUploadTime);
						// The announcement is posted with a 3 second delay; starting another
						// non-silent upload removes it again.
						if (needPostUploadEndCallback && getNotSilentSendFileCount() == 0) {
							needPostUploadEndCallback = false;
							service.getHandler().postDelayed(uploadEndCallback, 3000);
						}
						
						// take() blocks until an entry arrives, so the thread can wait here while
						// the gate is open and nothing is in flight.
						SendFile sendFile = dataQueue.take();
						File file = sendFile.getFile();
						long sqlid = sendFile.getSqlid();
						boolean silent = sendFile.isSilent();
						
						// An entry whose file no longer exists has already been removed from the
						// queue and is dropped without a state change.
						if (file != null && file.exists()) {
							MyMessage myMessage = dataBaseManager.getMessage(sqlid);
							if (myMessage == null) {
								Log.e(TAG, "message is null");
								continue;
							}
							
							// The upload policy applies only to messages whose auto-upload value
							// is 1. Policy 2 without Wi-Fi puts the entry back at the tail for a
							// later pass, and policy 0 drops it.
							if (myMessage.getAutoUpload() == 1) {
								// 0: 不自动上传, 2: 仅在 WiFi 下上传
								int autoUploadPolicy = AndroidUtil.loadSharedPreferences(service, "AutoUploadFile", Constant.getDefaultAutoUploadFile());
								if (autoUploadPolicy == 2) {
									if (!AndroidUtil.isWifiConnect(service)) {
										dataQueue.add(sendFile);
										continue;
									}
								}
								else if(autoUploadPolicy == 0){
									continue;
								}
							}
							
							// 1: 发送中
							myMessage.setState(1);
							service.updateMessage(myMessage);
							// Closed before sending so later passes wait; realSendFile's catch or
							// handleSendFileResult reopens it.
							canSendNextFile = false;
							realSendFile(file,sqlid);
							Log.e(TAG, "sendFile:" + file.getName());
							lastUploadTime = System.currentTimeMillis();
							if (!silent) {
								needPostUploadEndCallback = true;
								service.getHandler().removeCallbacks(uploadEndCallback);
							}							
						}
					}
				}
			}
			catch (Exception e) {
				Log.e(TAG, "SendFile:" + e.getMessage());
			}
		}
	}
	
	/**
	 * Queues every failed-upload message for this service id whose file still exists, marked
	 * silent so the end announcement is not triggered for them.
	 */
	private void retryUploadFailedFaile(){
		ArrayList<MyMessage> arrayList = dataBaseManager.getFailedUploadMessages(service.getId());
		Log.e(TAG, "retryUploadFailedFaile:" + arrayList.size());
		for (Iterator iterator = arrayList.iterator(); iterator.hasNext();) {
			MyMessage myMessage = (MyMessage) iterator.next();
			File file = new File(myMessage.getUriString());
			if (file.exists()) {
				Log.e(TAG, "retryUploadFailedFaile:" + file.getAbsolutePath());
				addFile(file, myMessage.getId(), true);
			}
		}
	}
	
	private int getNotSilentSendFileCount(){
		int notSilentCount = 0;
		for (Iterator iterator = dataQueue.iterator(); iterator.hasNext();) {
			SendFile sendFile = (SendFile) iterator.next();
			if (!sendFile.isSilent()) {
				notSilentCount++;
			}
		}
		Log.i(TAG, "getNotSilentSendFileCount:" + notSilentCount);
		return notSilentCount;
	}
	
	/**
	 * tag is the message's database id; offer on an unbounded LinkedBlockingQueue always succeeds.
	 */
	public void addFile(File file,long tag,boolean silent) { 
		SendFile sendFile = new SendFile();
		sendFile.setFile(file);
		sendFile.setSqlid(tag);
		sendFile.setSilent(silent);
		dataQueue.offer(sendFile); 
		Log.e(TAG, "addFile:" + file.getName());
	}
	
	/**
	 * Removes only the first queued entry with that id; an entry already taken or uploading is not
	 * affected.
	 */
	public boolean cancelSendFile(long sqlid){
		Log.e(TAG, "cancelSendFile:" + "dataQueue:" + dataQueue.size());
		for (Iterator iterator = dataQueue.iterator(); iterator.hasNext();) {
			SendFile sendFile = (SendFile) iterator.next();
			if (sendFile.getSqlid() == sqlid) {
				dataQueue.remove(sendFile);
				Log.e(TAG, "cancelSendFile:" + "sqlid:" + sqlid);
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Runs on the service handler; it speaks only if the queue is still empty when it fires.
	 */
	class UploadEndCallback implements Runnable{
		
		@Override
		public void run() {
			Log.e(TAG, "dataQueue.size():" + dataQueue.size());
			if (dataQueue.size() == 0) {
				service.voice(service.getString(R.string.UploadEnd),false);
				if (failCount > 0) {
					service.voice(String.format(service.getString(R.string.FilesFailedUpload), ("" + failCount)),false);
				}
				
				failCount = 0;
			}
		}
	}
	
	public void realSendFile(final File file,final long sqlid){
		try{
			// A file larger than Integer.MAX_VALUE bytes is rejected; the catch reopens the gate
			// while the message stays in the sending state.
			if (file.length() > Integer.MAX_VALUE) {
				Log.e(TAG, "realSendFile:" + "FileSize too long");
				throw new IOException("FileSize too long:" + file.getName());
			}
			appAction.UploadFile(service.getId(), file.getName(), 2, file,sqlid, new ActionCallbackListener<String>() {
				
				@Override
				public void onFailure(String data) {
					Log.d(TAG, "realSendFile:" + data);
					// Failure is reported as -1 and success as 1, the codes handleSendFileResult
					// branches on.
					handleSendFileResult(-1,sqlid);
				}
				
				@Override
				public void onSuccess(String data) {
					Log.d(TAG, "realSendFile:" + data);
					handleSendFileResult(1,sqlid);
				}
			});
		}
		catch (Exception e) {
			canSendNextFile = true;
			Log.d(TAG, "realSendFile:" + e.getMessage());
		}
	}
	
	public void handleSendFileResult(int resultCode,long sqlid) {
		Log.e(TAG, "HandleSendFileToUser:" + sqlid + ",code:" + resultCode);
		try{
			MyMessage myMessage = dataBaseManager.getMessage(sqlid);
			if (myMessage == null) {
				Log.e(TAG, "HandleSendFileToUser:No message");
				throw new Exception("No message");
			}

			// 状态: 0 成功, 1 发送中, 3 超时, 4 失败
			if(resultCode == 1){
				myMessage.setState(0);
				if (myMessage.getAutoUpload() == 1) {
					myMessage.setAutoUpload(2);
				}
				
				canSendNextFile = true;
				Log.e(TAG, "HandleSendFileToUser:STATE_SUCCESS");
			}
			else if(resultCode == -1){
				// The first failure moves state 1 to 3 and resends the same file with the gate
				// still closed. A second failure finds state 3, marks it 4 and counts it, so two
				// failures in a row give 1→3→4 and add one to failCount. If the file has vanished,
				// the message goes straight to 4.
				if (myMessage.getState() == 1) {
					myMessage.setState(3);
					Log.e(TAG, "HandleSendFileToUser:STATE_TIMEOUT");
					
					File file = new File(myMessage.getUriString());
					if (file.exists()) {
						realSendFile(file,sqlid);
						Log.e(TAG, "HandleSendFileToUser:realSendFile");
					}
					else {
						myMessage.setState(4);
						Log.e(TAG, "HandleSendFileToUser:STATE_FAILURE");
						canSendNextFile = true;
						failCount++;
					}
				}
				else if(myMessage.getState() == 3){
					myMessage.setState(4);
					Log.e(TAG, "HandleSendFileToUser:STATE_FAILURE");
					canSendNextFile = true;
					failCount++;
				}
			}

			service.updateMessage(myMessage);
		}
		catch (Exception e) {
			// Any exception, for example a missing message, reopens the gate so the queue keeps
			// moving.
			canSendNextFile = true;
			Log.e(TAG, "HandleSendFileToUser: " + e.getMessage());
		}
	}

	class SendFile{
		private File file;
		private long sqlid;
		private boolean silent = false;
		private boolean isAutoUpload = false; 
		
		public File getFile() {
			return file;
		}
		public void setFile(File file) {
			this.file = file;
		}
		public long getSqlid() {
			return sqlid;
		}
		public void setSqlid(long sqlid) {
			this.sqlid = sqlid;
		}
		public boolean isSilent() {
			return silent;
		}
		
		public void setSilent(boolean silent) {
			this.silent = silent;
		}
		
		public boolean isAutoUpload() {
			return isAutoUpload;
		}
		
		public void setAutoUpload(boolean isAutoUpload) {
			this.isAutoUpload = isAutoUpload;
		}
	}
}
