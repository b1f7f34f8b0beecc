/*
 * Wraps a list of FaceRecognition entries, which is set through the constructor or the setter and
 * printed by toString.
 */
package com.jaltatix.entity;

import java.util.List;

public class ImageRecognition {

    /**
     * Leaves the list null, so getFaceRecognitionList returns null until a list is set.
     */
    public ImageRecognition() {
    }

    public ImageRecognition(List<FaceRecognition> faceRecognitionList) {
        this.faceRecognitionList = faceRecognitionList;
    }

    private List<FaceRecognition> faceRecognitionList;

    public List<FaceRecognition> getFaceRecognitionList() {
        return faceRecognitionList;
    }

    public void setFaceRecognitionList(List<FaceRecognition> faceRecognitionList) {
        this.faceRecognitionList = faceRecognitionList;
    }

    @Override
    public String toString() {
        // Uses the list's own toString, so a null list prints as null.
        return "ImageRecognition{" +
                "faceRecognitionList=" + faceRecognitionList +
                '}';
    }
}
