/*
 * Receives an async result of type T or a failure message.
 */
package com.jaltatix.api;

public interface ActionCallbackListener<T> {
    public void onSuccess(T t);
    public void onFailure(final String info);
}
