package com.jaltatix.engine;

public class Gaia {

    public enum EventId {
        USER_ACTION
    }

    public static byte[] frame(int vendorId, int commandId, byte[] payload) {
        int length = payload == null ? 0 : payload.length;
        byte[] frame = new byte[8 + length];
        frame[0] = (byte) 0xFF;
        frame[1] = 1;
        frame[3] = (byte) length;
        frame[4] = (byte) (vendorId >> 8);
        frame[5] = (byte) vendorId;
        frame[6] = (byte) (commandId >> 8);
        frame[7] = (byte) commandId;
        if (length > 0) {
            System.arraycopy(payload, 0, frame, 8, length);
        }
        return frame;
    }
}
