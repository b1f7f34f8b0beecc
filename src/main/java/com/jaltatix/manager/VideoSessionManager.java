package com.jaltatix.manager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.callback.AddPhotoRemarkCallback;
import com.jaltatix.session.VideoSession;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyRelativeLayout;
import com.jaltatix.view.MyTextureView;
import com.jaltatix.view.TextureViewInterface;

import java.util.ArrayList;
import java.util.Arrays;

public class VideoSessionManager {
	private static final String TAG = "VideoSessionManager";
	private PocService service;
	private ArrayList<VideoSession> videoSessions = new ArrayList<VideoSession>();
	private ArrayList<long[]> savedVideoSessions = new ArrayList<long[]>();
	private MyRelativeLayout view;
	private LinearLayout LinearLayout_sessions;
	private Button Button_answer;
	private Button Button_end;
	private VideoSession selectVideoSession;
	private boolean minimize;
	private boolean important;
	private boolean pendingTakePhoto;
	private int photoCaptureType;
	private String lastDuration = "";

	public VideoSessionManager(PocService service) {
		this.service = service;
		view = new MyRelativeLayout(service);
		view.setPocService(service);
		view.setBackgroundColor(Color.BLACK);
		LinearLayout_sessions = new LinearLayout(service);
		LinearLayout_sessions.setOrientation(LinearLayout.VERTICAL);
		view.addView(LinearLayout_sessions, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// The controls of a call, side by side: answer, while a session waits, accepts it; MainView's InviteOrEndVideo ends
		// (or refuses) the two-way session.
		LinearLayout controls = new LinearLayout(service);
		Button answer = Button_answer = new Button(service);
		answer.setText(R.string.Answer);
		answer.setTextAppearance(service, R.style.MiddleWhiteFont);
		answer.setBackgroundColor(service.getResources().getColor(R.color.success));
		answer.setOnClickListener(v -> acceptVideoSession());
		controls.addView(answer, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		Button end = Button_end = new Button(service);
		end.setText(R.string.HangUp);
		end.setTextAppearance(service, R.style.MiddleWhiteFont);
		end.setBackgroundColor(service.getResources().getColor(R.color.danger));
		end.setOnClickListener(v -> {
			if (service.getMainView() != null) service.getMainView().InviteOrEndVideo(v);
		});
		controls.addView(end, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		RelativeLayout.LayoutParams endLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AndroidUtil.getDp(service, R.dimen.dp50));
		endLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		view.addView(controls, endLp);
	}

	public View getView() {
		return view;
	}

	/** A session's view as VideoSession lays out a full-width one: the name in the middle, the picture above it, the state below it. */
	private View newSessionView() {
		RelativeLayout sessionView = new RelativeLayout(service);
		MyTextureView surface = new MyTextureView(service);
		surface.setId(R.id.Surface_videoSession);
		sessionView.addView(surface, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		int[] textIds = {R.id.TextView_videoName, R.id.TextView_videoCenterName, R.id.TextView_videoInfo};
		int[] styles = {R.style.MiddleWhiteFont, R.style.MiddleWhiteFont, R.style.SmallWhiteFont};
		int[][] rules = {{RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE}, {RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE}, {RelativeLayout.BELOW, R.id.TextView_videoCenterName}};
		for (int i = 0; i < textIds.length; i++) {
			TextView textView = new TextView(service);
			textView.setId(textIds[i]);
			textView.setTextAppearance(service, styles[i]);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
			lp.addRule(rules[i][0], rules[i][1]);
			sessionView.addView(textView, lp);
		}
		ImageView center = new ImageView(service);
		center.setId(R.id.ImageView_videoCenter);
		RelativeLayout.LayoutParams centerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		centerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		centerLp.addRule(RelativeLayout.ABOVE, R.id.TextView_videoCenterName);
		sessionView.addView(center, centerLp);
		RelativeLayout face = new RelativeLayout(service);
		face.setId(R.id.RelativeLayout_FaceRecognition);
		face.setVisibility(View.GONE);
		int[] faceIds = {R.id.ImageView_faceClose, R.id.ImageView_faceCircle, R.id.ImageView_faceFocus};
		for (int id : faceIds) {
			ImageView imageView = new ImageView(service);
			imageView.setId(id);
			face.addView(imageView);
		}
		TextView faceResult = new TextView(service);
		faceResult.setId(R.id.TextView_faceResult);
		face.addView(faceResult);
		RelativeLayout upload = new RelativeLayout(service);
		upload.setId(R.id.RelativeLayout_faceResult_upload);
		TextView uploadResult = new TextView(service);
		uploadResult.setId(R.id.TextView_faceResult_upload);
		upload.addView(uploadResult);
		face.addView(upload);
		sessionView.addView(face, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return sessionView;
	}

	private VideoSession addVideoSession(long userId, String userName, int mode, int status, int type, boolean startMediaMuxer, boolean needVoice, boolean isTakePhoto) {
		VideoSession videoSession = new VideoSession(service, this, userId, userName, startMediaMuxer, mode, status, type, needVoice, isTakePhoto);
		videoSession.setView(newSessionView());
		videoSessions.add(videoSession);
		LinearLayout_sessions.addView(videoSession.getView(), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		selectVideoSession = videoSession;
		if (isAudioMode(mode) || startMediaMuxer) {
			AudioRecordManager.getInstance(service).StartRecord("VideoSession" + userId, 0);
		}
		if (startMediaMuxer && needCamera(videoSession)) {
			service.getMediaMuxerManager().startMediaMuxer(service.getId(), videoSession.getTag(), true, false, mode == VideoSession.VIDEO_MODE_PatrolVideo ? VideoSession.SceneType_Patrol : VideoSession.SceneType_Default, 0);
		}
		if (mode == VideoSession.VIDEO_MODE_AUDIORECORD) {
			service.getAudioSaveManager().startAudioSave();
		} else if (mode == VideoSession.VIDEO_MODE_PatrolAudio) {
			service.getPatrolAudioSaveManager().startAudioSave();
		}
		checkCamera();
		updateVideoView();
		return videoSession;
	}

	private static boolean isAudioMode(int mode) {
		return mode == VideoSession.VIDEO_MODE_AUDIO || mode == VideoSession.VIDEO_MODE_VOICECALL || mode == VideoSession.VIDEO_MODE_CALL || mode == VideoSession.VIDEO_MODE_HANDFREE
				|| mode == VideoSession.VIDEO_MODE_AUDIOMONITOR || mode == VideoSession.VIDEO_MODE_AUDIORECORD || mode == VideoSession.VIDEO_MODE_PatrolAudio;
	}

	private static boolean needCamera(VideoSession session) {
		int mode = session.getMode();
		if (session.getStatus() != VideoSession.VIDEO_STATUS_CONNECTED && session.getType() != 0) return false;
		switch (mode) {
			case VideoSession.VIDEO_MODE_CALL:
			case VideoSession.VIDEO_MODE_HANDFREE:
			case VideoSession.VIDEO_MODE_VIDEORECORD:
			case VideoSession.VIDEO_MODE_PREVIEW:
			case VideoSession.VIDEO_MODE_GETPHOTO:
			case VideoSession.VIDEO_MODE_PatrolVideo:
			case VideoSession.VIDEO_MODE_FaceRecognition:
			case VideoSession.VIDEO_MODE_FaceRecognition_RECORD:
			case VideoSession.VIDEO_MODE_FaceRecognition_PICTURE:
				return true;
			case VideoSession.VIDEO_MODE_UPLOAD:
			case VideoSession.VIDEO_MODE_UPLOAD_TOUSER:
				return session.getType() == VideoSession.VIDEO_TYPE_SEND;
			case VideoSession.VIDEO_MODE_FUN:
			case VideoSession.VIDEO_MODE_MONITOR:
				return session.getType() == VideoSession.VIDEO_TYPE_RECEIVE;
		}
		return false;
	}

	private void checkCamera() {
		boolean need = false;
		for (VideoSession session : videoSessions) {
			if (needCamera(session)) need = true;
		}
		if (need) {
			service.getVideoRecoderManager().startVideoRecord();
		} else {
			service.getVideoRecoderManager().stopVideoRecord();
		}
	}

	private void removeVideoSession(VideoSession videoSession) {
		if (!videoSessions.remove(videoSession)) return;
		if (videoSession.getConnectedTime() > 0) {
			long seconds = (System.currentTimeMillis() - videoSession.getConnectedTime()) / 1000;
			lastDuration = String.format("%02d:%02d", seconds / 60, seconds % 60);
		}
		videoSession.close();
		LinearLayout_sessions.removeView(videoSession.getView());
		if (isAudioMode(videoSession.getMode()) || videoSession.isStartMediaMuxer()) {
			AudioRecordManager.getInstance(service).StopRecord("VideoSession" + videoSession.getUserId());
		}
		if (videoSession.getMode() == VideoSession.VIDEO_MODE_AUDIORECORD) {
			service.getAudioSaveManager().stopAudioSave();
		} else if (videoSession.getMode() == VideoSession.VIDEO_MODE_PatrolAudio) {
			service.getPatrolAudioSaveManager().stopAudioSave();
		}
		if (videoSession.isStartMediaMuxer()) {
			service.getMediaMuxerManager().stopMediaMuxer(service.getId(), videoSession.getTag());
		}
		service.getMediaMuxerManager().stopMediaMuxer(videoSession.getUserId(), videoSession.getTag());
		if (selectVideoSession == videoSession) {
			selectVideoSession = videoSessions.isEmpty() ? null : videoSessions.get(0);
		}
		checkCamera();
		updateVideoView();
	}

	public VideoSession getVideoSession(long userId) {
		for (VideoSession session : videoSessions) {
			if (session.getUserId() == userId) return session;
		}
		return null;
	}

	public VideoSession getVideoSession(Long userId) {
		return getVideoSession(userId.longValue());
	}

	public VideoSession getVideoSessionByMode(int mode) {
		for (VideoSession session : videoSessions) {
			if (session.getMode() == mode) return session;
		}
		return null;
	}

	public ArrayList<VideoSession> getAllVideoSession() {
		return new ArrayList<VideoSession>(videoSessions);
	}

	public int getVideoSessionCount() {
		return videoSessions.size();
	}

	public int getVideoSessionViewCount() {
		return LinearLayout_sessions.getChildCount();
	}

	public int getBidirectionalVideoSessionCount() {
		int count = 0;
		for (VideoSession session : videoSessions) {
			if (session.isBidirectionalVideoSession()) count++;
		}
		return count;
	}

	public boolean existBidirectionalVideoSession() {
		return getBidirectionalVideoSessionCount() > 0;
	}

	public int getWaitingAcceptVideoSessionCount() {
		int count = 0;
		for (VideoSession session : videoSessions) {
			if (session.getStatus() == VideoSession.VIDEO_STATUS_RECEIVE) count++;
		}
		return count;
	}

	public long getVoiceCallSessionUserId() {
		VideoSession session = getVideoSessionByMode(VideoSession.VIDEO_MODE_VOICECALL);
		return session != null ? session.getUserId() : 0;
	}

	public VideoSession getVideoCallVideoSession() {
		for (VideoSession session : videoSessions) {
			if (session.getMode() == VideoSession.VIDEO_MODE_CALL || session.getMode() == VideoSession.VIDEO_MODE_HANDFREE) return session;
		}
		return null;
	}

	private boolean isOnline(VideoSession session) {
		return session.getUserId() > 0;
	}

	public boolean hasOnlineVideoSession() {
		for (VideoSession session : videoSessions) {
			if (isOnline(session)) return true;
		}
		return false;
	}

	public boolean hasSendVideoSession() {
		for (VideoSession session : videoSessions) {
			if (isOnline(session) && needCamera(session)) return true;
		}
		return false;
	}

	public boolean hasFaceVideoSession() {
		return getVideoSessionByMode(VideoSession.VIDEO_MODE_FaceRecognition) != null || getVideoSessionByMode(VideoSession.VIDEO_MODE_FaceRecognition_RECORD) != null
				|| getVideoSessionByMode(VideoSession.VIDEO_MODE_FaceRecognition_PICTURE) != null;
	}

	public VideoSession getSelectVideoSession() {
		return selectVideoSession;
	}

	public VideoSession getMaxSizeVideoSession() {
		VideoSession max = null;
		for (VideoSession session : videoSessions) {
			View sessionView = session.getView();
			if (max == null || sessionView.getWidth() * sessionView.getHeight() > max.getView().getWidth() * max.getView().getHeight()) max = session;
		}
		return max;
	}

	public VideoSession getPreviewVideoSession() {
		for (VideoSession session : videoSessions) {
			if (needCamera(session)) return session;
		}
		return null;
	}

	public boolean needSwitchPreview() {
		return getPreviewVideoSession() != null;
	}

	public boolean needShowPreviewSurfaceView() {
		return service.getVideoRecoderManager().isHasStartVideoRecord();
	}

	public TextureViewInterface getPreviewSurface() {
		VideoSession session = getPreviewVideoSession();
		return session != null ? session.getSurface() : null;
	}

	public int getStatusBarHeight() {
		return AndroidUtil.getStatusBarHeight(service);
	}

	public int getBuKongQiuControlViewWith() {
		return 0;
	}

	public int getBuKongQiuControlViewHeight() {
		return 0;
	}

	public boolean isMinimize() {
		return minimize;
	}

	public void minimizeVideo() {
		minimize = true;
		service.getFloatWindowManager().minimizeNewVideoView();
		updateVideoView();
	}

	public void updateVideoView() {
		if (videoSessions.isEmpty()) {
			minimize = false;
			service.getFloatWindowManager().removeVideoView();
			return;
		}
		if (!service.getFloatWindowManager().isShowingVideoView()) {
			if (minimize) {
				service.getFloatWindowManager().minimizeNewVideoView();
			} else {
				service.getFloatWindowManager().maximizeVideoView();
			}
		}
		for (VideoSession session : videoSessions) {
			session.updateSrufaceViewSize();
		}
		Button_answer.setVisibility(getWaitingAcceptVideoSessionCount() > 0 ? View.VISIBLE : View.GONE);
		Button_end.setVisibility(getBidirectionalVideoSessionCount() > 0 ? View.VISIBLE : View.GONE);
		updateKeepScreenOnWhenVideo();
	}

	public void updateKeepScreenOnWhenVideo() {
		view.setKeepScreenOn(!videoSessions.isEmpty());
	}

	public void updateControlVideoBar() {
		if (selectVideoSession != null) selectVideoSession.updateStatusInfo();
	}

	public void updateSpinnerResolution() {
		updateControlVideoBar();
	}

	public void onConfigurationChanged() {
		updateVideoView();
	}

	public void onStart() {
		if (minimize && !videoSessions.isEmpty()) {
			minimize = false;
			service.getFloatWindowManager().maximizeVideoView();
		}
		updateVideoView();
	}

	public void onStop() {
		if (!videoSessions.isEmpty()) minimizeVideo();
	}

	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && !videoSessions.isEmpty()) {
			minimizeVideo();
			return true;
		}
		return false;
	}

	public void clickVideoSessionSurfaceView(View v) {
		Object tag = v.getTag();
		if (tag instanceof VideoSession) {
			selectVideoSession = (VideoSession) tag;
			if (minimize) {
				minimize = false;
				service.getFloatWindowManager().maximizeVideoView();
			}
			updateControlVideoBar();
		}
	}

	public void setResolution(int position) {
		int[] resolutions = {1080, 720, 480, 360, 240};
		if (position < 0 || position >= resolutions.length) return;
		String key = existBidirectionalVideoSession() ? "VideoCallResolution" : service.getVideoRecoderManager().isUploadVideoMode() ? "VideoUploadResolution" : "VideoRecordResolution";
		AndroidUtil.saveSharedPreferences(service, key, resolutions[position]);
		if (service.getVideoRecoderManager().isHasStartVideoRecord()) service.getVideoRecoderManager().restartVideoRecord();
	}

	public void InviteVideo(long userId, String userName, int mode, boolean needVoice) {
		if (getVideoSession(userId) != null) return;
		addVideoSession(userId, userName, mode, VideoSession.VIDEO_STATUS_SEND, VideoSession.VIDEO_TYPE_SEND, false, needVoice, false);
		service.InviteVideo(userId, mode);
	}

	public void NotifyInviteVideo(long userId, String userName, int mode) {
		VideoSession session = getVideoSession(userId);
		if (session == null) {
			session = addVideoSession(userId, userName, mode, VideoSession.VIDEO_STATUS_RECEIVE, VideoSession.VIDEO_TYPE_RECEIVE, false, true, false);
		}
		if (mode == VideoSession.VIDEO_MODE_MONITOR || mode == VideoSession.VIDEO_MODE_FUN || mode == VideoSession.VIDEO_MODE_AUDIOMONITOR || mode == VideoSession.VIDEO_MODE_DISTRIBUTE) {
			realAcceptVideoSession(session);
		}
	}

	public void acceptVideoSession() {
		for (VideoSession session : getAllVideoSession()) {
			if (session.getStatus() == VideoSession.VIDEO_STATUS_RECEIVE) {
				realAcceptVideoSession(session);
				return;
			}
		}
	}

	public void realAcceptVideoSession(VideoSession videoSession) {
		service.ReplyVideo(videoSession.getUserId(), 0, videoSession.getMode());
		videoSession.setStatus(VideoSession.VIDEO_STATUS_CONNECTED);
		checkCamera();
		updateVideoView();
	}

	public void HandleInviteVideo(long userId, int result, int mode) {
		VideoSession session = getVideoSession(userId);
		if (session != null && result != 0) removeVideoSession(session);
	}

	public void HandleReplyVideo(long userId, char result, int mode) {
		VideoSession session = getVideoSession(userId);
		if (session == null) return;
		if (result == VideoSession.VIDEO_REPLY_REFUSE) {
			removeVideoSession(session);
		} else {
			session.setStatus(VideoSession.VIDEO_STATUS_CONNECTED);
			checkCamera();
			updateVideoView();
		}
	}

	public void NotifyVideoStart(long userId, boolean closeAudio) {
		VideoSession session = getVideoSession(userId);
		if (session != null) {
			session.setStatus(VideoSession.VIDEO_STATUS_CONNECTED);
			checkCamera();
		}
	}

	public void NotifyVideoEnd(long userId, boolean closeAudio) {
		VideoSession session = getVideoSession(userId);
		if (session != null) removeVideoSession(session);
	}

	public void NotifyVideoDataTimeOut(long userId) {
		NotifyVideoEnd(userId, true);
	}

	public void HandleEndVideo(long userId, int result) {
		NotifyVideoEnd(userId, true);
	}

	public void HandleSendVideoControl(long userId, int mode, int result) {
		Log.i(TAG, "HandleSendVideoControl:" + userId + ":" + mode + ":" + result);
	}

	private boolean isVideoPacket(byte[] data) {
		int payload = data[1] & 0x7F;
		return payload == 96 || payload == 108;
	}

	public void NotifyReceiveVideoData(long userId, byte[] data) {
		VideoSession session = getVideoSession(userId);
		if (session == null || data.length < 3) return;
		if (isVideoPacket(data)) {
			session.decodeVideo(Arrays.copyOfRange(data, 3, data.length), data[1] & 0x7F);
		} else {
			session.decodeAudio(data, false);
		}
	}

	public void NotifyReceiveFecVideoData(long userId, byte[] data, char isKeyFrame) {
		VideoSession session = getVideoSession(userId);
		if (session == null || data.length < 3) return;
		if (isVideoPacket(data)) {
			session.decodeVideo(Arrays.copyOfRange(data, 3, data.length), data[1] & 0x7F);
		} else {
			session.decodeAudio(data, true);
		}
	}

	public void NotifyVideoControl(long userId, byte[] data) {
		service.SendVideoControlDataAck(data, data.length, userId);
		if (data.length == 0) return;
		if (data[0] == 5) {
			service.getVideoRecoderManager().requestLocalTypeIFrame();
		}
	}

	public void NotifyVideoControlAck(long userId, byte[] data) {
		Log.i(TAG, "NotifyVideoControlAck:" + userId + ":" + data.length);
	}

	public void notifyDropFrame(long userId) {
		VideoSession session = getVideoSession(userId);
		if (session != null) session.requestIFrame();
	}

	public void endVideoSession(VideoSession videoSession, boolean notifyServer, boolean voice) {
		if (videoSession == null) return;
		if (notifyServer && isOnline(videoSession) && videoSession.getStatus() != VideoSession.VIDEO_STATUS_CLOSE) {
			if (videoSession.getStatus() == VideoSession.VIDEO_STATUS_RECEIVE) {
				service.ReplyVideo(videoSession.getUserId(), 1, videoSession.getMode());
			} else {
				service.EndVideo(videoSession.getUserId(), videoSession.getMode());
			}
		}
		removeVideoSession(videoSession);
	}

	public void endVideoSession() {
		endVideoSession(selectVideoSession, true, true);
	}

	public void endAllVideoSession() {
		for (VideoSession session : getAllVideoSession()) endVideoSession(session, true, false);
	}

	public void endAllOnlineVideoSession() {
		for (VideoSession session : getAllVideoSession()) {
			if (isOnline(session)) endVideoSession(session, true, false);
		}
	}

	public void endBidirectionalVideoSession() {
		for (VideoSession session : getAllVideoSession()) {
			if (session.isBidirectionalVideoSession()) endVideoSession(session, true, true);
		}
	}

	public void endFirstBidirectionalVideoSession() {
		for (VideoSession session : getAllVideoSession()) {
			if (session.isBidirectionalVideoSession()) {
				endVideoSession(session, true, true);
				return;
			}
		}
	}

	public void endVideoSessionNeedCamera() {
		for (VideoSession session : getAllVideoSession()) {
			if (needCamera(session)) endVideoSession(session, true, false);
		}
	}

	public void saveVideoSession() {
		savedVideoSessions.clear();
		for (VideoSession session : getAllVideoSession()) {
			if (isOnline(session) && session.getType() == VideoSession.VIDEO_TYPE_SEND) {
				savedVideoSessions.add(new long[]{session.getUserId(), session.getMode()});
				removeVideoSession(session);
			}
		}
	}

	public void inviteSaveVideoSession() {
		for (long[] saved : savedVideoSessions) {
			InviteVideo(saved[0], service.getUserName(saved[0]), (int) saved[1], false);
		}
		savedVideoSessions.clear();
	}

	private void switchLocalSession(long id, String name, int mode, boolean startMediaMuxer) {
		VideoSession session = getVideoSessionByMode(mode);
		if (session != null) {
			endVideoSession(session, false, true);
		} else {
			addVideoSession(id, name, mode, VideoSession.VIDEO_STATUS_CONNECTED, 0, startMediaMuxer, true, false);
		}
	}

	public void recordVideo() {
		switchLocalSession(VideoSession.VIDEO_ID_RECORDVIDEO, service.getString(R.string.VideoRecord), VideoSession.VIDEO_MODE_VIDEORECORD, true);
	}

	public void recordVideo(boolean minimize, boolean startMediaMuxer) {
		VideoSession session = getVideoSessionByMode(VideoSession.VIDEO_MODE_VIDEORECORD);
		if (session == null) {
			this.minimize = minimize || this.minimize;
			addVideoSession(VideoSession.VIDEO_ID_RECORDVIDEO, service.getString(R.string.VideoRecord), VideoSession.VIDEO_MODE_VIDEORECORD, VideoSession.VIDEO_STATUS_CONNECTED, 0, startMediaMuxer, true, false);
		} else if (startMediaMuxer && session.isStartMediaMuxer()) {
			endRecordVideo();
		} else if (startMediaMuxer) {
			session.setStartMediaMuxer(true);
			AudioRecordManager.getInstance(service).StartRecord("VideoSession" + session.getUserId(), 0);
			service.getMediaMuxerManager().startMediaMuxer(service.getId(), session.getTag(), true, false, VideoSession.SceneType_Default, 0);
		}
	}

	public void startRecordVideo() {
		VideoSession session = getVideoSessionByMode(VideoSession.VIDEO_MODE_VIDEORECORD);
		if (session == null || !session.isStartMediaMuxer()) recordVideo(false, true);
	}

	public void stopRecordVideo() {
		endRecordVideo();
	}

	public void endRecordVideo() {
		endVideoSession(getVideoSessionByMode(VideoSession.VIDEO_MODE_VIDEORECORD), false, true);
	}

	public void switchRecordVideo() {
		recordVideo();
	}

	public void switchSilentRecordVideo() {
		if (getVideoSessionByMode(VideoSession.VIDEO_MODE_VIDEORECORD) != null) {
			endRecordVideo();
		} else {
			recordVideo(true, true);
		}
	}

	public void recordAudio() {
		switchLocalSession(VideoSession.VIDEO_ID_RECORDAUDIO, service.getString(R.string.RecordAudio), VideoSession.VIDEO_MODE_AUDIORECORD, false);
	}

	public void switchRecordAudio() {
		recordAudio();
	}

	public void switchPreviewVideo() {
		switchLocalSession(VideoSession.VIDEO_ID_PREVIEW, service.getString(R.string.VideoRecord), VideoSession.VIDEO_MODE_PREVIEW, false);
	}

	public void startUploadVideo() {
		if (getVideoSessionByMode(VideoSession.VIDEO_MODE_UPLOAD) == null && getVideoSessionByMode(VideoSession.VIDEO_MODE_UPLOAD_TOUSER) == null) {
			service.uploadVideo();
		}
	}

	public void stopUploadVideo() {
		endVideoSession(getVideoSessionByMode(VideoSession.VIDEO_MODE_UPLOAD), true, true);
		endVideoSession(getVideoSessionByMode(VideoSession.VIDEO_MODE_UPLOAD_TOUSER), true, true);
	}

	public void switchUploadVideo() {
		if (getVideoSessionByMode(VideoSession.VIDEO_MODE_UPLOAD) != null || getVideoSessionByMode(VideoSession.VIDEO_MODE_UPLOAD_TOUSER) != null) {
			stopUploadVideo();
		} else {
			startUploadVideo();
		}
	}

	public void takePhoto() {
		if (service.getVideoRecoderManager().isHasStartVideoRecord()) {
			service.getVideoRecoderManager().takePhoto();
		} else if (getVideoSessionByMode(VideoSession.VIDEO_MODE_VIDEORECORD) == null) {
			pendingTakePhoto = true;
			addVideoSession(VideoSession.VIDEO_ID_RECORDVIDEO, service.getString(R.string.TakePhoto), VideoSession.VIDEO_MODE_VIDEORECORD, VideoSession.VIDEO_STATUS_CONNECTED, 0, false, true, true);
		}
	}

	public void endTakePhoto() {
		VideoSession session = getVideoSessionByMode(VideoSession.VIDEO_MODE_VIDEORECORD);
		if (session != null && !session.isStartMediaMuxer()) endVideoSession(session, false, false);
	}

	public void handleTakePicture(String filePath) {
		if (getVideoSessionByMode(VideoSession.VIDEO_MODE_GETPHOTO) != null) {
			closeFullPhoto();
		}
	}

	public void getPhoto(int photoCaptureType) {
		this.photoCaptureType = photoCaptureType;
		if (getVideoSessionByMode(VideoSession.VIDEO_MODE_GETPHOTO) == null) {
			pendingTakePhoto = true;
			addVideoSession(VideoSession.VIDEO_ID_GETPHOTO, service.getString(R.string.TakePhoto), VideoSession.VIDEO_MODE_GETPHOTO, VideoSession.VIDEO_STATUS_CONNECTED, 0, false, true, true);
		}
	}

	public void endGetPhoto() {
		endVideoSession(getVideoSessionByMode(VideoSession.VIDEO_MODE_GETPHOTO), false, false);
	}

	public void closeFullPhoto() {
		if (service.getVideoRecoderManager().isHasStartVideoRecord() && !service.getVideoRecoderManager().isRecording()) {
			service.getVideoRecoderManager().restartVideoRecord();
		}
	}

	public void showAddRemark(final AddPhotoRemarkCallback callback, String remark) {
		if (service.getMainView() == null) {
			callback.cacelAddRemark();
			return;
		}
		final EditText editText = new EditText(service.getMainView());
		if (remark != null) editText.setText(remark);
		new AlertDialog.Builder(service.getMainView()).setView(editText)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.getRemark(editText.getText().toString());
					}
				}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.cacelAddRemark();
					}
				}).setCancelable(false).show();
	}

	public void startPatrolVideo() {
		if (getVideoSessionByMode(VideoSession.VIDEO_MODE_PatrolVideo) == null) {
			addVideoSession(VideoSession.VIDEO_ID_PATROLVIDEO, service.getString(R.string.VideoRecord), VideoSession.VIDEO_MODE_PatrolVideo, VideoSession.VIDEO_STATUS_CONNECTED, 0, true, true, false);
		}
	}

	public void stopPatrolVideo() {
		endVideoSession(getVideoSessionByMode(VideoSession.VIDEO_MODE_PatrolVideo), false, false);
	}

	public void startPatrolAudio() {
		if (getVideoSessionByMode(VideoSession.VIDEO_MODE_PatrolAudio) == null) {
			addVideoSession(VideoSession.VIDEO_ID_PATROLAUDIO, service.getString(R.string.RecordAudio), VideoSession.VIDEO_MODE_PatrolAudio, VideoSession.VIDEO_STATUS_CONNECTED, 0, false, true, false);
		}
	}

	public void stopPatrolAudio() {
		endVideoSession(getVideoSessionByMode(VideoSession.VIDEO_MODE_PatrolAudio), false, false);
	}

	private void startFaceSession(int mode, boolean startMediaMuxer) {
		if (getVideoSessionByMode(mode) == null) {
			addVideoSession(VideoSession.VIDEO_ID_FACEVIDEO, service.getString(R.string.VideoRecord), mode, VideoSession.VIDEO_STATUS_CONNECTED, 0, startMediaMuxer, true, mode == VideoSession.VIDEO_MODE_FaceRecognition_PICTURE);
		}
	}

	public void startFaceVideo() {
		startFaceSession(VideoSession.VIDEO_MODE_FaceRecognition, false);
	}

	public void startFaceRecordVideo() {
		startFaceSession(VideoSession.VIDEO_MODE_FaceRecognition_RECORD, true);
	}

	public void startFaceRecordVideoByImageRecognition() {
		startFaceSession(VideoSession.VIDEO_MODE_FaceRecognition_PICTURE, false);
		pendingTakePhoto = true;
		notifyCameraOpen(service.getVideoRecoderManager().getCurrentCameraId());
	}

	public void endFaceVideo() {
		endVideoSession(getVideoSessionByMode(VideoSession.VIDEO_MODE_FaceRecognition), false, false);
		endVideoSession(getVideoSessionByMode(VideoSession.VIDEO_MODE_FaceRecognition_RECORD), false, false);
	}

	public void endFacePictureVideo() {
		endVideoSession(getVideoSessionByMode(VideoSession.VIDEO_MODE_FaceRecognition_PICTURE), false, false);
	}

	public void handleFaceRecognitionCompareResult(String filePath) {
		endFacePictureVideo();
	}

	public void markImportantVideo() {
		important = true;
	}

	public boolean isImportant() {
		return important;
	}

	public void notifyMediaMuxerStop() {
		important = false;
		for (VideoSession session : getAllVideoSession()) {
			if (session.getMode() == VideoSession.VIDEO_MODE_PatrolVideo && !service.getMediaMuxerManager().isSaving(service.getId())) removeVideoSession(session);
		}
	}

	public void notifyAudioSaveStop() {
		for (VideoSession session : getAllVideoSession()) {
			if (session.getMode() == VideoSession.VIDEO_MODE_AUDIORECORD && !service.getAudioSaveManager().isSaving()) removeVideoSession(session);
			if (session.getMode() == VideoSession.VIDEO_MODE_PatrolAudio && !service.getPatrolAudioSaveManager().isSaving()) removeVideoSession(session);
		}
	}

	public void notifyCameraOpen(int cameraId) {
		if (pendingTakePhoto && service.getVideoRecoderManager().isHasStartVideoRecord()) {
			pendingTakePhoto = false;
			service.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					service.getVideoRecoderManager().takePhoto();
				}
			}, 1000);
		}
		updateNightVisionImageView();
		notifyFlashStatusChange();
	}

	public void notifyCameraRelease(int cameraId) {
		updateControlVideoBar();
	}

	public void notifyStartRecordVideo() {
		updateControlVideoBar();
	}

	public void notifyStopRecordVideo() {
		updateControlVideoBar();
	}

	public void notifyFlashStatusChange() {
		updateControlVideoBar();
	}

	public void updateNightVisionImageView() {
		updateControlVideoBar();
	}

	public void convertCamera() {
		convertCamera(10);
	}

	public void convertCamera(int cameraId) {
		VideoRecoderManager videoRecoderManager = service.getVideoRecoderManager();
		videoRecoderManager.setCurrentCameraId(cameraId);
		if (videoRecoderManager.isHasStartVideoRecord()) videoRecoderManager.restartVideoRecord();
	}

	public void checkDeviceBattery() {
		if (service.getCurrentPowerPercent() >= 0 && service.getCurrentPowerPercent() < 10 && hasSendVideoSession()) {
			endVideoSessionNeedCamera();
			service.voiceOperationFailed();
		}
	}

	public String getLastDuration() {
		return lastDuration;
	}
}
