/*
 * Keeps one shared native BriraLor object and feeds audio byte frames through it. getInstance
 * builds the manager on first use and runs init, which creates and initializes the native object
 * and logs its sizes; any exception there leaves the field null. processFrame converts bytes to
 * floats, runs the native call and converts the result back. It hands the input back untouched
 * whenever the native object is absent or a step throws. close destroys the native object and
 * drops the shared instance, so the next getInstance starts over.
 */
package com.briralor;

import com.jaltatix.util.Log;
import com.jaltatix.vad.utils.AudioUtils;

public class BriraLorManager {

    private static final String TAG=BriraLorManager.class.getSimpleName();

    private BriraLor briraLor;

    private static BriraLorManager instance;

    public static BriraLorManager getInstance() {
        if (instance == null) {
            instance = new BriraLorManager();
            instance.init();
        }
        return instance;
    }

    private void init() {
        try {
            Log.i(TAG,"init");
            briraLor=new BriraLor();
            // create runs before init, and getFrameSize and getSize are read only after both have
            // returned.
            briraLor.create();
            briraLor.init();

            Log.i(TAG, "init:FrameSize:"+ briraLor.getFrameSize());
            Log.i(TAG, "init:Size:"+ briraLor.getSize());
            Log.i(TAG,"init:end");

        } catch (Exception e) {
            Log.i(TAG, "init:Exception："  + e.getMessage());
            briraLor = null;
        }
    }

    /**
     * True once init has created and initialized BriraLor without throwing.
     */
    public boolean isInited() {
        return briraLor!=null;
    }

    /**
     * Returns the input array itself when there is no BriraLor, or when conversion or the native
     * call throws. Otherwise it returns a new array built from the processed floats.
     */
    public byte[] processFrame(byte[] inData) {
        byte[] outData = inData;
        if(briraLor== null){
            return outData;
        }

        try {
            Log.i(TAG, "processFrame:begin");
            Log.i(TAG, "processFrame:inData:"+inData.length);

            float[] inFloat = AudioUtils.toFloatArrayDirect(inData);
            Log.i(TAG, "processFrame:inFloat:"+inFloat.length);

            // The output array has the same length as the input; the native call takes the output
            // array first and the input second.
            float[] outFloat = new float[inFloat.length];
            briraLor.processFrame(outFloat,inFloat);

            outData = AudioUtils.toByteArrayDirect(outFloat);

            Log.i(TAG, "processFrame:outData:"+outData.length);

            Log.i(TAG, "processFrame:end");
        } catch (Exception e) {
            Log.i(TAG, "processFrame:OrtException: " + e.getMessage());
        }
        return outData;
    }

    public void close() {
        if(briraLor != null){
            briraLor.destroy();
            briraLor = null;
        }
        if (instance == this) {
            instance = null;
        }
    }
}
