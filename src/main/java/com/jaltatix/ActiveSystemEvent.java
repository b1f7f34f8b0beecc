/*
 * Contract for an event that reports its current state as an integer.
 */
package com.jaltatix;

public interface ActiveSystemEvent {
    int getState();
}
