/*
 * Orders byte-array packets in ascending order of the signed short that ByteUtil.byte2Short reads
 * at offset 2, for example when sorting video packets by sequence number.
 */
package com.jaltatix.util;

import java.util.Comparator;

public class MyVideoStreamComparator implements Comparator<byte[]> {

	@Override
	public int compare(byte[] left, byte[] right) {
		// If either array is null, the comparison returns 0, so null entries compare equal to
		// everything.
		if(left!=null && right!=null){
			short left_netseq = ByteUtil.byte2Short(left, 2);
			short right_netseq = ByteUtil.byte2Short(right, 2);
			if(left_netseq<right_netseq){
				return -1;
			}else if(left_netseq>right_netseq){
				return 1;
			}else{
				return 0;
			}
		}else{
			return 0;
		}
	}

}
