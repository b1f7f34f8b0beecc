/*
 * Collects microphone PCM into 1600-byte frames, applies a volume gain and routes each frame to
 * the engine, the relay socket, a save buffer and voice-activated PTT, depending on call and talk
 * state. StartRecord sets isRecording, reads whether audio is kept and starts capture through
 * AudioRecordManager. Frames then arrive at handlePCMData, and compressed frames at
 * notifyRecordDataCompress. StopRecord ends capture, works out the talk length in seconds and
 * calls saveAudio, which stores either stream and clears both. recordBuf and recordLength carry
 * leftover bytes between calls, so StartRecord resets them.
 */
package com.jaltatix.manager;

import android.os.Build;

import com.jaltatix.MyDynamicBroadcastReceiver;
import com.jaltatix.PocEngine;
import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;

public class PocRecordManager {
	private static final String TAG = "PocRecordManager";
	private static PocRecordManager instance;
	private PocService service;
	private int codeFormat;
	private boolean SaveAudio = false;
	private ByteArrayOutputStream codeDataStream = new ByteArrayOutputStream();
	private ByteArrayOutputStream rawDataStream = new ByteArrayOutputStream();
	private long startRecordTime;
	private long endRecordTime;
	public boolean  isRecording = false;
	private int RecordingVolume = 0;
	private int recordLength;
	/**
	 * Frame size in bytes; recordBuf holds two frames, so a partial frame plus one incoming chunk
	 * fits.
	 */
	private int recordFrameSize = 1600;
	private byte[] recordBuf = new byte[recordFrameSize * 2];
	
	private PocRecordManager(PocService service){
		this.service = service;
	}

	public static PocRecordManager getInstance(PocService service){
		if(instance == null)instance = new PocRecordManager(service);
		return instance;
	}
	
