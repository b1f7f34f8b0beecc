package com.jaltatix.engine;

public class GaiaCommand {
    private final byte[] packet;

    public GaiaCommand(byte[] packet, int length) {
        this.packet = new byte[length];
        System.arraycopy(packet, 0, this.packet, 0, length);
    }

    public int getCommandId() {
        return ((packet[6] & 0xFF) << 8) | (packet[7] & 0xFF);
    }

    public Gaia.EventId getEventId() {
        int event = packet.length > 8 ? packet[8] & 0xFF : -1;
        return event >= 0 && event < Gaia.EventId.values().length ? Gaia.EventId.values()[event] : null;
    }

    public short getShort(int offset) {
        return (short) (((packet[8 + offset] & 0xFF) << 8) | (packet[9 + offset] & 0xFF));
    }
}
