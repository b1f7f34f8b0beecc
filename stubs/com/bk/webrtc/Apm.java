// Stand-in for the WebRTC audio-processing wrapper (native); only its AECM routing modes are used, in WebRTC's order.
package com.bk.webrtc;

public class Apm {
	public enum AECM_RoutingMode {
		QuietEarpieceOrHeadset, Earpiece, LoudEarpiece, Speakerphone, LoudSpeakerphone
	}
}