	public void handlePCMData(byte[] buffer_pkg) {
		
		Log.i(TAG, "PTT:handlePCMData:"+buffer_pkg.length);

		// Leftover data is always below 1600 bytes after a frame is taken, so chunks of at most
		// 1600 bytes keep this copy inside the 3200-byte buffer.
		System.arraycopy(buffer_pkg, 0, recordBuf, recordLength, buffer_pkg.length);
		recordLength += buffer_pkg.length;
		if (recordLength < recordFrameSize) return;

		byte[] allc_buffer_pkg = new byte[recordFrameSize];
		System.arraycopy(recordBuf, 0, allc_buffer_pkg, 0, recordFrameSize);

		// Example: with 1000 bytes held and a 1000-byte chunk, 2000 bytes are buffered; the first
		// 1600 leave as a frame and the other 400 move to the front, so recordLength becomes 400.
		if (recordLength > recordFrameSize) {
			System.arraycopy(recordBuf, recordFrameSize, recordBuf, 0, recordLength - recordFrameSize);
		}

		recordLength -= recordFrameSize;
		
		// Gain applies only outside a voice call session; the value is in tenths, so 10 leaves
		// samples unchanged and 15 scales them by 1.5.
		if(!service.existVoiceCallSession()){
			int value = (int) (AndroidUtil.loadSharedPreferences(service, "RecordingVolume", Constant.getDefaultRecordingVolume()));
			int audioSource  = (int) AndroidUtil.loadSharedPreferences(service, "AudioSource", Constant.getDefaultAudioSource(service));
			if(Config.IsVersionType(Config.VERSION_JTKD) || Build.MODEL.equals("X100"))audioSource = 0;
			// With the noise-reduction source on this version, the gain is raised to at least 2x.
			if(audioSource == Constant.AudioSource_NoiseReduction && Config.isFangyuanVersion()) {
				if (value < 20) {
					value = 20;
				}
			}
			// Headset multipliers are applied after that floor; for example, a stored 10 becomes
			// 20 (2x) here or 30 (3x) in the branch below.
			if(Config.IsVersionType(Config.VERSION_YAESU) && MyDynamicBroadcastReceiver.isHeadSetOn && AudioRecordManager.getInstance(service).needHandleYaesuHeadset()){
				value *= 2;
			}else if(Config.isQ3288TDevice() && MyDynamicBroadcastReceiver.isHeadSetOn){
				value *= 3;
			}
			if(value != 10){
				Log.i(TAG, "PTT:handlePCMData:"+"RecordingVolume:"+value);
				CommonUtil.raisePCM(allc_buffer_pkg, value / 10.0f);
			}
		}

		Log.i(TAG, "IsSpeakSuccess:"+service.IsSpeakSuccess()+":"+AudioRecordManager.getInstance(service).hasPTTFlag());
		if(service.existVoiceCallSession()){//电话录音设备如果有电话会话，有声音数据则发送至服务器
			PocEngine.RecordData(allc_buffer_pkg, allc_buffer_pkg.length);
		}else if(service.IsSpeakSuccess() && AudioRecordManager.getInstance(service).hasPTTFlag()){
			PocEngine.RecordData(allc_buffer_pkg, allc_buffer_pkg.length);
		}

		// On these delay devices the frame goes to the engine while the relay is receiving, or out
		// through the relay socket while it is sending.
		if (Config.isTS821DelayDevice() && service.IsSpeakSuccess()) {
			if (PocRelayManager.getInstance(service).isReceiving()) {
				PocEngine.RecordData(allc_buffer_pkg, allc_buffer_pkg.length);
			} else if (PocRelayManager.getInstance(service).isSending()) {
				PocRelayManager.getInstance(service).writeData(allc_buffer_pkg);
			}
		}

		if (isRecording) {
			Log.i(TAG, "PTT:handlePCMData:"+"RecordData:"+allc_buffer_pkg.length);
			// Raw frames are kept only when saving is on, and they are stored after the gain step.
			if (SaveAudio) {
				rawDataStream.write(allc_buffer_pkg, 0, allc_buffer_pkg.length);
			}

			//周期发送exit-single-call
			service.getExitSingleCallManager().postDelayExitSingleCall();
		}

		Log.i(TAG, "VOXPTT:isEnable:"+VOXPTTManager.getInstance(service).isEnable());
		Log.i(TAG, "VOXPTT:other speaking:"+PocPlayManager.getInstance(service).isPlaying());
		Log.i(TAG, "VOXPTT:from lastEndSpeakingTime:"+(System.currentTimeMillis() - service.getLastEndSpeakingTime()));
		int AutoPTTTimeAfterSpeak = (int) AndroidUtil.loadSharedPreferences(service, "AutoPTTTimeAfterSpeak", Constant.getDefaultAutoPTTTimeAfterSpeak());
		// Frames feed voice-activated PTT only when it is enabled, no one else is playing, and
		// more than AutoPTTTimeAfterSpeak ms have passed since the last talk ended.
		if (VOXPTTManager.getInstance(service).isEnable() && !PocPlayManager.getInstance(service).isPlaying() &&
				System.currentTimeMillis() - service.getLastEndSpeakingTime() > AutoPTTTimeAfterSpeak) {
			Log.i(TAG, "VOXPTT:VoicePTTRecordData");
			service.getPocEngine().VoicePTTRecordData(allc_buffer_pkg, allc_buffer_pkg.length);
		}
	}

