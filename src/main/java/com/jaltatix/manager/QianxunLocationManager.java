/*
 * Keeps one shared instance tied to the first service passed to getInstance. initSdk has an empty
 * body, so calling it has no effect.
 */
package com.jaltatix.manager;

import com.jaltatix.PocService;

public class QianxunLocationManager {
    private final static String TAG = "QianxunLocationManager";
    private PocService service;
    private static QianxunLocationManager instance;

    private QianxunLocationManager(PocService service){
        this.service = service;
    }

    public static QianxunLocationManager getInstance(PocService service){
        if(instance == null){
            instance = new QianxunLocationManager(service);
        }
        return instance;
    }

    public void initSdk(){
    }

}
