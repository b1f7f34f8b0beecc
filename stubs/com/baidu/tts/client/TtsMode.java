// Stand-in for the Baidu TTS SDK's TtsMode: which engine to use.
package com.baidu.tts.client;

public enum TtsMode {
	MIX
}