	/**
	 * Stores the finished talk, labelled with a group id and playTime in seconds. It passes either
	 * the compressed bytes to NotifyData or a WAV file path after writing the file. Both streams
	 * and the save flag are cleared at the end even when saving is off, so the next talk starts
	 * empty.
	 */
	private void saveAudio(long playTime) {
		Log.e(TAG, "SaveAudio："+SaveAudio);
		if (SaveAudio) {
			Log.e("RecordThread", "StartTimeRecord：" + startRecordTime);
			Log.e("RecordThread", "EndTimeRecord：" + endRecordTime);
			long toID = service.getLastSpeakerGroupId();

			// On the big-screen version, a speaker tag above 1 picks the group from the view
			// instead of the last speaker group.
			if(Config.IsVersionType(Config.Version_3DPTT_BigScreen)){
				if (service.getMainView() != null) {
					if (service.getMainView().getTdPTTViewManager().getLastSpeakerTag() > 1) {
						int selectPosition = service.getMainView().getTdPTTViewManager().getLastSpeakerTag();
						if (selectPosition > 1) {
							toID = service.getMainView().getTdPTTViewManager().getSelectGroupId(selectPosition);
						}
					}
				}
			}

			AndroidUtil.CheckAudioMemory(service);

			if(Config.isSaveAudioDatabase()) {
				byte[] codeData = codeDataStream.toByteArray();
				Log.e(TAG, "codeData：" + codeData.length);
				//生成对象，并去掉wav头内容
				byte[] newCodeData = null;
				// The number of leading bytes dropped depends on the codec format: 100 for format
				// 1, 200 for format 0 and none otherwise. A stream no longer than the cut is kept
				// whole.
				if (codeFormat == 1) {
					if (codeData.length <= 100) {
						newCodeData = codeData;
					} else {
						newCodeData = new byte[codeData.length - 100];
						System.arraycopy(codeData, 100, newCodeData, 0, newCodeData.length);
					}
				} else if (codeFormat == 0){
					if (codeData.length <= 200) {
						newCodeData = codeData;
					} else {
						newCodeData = new byte[codeData.length - 200];
						System.arraycopy(codeData, 200, newCodeData, 0, newCodeData.length);
					}
				}else {
					newCodeData = codeData;
				}

				// 写入音频信息到数据库对象，并前台通知服务
				service.NotifyData(newCodeData, 0, null, 2, null, "" + playTime, codeFormat, toID);
			}else {
				byte[] rawData = rawDataStream.toByteArray();
				Log.e(TAG, "rawData：" + rawData.length);
				//生成对象，并去掉wav头内容
				byte[] newRawData = null;
				// 320 leading bytes are dropped, so 3520 bytes become 3200; a stream of 320 bytes
				// or fewer is kept whole.
				if (rawData.length <= 320) {
					newRawData = rawData;
				} else {
					newRawData = new byte[rawData.length - 320];
					System.arraycopy(rawData, 320, newRawData, 0, newRawData.length);
				}

				//写入音频信息到本地路径，并前台通知服务
				String path = getSelfSaveAudioPath();
				service.saveWavFile(newRawData, path);
				service.NotifyData(null, 0, null, 2, path, "" + playTime, codeFormat, toID);
			}
		}

		codeDataStream.reset();
		rawDataStream.reset();
		SaveAudio = false;
	}

	//释放话权，没有话权了说明没有说话
	public void StopRecord() {
		Log.i(TAG, "PTT:StopRecord:existVoiceCallSession:"+service.existVoiceCallSession());

		// Only a StartRecord made outside a call sets isRecording, so repeated or in-call stops do
		// nothing here.
		if(isRecording){

			isRecording = false;
			endRecordTime = System.currentTimeMillis();

			AndroidUtil.abandonAudioFocus(service);

			AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.stoprecord");

			AudioRecordManager.getInstance(service).StopRecord("PTT");
			// The length is in whole seconds rounded down with a floor of 1: 900 ms gives 1 and
			// 2500 ms gives 2.
			long playTime = (endRecordTime - startRecordTime) / 1000;
			if (playTime == 0) {
				playTime = 1;
			}
			saveAudio(playTime);

			//自己说话，未收到自己说话超时，由客户端模拟服务器发送自己说话积压信息
			if (PocService.isRecording()) {
				// OnEndPtt fires only when more than 200 ms have passed since the service's stored
				// stop time.
				if (System.currentTimeMillis() - service.getStopRecordTime() > 200) {
					service.OnEndPtt();
				}
			}
		}

	}

