package com.jaltatix;

import android.content.Intent;

/**
 * On each resume, sends the POC upload broadcast and finishes at once, showing no screen of its
 * own.
 */
public class UploadVideoActivity extends BaseActivity {

    private static final String TAG = "UploadVideoActivity";


    @Override
    protected void onResume() {
        super.onResume();

        Intent intent = new Intent("android.intent.action.POC.upload");
        sendBroadcast(intent);
        finish();
    }
}
