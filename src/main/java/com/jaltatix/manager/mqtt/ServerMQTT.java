/*
 * Owns the Paho client used for publishing. The constructor starts an asynchronous connect, so
 * publish may be called before the link is up; such messages go into a queue that connectComplete
 * drains on each connect or automatic reconnect. Once connected, publish sends directly and blocks
 * until delivery completes. A 5 s timer started after the first connect retries reconnect whenever
 * the client is down. The client, queue and running flag are shared by the caller, the connect
 * thread, Paho's callback thread, the drain thread and the timer thread.
 */
package com.jaltatix.manager.mqtt;

import android.content.Context;
import android.text.TextUtils;

import com.jaltatix.common.Config;
import com.jaltatix.entity.MyMqttMessage;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

public class ServerMQTT {

    private Context context;
    private String host;
    private static final String TAG = ServerMQTT.class.getSimpleName();
    /**
     * Distinct from the subscriber's prefix so both clients can be connected to one broker
     * together.
     */
    private static final String ClientId = "com.jaltatix.mqtt.server";

    private MqttClient mqttClient;
    private MemoryPersistence memoryPersistence;

    /**
     * Created on the first message published while disconnected; unbounded, so offer always
     * succeeds.
     */
    private BlockingQueue<MyMqttMessage> messageQueue;

    private Timer timer;
    private boolean isRuning = false;

    public ServerMQTT(Context context, String host) {
        this.host = host;
        this.context = context;
        // Connecting starts here, so callers need not call connect themselves.
        connect();
    }

    public void connect() {
        // No-op once a client exists.
        if (mqttClient == null) {
            memoryPersistence = new MemoryPersistence();
            try {
                // Example: prefix + ".12345" when Account holds 12345, otherwise the current time
                // in milliseconds.
                String realClientId = ClientId + "." + AndroidUtil.loadSharedPreferences(context, "Account", System.currentTimeMillis() + "");
                Log.i(TAG, "realClientId:" + realClientId);
                mqttClient = new MqttClient(host, realClientId, memoryPersistence);
            } catch (MqttException e) {
                Log.i(TAG, "connect:" + e.getMessage());
            }
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "connect:mqttClient:" + mqttClient);
                    try {
                        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
                        //如果设置为true,表明不管是服务器还是客户端,都不会保留断开前的消息或是状态
                        mqttConnectOptions.setCleanSession(false);
                        // For that version type fixed credentials are set first; stored
                        // credentials below replace them when both are non-empty.
                        if (Config.IsVersionType(Config.VERSION_Mqtt_Evdenor)) {
                            mqttConnectOptions.setUserName("test");
                            char[] charArray = "MQTT_PASSWORD_PLACEHOLDER".toCharArray();
                            mqttConnectOptions.setPassword(charArray);
                        }
                        String MqttAccount = AndroidUtil.loadSharedPreferences(context, "MqttAccount", null);
                        String MqttPassword = AndroidUtil.loadSharedPreferences(context, "MqttPassword", null);
                        Log.i(TAG, "MqttAccount:" + MqttAccount);
                        if (!TextUtils.isEmpty(MqttAccount) && !TextUtils.isEmpty(MqttPassword)) {
                            mqttConnectOptions.setUserName(MqttAccount);
                            mqttConnectOptions.setPassword(MqttPassword.toCharArray());
                        }
                        //设置超时时间:单位为秒,设置会话心跳时间,单位为秒
                        mqttConnectOptions.setConnectionTimeout(10);
                        mqttConnectOptions.setKeepAliveInterval(20);
                        // Paho's automatic reconnect and the timer both restore the link, and
                        // either one triggers connectComplete and so the queue drain.
                        mqttConnectOptions.setAutomaticReconnect(true);
                        mqttClient.setCallback(new MqttManagerCallback());
                        Log.i(TAG, "connect:" + host);
                        mqttClient.connect(mqttConnectOptions);
                        // Reached only if connect did not throw, so the timer never starts after a
                        // failed first connect.
                        isRuning = true;
                        startTimer();
                    } catch (Exception e) {
                        Log.i(TAG, "connect:" + e.getMessage());
                    }
                }
            }).start();
        }
    }

    public void publish(String topic, String content) {
        try {
            Log.i(TAG, "publish:" + content);
            //创建MQTT信息对象，需要让发布内容的信息封装到一个MQTT信息对象中
            MqttMessage message = new MqttMessage();
            //设置消息的服务质量
            message.setQos(1);
            message.setRetained(true);
            //设置消息内容
            message.setPayload(content.getBytes());
            // This later call overrides the earlier true, so the message goes out at QoS 1, at
            // least once, and is not retained.
            message.setRetained(false);
            //根据Topic创建MqttTopic对象
            MqttTopic mqttTopic = mqttClient.getTopic(topic);

            // The topic object is bound to this client, so a queued message still publishes
            // through it after a reconnect.
            MyMqttMessage myMqttMessage = new MyMqttMessage();
            myMqttMessage.setMqttMessage(message);
            myMqttMessage.setMqttTopic(mqttTopic);
            // The lock covers the connected check and lazy queue creation together with pollQueue,
            // so the queue is created once; realPublish also runs under it, so direct publishes go
            // out one at a time.
            synchronized (this) {
                if (mqttClient.isConnected()) {
                    realPublish(myMqttMessage);
                } else {
                    if (messageQueue == null) {
                        messageQueue = new LinkedBlockingQueue<MyMqttMessage>();
                    }
                    messageQueue.offer(myMqttMessage);
                }
            }

        } catch (Exception e) {
            Log.i(TAG, "publish:" + e.getMessage());
        }
    }

    /**
     * Returns null both when the queue was never created and when it is empty, which ends the
     * drain loop.
     */
    private synchronized MyMqttMessage pollQueue() {
        return messageQueue == null ? null : messageQueue.poll();
    }

    /**
     * Waits for the broker's acknowledgement, so the calling thread blocks for the round trip; a
     * failure is logged and the message is not queued again.
     */
    private void realPublish(MyMqttMessage myMqttMessage) {
        try {
            MqttDeliveryToken token = myMqttMessage.publish();
            Log.i(TAG, "waitForCompletion");
            token.waitForCompletion();
            Log.i(TAG, "message is published completely");
        } catch (Exception e) {
            Log.i(TAG, "realPublish:" + e.getMessage());
        }
    }

    public void close() {
        // Stops the timer first so it does not reconnect the client being closed.
        stopTimer();
        // Persistence is closed before the client; the client is disconnected only when
        // connected, and is then closed.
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
        }
    }

    /**
     * Only connectComplete does more than log.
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
            // connectComplete fires on the first connect and on every automatic reconnect. It
            // drains the queue in order on a separate thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    MyMqttMessage poll = pollQueue();
                    while (poll != null) {
                        realPublish(poll);
                        poll = pollQueue();
                    }
                }
            }).start();
        }
    }

    /**
     * Reads the mqttClient field on each run rather than a captured copy; first run after 5 s,
     * then every 5 s.
     */
    public void startTimer() {
        if (timer == null) {
            timer = new Timer();
            TimerTask task = new TimerTask() {
                public void run() {
                    try {
                        if (!mqttClient.isConnected() && isRuning) {
                            Log.i(TAG, "reconnect");
                            mqttClient.reconnect();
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
     * Cancelling stops later runs; one already running completes.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
