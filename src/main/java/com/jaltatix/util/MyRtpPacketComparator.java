package com.jaltatix.util;

import java.util.Comparator;

public class MyRtpPacketComparator implements Comparator<byte[]> {
    private static final String TAG = MyRtpPacketComparator.class.getSimpleName();

    @Override
    public int compare(byte[] o1, byte[] o2) {

        // Orders packets by the signed 16-bit value at byte offset 2, the RTP sequence-number
        // field. Null arrays compare equal. A key of 0 is on neither side, so it compares
        // normally. Example: 32767 and -32768 return 0.
        if (o1 != null && o2 != null) {
            short key1 = ByteUtil.bytes2Short(o1, 2);

            short key2 = ByteUtil.bytes2Short(o2, 2);

            // keys on opposite sides of zero are treated as equal
            if ((key1 < 0 && key2 > 0) || (key1 > 0 && key2 < 0)) {
                return 0;
            } else {
                if (key1 < key2)
                    return -1;
                else if (key1 > key2)
                    return 1;
            }

            return 0;
        } else
            return 0;
    }

}
