/*
 * Control layer for camera recording. It keeps recording state as bit flags in recOption and turns
 * API calls into messages on its own Handler, so state changes run on that Handler's thread. Both
 * start and stop post MSG_RECORD, and changeRecording uses the flags to choose which applies.
 * MovieEncoderCore reports back through the same Handler: the replies clear the pending flags,
 * pass elapsed time to the VideoCallback, and start the next file while REC_CONTINUE_FLAG is still
 * set.
 */
package com.dorvania.camerarecord;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.melveNix.VideoCallback;

import java.io.File;

public class RecordManager {
    private final String TAG = "RecordManager";
    /**
     * Static, so the context of the last manager constructed is shared by all instances.
     */
    public static Context mContext;
    private CameraSet cameraSet;
    private MovieEncoderCore movieEncoderCore;

    private Camera mCamera;
    private VideoCallback mVideoCallback;

    //The flag of Video Record options
    public final static int REC_FLAG = 1<<0;        //current recording when launched
    public final static int REC_FIXED_FLAG = 1<<1;  //current fixed recording when launched
    /**
     * Set when a recording starts and cleared only by an explicit stop, so a file that ends by
     * running out of time is followed by a new one.
     */
    public final static int REC_CONTINUE_FLAG = 1<<3;       //continue recording after changed
    /**
     * PRE_REC_FLAG and PRE_STOP_FLAG mark a request awaiting its confirmation message;
     * changeRecording ignores toggles while either is set.
     */
    public final static int PRE_REC_FLAG = 1<<4;    //pre recording right now
    public final static int PRE_STOP_FLAG = 1<<5;   //pre stop right now
    public final static int PREVIEW_DESTORY_FLAG = 1<<6;

    public final static int MSG_RECORD = 1;
    public final static int MSG_CHG_SDSIZE = 2;
    public final static int MSG_VIDCORE_STOP_ERR = 3;
    public final static int STOP = 4;
    public final static int MSG_REC_STARTED = 5;//start rec
    public final static int NONE = 6;
    public final static int MSG_REC_STOPED = 7;//END rec
    public final static int MSG_VIDCORE_CHG_TIME = 8;
    public final static int MSG_START_PREVIEW = 9;
    public final static int MSG_STOP_PREVIEW = 10;

    private int recOption=0;
    /**
     * Last elapsed recording time in whole seconds.
     */
    private long rectime=0;

    public RecordManager(Context context){
        Log.d(TAG, "constructor");
        mContext=context;
        cameraSet=CameraSet.getInstance();
    }

    public void setVideoCallback(VideoCallback callback){
        mVideoCallback=callback;
        FileUtils.getInstance().setVideoCallback(mVideoCallback);
    }

    public void setVideoRecordSize(int width, int height){
        if(!cameraSet.isValidVideoSize(width, height)){
            Log.e(TAG, "video size invalid");
            return;
        }
        cameraSet.recordW=width;
        cameraSet.recordH=height;
    }

    public void setVideoRecordWithAudio(boolean audio){
        cameraSet.recordWithAudio=audio;
    }

    public void setPreVideoRecordTime(int time){
        if(!cameraSet.isValidPreRecordTime(time)){
            Log.e(TAG, "video pre record time invalid");
            return;
        }
        cameraSet.preRecTime=time;

        // A pre-record time sets REC_FIXED_FLAG, which keeps the encoder core running between
        // files so its buffered window survives.
        setOption(REC_FIXED_FLAG, time > 0 ? true : false);
    }

    public void startCameraPreview(Camera camera){
        Log.d(TAG, "start camera preview");

        if(HasOption(RecordManager.REC_FLAG)){
            Log.i(TAG, "video recording, call this function when camera start preview");
            return;
        }

        if(camera==null){
            Log.e(TAG, "start camera preview, but camera is null");
            return;
        }

        setOption(PREVIEW_DESTORY_FLAG, false);

        mCamera=camera;
        handler.sendEmptyMessage(MSG_START_PREVIEW);
    }

    public void stopCameraPreview(){
        Log.d(TAG, "stop camera preview");

        // Clearing mCamera makes startVideoRecord refuse until preview starts again.
        mCamera=null;
        handler.sendEmptyMessage(MSG_STOP_PREVIEW);
    }

    public void startVideoRecord(int time, String path){
        Log.d(TAG, "start video record");
        if(HasOption(REC_FLAG)){
            Log.i(TAG, "video recording, skip");
            return;
        }

        if(mCamera==null){
            Log.e(TAG, "start video record, but camera is null");
            return;
        }

        if(!cameraSet.isValidRecordTime(time)){
            Log.e(TAG, "video record time invalid");
            return;
        }

        if(path==null){
            Log.e(TAG, "video record file path null");
            return;
        }

        File sf = new File(path);
        // File.mkdir creates only the last directory level, and its result is not checked.
        if(!sf.exists()){
            sf.mkdir();
        }
        // Stored in the shared CameraSet, which the core reads to name the file and set the time
        // budget.
        cameraSet.recordTime=time;
        cameraSet.filePath=path;

        //handler notifies record changed
        handler.sendEmptyMessage(MSG_RECORD);
    }

