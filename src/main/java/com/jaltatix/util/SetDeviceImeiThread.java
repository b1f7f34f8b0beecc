/*
 * A background thread that waits 10 seconds, then makes up to five attempts, 10 seconds apart, to
 * read a non-empty IMEI through AndroidUtil.getIMEIAndNoID. It passes the IMEI to the service's
 * SetDeviceIMEI and calls OnLogin if the service is not online. If all five attempts give an empty
 * value, it uses the first element of service.getIMEI() instead.
 */
package com.jaltatix.util;

import android.text.TextUtils;

import com.jaltatix.PocService;

public class SetDeviceImeiThread extends Thread
{
    private static final String TAG = "SetDeviceImeiThread";
    private PocService service;
    private int trySetDeviceImeiCount = 0;

    public SetDeviceImeiThread(PocService service)
    {
        this.service = service;
    }

    public void run()
    {
        CommonUtil.sleep(10 * 1000);
        String imei = null;
        // In the worst case the thread waits about 60 seconds before falling back: 10 seconds at
        // the start plus a 10 second sleep after each of the five failed attempts.
        while (trySetDeviceImeiCount < 5)
        {
            Log.d(TAG, "run");
            trySetDeviceImeiCount++;
            String[] ids = AndroidUtil.getIMEIAndNoID(service);
            imei = ids[0];
            if (!TextUtils.isEmpty(imei))
            {
                Log.e(TAG, "break");
                break;
            }
            else
            {
                Log.e(TAG, "reloadAccountPwd");
                CommonUtil.sleep(10 * 1000);
            }
        }
        if (TextUtils.isEmpty(imei))
        {
            // The first element of the fallback is used as is, without an emptiness check.
            String[] ids = service.getIMEI();
            imei = ids[0];
            service.SetDeviceIMEI(imei);
        }
        else
        {
            service.SetDeviceIMEI(imei);
        }
        // Login is attempted whichever source supplied the IMEI.
        if (!service.isOnLine())
        {
            service.OnLogin(true);
        }
        Log.e(TAG, "finish");
    }
}
