/*
 * Keeps one force-download Boot per product id in a process-wide singleton. addBoot runs
 * bootForceDownloadInit and stores the object only on SUCCESS, destroying it otherwise; removeBoot
 * and releaseManager tear the sessions down and drop their entries.
 */
package com.selvovel.glass3.library.boot;

import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glxss.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

public class BootForceDownLoadManager {

    private HashMap<Integer,Boot> bootMap = new HashMap<>();
    private static BootForceDownLoadManager instance = new BootForceDownLoadManager();
    private BootForceDownLoadManager(){
    }

    public static synchronized BootForceDownLoadManager getInstance() {
        return instance;
    }

    public void addBoot(int vid, int pid, int vendoId, int subPid, int subVendoId,
                        String deviceName,int productId) {
        // A product id already present is left as it is: the new parameters are ignored and no
        // init runs.
        if(!bootMap.containsKey(productId)) {
            Boot boot = new Boot();
            int result = boot.bootForceDownloadInit(vid, pid, vendoId, subPid, subVendoId,
                    deviceName);

            // -202 counts as a failure here, so the object is destroyed and not stored.
            if(result != ResultCode.SUCCESS) {
                LogUtil.e("addBoot error init boot code:" + result);
                boot.bootForceDownLoadDestroy();
            } else {
                bootMap.put(productId,boot);
            }
        }
    }

    public void removeBoot(int productId) {
        if(bootMap.containsKey(productId)){
            bootMap.get(productId).bootForceDownLoadDestroy();
            bootMap.remove(productId);
        }
    }

    public Boot getBoot(int productId) {
        if(bootMap.containsKey(productId)){
            return bootMap.get(productId);
        }
        return null;
    }

    /**
     * 释放相关资源
     */
    public void releaseManager() {
        Iterator<Integer> iterator = bootMap.keySet().iterator();
        while(iterator.hasNext()){
            Integer key = iterator.next();
            Boot boot = bootMap.get(key);
            if(boot != null && boot.bootIsInited()){
                boot.bootForceDownLoadDestroy();
            }
            // Every entry is removed through the iterator, which avoids
            // ConcurrentModificationException; only inited objects are destroyed first.
            iterator.remove();
        }
    }

}