    public void stopVideoRecord(){
        Log.d(TAG, "stop video record");
        if(!HasOption(REC_FLAG)){
            Log.i(TAG, "has not any video recording");
            return;
        }

        //handler notifies record changed
        handler.sendEmptyMessage(MSG_RECORD);
    }

    /**
     * Built without a Looper argument, so messages run on the thread that constructs the manager.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case STOP:
                    break;
                case MSG_RECORD: {
                    changeRecording();
                    break;
                }
                case MSG_VIDCORE_CHG_TIME:{
                    // Microseconds become whole seconds by integer division: 2,500,000 becomes 2.
                    rectime=((Long)msg.obj)/1000/1000;
                    if(mVideoCallback!=null){
                        mVideoCallback.videoTimeChange(rectime);
                    }
                    break;
                }
                case MSG_VIDCORE_STOP_ERR:{
                    Log.e(TAG, "vidcore stop error:"+(String)msg.obj);
                    break;
                }
                case MSG_REC_STARTED:{
                    setOption(PRE_REC_FLAG, false);
                    rectime = 0;
                    break;
                }
                case MSG_REC_STOPED:{
                    setOption(PRE_STOP_FLAG, false);
                    setOption(REC_FLAG, false);

                    Log.d(TAG, "rectime="+rectime);

                    // Skipped if preview was torn down. Without REC_FIXED_FLAG the core is
                    // released. If the stop was automatic, REC_CONTINUE_FLAG is still set and
                    // changeRecording starts the next file, building a new core when the old one
                    // was released.
                    if(!RecordManager.this.HasOption(PREVIEW_DESTORY_FLAG)){
                        if(!RecordManager.this.HasOption(REC_FIXED_FLAG)){
                            RecordManager.this.releaseRecord();
                        }

                        if(RecordManager.this.HasOption(REC_CONTINUE_FLAG)){
                            RecordManager.this.changeRecording();
                        }
                    }
                    break;
                }

                case MSG_START_PREVIEW:{
                    setOption(PREVIEW_DESTORY_FLAG, false);
                    // With pre-record enabled, the core starts buffering when preview starts,
                    // without opening a file.
                    if(mCamera!=null && RecordManager.this.HasOption(REC_FIXED_FLAG)){
                        prepareRecord(false);
                    }
                    break;
                }
                case MSG_STOP_PREVIEW:{
                    setOption(PREVIEW_DESTORY_FLAG, true);
                    releaseResourse();
                    break;
                }

                case MSG_CHG_SDSIZE:{
                    break;
                }
            }
        }
    };

    /**
     * True only when every bit of op is set: recOption 17 (REC_FLAG|PRE_REC_FLAG) gives true for
     * REC_FLAG.
     */
    public boolean HasOption(int op) {
        return (recOption&op)==op;
    }

    public void setOption(int op, boolean set) {
        if (set) {
            recOption |= op;
        } else {
            recOption &= ~op;
        }
    }

    /**
     * Toggles between start and stop by REC_FLAG. The stop path clears REC_CONTINUE_FLAG so
     * MSG_REC_STOPED does not restart. The start path sets REC_FLAG before the core confirms, and
     * PRE_REC_FLAG blocks another toggle until MSG_REC_STARTED arrives.
     */
    private void changeRecording(){
        if(HasOption(PRE_STOP_FLAG)){
            Log.d(TAG, "PRE_STOP_FLAG");
            return;
        }

        if(HasOption(PRE_REC_FLAG)){
            Log.d(TAG, "PRE_REC_FLAG");
            return;
        }

        if(HasOption(REC_FLAG)){
            Log.d(TAG, "stop record");

            setOption(PRE_STOP_FLAG, true);
            setOption(REC_CONTINUE_FLAG, false);
            movieEncoderCore.stopRecording(false);
        }
        else{
            setOption(PRE_REC_FLAG, true);
            setOption(REC_CONTINUE_FLAG, true);
            setOption(REC_FLAG, true);

            if(movieEncoderCore==null){
                prepareRecord(true);
            }
            else{
                movieEncoderCore.startRecording();
            }
            Log.w(TAG, "changeRecording ->startRecording()");
        }
    }

    //record thread
    private void prepareRecord(boolean recordAfterPrepare){
        // An existing core is shut down before a new one replaces it. startRunning blocks until
        // the new core's recorders are started, so startRecording can follow directly.
        MovieEncoderCore.MediaConfig mediaConfig = new MovieEncoderCore.MediaConfig(mContext, cameraSet, handler);
        if(movieEncoderCore!=null){
            movieEncoderCore.stopRunning();
        }
        movieEncoderCore=new MovieEncoderCore();
        movieEncoderCore.startRunning(mediaConfig, mCamera);
        if(recordAfterPrepare){
            movieEncoderCore.startRecording();
        }
        Log.w(TAG, "prepare record thread finish");
    }

    private void releaseResourse(){
        releaseRecord();
    }

    private void releaseRecord(){
        // Only REC_FLAG is cleared here; the other flags are left to the handler messages.
        setOption(REC_FLAG, false);

        if(movieEncoderCore!=null){
            movieEncoderCore.stopRunning();
            movieEncoderCore=null;
        }
    }
}
