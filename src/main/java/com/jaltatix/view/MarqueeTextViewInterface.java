/*
 * Lets callers read and set a marquee view's text, colour, paint, scroll position, restart width
 * and step size through one type.
 */
package com.jaltatix.view;

import android.text.TextPaint;

public interface MarqueeTextViewInterface {
    CharSequence getText();
    void setText(String text);
    float getCurrentPosition();
    void setCurrentPosition(float coordinateX);
    int getScrollWidth();
    void Context(int width);
    int getSpeed();
    void setSpeed(int speed);
    void setTextColor(int color);
    void setIsFocused(boolean isFocused);
    TextPaint getPaint();
}
