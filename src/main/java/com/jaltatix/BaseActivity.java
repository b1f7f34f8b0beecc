/*
 * Base activity that wraps every attached context with the app's language setting.
 */
package com.jaltatix;

import android.app.Activity;
import android.content.Context;

import com.jaltatix.util.AndroidUtil;

public class BaseActivity extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AndroidUtil.setLanguage(newBase));
    }

}
