/*
 * Requests the bill expiry time from the service through a delayed HandlerPost and shows the
 * answer in the main view. postBillExpireTime schedules the request, and HandleBillExpireTime
 * receives the date, removes any pending request from the handler and updates the view on the
 * handler thread. The date is stored only when a main view exists, so getBillbillExpireTime
 * returns null until one has been shown.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;
import com.jaltatix.util.HandlerPost;
import com.jaltatix.util.Log;

public class BillExpireTimeManager {
    private String billExpireTime;
    private static BillExpireTimeManager instance;
    private PocService service;
    private static final String TAG = "BillExpireTimeManager";

    private HandlerPost postBillExpireTimeCallBack;

    private BillExpireTimeManager(PocService service) {
        this.service = service;
    }

    public static BillExpireTimeManager getInstance(PocService service) {
        if (instance == null) {
            instance = new BillExpireTimeManager(service);
        }
        return instance;
    }

    /**
     * Removing the HandlerPost first prevents a request still queued on the handler from asking
     * again after the answer has arrived.
     */
    public void HandleBillExpireTime(final String date) {
        service.getHandler().removeCallbacks(postBillExpireTimeCallBack);

        service.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Log.i("HandleBillExpireTime", "date:" + date);
                if (service.getMainView() != null){
                    billExpireTime = date;
                    service.getMainView().updateBillExpireTime(date);
                }
            }
        });
    }

    /**
     * The HandlerPost is built once and reused; each call posts it again with a 3,000 ms delay.
     */
    public void postBillExpireTime(){
        if(postBillExpireTimeCallBack==null){
            postBillExpireTimeCallBack = new HandlerPost(service.getHandler(), 5 * 1000, 3, new HandlerPost.HandlerCallBack() {
                @Override
                public void run() {
                    service.getBillExpireTime();
                }
                @Override
                public void onEnd() {
                }
            });
        }
        postBillExpireTimeCallBack.postDelayed(3*1000);
    }

    public String getBillbillExpireTime() {
        return billExpireTime;
    }
}
