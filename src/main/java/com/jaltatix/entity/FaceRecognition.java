package com.jaltatix.entity;

public class FaceRecognition {
    private float[] featureCode;

    public float[] getFeatureCode() {
        return featureCode;
    }
}
