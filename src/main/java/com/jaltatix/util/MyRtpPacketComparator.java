package com.jaltatix.util;

import java.util.Comparator;

public class MyRtpPacketComparator implements Comparator<byte[]> {
    private static final String TAG = MyRtpPacketComparator.class.getSimpleName();

    @Override
    public int compare(byte[] o1, byte[] o2) {

        // Orders packets by the 16-bit RTP sequence number at byte offset 2, by the shorter
        // distance modulo 65536, so the counter's wrap keeps the order. Null arrays compare
        // equal. Example: 32767 sorts before 32768, and 65535 before 0.
        if (o1 != null && o2 != null) {
            short key1 = ByteUtil.bytes2Short(o1, 2);

            short key2 = ByteUtil.bytes2Short(o2, 2);

            // equal keys compare equal; others by the sign of their 16-bit difference
            short distance = (short) (key1 - key2);
            if (distance == 0) {
                return 0;
            } else {
                if (distance < 0)
                    return -1;
                else if (distance > 0)
                    return 1;
            }

            return 0;
        } else
            return 0;
    }

}
