/*
 * Carries a list of strings to upload in a single field with accessors. The list starts null until
 * it is set.
 */
package com.jaltatix.entity;

import java.util.ArrayList;

public class RequestUploadBody {
    private static final String TAG = RequestUploadBody.class.getSimpleName();

    private ArrayList<String> UploadList;

    public ArrayList<String> getUploadList() {
        return UploadList;
    }

    public void setUploadList(ArrayList<String> uploadList) {
        UploadList = uploadList;
    }
}
