/*
 * Runs on its own thread and asks the service's account manager to fetch the account by device
 * IMEI, waiting 10 seconds first and then repeating at most five times, 10 seconds apart. It stops
 * early as soon as the stored "CanGetAccountByIMEI" preference reads false, which is also its
 * default when unset.
 */
package com.jaltatix.util;

import com.jaltatix.PocService;

/***
 * A thread to get account by device's imei
 */
public class GetAccountByIMEIThread extends Thread {
    private static final String TAG = "GetAccountByIMEIThread";
    private PocService service;
    private int tryGetAccountByIMEICount;

    public GetAccountByIMEIThread(PocService _service) {
        service = _service;
    }

    @Override
    public void run() {
        CommonUtil.sleep(10000);
        // The counter is a field that is never reset, so calling run a second time makes no
        // further attempts once five have been used.
        while (tryGetAccountByIMEICount < 5 ) {
            Log.d("GetAccountByIMEIThread", "run");
            tryGetAccountByIMEICount++;

            if (!AndroidUtil.loadSharedPreferences(service, "CanGetAccountByIMEI", false)) {
                Log.e(TAG, "break");
                break;
            }

            Log.e(TAG, "reloadAccountPwd");
            service.getGetAccountByIMEIManager().getAccountByIMEI(true);

            CommonUtil.sleep(10000);
        }
        Log.e(TAG, "finish");
    }
}
