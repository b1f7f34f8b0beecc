package com.jaltatix.entity;

import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;

public class MyMqttMessage {
    private MqttMessage mqttMessage;
    private MqttTopic mqttTopic;

    public MqttDeliveryToken publish() throws MqttException {
        return mqttTopic.publish(mqttMessage);
    }

    public void setMqttMessage(MqttMessage mqttMessage) {
        this.mqttMessage = mqttMessage;
    }

    public void setMqttTopic(MqttTopic mqttTopic) {
        this.mqttTopic = mqttTopic;
    }
}
