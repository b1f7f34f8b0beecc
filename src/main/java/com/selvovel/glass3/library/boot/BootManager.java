/*
 * Keeps one bootloader-mode Boot per product id in a process-wide singleton. addBoot runs
 * bootloaderInit and stores the object only on SUCCESS, destroying it otherwise; removeBoot and
 * releaseManager call bootDestroy and drop their entries.
 */
package com.selvovel.glass3.library.boot;

import com.selvovel.glass3.library.ResultCode;
import com.selvovel.glxss.common.utils.LogUtil;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 引导固件管理类
 */
public class BootManager {


    private HashMap<Integer,Boot> bootMap = new HashMap<>();
    private static BootManager instance = new BootManager();
    private BootManager(){
    }

    public static synchronized BootManager getInstance() {
        return instance;
    }

    public void addBoot(int vid, int pid, int vendoId, int subPid, int subVendoId,
                        String deviceName,int productId) {
        // A product id already present is left as it is: the new parameters are ignored and no
        // init runs.
        if(!bootMap.containsKey(productId)) {
            Boot boot = new Boot();
            int result = boot.bootloaderInit(vid, pid, vendoId, subPid, subVendoId,
                    deviceName);

            // A result of -202 also fails this check, even though Boot marks itself inited for it,
            // so the object is destroyed.
            if(result != ResultCode.SUCCESS) {
                LogUtil.e("addBoot error init boot code:" + result);
                boot.bootDestroy();
            } else {
                bootMap.put(productId,boot);
            }
        }
    }

    public void removeBoot(int productId) {
        if(bootMap.containsKey(productId)){
            bootMap.get(productId).bootDestroy();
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
                boot.bootDestroy();
            }
            // Every entry is removed through the iterator, which avoids
            // ConcurrentModificationException; only inited objects are destroyed first.
            iterator.remove();
        }
    }

}
