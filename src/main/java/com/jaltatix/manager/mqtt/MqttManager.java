/*
 * Keeps one process-wide pair of MQTT connections, a publishing ServerMQTT and a subscribing
 * ClientMQTT, each created on first start and reused until closed. Both read the broker URL from
 * shared preferences, falling back to the default, and are skipped when it lacks a scheme.
 */
package com.jaltatix.manager.mqtt;

import android.content.Context;

import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

public class MqttManager {

    private Context context;
    public static final String LocationTopic = "com/jaltatix/mqtt/topic/location";
    public static final String NfcTopic = "com/jaltatix/mqtt/topic/nfc";
    private static final String TAG = MqttManager.class.getSimpleName();

    private ServerMQTT serverMQTT;
    private ClientMQTT clientMQTT;

    private static MqttManager instance;

    public MqttManager(Context context) {
        this.context = context;
    }

    /**
     * The first caller's context is kept for the life of the instance; contexts passed later are
     * ignored.
     */
    public static MqttManager getInstance(Context context) {
        if (instance == null) {
            instance = new MqttManager(context);
        }
        return instance;
    }

    /**
     * Starts the publisher if needed; a message is dropped only when no publisher has been
     * created, otherwise ServerMQTT sends or queues it.
     */
    public void publish(String topic, String payload) {
        startMqttServer();
        if (serverMQTT == null) {
            return;
        }
        serverMQTT.publish(topic, payload);
    }

    public void startMqttClient(){
        String host = AndroidUtil.loadSharedPreferences(context, Constant.MqttUrl, Constant.getDefaultMqttUrl());
        String regularStr = "[a-zA-Z]+://[^\\s]*";
        boolean matches = host.matches(regularStr);
        if(!matches){
            return;
        }
        if (clientMQTT == null) {
            Log.i(TAG, "publish:new ClientMQTT");
            clientMQTT = new ClientMQTT(context, host);
        }
        clientMQTT.connect();
    }

    public void startMqttServer(){
        String host = AndroidUtil.loadSharedPreferences(context, Constant.MqttUrl, Constant.getDefaultMqttUrl());
        String regularStr = "[a-zA-Z]+://[^\\s]*";
        boolean matches = host.matches(regularStr);
        if(!matches){
            return;
        }
        if (serverMQTT == null) {
            Log.i(TAG, "publish:new ServerMQTT");
            serverMQTT = new ServerMQTT(context, host);
        }
        // A new ServerMQTT already connects in its constructor, so this call then does nothing
        // because its client exists.
        serverMQTT.connect();
    }

    public void closeMqttServer(){
        if (serverMQTT != null) {
            serverMQTT.close();
            serverMQTT = null;
        }
    }

    public void closeMqttClient(){
        if (clientMQTT != null) {
            clientMQTT.close();
            clientMQTT = null;
        }
    }

    /**
     * Only the publisher is rebuilt, so a changed URL takes effect there while the subscriber
     * keeps its connection.
     */
    public void reConnectMqtt() {
        closeMqttServer();
        startMqttServer();
    }
}