	public void StartRecord() {

		Log.i(TAG, "PTT:StartRecord:"+"requestAudioFocus");
		AndroidUtil.requestAudioFocus(service);

		RecordingVolume =  (int) (AndroidUtil.loadSharedPreferences(service, "RecordingVolume", Constant.getDefaultRecordingVolume()));

		Log.i(TAG, "PTT:StartRecord:existVoiceCallSession:"+service.existVoiceCallSession());

		// During a voice call, the talk is not marked as recording and nothing is saved, and
		// capture is not started here.
		if(service.existVoiceCallSession()){
			SaveAudio = false;
		}else{
			isRecording = true;
			int StartRecordDelay = 0;

			AndroidUtil.sendBroadcast(service, "com.jaltatix.ptt.startrecord");

			SaveAudio = Constant.getSaveAudio(service);
			startRecordTime = System.currentTimeMillis();

			// While the relay is receiving, frames come from the socket, so capture is not
			// started; this early return also skips resetRecordBuffer.
			if (PocRelayManager.getInstance(service).isReceiving()) {
				return;
			}
			// This model gets a 300 ms start delay, which is passed to AudioRecordManager.
			if (Build.MODEL.equals("TELOX_MT-100")) {
				StartRecordDelay = 300;
			}
			AudioRecordManager.getInstance(service).StartRecord("PTT", StartRecordDelay);
			Log.i(TAG, "PTT:StartRecord:END");
		}

		resetRecordBuffer();
	}

	public void resetRecordBuffer() {
		recordLength = 0;
		recordBuf = new byte[recordFrameSize * 2];
	}
	
	/**
	 * Builds a per-account, per-active-group folder, creating it if needed, and a file name from
	 * the last speaker's name and a yyyyMMddHHmmss timestamp.
	 */
	public String getSaveAudioPath(){
		String timeString = CommonUtil.getTimeString("yyyyMMddHHmmss",
				Calendar.getInstance());

		String path = Config.getAudioPath(service) + "/" + service.GetAccount() + "-group-" + service.GetActiveGroupId();
		CommonUtil.makeDir(path);

		path += ("/"+service.getUserName(service.getLastSpeakUserId())+"-"+timeString+".wav");

		return path;
	}

	/**
	 * Uses the same layout as getSaveAudioPath but names the file after the local user, and the
	 * folder follows the big-screen group selection when one is made.
	 */
	public String getSelfSaveAudioPath(){
		String timeString = CommonUtil.getTimeString("yyyyMMddHHmmss",
				Calendar.getInstance());

		String path = Config.getAudioPath(service) + "/" + service.GetAccount() + "-group-" + service.GetActiveGroupId();

		if(Config.IsVersionType(Config.Version_3DPTT_BigScreen)){
			if (service.getMainView() != null) {
				if (service.getMainView().getTdPTTViewManager().getLastSpeakerTag() > 1) {
					int selectPosition = service.getMainView().getTdPTTViewManager().getLastSpeakerTag();
					if (selectPosition > 1) {
						path = Config.getAudioPath(service) + "/" + service.GetAccount() + "-group-" + service.getMainView().getTdPTTViewManager().getSelectGroupId(selectPosition);
					}
				}
			}
		}

		CommonUtil.makeDir(path);

		path += ("/"+service.GetSelfName()+"-"+timeString+".wav");

		return path;
	}

	/**
	 * The format is recorded even when saving is off, so saveAudio uses the format of the last
	 * compressed frame seen.
	 */
	public void notifyRecordDataCompress(byte[] buffer, int Format) {
		codeFormat = Format;
		if (SaveAudio) {
			try {
				codeDataStream.write(buffer);
			} catch (IOException e) {
				Log.e(TAG, "NotifyRecordDataCompress:" + e.getMessage());
			}
		}
	}
}
