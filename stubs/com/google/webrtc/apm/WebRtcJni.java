// Stand-in for the WebRTC noise suppression, echo control and gain control JNI (native); NS and AECM pass audio through, AGC applies a plain peak gain.
package com.google.webrtc.apm;

public class WebRtcJni {
	public static class WebRtcNs {
		public WebRtcNs(int sampleRate, int mode) {
		}

		public short[] process(short[] in, int samples) {
			return in == null ? null : java.util.Arrays.copyOf(in, Math.min(samples, in.length));
		}
	}

	public static class WebRtcAecm {
		public WebRtcAecm(int sampleRate, boolean cng, int echoMode) {
		}

		public void bufferFarend(short[] farend, int samples) {
		}

		public short[] process(short[] nearendNoisy, short[] nearendClean, int samples, int msInSndCardBuf) {
			short[] in = nearendClean != null ? nearendClean : nearendNoisy;
			return in == null ? null : java.util.Arrays.copyOf(in, Math.min(samples, in.length));
		}
	}

	public static class WebRtcAgc {
		public static class ResultOfProcess {
			public short[] out;
		}

		private int targetLevelDbfs = 3;
		private int compressionGaindB = 9;
		private boolean limiterEnable = true;

		public WebRtcAgc(int minLevel, int maxLevel, int agcMode, int sampleRate) {
		}

		public void setConfig(int targetLevelDbfs, int compressionGaindB, boolean limiterEnable) {
			this.targetLevelDbfs = targetLevelDbfs;
			this.compressionGaindB = compressionGaindB;
			this.limiterEnable = limiterEnable;
		}

		public ResultOfProcess process(short[] in, int samples, int inMicLevel, int echo) {
			int n = Math.min(samples, in.length);
			int peak = 1;
			for (int i = 0; i < n; i++) {
				peak = Math.max(peak, Math.abs(in[i]));
			}
			double gain = Math.min(32767 * Math.pow(10, -targetLevelDbfs / 20.0) / peak, Math.pow(10, compressionGaindB / 20.0));
			ResultOfProcess r = new ResultOfProcess();
			r.out = new short[n];
			for (int i = 0; i < n; i++) {
				double v = in[i] * gain;
				r.out[i] = (short) (limiterEnable ? Math.max(-32768, Math.min(32767, v)) : v);
			}
			return r;
		}
	}
}
