/*
 * Enumerates the five allowed frame lengths, each carrying its sample count as an int returned by
 * getValue.
 */
package com.jaltatix.vad.config;

/**
 * Frame size
 */
public enum FrameSize {
    /**
     * small
     */
    FRAME_SIZE_256(256),

    FRAME_SIZE_512(512),

    FRAME_SIZE_768(768),
    /**
     * big
     */
    FRAME_SIZE_1024(1024),
    /**
     * very big
     */
    FRAME_SIZE_1536(1536);

    private final int value;

    FrameSize(final int newValue) {
        this.value = newValue;
    }

    public int getValue() {
        return value;
    }
}
