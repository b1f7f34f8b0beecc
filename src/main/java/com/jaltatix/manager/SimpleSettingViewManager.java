/*
 * Builds the simplified settings screen for the main activity, binds each row's widgets, and keeps
 * them in step with stored preferences, device model and build variant. initView inflates a light
 * or black layout by the saved skin type and decides which rows are shown. updateSettingChecked
 * then loads the saved switch states, and initViewNeedService fills the spinners from the
 * service's country list and fixed choice lists. Every widget reports changes through listeners
 * borrowed from MainView, so this class only presents state. Any later change to row visibility is
 * followed by refreshLogNextFocusId so that key navigation skips hidden rows.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.jaltatix.MainView;
import com.jaltatix.PocService;
import com.jaltatix.R;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.sdk.PocConstant;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;
import com.jaltatix.view.MyArrayAdapter;

import java.util.ArrayList;

public class SimpleSettingViewManager
{
	private static final String TAG = SimpleSettingViewManager.class.getSimpleName();
	/**
	 * Owning activity; it supplies the inflater, resources, preferences context, service and all
	 * listeners used here.
	 */
	private MainView mainView;

	/**
	 * Root of the inflated settings tree. It is replaced on every initView call, so callers must
	 * fetch it again through getView after a re-init.
	 */
	public View View_Setting_Simple;
	private TextView TextView_account_simple;
	private TextView TextView_version_simple;
	private Spinner Spinner_country_simple;
	private RelativeLayout RelativeLayout_area_simple;
	private RelativeLayout RelativeLayout_uploadGPSOnly_simple;
	private SeekBar SeekBar_loudnessEnhance_simple;
	private RelativeLayout RelativeLayout_loudnessEnhance_simple;
	private CompoundButton Switch_savePower_simple;
	private CompoundButton Switch_speechPromptingStart_simple;
	private CompoundButton Switch_speechPromptingEnd_simple;
	private CompoundButton Switch_uploadGPSOnly_simple;
	private RelativeLayout RelativeLayout_savePower_simple;
	private RelativeLayout RelativeLayout_speechPromptingStart_simple;
	private RelativeLayout RelativeLayout_speechPromptingEnd_simple;
	private CompoundButton Switch_saveAudio_simple;
	private RelativeLayout RelativeLayout_saveAudio_simple;
	private CompoundButton Switch_Speex_simple;
	private CompoundButton Switch_AdaptiveDecoding_simple;
	private TextView TextView_Speex_simple;
	private TextView TextView_AdaptiveDecoding_simple;
	private Spinner Spinner_language_simple;
	private RelativeLayout RelativeLayout_language_simple;
	private CompoundButton Switch_BrightScreenWhenReceiving_simple;
	private CompoundButton Switch_BrightScreenWhenCalling_simple;
	private RelativeLayout RelativeLayout_BrightScreenWhenReceiving_simple;
	private RelativeLayout RelativeLayout_BrightScreenWhenCalling_simple;
	private CompoundButton Switch_voiceBroadcast;
	private CompoundButton Switch_messageBroadcast;
	private RelativeLayout RelativeLayout_checkIn;
	private Spinner Spinner_style_simple;
	private RelativeLayout RelativeLayout_style_simple;
	private RelativeLayout RelativeLayout_volumeControl_simple;
	private TextView TextView_loudnessEnhance_simple;
	private SeekBar SeekBar_volumeControl_simple;
	private RelativeLayout RelativeLayout_EndSendPrompt_Simple;
	private Spinner Spinner_EndSendPrompt_Simple;
	private RelativeLayout RelativeLayout_StartSendPrompt_Simple;
	private Spinner Spinner_StartSendPrompt_Simple;
	private TextView TextView_checkIn;
	private RelativeLayout RelativeLayout_messageBroadcast;
	private Spinner Spinner_PTTLimitTime_Simple;
	private RelativeLayout RelativeLayout_PTTLimitTime_Simple;
	private RelativeLayout RelativeLayout_WifiManager;
	private RelativeLayout RelativeLayout_VoiceRecords_simple;
	/**
	 * Shared with MainView, so seek bar and switch events from this screen are handled in the
	 * activity rather than here.
	 */
	private MainView.MySeekBarChangeListener mySeekBarChangeListener;
	private MainView.MyCompondButtonCheckedChangeListener myCompondButtonCheckedChangeListener;
	private TextView TextView_area_simple;
	private TextView TextView_voiceBroadcast;
	private TextView TextView_messageBroadcast;
	private TextView TextView_volumeControl_simple;
	private TextView TextView_StartSendPrompt_Simple;
	private TextView TextView_EndSendPrompt_Simple;
	private TextView TextView_PTTLimitTime_Simple;
	private TextView TextView_savePower_simple;
	private TextView TextView_BrightScreenWhenReceiving;
	private TextView TextView_BrightScreenWhenCalling;
	private TextView TextView_language_simple;
	private TextView TextView_style_simple;
	private TextView TextView_speechPromptingStart_simple;
	private TextView TextView_speechPromptingEnd_simple;
	private TextView TextView_uploadGPSOnly_simple;
	private TextView TextView_VoiceRecords;
	private TextView TextView_LocationInformation;
	private TextView TextView_version_head;
	private TextView TextView_account_head;
	private TextView TextView_title;
	private TextView TextView_WifiManager;

	private RelativeLayout RelativeLayout_Speex_simple;

	/**
	 * Requires a MainView whose listeners are already available, because initView runs at once and
	 * attaches them.
	 */
	public SimpleSettingViewManager(MainView mainView)
	{
		this.mainView = mainView;
		// Both listeners are fetched before initView, since initView and setVolumeControl attach
		// mySeekBarChangeListener and would otherwise pass null.
		mySeekBarChangeListener = mainView.getSeekBarChangeListener();
		myCompondButtonCheckedChangeListener = mainView.getCompondButtonCheckedChangeListener();
		initView();
	}

	/**
	 * Inflates the layout, looks up every widget, applies device- and variant-specific visibility,
	 * sets up the two seek bars and shows account and version text. It ends by rebuilding the
	 * focus order. Calling it again inflates a fresh tree and rebinds all fields, leaving any
	 * previously returned root view detached from this manager.
	 */
	public void initView()
	{
		// The same "SkinType" preference picks both the layout here and the spinner item layout
		// later, so the two stay in one visual theme.
		int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());

		if(skinType == Constant.SkinType_Black) {
			View_Setting_Simple = mainView.getLayoutInflater().inflate(R.layout.setting_simple_black, null);
		}
		else {
			View_Setting_Simple = mainView.getLayoutInflater().inflate(R.layout.setting_simple, null);
		}

		// An id that is absent from the chosen layout yields null. Only some widgets below are
		// null-checked, so both layouts must contain every id that is used without a check.
		TextView_account_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_account_simple);
		TextView_version_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_version_simple);
		Switch_savePower_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_savePower);
		Switch_speechPromptingStart_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_speechPromptingStart_simple);
		Switch_speechPromptingEnd_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_speechPromptingEnd_simple);
		Switch_uploadGPSOnly_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_uploadGPSOnly_simple);
		RelativeLayout_savePower_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_savePower_simple);
		RelativeLayout_speechPromptingStart_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_speechPromptingStart_simple);
		RelativeLayout_speechPromptingEnd_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_speechPromptingEnd_simple);
		RelativeLayout_uploadGPSOnly_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_uploadGPSOnly_simple);
		Spinner_country_simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_country_simple);
		RelativeLayout_area_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_area_simple);
		RelativeLayout_loudnessEnhance_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_loudnessEnhance_simple);
		SeekBar_loudnessEnhance_simple = (SeekBar) View_Setting_Simple.findViewById(R.id.SeekBar_loudnessEnhance_simple);
		Switch_Speex_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_Speex_simple);
		Switch_AdaptiveDecoding_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_AdaptiveDecoding_simple);
		Spinner_language_simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_language_simple);
		RelativeLayout_language_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_language_simple);
		Switch_BrightScreenWhenReceiving_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_BrightScreenWhenReceiving);
		Switch_BrightScreenWhenCalling_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_BrightScreenWhenCalling);
		RelativeLayout_BrightScreenWhenReceiving_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_BrightScreenWhenReceiving);
		RelativeLayout_BrightScreenWhenCalling_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_BrightScreenWhenCalling);
		Spinner_style_simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_style_simple);
		Switch_voiceBroadcast = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_voiceBroadcast);
		Switch_messageBroadcast = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_messageBroadcast);
		RelativeLayout_checkIn = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_checkIn);
		RelativeLayout_style_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_style_simple);
		SeekBar_volumeControl_simple = (SeekBar) View_Setting_Simple.findViewById(R.id.SeekBar_volumeControl_simple);
		RelativeLayout_volumeControl_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_volumeControl_simple);
		RelativeLayout_StartSendPrompt_Simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_StartSendPrompt_Simple);
		Spinner_StartSendPrompt_Simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_StartSendPrompt_Simple);
		RelativeLayout_EndSendPrompt_Simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_EndSendPrompt_Simple);
		Spinner_EndSendPrompt_Simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_EndSendPrompt_Simple);
		RelativeLayout_messageBroadcast = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_messageBroadcast);
		Spinner_PTTLimitTime_Simple = (Spinner) View_Setting_Simple.findViewById(R.id.Spinner_PTTLimitTime_Simple);
		RelativeLayout_PTTLimitTime_Simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_PTTLimitTime_Simple);
		RelativeLayout_WifiManager = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_WifiManager);
		RelativeLayout_VoiceRecords_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_VoiceRecords_simple);
		RelativeLayout_saveAudio_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_saveAudio_simple);
		Switch_saveAudio_simple = (CompoundButton) View_Setting_Simple.findViewById(R.id.Switch_saveAudio_simple);
		TextView_WifiManager = (TextView) View_Setting_Simple.findViewById(R.id.TextView_WifiManager);

		TextView_title = (TextView) View_Setting_Simple.findViewById(R.id.TextView_title);
		TextView_account_head = (TextView) View_Setting_Simple.findViewById(R.id.TextView_account_head);
		TextView_checkIn = (TextView) View_Setting_Simple.findViewById(R.id.TextView_checkIn);
		TextView_area_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_area_simple);
		TextView_voiceBroadcast = (TextView) View_Setting_Simple.findViewById(R.id.TextView_voiceBroadcast);
		TextView_messageBroadcast = (TextView) View_Setting_Simple.findViewById(R.id.TextView_WifiManager);
		TextView_volumeControl_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_volumeControl_simple);
		TextView_StartSendPrompt_Simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_StartSendPrompt_Simple);
		TextView_EndSendPrompt_Simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_EndSendPrompt_Simple);
		TextView_PTTLimitTime_Simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_PTTLimitTime_Simple);
		TextView_savePower_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_savePower_simple);
		TextView_BrightScreenWhenReceiving = (TextView) View_Setting_Simple.findViewById(R.id.TextView_BrightScreenWhenReceiving);
		TextView_BrightScreenWhenCalling = (TextView) View_Setting_Simple.findViewById(R.id.TextView_BrightScreenWhenCalling);
		TextView_Speex_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_Speex_simple);
		TextView_AdaptiveDecoding_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_AdaptiveDecoding_simple);
		TextView_loudnessEnhance_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_loudnessEnhance_simple);
		TextView_language_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_language_simple);
		TextView_style_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_style_simple);
		TextView_speechPromptingStart_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_speechPromptingStart_simple);
		TextView_speechPromptingEnd_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_speechPromptingEnd_simple);
		TextView_uploadGPSOnly_simple = (TextView) View_Setting_Simple.findViewById(R.id.TextView_uploadGPSOnly_simple);
		TextView_VoiceRecords = (TextView) View_Setting_Simple.findViewById(R.id.TextView_VoiceRecords);
		TextView_LocationInformation = (TextView) View_Setting_Simple.findViewById(R.id.TextView_LocationInformation);
		TextView_version_head = (TextView) View_Setting_Simple.findViewById(R.id.TextView_version_head);

		RelativeLayout_Speex_simple = (RelativeLayout) View_Setting_Simple.findViewById(R.id.RelativeLayout_Speex_simple);

		// The Wi-Fi row is shown only on the device family that Config identifies; every other
		// device hides it.
		if (Config.isGP700Device() == true)
		{
			AndroidUtil.setViewVisibility(RelativeLayout_WifiManager, View.VISIBLE);
		}
		else
		{
			AndroidUtil.setViewVisibility(RelativeLayout_WifiManager, View.GONE);
		}

		// The message broadcast row is shown for two build variants only.
		if(Config.IsVersionType(Config.Version_HOMTRAK) || Config.IsVersionType(Config.Version_hearclearPTT))
		{
			RelativeLayout_messageBroadcast.setVisibility(View.VISIBLE);
		}
		else
		{
			RelativeLayout_messageBroadcast.setVisibility(View.GONE);
		}

		// The PTT time-limit row is limited to the serial variant, matching the spinner filled in
		// initViewNeedService.
		if(Config.IsVersionType(Config.VERSION_Serial))
		{
			AndroidUtil.setViewVisibility(RelativeLayout_PTTLimitTime_Simple, View.VISIBLE);
		}
		else
		{
			AndroidUtil.setViewVisibility(RelativeLayout_PTTLimitTime_Simple, View.GONE);
		}


		// The tint is applied only on Jelly Bean or newer. Black skin uses the warning colour and
		// the light skin uses the info colour, with SRC_ATOP recolouring both the thumb and the
		// progress track.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			if(skinType == Constant.SkinType_Black)
			{
				if(SeekBar_volumeControl_simple != null)
				{
					SeekBar_volumeControl_simple.getThumb().setColorFilter(mainView.getResources().getColor(R.color.warning), PorterDuff.Mode.SRC_ATOP);
					SeekBar_volumeControl_simple.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.warning), PorterDuff.Mode.SRC_ATOP);
				}
			}
			else
			{
				if(SeekBar_volumeControl_simple != null)
				{
					SeekBar_volumeControl_simple.getThumb().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
					SeekBar_volumeControl_simple.getProgressDrawable().setColorFilter(mainView.getResources().getColor(R.color.info), PorterDuff.Mode.SRC_ATOP);
				}
			}
		}
		// These visibility steps only hide the bright-screen rows and never show them again, so
		// any one condition that hides a row wins over the rest.
		if(!Config.showBrightScreenSettingSimple()) {
			RelativeLayout_BrightScreenWhenReceiving_simple.setVisibility(View.GONE);
			RelativeLayout_BrightScreenWhenCalling_simple.setVisibility(View.GONE);
		}

		// The loudness range is 0 to 20. A stored value above 20 is clamped by
		// SeekBar.setProgress, so the bar would show 20.
		SeekBar_loudnessEnhance_simple.setMax(20);
		int loudnessEnhance = AndroidUtil.loadSharedPreferences(mainView, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
		SeekBar_loudnessEnhance_simple.setProgress(loudnessEnhance);
		SeekBar_loudnessEnhance_simple.setOnSeekBarChangeListener(mySeekBarChangeListener);

		// Only this model gets a live system-volume bar; elsewhere the volume seek bar keeps its
		// layout defaults and has no listener.
		if(android.os.Build.MODEL.equals("e320"))
		{
			setVolumeControl();
		}

		// 美化滚动条
		ViewGroup.LayoutParams layoutParams = SeekBar_loudnessEnhance_simple.getLayoutParams();
		// Both bars are forced to a 30dp height so they are easier to touch. This works because
		// the inflated bars carry layout params from their parent in the XML.
		layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp30);
		SeekBar_loudnessEnhance_simple.setLayoutParams(layoutParams);

		layoutParams = SeekBar_volumeControl_simple.getLayoutParams();
		layoutParams.height = AndroidUtil.getDp(mainView, R.dimen.dp30);
		SeekBar_volumeControl_simple.setLayoutParams(layoutParams);

		// The account text falls back to the Empty string resource when nothing is stored.
		String account = AndroidUtil.loadSharedPreferences(mainView, "Account", mainView.getString(R.string.Empty));
		TextView_account_simple.setText(account);
		// Shown as the app version name, a dot, then the build variant tag, for example
		// "<versionName>.<VersionType>".
		TextView_version_simple.setText(AndroidUtil.getVersionName(mainView) + "." + Config.VersionType);

		// The language row is only ever made visible here, never hidden, so on other devices its
		// visibility is whatever the layout declares.
		if (android.os.Build.BOARD.equals("DJ018") || android.os.Build.BOARD.equals("DJ017") || Config.isSimpleT100())
		{
			if (RelativeLayout_language_simple != null)
			{
				RelativeLayout_language_simple.setVisibility(View.VISIBLE);
			}
		}

		// When the forced 2-second heartbeat preference is on, the power-saving toggle is hidden,
		// since it would have no effect to offer.
		if (AndroidUtil.loadSharedPreferences(mainView, Constant.Force2SHeartTime, Constant.getDefaultForce2SHeartTime()))
		{
			RelativeLayout_savePower_simple.setVisibility(View.GONE);
		}

		// The area picker only makes sense without a fixed server address, so a configured static
		// IP hides it.
		if (Config.getStaticIp(mainView.getApplicationContext()) == null)
		{
			RelativeLayout_area_simple.setVisibility(View.VISIBLE);
		}
		else
		{
			RelativeLayout_area_simple.setVisibility(View.GONE);
		}

		if(!Config.canControlScreenOnWhenCalling())
		{
			RelativeLayout_BrightScreenWhenCalling_simple.setVisibility(View.GONE);
		}

		// This model overrides earlier choices: area, bright-screen-when-calling and style are
		// hidden even if shown above, and the volume row is forced visible.
		if(android.os.Build.MODEL.equals("e320"))
		{
			RelativeLayout_area_simple.setVisibility(View.GONE);
			RelativeLayout_BrightScreenWhenCalling_simple.setVisibility(View.GONE);
			RelativeLayout_style_simple.setVisibility(View.GONE);
			RelativeLayout_volumeControl_simple.setVisibility(View.VISIBLE);
		}

		// The start and end send-prompt rows are shown together for one variant or one board, and
		// hidden together otherwise.
		if(Config.IsVersionType(Config.VERSION_puxing_en) || android.os.Build.BOARD.equals("DJ035"))
		{
			AndroidUtil.setViewVisibility(RelativeLayout_StartSendPrompt_Simple, View.VISIBLE);
			AndroidUtil.setViewVisibility(RelativeLayout_EndSendPrompt_Simple, View.VISIBLE);
		}
		else
		{
			AndroidUtil.setViewVisibility(RelativeLayout_StartSendPrompt_Simple, View.GONE);
			AndroidUtil.setViewVisibility(RelativeLayout_EndSendPrompt_Simple, View.GONE);
		}

		// The save-audio switch is hidden when audio saving is mandatory, on one board, or when
		// storage is below 1024 and the build asks for storage control. Otherwise it is shown.
		if(Constant.needSaveAudio())
		{
			// Audio is saved regardless of the switch in this case, so the user is not offered the
			// toggle.
			AndroidUtil.setViewVisibility(RelativeLayout_saveAudio_simple, View.GONE);
		}
		else if(android.os.Build.BOARD.equals("DJ062") || (AndroidUtil.getTotalAvailableStorage(mainView) < 1024 && Config.needStorageControlAudio()))//首先判断手机可用最低内存
		{
			AndroidUtil.setViewVisibility(RelativeLayout_saveAudio_simple, View.GONE);
		}
		else
		{
			AndroidUtil.setViewVisibility(RelativeLayout_saveAudio_simple, View.VISIBLE);
		}

		// This must come after the save-audio decision, because the last branch reads whether that
		// row ended up visible. With storage below 1024 on a storage-controlled build, or with
		// voice records disabled by Config, the row is hidden. Otherwise it shows if either the
		// save-audio row is visible or saving is already on.
		if(AndroidUtil.getTotalAvailableStorage(mainView) < 1024 && Config.needStorageControlAudio())
		{
			AndroidUtil.setViewVisibility(RelativeLayout_VoiceRecords_simple, View.GONE);
		}
		else if (!Config.needShowVoiceRecord())
		{
			AndroidUtil.setViewVisibility(RelativeLayout_VoiceRecords_simple, View.GONE);
		}
		else if(AndroidUtil.isVisible(RelativeLayout_saveAudio_simple) || Constant.getSaveAudio(mainView))
		{
			AndroidUtil.setViewVisibility(RelativeLayout_VoiceRecords_simple, View.VISIBLE);
		}
		else
		{
			AndroidUtil.setViewVisibility(RelativeLayout_VoiceRecords_simple, View.GONE);
		}

		// When Speex is forced, its toggle is hidden, since the user cannot turn it off.
		if (Config.forceUseSpeex())
		{
			AndroidUtil.setViewVisibility(RelativeLayout_Speex_simple, View.GONE);
		}

		// Placed after the storage checks so that this variant always shows both audio rows, even
		// on low storage.
		if(Config.IsVersionType(Config.VERSION_spender))
		{
			AndroidUtil.setViewVisibility(RelativeLayout_VoiceRecords_simple, View.VISIBLE);
			AndroidUtil.setViewVisibility(RelativeLayout_saveAudio_simple, View.VISIBLE);
		}

		// Runs last so the focus chain reflects the final visibility of every row set above.
		refreshLogNextFocusId();

		Log.e(TAG, "init finish");
	}

	/**
	 * Returns the root from the latest initView call.
	 */
	public View getView()
	{
		return View_Setting_Simple;
	}

	/**
	 * Exposed so MainView can read or adjust the loudness bar that its own listener serves.
	 */
	public SeekBar getSeekBar_loudnessEnhance_simple()
	{
		return SeekBar_loudnessEnhance_simple;
	}

	/**
	 * Assumes initView has run; before that, the account view field is null.
	 */
	public void setAccountTextView(String account)
	{
		TextView_account_simple.setText(account);
	}

	/**
	 * Sets each switch's listener before its checked state. CompoundButton.setChecked calls the
	 * listener whenever the state actually changes, so loading a stored value that differs from
	 * the layout default also passes through MainView's handler. Each switch is read from its own
	 * preference key with a Constant default.
	 */
	public void updateSettingChecked()
	{
		Switch_savePower_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Boolean savePower = AndroidUtil.loadSharedPreferences(mainView, "SavePower", Constant.getDefaultSavePower());
		Switch_savePower_simple.setChecked(savePower);

		Switch_speechPromptingStart_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Boolean speechPromptingStart = AndroidUtil.loadSharedPreferences(mainView, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
		Switch_speechPromptingStart_simple.setChecked(speechPromptingStart);

		Switch_speechPromptingEnd_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Boolean speechPromptingEnd = AndroidUtil.loadSharedPreferences(mainView, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
		Switch_speechPromptingEnd_simple.setChecked(speechPromptingEnd);

		Switch_uploadGPSOnly_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Boolean uploadGPSOnly = AndroidUtil.loadSharedPreferences(mainView, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
		Switch_uploadGPSOnly_simple.setChecked(uploadGPSOnly);

		Switch_Speex_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Boolean speex = AndroidUtil.loadSharedPreferences(mainView, "Speex", Constant.getDefaultSpeex());
		Switch_Speex_simple.setChecked(speex);

		Switch_AdaptiveDecoding_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Boolean adaptiveDecoding = AndroidUtil.loadSharedPreferences(mainView, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
		Switch_AdaptiveDecoding_simple.setChecked(adaptiveDecoding);

		Boolean brightScreenWhenReceiving = AndroidUtil.loadSharedPreferences(mainView, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
		Switch_BrightScreenWhenReceiving_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Switch_BrightScreenWhenReceiving_simple.setChecked(brightScreenWhenReceiving);

		Boolean brightScreenWhenCalling = AndroidUtil.loadSharedPreferences(mainView, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
		Switch_BrightScreenWhenCalling_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Switch_BrightScreenWhenCalling_simple.setChecked(brightScreenWhenCalling);

		Boolean voiceBroadcast = AndroidUtil.loadSharedPreferences(mainView, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
		Switch_voiceBroadcast.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Switch_voiceBroadcast.setChecked(voiceBroadcast);

		Boolean messageBroadcast = AndroidUtil.loadSharedPreferences(mainView, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
		Switch_messageBroadcast.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Switch_messageBroadcast.setChecked(messageBroadcast);

		// Save-audio goes through Constant.getSaveAudio rather than a raw preference key, the same
		// source initView uses when deciding whether voice records are visible.
		Boolean saveAudio = Constant.getSaveAudio(mainView);
		Switch_saveAudio_simple.setOnCheckedChangeListener(myCompondButtonCheckedChangeListener);
		Switch_saveAudio_simple.setChecked(saveAudio);
	}

	/**
	 * Only the "Account" key is handled, and every other key is ignored. The key must be non-null,
	 * since equals is called on it.
	 */
	public void onSharedPreferenceChanged(String key)
	{
		if (key.equals("Account"))
		{
			// With a null default, a removed account preference sets null text; TextView shows
			// that as empty.
			String account = AndroidUtil.loadSharedPreferences(mainView, "Account", null);
			if (TextView_account_simple != null)
			{
				TextView_account_simple.setText(account);
			}
		}
	}

	/**
	 * Fills the country, language, style, send-prompt and PTT-limit spinners, which need data from
	 * PocService. Each spinner gets an item layout matching the skin and a large drop-down row.
	 * Its width is sized by AndroidUtil.setDropDownWidth, and item selections are routed to
	 * MainView's shared selection listener.
	 */
	public void initViewNeedService()
	{
		// The stored country is read as an index into PocService.getCountryNames, so both must use
		// the same ordering.
		int index = PocService.getCountryIndex(mainView);//记录国家代码 记录好下标 以便选中

		// The custom adapter hides the last three names, so a stored index that points at one of
		// them has no visible row to select.
		SpinnerCountrySimpleAdapter spinnerCountrySimpleAdapter = new SpinnerCountrySimpleAdapter(mainView, getSpinnerItemLayout(), PocService.getCountryNames(mainView));
		spinnerCountrySimpleAdapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
		Spinner_country_simple.setAdapter(spinnerCountrySimpleAdapter);
		Spinner_country_simple.setSelection(index, true);
		AndroidUtil.setDropDownWidth(mainView, Spinner_country_simple, PocService.getCountryNames(mainView));
		Spinner_country_simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());

		// The two boards list Chinese first, so an English locale maps to index 1 and any other
		// locale to 0.
		if (android.os.Build.BOARD.equals("DJ018") || android.os.Build.BOARD.equals("DJ017"))
		{
			if (Spinner_language_simple != null)
			{
				int language = 0;

				if(AndroidUtil.getLocale(mainView).getLanguage().equals("en"))
				{
					language = 1;
				}
				else
				{
					language = 0;
				}

				Log.i(TAG, "Language:" + language);
				// The spinner position encodes the language, so this order must match how
				// MainView's selection listener interprets positions for these boards.
				String[] languageItems = {"简体中文", "English"};
				MyArrayAdapter adapter = new MyArrayAdapter(mainView, getSpinnerItemLayout(), languageItems);
				adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
				Spinner_language_simple.setAdapter(adapter);
				Spinner_language_simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
				Spinner_language_simple.setSelection(language, true);
				AndroidUtil.setDropDownWidth(mainView, Spinner_language_simple, languageItems);
			}
		}

		// The T100 list is in the opposite order: English first. So an English locale gives index
		// 0 and any other gives 1. If a device matched both blocks, this one runs second and its
		// adapter replaces the first.
		if(Config.isSimpleT100())
		{
			if (Spinner_language_simple != null)
			{
				int language = 0;

				if(AndroidUtil.getLocale(mainView).getLanguage().equals("en"))
				{
					language = 0;
				}
				else
				{
					language = 1;
				}

				Log.i(TAG, "Language:" + language);
				String[] languageItems = {"English", "简体中文"};
				MyArrayAdapter adapter = new MyArrayAdapter(mainView, getSpinnerItemLayout(), languageItems);
				adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
				Spinner_language_simple.setAdapter(adapter);
				Spinner_language_simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
				Spinner_language_simple.setSelection(language, true);
				AndroidUtil.setDropDownWidth(mainView, Spinner_language_simple, languageItems);
			}
		}

		// The stored skin type doubles as the position in the style array, so R.array.style must
		// be ordered by skin type value, with the black skin at its constant's index.
		if(Spinner_style_simple != null)
		{
			int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
			MyArrayAdapter adapter = new MyArrayAdapter(mainView, getSpinnerItemLayout(), mainView.getResources().getStringArray(R.array.style));
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
			Spinner_style_simple.setAdapter(adapter);
			Spinner_style_simple.setSelection(skinType, true);
			AndroidUtil.setDropDownWidth(mainView, Spinner_style_simple, mainView.getResources().getStringArray(R.array.style));
			Spinner_style_simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
		}

		// The 17 prompt sounds are labelled 1 to 17 through the SoundEffect format string. A
		// stored prompt value is the zero-based position, so 0 shows " 1" and 16 shows " 17".
		int soundEffectCount = 17;
		String[] soundEffectList = new String[soundEffectCount];

		for (int i = 0; i < soundEffectCount; i ++) {
			// A leading space is added before the number, so the label reads as the format's text,
			// a space, then the number.
			soundEffectList[i] = String.format(mainView.getString(R.string.SoundEffect), " " + (i + 1));
		}

		if(Spinner_StartSendPrompt_Simple != null)
		{
			// The same label array backs both prompt spinners, each selecting its own stored
			// position.
			int startSendPrompt = AndroidUtil.loadSharedPreferences(mainView, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), soundEffectList);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
			Spinner_StartSendPrompt_Simple.setAdapter(adapter);
			Spinner_StartSendPrompt_Simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
			Spinner_StartSendPrompt_Simple.setSelection(startSendPrompt, true);
			AndroidUtil.setDropDownWidth(mainView, Spinner_StartSendPrompt_Simple, soundEffectList);
		}

		if(Spinner_EndSendPrompt_Simple != null)
		{
			int endSendPrompt = AndroidUtil.loadSharedPreferences(mainView, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), soundEffectList);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
			Spinner_EndSendPrompt_Simple.setAdapter(adapter);
			Spinner_EndSendPrompt_Simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
			Spinner_EndSendPrompt_Simple.setSelection(endSendPrompt, true);
			AndroidUtil.setDropDownWidth(mainView, Spinner_EndSendPrompt_Simple, soundEffectList);
		}

		if(Spinner_PTTLimitTime_Simple != null)
		{
			// Four fixed choices map stored positions to durations: 0 is 40 s, 1 is 60 s, 2 is 120
			// s, 3 is 180 s. A stored value outside 0 to 3 has no matching row.
			int pttLimitTime = AndroidUtil.loadSharedPreferences(mainView, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
			String[] limitTimes = {
					String.format(mainView.getString(R.string.Second), "40"),
					String.format(mainView.getString(R.string.Second), "60"),
					String.format(mainView.getString(R.string.Second), "120"),
					String.format(mainView.getString(R.string.Second), "180"),
			};
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(mainView, getSpinnerItemLayout(), limitTimes);
			adapter.setDropDownViewResource(R.layout.simple_spinner_dropdown_item_large);
			Spinner_PTTLimitTime_Simple.setAdapter(adapter);
			Spinner_PTTLimitTime_Simple.setOnItemSelectedListener(mainView.getAdapterViewSelectedListener());
			Spinner_PTTLimitTime_Simple.setSelection(pttLimitTime, true);
			AndroidUtil.setDropDownWidth(mainView, Spinner_PTTLimitTime_Simple, limitTimes);
		}
	}

	/**
	 * Black skin uses the custom large item layout, and every other skin type uses the black large
	 * one. The preference is read on each call, so a skin change takes effect the next time the
	 * spinners are filled.
	 */
	public int getSpinnerItemLayout()
	{
		if (AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType()) == Constant.SkinType_Black) {
			return R.layout.simple_spinner_item_custom_large;
		}
		else {
			return R.layout.simple_spinner_item_black_large;
		}
	}

	/**
	 * Shows country names with a down-triangle marker drawn to the right of each closed spinner
	 * row, and shows fewer entries than the array holds.
	 */
	class SpinnerCountrySimpleAdapter extends MyArrayAdapter
	{
		private String[] objects;

		/**
		 * The array must actually be a String[], because the cast below throws for any other array
		 * type.
		 */
		public SpinnerCountrySimpleAdapter(Context context, int textViewResourceId, Object[] objects)
		{
			super(context, textViewResourceId, objects);
			this.objects = (String[]) objects;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			int skinType = AndroidUtil.loadSharedPreferences(mainView, "SkinType", Constant.getDefaultSkinType());
			// Reuses a recycled row when given one and inflates a skin-matched row otherwise. The
			// row view is cast to TextView, so the item layout's root must be a TextView.
			if (convertView == null) {
				convertView = mainView.getLayoutInflater().inflate(getSpinnerItemLayout(), null);
			}
			TextView textView = (TextView) convertView;
			textView.setText(objects[position]);
			// setBounds is needed because setCompoundDrawables, unlike its intrinsic-bounds
			// variant, draws nothing for a drawable without bounds. Here the drawable is 25dp
			// square.
			Drawable drawable = mainView.getResources().getDrawable(R.drawable.down_triangle);
			drawable.setBounds(0, 0, AndroidUtil.getDp(mainView, R.dimen.dp25), AndroidUtil.getDp(mainView, R.dimen.dp25));
			textView.setCompoundDrawables(null, null, drawable, null);
			return convertView;
		}

		@Override
		public int getCount()
		{
			// The last three countries are left out of the list. For example, 20 names give a
			// count of 17, covering positions 0 to 16. An array with fewer than three names would
			// give a negative count.
			return objects.length - 3;//显示部分国家
		}
	}

	/**
	 * Resyncs the volume bar to the current level of the default stream, for example after
	 * hardware volume keys. It does nothing when the layout has no volume bar.
	 */
	public void onVolumeChange()
	{
		if(SeekBar_volumeControl_simple != null)
		{
			AudioManager audioManager = (AudioManager) mainView.getSystemService(Context.AUDIO_SERVICE);
			SeekBar_volumeControl_simple.setProgress(audioManager.getStreamVolume(Config.getDefaultStreamType()));
		}
	}

	/**
	 * Sizes the bar to the default stream's own maximum, so a progress step equals one system
	 * volume step. It then attaches the shared listener so that dragging it reaches MainView.
	 */
	public void setVolumeControl()
	{
		try
		{
			if (SeekBar_volumeControl_simple != null) {
				AudioManager audioManager = (AudioManager) mainView.getSystemService(Context.AUDIO_SERVICE);
				SeekBar_volumeControl_simple.setMax(audioManager.getStreamMaxVolume(Config.getDefaultStreamType()));
				SeekBar_volumeControl_simple.setProgress(audioManager.getStreamVolume(Config.getDefaultStreamType()));
				SeekBar_volumeControl_simple.setOnSeekBarChangeListener(mySeekBarChangeListener);
			}
		}
		catch(Exception e)
		{
			// An AudioManager failure is logged and leaves the bar as it was rather than breaking
			// initView.
			Log.e(TAG, e.getMessage());
		}
	}

	/**
	 * Shows the check-in row only when the service grants the check-in privilege. It needs a
	 * connected service, since getService() is dereferenced directly.
	 */
	public void onUpdatePrivilege() {
		if(mainView.getService().hasPrivilege(PocConstant.Privilege_ChickIn)) {
			RelativeLayout_checkIn.setVisibility(View.VISIBLE);
		}
		else {
			RelativeLayout_checkIn.setVisibility(View.GONE);
		}

		// Visibility may have changed just above, so the focus chain is rebuilt.
		refreshLogNextFocusId();
	}

	/**
	 * Uses the same index space as the country adapter, so only positions below the adapter's
	 * reduced count map to a visible entry.
	 */
	public void setArea(int index) {
		Spinner_country_simple.setSelection(index);
	}

	// 按可见的设置项刷新上下左右焦点顺序
	public void refreshLogNextFocusId()
	{
		// Collects, in fixed order, only the visible save-audio switch, voice-records row and
		// style row. AndroidUtil then links their up/down and left/right focus so navigation moves
		// only among these entries.
		ArrayList<View> viewList = new ArrayList<View>();
		if(AndroidUtil.isVisible(Switch_saveAudio_simple))
		{
			viewList.add(Switch_saveAudio_simple);
		}
		if(AndroidUtil.isVisible(RelativeLayout_VoiceRecords_simple))
		{
			viewList.add(RelativeLayout_VoiceRecords_simple);
		}
		if(AndroidUtil.isVisible(RelativeLayout_style_simple))
		{
			viewList.add(RelativeLayout_style_simple);
		}

		// Called with an empty list when none of the three is visible.
		AndroidUtil.refreshNextFocusUpDownId(viewList);
		AndroidUtil.refreshNextFocusLeftRightId(viewList);
	}
}
