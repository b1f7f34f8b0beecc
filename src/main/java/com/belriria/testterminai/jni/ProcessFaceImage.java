/*
 * Binds to the native library loaded when the class initializes. The init methods create detector,
 * key-point and feature-extractor objects and return them as long handles. The other methods take
 * those handles and work on either a native image handle or raw YUV bytes with a width and height.
 * init creates the three handles and keeps them in static fields shared across the process. uninit
 * frees them and resets each field to 0, so init must succeed before any handle is passed in, and
 * uninit should come only after the last such call.
 */
package com.belriria.testterminai.jni;

import android.content.Context;
import android.content.res.AssetManager;

import com.belriria.testterminai.domain.FaceBox;

import java.util.List;

public class ProcessFaceImage {
    public native static List<FaceBox> detectByYuv(long detectObject,int image_width,int image_height, byte[] image_data, int numThreads);

    public native static List<FaceBox> detect(long handler, long image, int numThreads);

    public native static List<FaceBox> track(long trackHandler, long image, List<FaceBox> faces);

    public native static List<FaceBox> trackByYuv(long trackHandler, List<FaceBox> faces, int image_width,int image_height, byte[] image_data);

    public native static List<List<Float>> extract68KeyPointsByYuv(long keyPointsObject, int image_width, int image_height, byte[] image_data, List<FaceBox> faces);

    public native static List<List<Float>> extract68KeyPoints(long keyPointsObject, long image, List<FaceBox> faces);

    public native static List<List<Float>> extractFeatureByYuv(long extractObject, long keyPointsObject, int image_width, int image_height, byte[] image_data, List<FaceBox> faces);

    public native static List<List<Float>> extractFeature(long extractObject, long keyPointsObject, long image, List<FaceBox> faces);

    public native static float[] faceSimilarityNative(float[] features, long HandlerNull);

    public native static List<Float> extractAngle(long HandlerNull, List<Float> key_points);

    public native static long init68KeyPointsExtractor(Context context, String faceCascadePath, String profileFaceCascadePath, AssetManager mgr);

    public native static void freeKeyPointsExtractor(long keyPointsExtractor);

    public native static long initDetector(Context contex, String faceCascadePath, String profileFaceCascadePath, AssetManager mgr, float threshold1, float threshold2, float threshold3);

    public native static void freeDetector(long detectObject);

    public native static long initFetatureExtractor(Context context, String faceCascadePath, String profileFaceCascadePath, AssetManager mgr);

    public native static void freeExtractor(long featureExtractor);

    public native static void freeFaceFeaturesNative(long p);

    public native static long loadFaceFeaturesNative(float[] data, int size, int dim);

    /**
     * 0 means not yet created and -1 means creation failed. init retries both cases, and uninit
     * puts each field back to 0.
     */
    public static long detectorHandler = 0;
    public static long featureExtractorHandler = 0;
    public static long keyPointsHandler = 0;

    public static boolean init(Context context, String faceCascadePath, String profileFaceCascadePath){
        AssetManager mgr = context.getAssets();
        // Only a handle that is still 0 or -1 is created again, so repeated init calls keep the
        // native objects that already exist. The values 0.8, 0.8 and 0.6 are passed straight to
        // initDetector.
        if (detectorHandler == 0 || detectorHandler == -1) {
            // if handle==0 it means we are at first starting up
            detectorHandler = initDetector(context, faceCascadePath, profileFaceCascadePath, mgr, 0.8f, 0.8f, 0.6f);
        }

        if (featureExtractorHandler == 0 || featureExtractorHandler == -1) {
            featureExtractorHandler = initFetatureExtractor(context, faceCascadePath, profileFaceCascadePath, mgr);
        }

        if (keyPointsHandler == 0 || keyPointsHandler == -1) {
            keyPointsHandler = init68KeyPointsExtractor(context, faceCascadePath, profileFaceCascadePath, mgr);
        }
        // Returns false only when some handle is -1; any other value, including 0, counts as
        // success.
        return (detectorHandler != -1 && featureExtractorHandler != -1 && keyPointsHandler != -1);
    }
    // 释放native对象
    public static void uninit(){
        // Only a positive handle is freed, so a -1 left by a failed init never reaches a free
        // call. Each field is reset to 0 either way, so the next init recreates it.
        if (detectorHandler > 0) {
            freeDetector(detectorHandler);
        }
        detectorHandler = 0;
        if (featureExtractorHandler > 0) {
            freeExtractor(featureExtractorHandler);
        }
        featureExtractorHandler = 0;
        if (keyPointsHandler > 0) {
            freeKeyPointsExtractor(keyPointsHandler);
        }
        keyPointsHandler = 0;
    }

    static {
        // Runs in the static initializer, before any native method of this class can be called. If
        // the library cannot be loaded, the class fails to initialize.
        System.loadLibrary("native-lib");
    }
}
