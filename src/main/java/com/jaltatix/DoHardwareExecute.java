/*
 * Hardware handler contract: takes an ActiveSystemEvent and returns a boolean.
 */
package com.jaltatix;

public interface DoHardwareExecute {
    boolean handle(ActiveSystemEvent activeSystemEvent);
}
