/*
 * Puts two device back ends behind one object: hardware and system settings go to a
 * VideoWalkieManager taken from the context's system services, and camera preview and video
 * recording go to a RecordManager built from the same context. Every VideoWalkieManager call is
 * guarded. When that service is absent, setters do nothing and getters return a fixed fallback
 * instead of throwing. The RecordManager calls are unguarded because the constructor always
 * creates that object. Both are created once in the constructor and never replaced.
 */
package com.melveNix;

import android.app.video.VideoWalkieManager;
import android.content.Context;
import android.hardware.Camera;

import com.dorvania.camerarecord.RecordManager;

public class BodyCamera {
	private static final String TAG = "BodyCamera";
	private VideoWalkieManager mVideoWalkieManager;
	private RecordManager mRecordManager;
	private Context mContext;

	public BodyCamera(Context context) {
		mContext = context;
        // getSystemService returns null for a name with no registered service, and the cast lets
        // null through; that null is what every guard below tests for.
        mVideoWalkieManager = (VideoWalkieManager) mContext.getSystemService("videoWalkie");
		mRecordManager = new RecordManager(context);
	}

	public void onDestroy() {
	}

	public boolean systemUIPanelDragDownEnable() {
		// Boolean queries and setters report false when the service is missing, so false means
		// either the service answered false or there is no service.
		return mVideoWalkieManager != null ? mVideoWalkieManager.systemUIPanelDragDownEnable() : false;
	}

	public boolean setSystemUIPanelDragDownEnable(boolean enable) {
		return mVideoWalkieManager != null ? mVideoWalkieManager.setSystemUIPanelDragDownEnable(enable) : false;
	}
	public boolean isInfraredOpen(){
	    return mVideoWalkieManager != null?mVideoWalkieManager.isInfraredOpen():false;
	}
	public void setInfraredEnabled(boolean enable){
	    if(mVideoWalkieManager != null){
	    	mVideoWalkieManager.setInfraredEnabled(enable);
	    }
	}
	public boolean setIRCutEnabled(boolean enable){
		return mVideoWalkieManager != null ? mVideoWalkieManager.setIRCutEnabled(enable) : false;
	}
	public boolean isLaserLightEnabled(){
		return mVideoWalkieManager != null ? mVideoWalkieManager.laserLightEnabled() : false;
	}
	public boolean setLaserLightEnabled(boolean enable){
		return mVideoWalkieManager != null ? mVideoWalkieManager.setLaserLightEnabled(enable) : false;
	}
	public boolean setLedColor(int position, boolean enable){
		return mVideoWalkieManager != null ? mVideoWalkieManager.setLedColor(position, enable) : false;
	}
	public void setStrobeBlueLightStatus(boolean enable){
		if(mVideoWalkieManager != null){
			mVideoWalkieManager.setStrobeBlueLightStatus(enable);
		}
	}
	/**
	 * Unlike setStrobeBlueLightStatus, this takes an int mode that is handed on unchanged; no
	 * range is checked here.
	 */
	public void setStrobeRedLightStatus(int mode){
		if(mVideoWalkieManager != null){
			mVideoWalkieManager.setStrobeRedLightStatus(mode);
		}
	}
	public int getAlsValue(){
		// Falls back to 0 without the service, while getSleepTime and getBrightnessValue fall back
		// to -1.
		return mVideoWalkieManager != null ? mVideoWalkieManager.getAlsValue() : 0;
	}
	/**
	 * The value goes straight to setSystemTime; no unit or range is checked here.
	 */
	public void setTime(long time){
	    if(mVideoWalkieManager != null){
	    	mVideoWalkieManager.setSystemTime(time);
	    }
	}
	public boolean isUsbDiskOpen(){
	    return mVideoWalkieManager != null?mVideoWalkieManager.isUsbDiskOpen():false;
	}
	public boolean setUsbDisk(boolean enable){
		return mVideoWalkieManager != null ? mVideoWalkieManager.setUsbDisk(enable) : false;
	}
	public void setWaterMarkLon(String lon){
	    if(mVideoWalkieManager != null){
	    	mVideoWalkieManager.setWaterMarkLongitude(lon);
	    }
	}
	public void setWaterMarkLat(String lat){
	    if(mVideoWalkieManager != null){
	    	mVideoWalkieManager.setWaterMarkLatitude(lat);
	    }
	}
	public void setDeviceID(String deviceID){
	    if(mVideoWalkieManager != null){
	    	mVideoWalkieManager.setDeviceID(deviceID);
	    }
	}
	public String getDeviceID(){
	    // The ID getters return an empty string rather than null when the service is missing.
	    return mVideoWalkieManager != null?mVideoWalkieManager.getDeviceID():"";
	}
	public void setPoliceID(String policeID){
	    if(mVideoWalkieManager != null){
	    	mVideoWalkieManager.setPoliceID(policeID);
	    }
	}
	public String getPoliceID(){
	    return mVideoWalkieManager != null?mVideoWalkieManager.getPoliceID():"";
	}
	public int getSleepTime(){
        // Without the service this returns -1, the same fallback that getBrightnessValue uses.
        return mVideoWalkieManager != null?mVideoWalkieManager.getSleepTime():-1;
    }
	/**
	 * The value is passed on unchanged, with no range check.
	 */
	public void setSleepTime(int second){
	    if(mVideoWalkieManager != null){
	    	mVideoWalkieManager.setSleepTime(second);
	    }
    }
	public int getBrightnessValue(){
	    return mVideoWalkieManager != null?mVideoWalkieManager.getBrightnessValue():-1;
    }
	public void setBrightnessValue(int brightness){
	    if(mVideoWalkieManager != null){
	    	mVideoWalkieManager.setBrightnessValue(brightness);
	    }
    }
	public boolean isNfcOpened(){
	    return mVideoWalkieManager != null?mVideoWalkieManager.isNfcOpened():false;
    }
	public void setNfcStatus(boolean enable){
	    if(mVideoWalkieManager != null){
	    	mVideoWalkieManager.setNfcStatus(enable);
	    }
    }

	public void setVideoRecordSize(int w, int h) {
		// The recording calls forward to RecordManager without a null check, because
		// mRecordManager is set in the constructor and never cleared.
		mRecordManager.setVideoRecordSize(w, h);
	}

	public void setVideoRecordWithAudio(boolean recordWithAudio) {
		mRecordManager.setVideoRecordWithAudio(recordWithAudio);
	}

	public void setPreVideoRecordTime(int seconds) {
		mRecordManager.setPreVideoRecordTime(seconds);
	}

	public void setVideoCallback(VideoCallback callback) {
		mRecordManager.setVideoCallback(callback);
	}

	public void startCameraPreview(Camera camera) {
		mRecordManager.startCameraPreview(camera);
	}

	public void stopCameraPreview() {
		mRecordManager.stopCameraPreview();
	}

	/**
	 * Both arguments are passed through as given; preTimeOutS is not compared with the time set
	 * through setPreVideoRecordTime.
	 */
	public void startVideoRecord(int preTimeOutS, String filePath) {
		mRecordManager.startVideoRecord(preTimeOutS, filePath);
	}

	public void stopVideoRecord() {
		mRecordManager.stopVideoRecord();
	}
}
