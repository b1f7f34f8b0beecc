/*
 * Wraps WebRTC noise suppression, mobile echo cancellation and gain control for 16-bit sample
 * arrays. Each stage is one native instance built with fixed settings when a WebRtcHandler is
 * created, so each stage's state belongs to that handler.
 */
package com.jaltatix.util;

import com.google.webrtc.apm.WebRtcJni;

public class WebRtcHandler {
    private WebRtcJni.WebRtcNs webRtcNs = new WebRtcJni.WebRtcNs(8000, 2);

    private WebRtcJni.WebRtcAecm webRtcAecm = new WebRtcJni.WebRtcAecm(8000, false, 4);

    private WebRtcJni.WebRtcAgc webRtcAgc = new WebRtcJni.WebRtcAgc(0, 255, 3, 8000);

    public WebRtcHandler() {
        webRtcAgc.setConfig(3, 20, true);
    }

    public short[] DeNoise(byte[] rawData, int nrOfSamples) {
        short[] aecTmpIn = ByteUtil.toShortArray(rawData);
        short[] nsData = webRtcNs.process(aecTmpIn, nrOfSamples);
        if (nsData == null) {
            Log.e("webrtc", "ns failed");
            // 降噪失败时返回原始数据
            return aecTmpIn;
        }
        return nsData;
    }

    /**
     * Works like the overload above but always passes 20 as the sample count.
     */
    public short[] DeNoise(byte[] rawData) {
        short[] aecTmpIn = ByteUtil.toShortArray(rawData);
        short[] nsData = webRtcNs.process(aecTmpIn, 20);
        if (nsData == null) {
            Log.e("webrtc", "ns failed");
            return aecTmpIn;
        }
        return nsData;
    }

    public short[] DeNoise(short[] rawData, int nrOfSamples) {
        short[] nsData = webRtcNs.process(rawData, nrOfSamples);
        if (nsData == null) {
            Log.e("webrtc", "ns failed");
        }
        // Unlike the byte[] overloads, this returns null when suppression fails, so callers must
        // check the result.
        return nsData;
    }

    /**
     * bufferFarend and Aecm both go to the same webRtcAecm instance. Far-end samples given here
     * therefore reach the canceller that later Aecm calls use.
     */
    public void bufferFarend(short[] farend, int nrOfSamples) {
        webRtcAecm.bufferFarend(farend, nrOfSamples);
    }

    public short[] Aecm(short[] nearendNoisy, short[] nearendClean, int nrOfSamples, int msInSndCardBuf) {
        return webRtcAecm.process(nearendNoisy, nearendClean, nrOfSamples, msInSndCardBuf);
    }

    public short[] Agc(short[] inNear, int samples) {
        // The two trailing arguments are passed as 0, and only the out samples of the result are
        // returned.
        WebRtcJni.WebRtcAgc.ResultOfProcess resultOfProcess = webRtcAgc.process(inNear, samples, 0, 0);
        return resultOfProcess.out;
    }

}
