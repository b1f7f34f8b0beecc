// Stand-in for the native car-unit voice codec (10-byte frames for 320 bytes of 8 kHz 16-bit PCM): each byte carries the mu-law mean of 16 samples, decoding interpolates between them.
package com.jaltatix.car.audio;

public class Vocoder {

	public static int Encode(byte[] pcm, byte[] code) {
		for (int i = 0; i < 10; i++) {
			int sum = 0;
			for (int j = 0; j < 16; j++) {
				int p = (i * 16 + j) * 2;
				sum += (short) ((pcm[p] & 0xff) | (pcm[p + 1] << 8));
			}
			code[i] = toMuLaw(sum / 16);
		}
		return 10;
	}

	public static int Decode(byte[] code, byte[] pcm) {
		for (int i = 0; i < 10; i++) {
			int a = fromMuLaw(code[i]);
			int b = fromMuLaw(code[Math.min(i + 1, 9)]);
			for (int j = 0; j < 16; j++) {
				int s = a + (b - a) * j / 16;
				int p = (i * 16 + j) * 2;
				pcm[p] = (byte) s;
				pcm[p + 1] = (byte) (s >> 8);
			}
		}
		return 320;
	}

	private static byte toMuLaw(int sample) {
		int sign = sample < 0 ? 0x80 : 0;
		int mag = Math.min(Math.abs(sample), 32635) + 132;
		int exp = 7;
		while (exp > 0 && (mag & (0x4000 >> (7 - exp))) == 0) {
			exp--;
		}
		int mantissa = (mag >> (exp + 3)) & 0x0f;
		return (byte) ~(sign | (exp << 4) | mantissa);
	}

	private static int fromMuLaw(byte b) {
		int u = ~b & 0xff;
		int exp = (u >> 4) & 7;
		int mag = (((u & 0x0f) << 3) + 132) << exp;
		return (u & 0x80) != 0 ? 132 - mag : mag - 132;
	}
}
