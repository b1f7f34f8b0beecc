/*
 * Holds one Paho MQTT client for receiving: connect builds it, then a background thread sets
 * options, connects, subscribes and starts the reconnect timer, while close tears it down. Because
 * connect returns before the connection is made, a close that runs during that thread clears
 * mqttClient, and the thread then sees its client was replaced and shuts it down instead of
 * starting the timer. The client, the running flag and the timer are shared between the caller's
 * thread, the connect thread and the timer thread. close and the connect thread's final check are
 * synchronized on this object.
 */
package com.jaltatix.manager.mqtt;

import android.content.Context;
import android.text.TextUtils;

import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Subscribes to every topic under com/jaltatix/mqtt/topic/ and logs what arrives. After the first
 * successful connect, a 5 s timer keeps reconnecting.
 */
public class ClientMQTT {

    private Context context;
    private String host;
    private static final String TAG = ClientMQTT.class.getSimpleName();
    /**
     * Client id prefix; the publisher uses a different prefix, so both can be connected to one
     * broker at once under the same account without one id replacing the other.
     */
    private static final String ClientId = "com.jaltatix.mqtt.client";

    private MqttClient mqttClient;
    private MemoryPersistence memoryPersistence;
    private MqttConnectOptions mqttConnectOptions;

    private Timer timer;
    /**
     * Set only once the first connect and subscribe succeed; the timer checks it before
     * reconnecting.
     */
    private boolean isRuning = false;

    public ClientMQTT(Context context, String host) {
        this.context = context;
        this.host = host;
    }

    public void connect() {
        // Does nothing while a client exists, so repeated calls do not open a second connection.
        if (mqttClient == null) {
            memoryPersistence = new MemoryPersistence();
            try {
                // The id is the prefix plus the stored Account, or the current time in
                // milliseconds when none is stored, e.g. prefix + ".12345"; without a stored
                // account the id differs each time a client is built.
                String realClientId = ClientId + "." + AndroidUtil.loadSharedPreferences(context, "Account", System.currentTimeMillis() + "");
                Log.i(TAG, "realClientId:" + realClientId);
                mqttClient = new MqttClient(host, realClientId, memoryPersistence);
            } catch (MqttException e) {
                Log.i(TAG, "connect:" + e.getMessage());
            }
            // Captured so the thread works on this instance even if close nulls the field or a
            // later connect builds another.
            final MqttClient client = mqttClient;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        mqttConnectOptions = new MqttConnectOptions();
                        // A persistent session lets the broker keep the subscription for this
                        // client id across disconnects.
                        mqttConnectOptions.setCleanSession(false);
                        String MqttAccount = AndroidUtil.loadSharedPreferences(context, "MqttAccount", null);
                        String MqttPassword = AndroidUtil.loadSharedPreferences(context, "MqttPassword", null);
                        Log.i(TAG, "MqttAccount:" + MqttAccount);
                        // Credentials are sent only when both stored values are non-empty;
                        // otherwise the connect carries no user name.
                        if (!TextUtils.isEmpty(MqttAccount) && !TextUtils.isEmpty(MqttPassword)) {
                            mqttConnectOptions.setUserName(MqttAccount);
                            mqttConnectOptions.setPassword(MqttPassword.toCharArray());
                        }
                        // Connect waits up to 10 s, and a keep-alive ping is exchanged every 20 s.
                        mqttConnectOptions.setConnectionTimeout(10);
                        mqttConnectOptions.setKeepAliveInterval(20);
                        mqttConnectOptions.setAutomaticReconnect(true);
                        client.setCallback(new MqttManagerCallback());
                        Log.i(TAG, "connect:" + host);
                        client.connect(mqttConnectOptions);
                        Log.i(TAG, "订阅消息");
                        int[] qos = {2};
                        String[] topic = {"com/jaltatix/mqtt/topic/#"};
                        // The trailing wildcard matches every level below the prefix, subscribed
                        // at QoS 2.
                        client.subscribe(topic, qos);
                        boolean closed;
                        // The check and the timer start share the lock with close, so a close
                        // cannot run between them.
                        synchronized (ClientMQTT.this) {
                            closed = mqttClient != client;
                            if (!closed) {
                                isRuning = true;
                                startTimer();
                            }
                        }
                        // Disconnect runs outside the lock because it can block.
                        if (closed) {
                            client.disconnect();
                            client.close();
                        }
                        Log.i(TAG, "connect end");
                    } catch (Exception e) {
                        Log.i(TAG, "connect:" + e.getMessage());
                    }
                }
            }).start();
        }
    }

    /**
     * The client is disconnected if it is connected, then closed and cleared so connect() can build
     * a new one.
     */
    public synchronized void close() {
        stopTimer();
        if (memoryPersistence != null) {
            try {
                memoryPersistence.close();
            } catch (MqttPersistenceException e) {
                Log.i(TAG, "close：" + e.getMessage());
            }
        }
        if (mqttClient != null) {
            try {
                if (mqttClient.isConnected()) {
                    mqttClient.disconnect();
                } else {
                    Log.i(TAG, "close:mqttClient is not connect");
                }
            } catch (MqttException e) {
                Log.i(TAG, "close：" + e.getMessage());
            }
            try {
                mqttClient.close();
            } catch (MqttException e) {
                Log.i(TAG, "close：" + e.getMessage());
            }
            mqttClient = null;
        }
    }

    /**
     * Runs on Paho's thread; none of these methods do more than log.
     */
    class MqttManagerCallback implements MqttCallback, MqttCallbackExtended {

        @Override
        public void connectionLost(Throwable e) {
            Log.i(TAG, "connectionLost：连接断开，可以做重连:" + e.getMessage());
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
            Log.i(TAG, "messageArrived：收到消息");
            Log.i(TAG, "messageArrived：消息主题 : " + topic);
            Log.i(TAG, "messageArrived：消息Qos : " + mqttMessage.getQos());
            Log.i(TAG, "messageArrived：消息内容 : " + new String(mqttMessage.getPayload()));
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            Log.i(TAG, "deliveryComplete：发送状态：" + iMqttDeliveryToken.isComplete());
        }

        @Override
        public void connectComplete(boolean b, String s) {
            Log.i(TAG, "连接完成");
        }
    }

    /**
     * The task keeps the client it was created with; after a 5 s delay and then every 5 s it calls
     * reconnect when that client is down. Only one timer exists until stopTimer clears it.
     */
    public void startTimer() {
        if (timer == null) {
            final MqttClient client = mqttClient;
            timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    try {
                        if (!client.isConnected() && isRuning) {
                            Log.i(TAG, "reconnect");
                            client.reconnect();
                        } else {
                            Log.i(TAG, "already connected");
                        }
                    } catch (MqttException e) {
                        Log.i(TAG, "reconnect:" + e.getMessage());
                    }
                }
            };
            timer.schedule(task, 5000L, 5000L);
        }
    }

    /**
     * Cancelling stops later runs; a run already in progress completes.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
