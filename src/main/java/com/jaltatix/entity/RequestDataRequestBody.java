/*
 * Carries a file name and a start position for a data request as a plain bean with no checks.
 * StartPos defaults to 0.
 */
package com.jaltatix.entity;

public class RequestDataRequestBody {
    private static final String TAG = RequestDataRequestBody.class.getSimpleName();

    private String FileName;
    private int StartPos;
    public String getFileName() {
        return FileName;
    }
    public void setFileName(String fileName) {
        this.FileName = fileName;
    }
    public int getStartPos() {
        return StartPos;
    }
    public void setStartPos(int startPos) {
        StartPos = startPos;
    }
}
