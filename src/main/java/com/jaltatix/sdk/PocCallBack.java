/*
 * Listener for named events and for key-value change notifications.
 */
package com.jaltatix.sdk;

public interface PocCallBack {

    void onEvent(String event, Object data);

    void onDataChange(String key, Object value);
}
