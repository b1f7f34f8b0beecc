package com.jaltatix.manager.zfyadapter;

import android.view.KeyEvent;

public class DefinedKeyEvent {
    private int keyCode;
    private int action;
    private int repeatCount;
    private Boolean shortPress;

    public DefinedKeyEvent(int keyCode, int action) {
        this.keyCode = keyCode;
        this.action = action;
    }

    public DefinedKeyEvent(int keyCode, int action, int repeatCount, boolean shortPress) {
        this(keyCode, action);
        this.repeatCount = repeatCount;
        this.shortPress = shortPress;
    }

    public Boolean isShortPress() {
        return shortPress;
    }

    public boolean equalsKeyEvent(KeyEvent event) {
        return event.getKeyCode() == keyCode && event.getAction() == action && event.getRepeatCount() == repeatCount;
    }

    public boolean equalsKeyEvent(KeyEvent event, boolean isShortPress) {
        return equalsKeyEvent(event) && shortPress != null && shortPress == isShortPress;
    }

    @Override
    public String toString() {
        return "DefinedKeyEvent{keyCode=" + keyCode + ", action=" + action + ", repeatCount=" + repeatCount + ", shortPress=" + shortPress + "}";
    }
}
