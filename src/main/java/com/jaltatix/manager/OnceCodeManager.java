/*
 * Runs one-time migrations of the app's stored preferences, keyed on a schema number kept under
 * "OnceCodeVersion". doOnceCode reads that number. When it is 0, it writes a few device-specific
 * first-install values and returns. Otherwise it walks every block whose threshold is above the
 * stored number, in ascending order, overwriting preference keys with Constant defaults chosen by
 * build variant, device model, board or CPU. It ends by storing the current schema number, so
 * later calls skip every block. The needDoOnce flag, read through needDoOnce(), records whether
 * the first-install path or one of the blocks for thresholds 125 to 127 ran.
 */
package com.jaltatix.manager;

import android.content.Context;
import android.os.Build;

import com.jaltatix.PocService;
import com.jaltatix.common.Config;
import com.jaltatix.common.Constant;
import com.jaltatix.entity.CountryMap;
import com.jaltatix.entity.CountryNormal;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.CommonUtil;
import com.jaltatix.util.Log;

import java.io.File;
import java.util.ArrayList;

/**
 * A single shared object, so the needDoOnce flag set during doOnceCode stays readable by any later
 * caller of getInstance().needDoOnce().
 */
public class OnceCodeManager
{
    /**
     * Built on the first getInstance call and never replaced or cleared, so its state lasts for
     * the whole process.
     */
    private static OnceCodeManager instance;
    private static final String TAG = OnceCodeManager.class.getSimpleName();
    /**
     * Starts false and is only ever set to true: by the first-install branch and by the blocks
     * with thresholds 125, 126 and 127. Nothing here sets it back to false. Example: a stored
     * version of 126 runs the threshold-127 block and turns it on. A stored 127 runs none of those
     * blocks and leaves it false.
     */
    private boolean needDoOnce = false;

    /**
     * Lazy creation: the first call builds the instance, and every later call returns that same
     * object.
     */
    public static OnceCodeManager getInstance()
    {
        if (instance == null)
        {
            instance = new OnceCodeManager();
        }
        return instance;
    }

    /**
     * Schema number written back at the end of every upgrade run and at the start of the
     * first-install path. It must be at least the highest block threshold. A block guarded by
     * version < N, with N above this value, would run on every launch, because the stored number
     * would never reach N. It now equals the last threshold, 147, so one run from any stored value
     * between 1 and 146 leaves every guard false on the next call.
     */
    private static final int OnceCodeVersion = 147;

    // Each block runs once for installs whose stored settings version is below its threshold
    public void doOnceCode(Context context)
    {
        // The default of 0 is what a store without the key returns, and the code treats that as a
        // fresh install. A stored 147 or higher makes every guard below false, so the method then
        // only rewrites the same number at the end.
        int version = AndroidUtil.loadSharedPreferences(context, "OnceCodeVersion", 0);
        // Read and logged on every call, but consulted only inside the threshold-1 block, where it
        // limits the picture move to app versions below 771.
        int appVersion = AndroidUtil.getVersionCode(context);
        Log.i(TAG, "version:" + version);
        Log.i(TAG, "appVersion:" + appVersion);
        // First-install path. The schema number is saved before anything else, then the method
        // returns, so none of the upgrade blocks run on a new install. The device values set here
        // mirror what the blocks for thresholds 82, 83, 84 and 86 push onto upgraded installs of
        // the same devices.
        if (version == 0)
        {
            // Stored first, so the schema number is already current even if a later statement in
            // this branch throws.
            AndroidUtil.saveSharedPreferences(context, "OnceCodeVersion", OnceCodeVersion);
            // This variant check sits outside the else chain below. A build matching it gets only
            // the prompt volume value 8 and none of the model, board or variant cases.
            if (Config.IsVersionType(Config.VERSION_T570))
            {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", 8);
            }
            else
            {
                // An else-if chain: a device matching more than one condition gets only the first
                // matching branch. Build.MODEL and Build.BOARD are compared with equals, so case
                // and spacing must match exactly.
                if (android.os.Build.MODEL.equals("CPS CP720"))
                {
                    AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
                    AndroidUtil.saveSharedPreferences(context, "SkinType", 0);
                }
                else if (android.os.Build.MODEL.equals("CPS CP828"))
                {
                    AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
                }
                else if (Config.VersionType == Config.VERSION_Datang_T31)
                {
                    AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
                }
                else if (android.os.Build.BOARD.equals("DJ071"))
                {
                    AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
                    AndroidUtil.saveSharedPreferences(context, "SkinType", 0);
                }
                else if (Config.VersionType == Config.VERSION_zfy_JYG7 || Config.VersionType == Config.VERSION_zfy_JYG6)
                {
                    // Sets the volume of the default stream type to the device's maximum level
                    // directly through the helper, instead of storing a preference. The third
                    // argument is passed as 0 here; the threshold-124 block passes a different
                    // value.
                    AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), AndroidUtil.getMaxVolumeLevel(context), 0);
                }
            }
            // Flags that first-install work ran. The return skips every upgrade block and the
            // final save, which the earlier write at the top of this branch already covers.
            needDoOnce = true;
            return;
        }
        if (version < 1)
        {
            //独立存储迁移图片
            if (appVersion < 771)
            {
                // Starts the move of .png files on its own thread and continues at once. The
                // migration does not wait for it, so the schema number is saved whether or not the
                // move finishes.
                startTransferPreviewPicturesThread(context);
            }
        }
        // On a matching device this writes true, but it is not the final value for installs below
        // 26. The threshold-26 block rewrites SavePower for every install. Example: a stored
        // version of 1 writes true here and then the default at threshold 26, in the same call.
        if (version < 2)
        {
            if (Config.isT620Device())
            {
                AndroidUtil.saveSharedPreferences(context, "SavePower", true);
            }
        }
        // Same pattern as threshold 2, for one build variant. The value is likewise overwritten by
        // the unconditional SavePower reset at threshold 26 in the same run.
        if (version < 3)
        {
            if (Config.VersionType == Config.VERSION_yl_noscreen)
            {
                AndroidUtil.saveSharedPreferences(context, "SavePower", true);
            }
        }
        // Unconditional block: every install upgraded from below 4 gets VideoVolume reset to the
        // default, whatever value was stored before.
        if (version < 4)
        {
            AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
        }
        // Both screen-wake flags get a literal false here. Later blocks set the same keys from the
        // Constant getters for other devices.
        if (version < 5)
        {
            if (Config.isXWELLT8Devices())
            {
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", false);
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", false);
            }
        }
        if (version < 6)
        {
            if (Config.isSHX6900Devices() || android.os.Build.MODEL.equals("N33"))
            {
                // Any AudioSource written by blocks up to threshold 134 is replaced for installs
                // below 135, because the threshold-135 block rewrites AudioSource for every device
                // with the same getter.
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
        }
        if (version < 7)
        {
            // Unconditional. For installs below 7 the value written here is then clamped by the
            // threshold-47 block in the same run. Example: a stored version of 5 writes the
            // default here, and a default of 2 or more is turned into 1 at threshold 47.
            AndroidUtil.saveSharedPreferences(context, "DefaultStorageLocation", Constant.getDefaultStorageLocation());
        }
        if (version < 8)
        {
            // Variant-only. The same key is written again for this variant at threshold 11, so an
            // install below 8 writes it twice with the same getter.
            if (Config.VersionType == Config.VERSION_ZIVER)
            {
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
            }
        }


        if (version < 9)
        {
            // Runs only for devices whose CPU check passes. Unlike most blocks, it keeps the
            // stored values unless they exceed a limit.
            if (AndroidUtil.isMSM8909Cpu())
            {
                // Reads with the default as fallback, so a missing key compares the default itself
                // against 720 and, if it is 720 or more, writes that same default back.
                int videoCallResolution = AndroidUtil.loadSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
                // Only values of 720 or more are replaced. For example, a stored 1080 becomes the
                // default while 480 is kept. The upload resolution below follows the same rule.
                if (videoCallResolution >= 720)
                {
                    AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
                }

                int VideoUploadResolution = AndroidUtil.loadSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
                if (VideoUploadResolution >= 720)
                {
                    AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
                }
            }
        }
        // Thresholds need not be consecutive: there is no block for 10, and an install stored at
        // 10 goes straight to the threshold-11 block.
        if (version < 11)
        {
            if (Config.VersionType == Config.VERSION_ZIVER)
            {
                AndroidUtil.saveSharedPreferences(context, "BusyAlert", Constant.getDefaultBusyAlert());
                AndroidUtil.saveSharedPreferences(context, "VideoSegmentationStorage", Constant.getDefaultVideoSegmentationStorage());
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
            }
        }
        if (version < 12)
        {
            // Unconditional. IFrameInterval is written again, for every install below 106, by the
            // threshold-106 block with the same getter.
            AndroidUtil.saveSharedPreferences(context, "IFrameInterval", Constant.getDefautlIFrameInterval());
        }
        if (version < 14)
        {
            if (Config.VersionType == Config.VERSION_Anguxin)
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", 0);
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
            }
        }
        if (version < 15)
        {
            // The same variant gets AudioSource again at threshold 43 and AutoStartUI at threshold
            // 17, so an old install on it passes through all three blocks.
            if (Config.VersionType == Config.Version_cd)
            {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
        }
        if (version < 16)
        {
            // A variant match only. AutoStartUI is written by several later blocks for other
            // variants and models, always from the same getter.
            if (Config.VersionType == Config.VERSION_MACM)
            {
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
            }
        }
        if (version < 17)
        {
            if (Config.VersionType == Config.Version_cd)
            {
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
            }
        }


        if (version < 19)
        {
            // Variant match only. Other variants get MessageBroadcast from the same getter in the
            // blocks for thresholds 28, 31, 38, 51, 53, 94 and 133.
            if (Config.VersionType == Config.VERSION_Datang_Prison)
            {
                AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
            }
        }

        if (version < 22)
        {
            // Either of two variant values qualifies. This direct comparison on Config.VersionType
            // does not look at Config.ChildVersionType, unlike the threshold-51 and threshold-66
            // blocks.
            if (Config.VersionType == Config.VERSION_Chenyida_PR1 || Config.VersionType == Config.VERSION_Chenyida_PR2)
            {
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
            }
        }
        if (version < 23)
        {
            if (Config.VersionType == Config.VERSION_Sepura)
            {
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
            }
        }
        if (version < 24)
        {
            if (Config.isT620Device())
            {
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            }
        }
        if (version < 26)
        {
            // Unconditional reset of SavePower for every install below 26. On those runs it
            // overwrites the true values written by the threshold-2 and threshold-3 blocks.
            AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
        }
        if (version < 27)
        {
            // A screen-size check or a build check qualifies, so this applies to devices that
            // match either one.
            if (AndroidUtil.isSmallScreen(context) || Config.isUniproDevice())
            {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
        }
        if (version < 28)
        {
            // The threshold-31 and threshold-38 blocks repeat this write for the same two
            // variants. An install below 28 runs all three, and each write uses the same getter.
            if (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER)
            {
                AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
            }
        }
        if (version < 29)
        {
            if (Config.isTianlongDevice())
            {
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
        }
        if (version < 30)
        {
            if (Config.isToooairVersion())
            {
                // The key comes from the Constant.EnableSleep field rather than a string literal.
                // The blocks for thresholds 32, 48 and 50 reset the same key for every install.
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
            }
        }
        if (version < 31)
        {
            if (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER)
            {
                AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
            }
        }
        if (version < 32)
        {
            // Unconditional. EnableSleep is reset to the default again for all installs at
            // thresholds 48 and 50, and for selected devices at 99, 103, 108, 127, 128 and 145.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
        }
        if (version < 33)
        {
            // The KeepScreenOnWhenVideo reset applies to every install. Only the skin type that
            // follows depends on the model.
            AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnWhenVideo, Constant.getDefaultKeepScreenOnWhenVideo());
            if (android.os.Build.MODEL.equals("n96"))
            {
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.getDefaultSkinType());
            }
        }
        if (version < 34)
        {
            // Unconditional: the frame-rate cap is reset to the default for every install upgraded
            // from below 34.
            AndroidUtil.saveSharedPreferences(context, "MaxVideoFrameRate", Constant.getDefaultMaxVideoFrameRate());
        }

        // This and the next block share threshold 35, so both run for exactly the same installs.
        // They touch different devices and keys.
        if (version < 35)
        {
            if (Config.VersionType == Config.VERSION_puxing_NoSpeechPrompting)
            {
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
            }
        }
        if (version < 35)
        {
            if (android.os.Build.BOARD.equals("DJ059"))
            {
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.getDefaultSkinType());
            }
        }
        if (version < 36)
        {
            if (Config.isToooairVersion())
            {
                AndroidUtil.saveSharedPreferences(context, "NightVision", Constant.getDefaultNightVision());
            }
        }
        if (version < 37)
        {
            if (Config.VersionType == Config.VERSION_Fangzoushi)
            {
                AndroidUtil.saveSharedPreferences(context, Constant.ReverseGeoCode, Constant.getDefaultReverseGeoCode());
            }
        }
        if (version < 38)
        {
            if (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER)
            {
                AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
            }
        }
        if (version < 39)
        {
            if (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER)
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSaveLocalAudio, Constant.getDefaultEnableSaveLocalAudio());
            }
        }
        if (version < 40)
        {
            if (Config.VersionType == Config.VERSION_ZIVER)
            {
                AndroidUtil.saveSharedPreferences(context, "FallDetection", Constant.getDefaultFallDetection());
            }
        }
        if (version < 41)
        {
            // Either of two board values qualifies. Compared with equals on Build.BOARD, so the
            // match is exact.
            if (android.os.Build.BOARD.equals("DJ059") || android.os.Build.BOARD.equals("DJ062"))
            {
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
            }
        }
        if (version < 42)
        {
            if (Config.isQuanShengMaxDevice())
            {
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            }
        }
        if (version < 43)
        {
            if (Config.VersionType == Config.Version_cd)
            {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
        }
        if (version < 45)
        {
            if (Config.VersionType == Config.VERSION_zfy_haixin)
            {
                AndroidUtil.saveSharedPreferences(context, "DefaultStorageLocation", Constant.getDefaultStorageLocation());
            }
        }
        if (version < 46)
        {
            if (Config.VersionType == Config.VERSION_Fangzoushi)
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAecm, Constant.getDefaultEnableWebRtcAecm());
            }
        }

        if (version < 47)
        {
            // A missing key reads as 0 and is written back as 0, so after this block the key
            // exists on every upgraded install.
            int selected = AndroidUtil.loadSharedPreferences(context, "DefaultStorageLocation", 0);
            // Clamps the stored index: 0 and 1 stay, and any value of 2 or more becomes 1. For
            // example, 3 becomes 1. The value is written back even when it did not change.
            if (selected >= 2)
            {
                selected = 1;
            }
            AndroidUtil.saveSharedPreferences(context, "DefaultStorageLocation", selected);
        }
        if (version < 48)
        {
            // Unconditional EnableSleep reset, repeated at threshold 50. An install below 48 runs
            // both with the same getter.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
        }
        if (version < 49)
        {
            if (Build.MODEL.equals("SHX9400"))
            {
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            }
        }
        if (version < 50)
        {
            // Every install below 50 gets EnableSleep and UploadGPSOnly reset from the Constant
            // getters, replacing any value set by the earlier device-specific blocks in the same
            // run.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
            AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
        }
        if (version < 51)
        {
            // The three ifs in this block are independent, not an else chain, so a build matching
            // more than one gets the writes of each.
            if (Config.VersionType == Config.VERSION_VIPER || Config.VersionType == Config.VERSION_Abell_VIPER)
            {
                AndroidUtil.saveSharedPreferences(context, "SaveAudioLocal", Constant.getDefaultSaveAudioLocal());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
            }
            if (Config.VersionType == Config.VERSION_CryptoPTT)
            {
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
            }

            // This condition also checks Config.ChildVersionType, so a build whose child type
            // matches qualifies even when its main VersionType does not.
            if (Config.VersionType == Config.VERSION_Abell || Config.VersionType == Config.VERSION_Abell_Apoc_Cn || Config.VersionType == Config.VERSION_Abell_En
                    || Config.VersionType == Config.VERSION_Abell_Apoc_En || Config.ChildVersionType == Config.VERSION_Abell || Config.VersionType == Config.VERSION_Abell_Kom)
            {
                AndroidUtil.saveSharedPreferences(context, "SaveAudioLocal", Constant.getDefaultSaveAudioLocal());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
            }
        }
        if (version < 52)
        {
            if (Build.MODEL.equals("e320"))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
        }
        if (version < 53)
        {
            // The widest device block so far: ten keys reset from the Constant getters for builds
            // passing this check. PromptVolumeControl is taken from getDefaultPromptVolume here
            // instead of a literal.
            if (Config.isNextelVersion())
            {
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
                AndroidUtil.saveSharedPreferences(context, "BigPTT", Constant.getDefaultDisplayBigPTT(context));
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                AndroidUtil.saveSharedPreferences(context, "ShowNameOnMap", Constant.getDefaultShowNameOnMap());
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
                AndroidUtil.saveSharedPreferences(context, "BusyAlert", Constant.getDefaultBusyAlert());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
        }
        if (version < 54)
        {
            if (Config.VersionType == Config.VERSION_ZIVER)
            {
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
            }
        }
        if (version < 55)
        {
            if (Config.VersionType == Config.VERSION_ZIVER)
            {
                AndroidUtil.saveSharedPreferences(context, Constant.WatermarkLocation, Constant.getDefaultWatermarkLocation());
            }
        }
        if (version < 56)
        {
            // Unconditional: StartPTTIntervalTime is reset to the default for every install
            // upgraded from below 56.
            AndroidUtil.saveSharedPreferences(context, Constant.StartPTTIntervalTime, Constant.getDefaultStartPTTIntervalTime());
        }
        if (version < 57)
        {
            if (android.os.Build.MODEL.equals("T3801"))
            {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
        }
        if (version < 58)
        {
            if (Config.IsPuxingVersion())
            {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
            }
        }
        if (version < 59)
        {
            if (android.os.Build.BOARD.equals("DJ083"))
            {
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
            }
        }
        if (version < 60)
        {
            // -1 stands for a missing key. It is below any positive position, so an install with
            // no stored country is left unchanged.
            int countryIndex = AndroidUtil.loadSharedPreferences(context, "CountryIndex", -1);
            // Shifts stored indexes at or after the position returned by getCzechRepublic up by
            // one, and only when that position is positive. Example: with the position at 40, a
            // stored 45 becomes 46, while 39 is left alone.
            if (CountryMap.getCountry().getCzechRepublic() > 0 && countryIndex >= CountryMap.getCountry().getCzechRepublic())
            {
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", countryIndex + 1);
            }
        }

        if (version < 62)
        {
            if (android.os.Build.BOARD.equals("DJ072G"))
            {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
        }

        if (version < 63)
        {
            if (android.os.Build.MODEL.equals("n96"))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }

        }

        if (version < 64)
        {
            if (Config.VersionType == Config.VERSION_puxing_highvolume)
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
        }
        if (version < 65)
        {
            if (android.os.Build.MODEL.equals("t8"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableMediaRecorder, Constant.getDefaultEnableMediaRecorder());
            }
        }

        if (version < 66)
        {
            // Checks both the main and the child variant field, so either one matching the value
            // qualifies.
            if (Config.VersionType == Config.VERSION_BluetoothLoudness || Config.ChildVersionType == Config.VERSION_BluetoothLoudness)
            {
                AndroidUtil.saveSharedPreferences(context, Constant.BluetoothLoudnessEnhance, Constant.getDefaultBluetoothLoudnessEnhance());
            }
        }
        if (version < 67)
        {
            if (Config.VersionType == Config.VERSION_Chenyida_PR1 || Config.VersionType == Config.VERSION_Chenyida_PR2)
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableH265, Constant.getDefaultEnableH265());
            }
        }
        if (version < 68)
        {
            if (android.os.Build.BOARD.equals("DJ081"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
            }
        }
        if (version < 69)
        {
            if (Config.EnableMqtt())
            {
                // Runs only when the MQTT feature check passes. It writes the default MqttUrl over
                // any stored address.
                AndroidUtil.saveSharedPreferences(context, Constant.MqttUrl, Constant.getDefaultMqttUrl());
            }
        }
        if (version < 70)
        {
            if (android.os.Build.MODEL.equals("3288T"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableMediaRecorder, Constant.getDefaultEnableMediaRecorder());
            }
        }
        if (version < 71)
        {
            if (Config.VersionType == Config.VERSION_Syco)
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
            }
        }

        if (version < 72)
        {
            if (Config.IsVersionType(Config.VERSION_CarStation))
            {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
        }

        if (version < 73)
        {
            // Matched on Build.DEVICE, unlike the MODEL and BOARD checks elsewhere. It writes both
            // the current and the maximum loudness values.
            if (android.os.Build.DEVICE.equals("X1") || android.os.Build.DEVICE.equals("Z3"))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, Constant.MaxLoudnessEnhance, Constant.getDefaultMaxLoudnessEnhance());
            }
        }

        if (version < 74)
        {
            if (android.os.Build.BOARD.equals("DJ016"))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
        }

        if (version < 75)
        {
            if (Config.IsVersionType(Config.Version_FallDetection))
            {
                AndroidUtil.saveSharedPreferences(context, "FallDetection", Constant.getDefaultFallDetection());
            }
        }
        if (version < 76)
        {
            if (android.os.Build.BOARD.equals("DJ053"))
            {
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
            }
        }
        if (version < 77)
        {
            // The remap reads arrays by index, so any failure here is caught below. Only this
            // block has its own try. A throw in any other block leaves the method before the final
            // save.
            try
            {
                // Two name lists from PocService: the current list, searched by value below, and
                // the old list, which the stored index still points into.
                String allConutries[] = PocService.getCountryNames(context);
                String allOldConutries[] = PocService.getOldCountryNames(context);
                // A missing key falls back to the default country index. That index is then used
                // to look up an entry in the old list.
                int countryIndex = AndroidUtil.loadSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
                // An index outside the old list throws ArrayIndexOutOfBoundsException. The catch
                // below logs it, and CountryIndex stays as it was.
                String oldcountry = allOldConutries[countryIndex];
                // Four old names are mapped through dedicated getters, two on CountryMap and two
                // on CountryNormal, instead of by name lookup. The strings are compared exactly as
                // written.
                if (oldcountry.equals("America"))
                {
                    AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getAmerica());
                }
                else if (oldcountry.equals("Dominican Republic"))
                {
                    AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryNormal.getInstance().getDominican());
                }
                else if (oldcountry.equals("Salvador"))
                {
                    AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getSalvador());
                }
                else if (oldcountry.equals("Guatemale"))
                {
                    AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryNormal.getInstance().getGuatemala());
                }
                else
                {
                    // Linear search for the old name in the new list. Example: if the old name is
                    // found at position 7 of the new list, 7 is saved. An empty new list runs no
                    // iteration and saves nothing.
                    for (int i = 0; i < allConutries.length; i++)
                    {
                        if (oldcountry.equals(allConutries[i]))
                        {
                            AndroidUtil.saveSharedPreferences(context, "CountryIndex", i);
                            break;
                        }
                        else
                        {
                            // The default is written only when the last entry is reached without a
                            // match. A match earlier in the list breaks out before this point.
                            if (i == allConutries.length - 1)
                            {
                                AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
                            }
                        }
                    }
                }
            }
            catch (Exception ex)
            {
                // Only the exception message is logged. No key is rolled back, so any write made
                // before the throw stays in place.
                Log.e(TAG, ex.getMessage());
            }
        }
        if (version < 78)
        {
            // This variant gets its country reset to the default right after the threshold-77
            // remap, so for installs below 77 the remapped index is overwritten again.
            if (Config.IsVersionType(Config.VERSION_YAESU))
            {
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
            }
        }
        if (version < 79)
        {
            if (Config.IsHaloPTTVersion())
            {
                AndroidUtil.saveSharedPreferences(context, "PatrolReminder", Constant.getDefaultPatrolReminder());
            }
        }

        if (version < 80)
        {
            if (Config.IsVersionType(Config.VERSION_Telesur))
            {
                AndroidUtil.saveSharedPreferences(context, "DisplaySOS", Constant.getDefaultDisplaySOS());
            }
        }
        if (version < 81)
        {
            if (Config.IsVersionType(Config.VERSION_kirisun_T60))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
            }
        }
        if (version < 82)
        {
            // Same prompt volume value, 8, as the first-install path, so upgraded installs of this
            // variant end up like new ones.
            if (Config.IsVersionType(Config.VERSION_T570))
            {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", 8);
            }
        }
        if (version < 83)
        {
            // Board and model checks mirror the first-install chain, but this model string differs
            // from the one used there and in the threshold-84 block. A device reporting either
            // string is covered by one of the two blocks.
            if (android.os.Build.BOARD.equals("DJ071"))
            {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
                AndroidUtil.saveSharedPreferences(context, "SkinType", 0);
            }
            else if (android.os.Build.MODEL.equals("CP828"))
            {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
            }
        }
        if (version < 84)
        {
            if (android.os.Build.MODEL.equals("CPS CP720"))
            {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
                AndroidUtil.saveSharedPreferences(context, "SkinType", 0);
            }
            else if (android.os.Build.MODEL.equals("CPS CP828"))
            {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
            }
            else if (Config.VersionType == Config.VERSION_Datang_T31)
            {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", true);
            }
        }
        if (version < 85)
        {
            // Both conditions must hold. The four prompt keys get the fixed value 4 and the prompt
            // volume gets 10, written as literals rather than from Constant getters.
            if (android.os.Build.BOARD.equals("DJ062") && !Config.isNextelVersion())
            {
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", 4);
                AndroidUtil.saveSharedPreferences(context, "EndReceivePrompt", 4);
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", 4);
                AndroidUtil.saveSharedPreferences(context, "StartReceivePrompt", 4);
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", 10);
            }
        }
        if (version < 86)
        {
            // An else-if chain: at most one branch runs. A device matching the first check never
            // reaches the volume, loudness, autostart or prompt branches.
            if (Config.IsVersionType(Config.VERSION_BlackBGNextel) || android.os.Build.MODEL.equals("i615"))
            {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
            else if (Config.VersionType == Config.VERSION_zfy_JYG7 || Config.VersionType == Config.VERSION_zfy_JYG6)
            {
                // Repeats the first-install volume step for upgraded installs of these two
                // variants, again passing the device maximum with a third argument of 0.
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), AndroidUtil.getMaxVolumeLevel(context), 0);
            }
            else if (Config.isTELOTE300Device())
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
            else if (Config.VersionType == Config.VERSION_Bitexing_I8)
            {
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
            }
            else if (Config.isNextelVersion() && Config.IsPuxingVersion())
            {
                AndroidUtil.saveSharedPreferences(context, "EndReceivePrompt", 8);
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", 0);
                AndroidUtil.saveSharedPreferences(context, "StartReceivePrompt", 16);
            }
        }

        if (version < 87)
        {
            if (Config.VersionType == Config.VERSION_kirisun_T60)
            {
                // This variant gets a literal false, while the threshold-81 block set the same key
                // from the getter for it. An install below 81 writes both values in turn, and
                // false is left.
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, false);
            }
            else if (android.os.Build.MODEL.equals("i615"))
            {
                AndroidUtil.saveSharedPreferences(context, "Map", 1);
            }
            else if (android.os.Build.MODEL.equals("T3801"))
            {
                // The stored language index is remapped by exact value: 1 stays 1, 2 becomes 4,
                // and 3 becomes 15. Any other value, including a missing key read as 0, is not
                // written.
                int selected = AndroidUtil.loadSharedPreferences(context, Constant.AppLanguage, 0);
                if (selected == 1)
                {
                    AndroidUtil.saveSharedPreferences(context, Constant.AppLanguage, 1);
                }
                else if (selected == 2)
                {
                    AndroidUtil.saveSharedPreferences(context, Constant.AppLanguage, 4);
                }
                else if (selected == 3)
                {
                    AndroidUtil.saveSharedPreferences(context, Constant.AppLanguage, 15);
                }
            }
            else if (Config.VersionType == Config.VERSION_JinHaiGe)
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
        }
        if (version < 88)
        {
            // The first variant check takes precedence: a build matching it gets only the country
            // reset, even if it would also match a branch in the else part.
            if (Config.IsVersionType(Config.Version_GRS))
            {
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
            }
            else
            {
                if (Config.IsVersionType(Config.VERSION_BlackBGNextel) || android.os.Build.MODEL.equals("i615"))
                {
                    AndroidUtil.saveSharedPreferences(context, "BigPTT", Constant.getDefaultDisplayBigPTT(context));
                    AndroidUtil.saveSharedPreferences(context, "DisplayPTT", Constant.getDefaultDisplayPTT(false));
                }
                else if (Config.isTELOTE300Device())
                {
                    AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
                }
                else if (Config.IsVersionType(Config.VERSION_Peak))
                {
                    AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
                }
            }
        }
        if (version < 89)
        {
            if (Config.IsVersionType(Config.VERSION_JTKD))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, true);
            }
        }
        if (version < 90)
        {
            if (Config.IsVersionType(Config.VERSION_zfy_fangyuan))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, false);
            }
        }
        if (version < 91)
        {
            if (android.os.Build.MODEL.equals("GP-588"))
            {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
        }
        if (version < 92)
        {
            if (android.os.Build.MODEL.equals("GP-588"))
            {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
            else if (Config.IsVersionType(Config.VERSION_zfy_J1Plus))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
            }
            else if (Config.IsVersionType(Config.VERSION_JTKD))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
            else if (Config.IsVersionType(Config.VERSION_huafei))
            {
                AndroidUtil.saveSharedPreferences(context, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
            }
        }
        if (version < 93)
        {
            if (Config.IsVersionType(Config.Version_CommzPTTPro))
            {
                AndroidUtil.saveSharedPreferences(context, "EnableAudioChat", Constant.getDefaultEnableAudioChat(context));
            }
            else if (Config.IsVersionType(Config.VERSION_puxing_sos_2sheart))
            {
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
            }
            else if (Config.IsVersionType(Config.VERSION_zfy_J1Plus))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableMediaRecorder, Constant.getDefaultEnableMediaRecorder());
            }
        }
        if (version < 94)
        {
            // Unconditional: AdaptiveDecoding is set to a literal true for every install below 94.
            // Later blocks may replace it from the getter for specific devices, for example at
            // thresholds 113, 146 and 147.
            AndroidUtil.saveSharedPreferences(context, "AdaptiveDecoding", true);
            // The two ifs here are independent, so a build passing both checks gets both sets of
            // writes.
            if (Config.IsRedPTTVersion())
            {
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
                AndroidUtil.saveSharedPreferences(context, "BusyAlert", Constant.getDefaultBusyAlert());
                AndroidUtil.saveSharedPreferences(context, Constant.AutoReturnDefaultGroup, Constant.getDefaultAutoReturnDefaultGroup());
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
                AndroidUtil.saveSharedPreferences(context, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
            }
            if (Config.IsVersionType(Config.VERSION_DongAng))
            {
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryMap.getCountry().getDefaultCountry());
            }
        }
        if (version < 95)
        {
            // The first two checks form a chain, but the check at the end of this block is
            // separate and runs regardless of which branch matched.
            if (Config.IsVersionType(Config.Version_TaskReminder))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
            }
            else if (Config.IsVersionType(Config.VERSION_JTKD))
            {
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }

            if (Config.IsVersionType(Config.VERSION_DongAng))
            {
                // Five keys get fixed literals rather than Constant getters for this variant: true
                // for RecordAudio and false for the other four.
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", true);
                AndroidUtil.saveSharedPreferences(context, "SaveAudioLocal", false);
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", false);
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", false);
                AndroidUtil.saveSharedPreferences(context, "ShowOfflineUser", false);
            }
        }
        if (version < 96)
        {
            if (Config.IsVersionType(Config.VERSION_ZIVER))
            {
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
                AndroidUtil.saveSharedPreferences(context, Constant.LowBatteryAlerts, Constant.getDefaultLowBatteryAlerts());
            }
            else if (Config.IsVersionType(Config.VERSION_JinHaiGe))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.AutoReturnDefaultGroup, Constant.getDefaultAutoReturnDefaultGroup());
                // The return-group target comes from the getter, while its enabling flag is forced
                // to false.
                AndroidUtil.saveSharedPreferences(context, Constant.EnableAutoReturnDefaultGroup, false);
            }
            else if (Config.IsVersionType(Config.Version_puxing_noSetting))
            {
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.getDefaultSkinType());
            }
        }
        if (version < 97)
        {
            if (Config.IsVersionType(Config.VERSION_JinHaiGe))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnterSpeakerGroup, Constant.getDefaultEnterSpeakerGroup());
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
                AndroidUtil.saveSharedPreferences(context, "AutoLogin", Constant.getAutoLogin(context));
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
            }
            else if (Config.IsVersionType(Config.Version_hearclearPTT))
            {
                AndroidUtil.saveSharedPreferences(context, "BigPTT", Constant.getDefaultDisplayBigPTT(context));
                AndroidUtil.saveSharedPreferences(context, "DisplayPTT", Constant.getDefaultDisplayPTT(false));
            }
            else if (android.os.Build.MODEL.equals("T400"))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoLocaleBitrateLevel", Constant.getDefaultVideoLocaleBitrateLevel());
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
            }
            // Independent of the chain above it. This variant gets the language index 18 as a
            // fixed literal.
            if (Config.IsVersionType(Config.VERSION_DongAng))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.AppLanguage, 18);
            }
        }

        if (version < 98)
        {
            if (android.os.Build.MODEL.equals("Q-3588S"))
            {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
            else if (Config.IsVersionType(Config.VERSION_lau))
            {
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
            }
        }
        if (version < 99)
        {
            if (android.os.Build.MODEL.equals("P8700"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
            }
            else if (Config.IsVersionType(Config.Version_HOMTRAK))
            {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
            else if (Config.isT199EM30Device())
            {
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
            }
        }
        if (version < 100)
        {
            if (android.os.Build.MODEL.equals("A19S") || android.os.Build.MODEL.equals("DL10"))
            {
                AndroidUtil.saveSharedPreferences(context, "AutoLogin", Constant.getAutoLogin(context));
            }
            else if (android.os.Build.BOARD.equals("DJ062"))
            {
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
            else if (Config.isSingCallModel())
            {
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            }
            else if (Config.IsVersionType(Config.VERSION_diga))
            {
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
            else if (Config.IsVersionType(Config.Version_hearclearPTT))
            {
                AndroidUtil.saveSharedPreferences(context, "BigPTT", Constant.getDefaultDisplayBigPTT(context));
            }
        }
        if (version < 101)
        {
            if (android.os.Build.MODEL.equals("T901"))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
            else if (Config.IsVersionType(Config.VERSION_DComPTT))
            {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
        }
        if (version < 102)
        {
            if (Config.isVP760Version())
            {
                AndroidUtil.saveSharedPreferences(context, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
            }
            else if (Config.IsVersionType(Config.VERSION_JTKD))
            {
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
            }
            else if (android.os.Build.MODEL.equals("DSJ-ANDS8A1"))
            {
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
            }
            else if (android.os.Build.MODEL.equals("T901"))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
        }
        if (version < 103)
        {
            // An else-if chain of five cases. LoudnessEnhance gets a literal 0 here for the first
            // case, and other keys come from the getters.
            if (Config.isUnionHelmetDevice())
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", 0);
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());

            }
            else if (android.os.Build.MODEL.equals("C240"))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoLocaleBitrateLevel", Constant.getDefaultVideoLocaleBitrateLevel());

            }
            else if (Config.IsRedPTTVersion())
            {
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
                AndroidUtil.saveSharedPreferences(context, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
                AndroidUtil.saveSharedPreferences(context, Constant.AutoReturnDefaultGroup, Constant.getDefaultAutoReturnDefaultGroup());
            }
            else if (Config.IsVersionType(Config.Version_HOMTRAK))
            {
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
                AndroidUtil.saveSharedPreferences(context, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
            }
            else if (Config.isVPModel())
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", false);
            }
        }
        if (version < 104)
        {
            if (Config.isSimpleT100())
            {
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryNormal.getInstance().getDefaultCountry());
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
            }
        }
        if (version < 105)
        {
            if (android.os.Build.MODEL.equals("N90") || Config.IsVersionType(Config.VERSION_JTKD))
            {
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
            }
            else if (Config.IsVersionType(Config.VERSION_puxing_en))
            {
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.getDefaultSkinType());
            }
            else if (Config.IsVersionType(Config.VERSION_zfy_JYG7))
            {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
            else if (Config.IsVersionType(Config.VERSION_qpatch))
            {
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
                AndroidUtil.saveSharedPreferences(context, Constant.OrientationEvent, Constant.getDefaultOrientationEvent());
                AndroidUtil.saveSharedPreferences(context, "DisplayPTT", Constant.getDefaultDisplayPTT(false));
            }
            else if (Config.IsVersionType(Config.VERSION_kirisun_T60) && Config.ChildVersionType == Config.Version_iPTT)
            {
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
            }
            else if (Config.isV69Device())
            {
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
            }
        }
        if (version < 106)
        {
            // Both I-frame settings are reset for every install. IFrameInterval was last set at
            // threshold 12, so installs below 12 write it twice.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableDynamicIFrame, Constant.getDefaultEnableDynamicIFrame());
            AndroidUtil.saveSharedPreferences(context, "IFrameInterval", Constant.getDefautlIFrameInterval());

            if (Config.IsVersionType(Config.Version_hearclearPTT))
            {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
            }

        }
        if (version < 107)
        {
            if (Config.IsVersionType(Config.VERSION_TYT_IP66))
            {
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
            else if (android.os.Build.MODEL.equals("e690"))
            {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
            else if (android.os.Build.MODEL.equals("V67"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.LowBatteryAlerts, Constant.getDefaultLowBatteryAlerts());
            }
            else if (Config.IsVersionType(Config.VERSION_YAESU))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, Constant.MaxLoudnessEnhance, Constant.getDefaultMaxLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                // MaxLoudnessEnhance is written twice in this branch with the same getter, so the
                // stored result is the same as one write.
                AndroidUtil.saveSharedPreferences(context, Constant.MaxLoudnessEnhance, Constant.getDefaultMaxLoudnessEnhance());
            }
            // Unconditional, after the chain: every install below 107 gets
            // VoiceNetworkStatusPrompt reset regardless of which branch matched.
            AndroidUtil.saveSharedPreferences(context, Constant.VoiceNetworkStatusPrompt, Constant.getDefaultNetworkStatusPrompt());
        }
        if (version < 108)
        {
            if (Config.IsVersionType(Config.VERSION_NEXRAD))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableAddBuddy, Constant.getDefaultEnableAddBuddy());
            }
            else if (Config.isVPModel())
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
            }
        }
        if (version < 109)
        {
            if (Config.isW7FlashModel())
            {
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
            }
        }
        if (version < 110)
        {
            if (Config.isW7FlashModel())
            {
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnWhenVideo, Constant.getDefaultKeepScreenOnWhenVideo());
            }
        }
        if (version < 111)
        {
            if (Config.isW7FlashModel())
            {
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
            }
            else if (Config.IsVersionType(Config.Version_hearclearPTT) || Config.isTE590Device())
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
            else if (android.os.Build.MODEL.equals("H1"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.FallDetectionTime, Constant.getDefaultFallDetectionTime());
                AndroidUtil.saveSharedPreferences(context, "FallDetection", Constant.getDefaultFallDetection());
            }
        }
        if (version < 112)
        {
            if (android.os.Build.MODEL.equals("3288T"))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
            }
            else if (Config.isDSJP2CModel())
            {
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnAllTime, Constant.getDefaultKeepScreenOnAllTime());
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnWhenVideo, Constant.getDefaultKeepScreenOnWhenVideo());
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
            }
            else if (Config.IsVersionType(Config.VERSION_spender))
            {
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
            }
        }
        if (version < 113)
        {
            // The two ifs in this block are independent, so a device matching both the board and
            // the model check gets all five writes.
            if (android.os.Build.BOARD.equals("DJ035"))
            {
                AndroidUtil.saveSharedPreferences(context, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());

            }
            if (Config.isDSJP2CModel())
            {
                AndroidUtil.saveSharedPreferences(context, "ZFYMinStorage", Constant.getDefaultZFYMinStorage());
                AndroidUtil.saveSharedPreferences(context, "ZFYMinStorageCache", Constant.getDefaultZFYMinStorageCache());
                AndroidUtil.saveSharedPreferences(context, Constant.NeedLimitLocalFileMemory, Constant.getDefaultNeedLimitLocalFileMemory());

            }
        }
        if (version < 114)
        {
            if (Build.MODEL.equals("VT 2020"))
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
            }
            else if (Config.isUnionHelmetDevice())
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
            else if (Build.MODEL.equals("YT7600"))
            {
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
            }
            else if (Build.MODEL.equals("G16-Ex"))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
            else if (Build.BOARD.equals("RX03") || Build.MODEL.equals("ZX"))
            {
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, Constant.LocationMode, Constant.getDefaultLocationMode());
            }
            else if (Config.isGP700Device())
            {
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
            }
        }
        if (version < 115)
        {
            if (Build.MODEL.equals("VT 2020"))
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());

            }
            if (Config.isGP700Device())
            {
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
        }
        if (version < 116)
        {
            if (Build.MODEL.equals("PNC460"))
            {
                AndroidUtil.saveSharedPreferences(context, "PocLogType", Constant.getDefaultPocLogType());

            }
            else if (Build.MODEL.equals("G16-Ex"))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
            else if (Constant.getDefaultStaticIp() != null)
            {
                AndroidUtil.saveSharedPreferences(context, Constant.StaticIp, Constant.getDefaultStaticIp());
            }
        }
        if (version < 117)
        {
            if (android.os.Build.MODEL.equals("A19S") || android.os.Build.MODEL.equals("DL10"))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
            }
            else if (android.os.Build.MODEL.equals("DSJ-VTK89A1"))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
            else if (Config.isVP760Version())
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
            }

        }
        if (version < 118)
        {
            // Writes a literal true for the EnableWebRtcNs key. For installs below 118, the
            // threshold-121 block then replaces it with the getter's default in the same run, so
            // the true is not what remains.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcNs, true);
            // Unconditional: PocLogType is reset for every install below 118. The threshold-116
            // block wrote the same getter for one model only.
            AndroidUtil.saveSharedPreferences(context, "PocLogType", Constant.getDefaultPocLogType());
            if (android.os.Build.MODEL.equals("G16-Ex"))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
        }
        if (version < 119)
        {
            if (android.os.Build.MODEL.equals("EDA52"))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultMaxLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
            }
            else if (Config.IsVersionType(Config.VERSION_AnzusTechPTT))
            {

                AndroidUtil.saveSharedPreferences(context, Constant.ReceiveFallAlarm, Constant.getDefaultReceiveFallAlarm());
            }
            else if (Config.IsVersionType(Config.VERSION_qpatch))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.StartUpDelayTime, Constant.getDefaultStartUpDelayTime());
            }
            else if (Config.IsVersionType(Config.Version_SIGMA))
            {
                AndroidUtil.saveSharedPreferences(context, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
            }
        }
        if (version < 120)
        {
            if (Config.IsVersionType(Config.VERSION_qpatch))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.OrientationEvent, Constant.getDefaultOrientationEvent());
            }
            else if (Config.IsVersionType(Config.VERSION_zfy_evdenor_HYTV5A1))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
            else if (android.os.Build.BOARD.equals("DJ062"))
            {
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            }
        }

        if (version < 121)
        {
            // Resets four audio processing flags for every install below 121. The threshold-128
            // block resets the same four for every install below 128, so old installs write them
            // twice with the same getters.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableAudioFEC, Constant.getDefaultEnableAudioFEC());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAecm, Constant.getDefaultEnableWebRtcAecm());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcNs, Constant.getDefaultEnableWebRtcNs());

        }

        if (version < 122)
        {

            if (Config.IsVersionType(Config.VERSION_YAESU))
            {
                AndroidUtil.saveSharedPreferences(context, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
            }
            else if (Config.IsVersionType(Config.VERSION_Q603) || android.os.Build.MODEL.equals("T8"))
            {
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
            else if (Config.IsVersionType(Config.VERSION_Peak))
            {
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
            }
            else if (android.os.Build.MODEL.equals("PL07"))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }

        }
        if (version < 123)
        {
            if (Config.isVP760Version())
            {
                AndroidUtil.saveSharedPreferences(context, Constant.TimingReminderMode, Constant.getDefaultTimingReminderMode(context));
                AndroidUtil.saveSharedPreferences(context, Constant.TimingReminderTime, Constant.getDefaultTimingReminderTime());
            }
            else if (android.os.Build.MODEL.equals("VT680Q"))
            {
                AndroidUtil.saveSharedPreferences(context, "AutoUploadFile", 0);
            }

        }
        if (version < 124)
        {
            if (android.os.Build.MODEL.equals("VT680Q"))
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "VideoRecordResolution", Constant.getDefaultVideoRecordResolution());
                // Sets the default stream's volume with the literal arguments 12 and 4 instead of
                // the device maximum used in the other volume calls.
                AndroidUtil.SetStreamVolume(Config.getDefaultStreamType(), 12, 4);
            }
        }
        if (version < 125)
        {
            if (android.os.Build.MODEL.equals("VT680Q"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.KeepScreenOnWhenVideo, Constant.getDefaultKeepScreenOnWhenVideo());
                AndroidUtil.saveSharedPreferences(context, "VideoSegmentationStorage", Constant.getDefaultVideoSegmentationStorage());
            }
            // Upgrades from below 125 set the flag even when the model check above did not match.
            needDoOnce = true;
        }
        if (version < 126)
        {
            if (Build.BOARD.equals("DJ035"))
            {
                AndroidUtil.saveSharedPreferences(context, "AutoLogin", Constant.getAutoLogin(context));
            }
            // Upgrades from below 126 set the flag whatever the board is.
            needDoOnce = true;
        }
        if (version < 127)
        {
            if (Config.isGP700Device())
            {
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
            }
            else if (Config.IsVersionType(Config.VERSION_Q603) || android.os.Build.MODEL.equals("T8"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.LocationMode, Constant.getDefaultLocationMode());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
            }
            else if (Config.isQ3288TDevice())
            {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
            // The last block that sets the flag. Installs stored at 127 or above finish with
            // needDoOnce still false.
            needDoOnce = true;
        }

        if (version < 128)
        {
            if (Config.isGP700Device())
            {
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
                AndroidUtil.saveSharedPreferences(context, Constant.MaxMessageCount, Constant.getDefaultMaxMessageCount());
            }
            else if (Config.isQ3288TDevice())
            {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
                AndroidUtil.saveSharedPreferences(context, "AutoExitPrivateCall", Constant.getDefaultAutoExitPrivateCall());
            }
            // These four writes follow the chain and apply to every install below 128, whichever
            // branch matched.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableAudioFEC, Constant.getDefaultEnableAudioFEC());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAecm, Constant.getDefaultEnableWebRtcAecm());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcNs, Constant.getDefaultEnableWebRtcNs());
        }

        if (version < 129)
        {
            // Two separate device checks qualify. The threshold-130 block repeats these six writes
            // for the same devices and adds two more.
            if (Config.isGP700Device() || Config.isGP700YModel())
            {
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
                AndroidUtil.saveSharedPreferences(context, Constant.MaxMessageCount, Constant.getDefaultMaxMessageCount());
                AndroidUtil.saveSharedPreferences(context, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
            }

        }
        if (version < 130)
        {
            if (Config.isGP700Device() || Config.isGP700YModel())
            {
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorageCache", Constant.getDefaultNormalMinStorageCache());
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
                AndroidUtil.saveSharedPreferences(context, Constant.MaxMessageCount, Constant.getDefaultMaxMessageCount());
                AndroidUtil.saveSharedPreferences(context, Constant.VoicePlayLevel, Constant.getDefaultVoicePlayLevel());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
            }
            else if (Config.IsVersionType(Config.VERSION_zfy_tianlong) && Config.isToooairVersion())
            {
                AndroidUtil.saveSharedPreferences(context, Constant.AutoVideoRecord, Constant.getDefaultAutoVideoRecord());
            }
        }
        if (version < 131)
        {
            if (Config.IsVersionType(Config.VERSION_zfy_evdenor))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableH265, Constant.getDefaultEnableH265());
            }

        }
        if (version < 132)
        {
            if (android.os.Build.MODEL.equals("DSJ-HIS50A1"))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableH265, Constant.getDefaultEnableH265());
            }

        }
        if (version < 133)
        {
            if (Config.IsVersionType(Config.VERSION_NEXRAD))
            {
                AndroidUtil.saveSharedPreferences(context, "DisplaySoundMode", Constant.getDefaultDisplaySoundMode());
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                AndroidUtil.saveSharedPreferences(context, "MessageBroadcast", Constant.getDefaultMessageBroadcast());
            }
        }
        if (version < 134)
        {
            if (Config.IsVersionType(Config.VERSION_RTKLocation) || android.os.Build.MODEL.equals("T2Pro"))
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
            }
            // Unconditional: the AGC flag is reset for every install below 134, after the
            // device-specific codec write above.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());

        }
        if (version < 135)
        {
            if (Config.IsVersionType(Config.VERSION_NEXRAD))
            {
                AndroidUtil.saveSharedPreferences(context, "DisplaySoundMode", Constant.getDefaultDisplaySoundMode());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
                AndroidUtil.saveSharedPreferences(context, "BusyAlert", Constant.getDefaultBusyAlert());
                AndroidUtil.saveSharedPreferences(context, "DisplayPTT", Constant.getDefaultDisplayPTT(false));
                AndroidUtil.saveSharedPreferences(context, "AutoConnectBluetoothBLE", Constant.getDefaultAutoConnectBluetoothBLE());
            }
            else if (Config.IsVersionType(Config.VERSION_Zfy_DSJF1E))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());

            }
            else if (android.os.Build.MODEL.equals("W33"))
            {
                AndroidUtil.saveSharedPreferences(context, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoRecordResolution", Constant.getDefaultVideoRecordResolution());
            }
            // Unconditional, after the chain: every install below 135 gets AudioSource and AutoPTT
            // reset. This replaces the AudioSource written by any earlier block in the same run.
            AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
            AndroidUtil.saveSharedPreferences(context, Constant.AutoPTT, Constant.getDefaultAutoPTT());

        }
        if (version < 136)
        {
            if (android.os.Build.MODEL.equals("W33"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoCallResolution", Constant.getDefaultVideoCallResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoUploadResolution", Constant.getDefaultVideoUploadResolution());
                AndroidUtil.saveSharedPreferences(context, "VideoRecordResolution", Constant.getDefaultVideoRecordResolution());
            }

        }
        if (version < 137)
        {
            if (Config.isVP760Version())
            {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
            else if (Config.IsVersionType(Config.VERSION_Peak))
            {
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
            }
            else if (Config.IsVersionType(Config.VERSION_NEXRAD))
            {
                AndroidUtil.saveSharedPreferences(context, "DisplaySoundMode", Constant.getDefaultDisplaySoundMode());
                // SoundMode gets the literal 0, while its display flag comes from the getter.
                AndroidUtil.saveSharedPreferences(context, "SoundMode", 0);

            }
            // Unconditional: EnableAddBuddy is reset for every install below 137, replacing the
            // threshold-108 value for the variant set there.
            AndroidUtil.saveSharedPreferences(context, Constant.EnableAddBuddy, Constant.getDefaultEnableAddBuddy());
        }
        if (version < 138)
        {
            if (Config.isVP760Version())
            {
                AndroidUtil.saveSharedPreferences(context, Constant.TimingReminderTime, Constant.getDefaultTimingReminderTime());
            }
            else if (android.os.Build.MODEL.equals("T10-X9"))
            {
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());

            }
        }
        if (version < 139)
        {
            if (Config.isVP760Version())
            {
                AndroidUtil.saveSharedPreferences(context, Constant.TimingReminderTime, Constant.getDefaultTimingReminderTime());
                AndroidUtil.saveSharedPreferences(context, "PTTLimitTime", Constant.getDefaultPTTLimitTime());
            }
            else if (android.os.Build.MODEL.equals("T2S"))
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());

                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }

        }
        if (version < 140)
        {
            if (android.os.Build.MODEL.equals("T2S"))
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());

                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }
            else if (Config.IsPeakPTTVersion())
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
                AndroidUtil.saveSharedPreferences(context, "DisplayPTT", Constant.getDefaultDisplayPTT(false));
            }


        }
        if (version < 141)
        {
            if (android.os.Build.MODEL.equals("T2S"))
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());

                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcVad, Constant.getDefaultEnableWebRtcVAD());
            }
            else if (android.os.Build.MODEL.equals("B8900"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }


        }
        if (version < 142)
        {
            if (android.os.Build.MODEL.equals("CRUISE2 5G"))
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
            else if (android.os.Build.MODEL.equals("T2S"))
            {
                AndroidUtil.saveSharedPreferences(context, "RecordingVolume", Constant.getDefaultRecordingVolume());
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());

                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }
            else if (android.os.Build.MODEL.equals("T901"))
            {
                AndroidUtil.saveSharedPreferences(context, "AutoStartUI", Constant.getDefaultAutoStart());
            }


        }
        if (version < 143)
        {
            if (Config.IsVersionType(Config.VERSION_PocD32))
            {
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
            else if (android.os.Build.MODEL.equals("3288T"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.LimitVideoResolution, Constant.getDefaultLimitVideoResolution());
            }
            else if (Config.isT910AndDirectPTT())
            {
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
            }
            else if (Config.isVP760Version())
            {
                AndroidUtil.saveSharedPreferences(context, "NormalMinStorage", Constant.getDefaultNormalMinStorage());
                AndroidUtil.saveSharedPreferences(context, Constant.TimingReminderMode, Constant.getDefaultTimingReminderMode(context));
            }
            else if (android.os.Build.MODEL.equals("K59"))
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
            }
            else if (Config.IsVersionType(Config.VERSION_Fangzoushi))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
        }
        if (version < 144)
        {
            if (Config.IsVersionType(Config.VERSION_PocD32))
            {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
            }
            else if (android.os.Build.MODEL.equals("D511") || android.os.Build.MODEL.startsWith("AUTOID"))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
            }
            else if (android.os.Build.MODEL.equals("PoC-D22e"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "PromptVolumeControl", Constant.getDefaultPromptVolume());
            }
        }
        if (version < 145)
        {
            if (android.os.Build.MODEL.equals("MD7500"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableWebRtcAgc, Constant.getDefaultEnableWebRtcAgc());

            }
            else if (Config.IsVersionType(Config.Version_T100))
            {
                AndroidUtil.saveSharedPreferences(context, "AudioSource", Constant.getDefaultAudioSource(context));
                AndroidUtil.saveSharedPreferences(context, Constant.LocationMode, Constant.getDefaultLocationMode());
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
            }
            else if (Config.IsVersionType(Config.VERSION_IASPTT))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.StaticIp, Constant.getDefaultStaticIp());
            }
            else if (android.os.Build.MODEL.equals("H1"))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.FallDetectionAngle, Constant.getDefaultFallDetectionAngle());
                AndroidUtil.saveSharedPreferences(context, Constant.FallDetectionTime, Constant.getDefaultFallDetectionTime());
                AndroidUtil.saveSharedPreferences(context, "FallDetection", Constant.getDefaultFallDetection());
            }
            else if (Config.isQuanShengMaxDevice())
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableSleep, Constant.getDefaultEnableSleep());
            }

            // Unconditional: the face-recognition similarity threshold is reset for every install
            // below 145.
            AndroidUtil.saveSharedPreferences(context, "FaceRecognitionSimilarity", Constant.getDefaultFaceRecognitionSimilarity());

        }
        if (version < 146)
        {
            // Both variant checks must pass together for these fourteen writes to run. RecordAudio
            // appears twice, with the same getter each time.
            if (Config.IsVersionType(Config.VERSION_spender) && Config.IsVersionType(Config.VERSION_puxing))
            {
                AndroidUtil.saveSharedPreferences(context, "CountryIndex", CountryNormal.getInstance().getDefaultCountry());
                AndroidUtil.saveSharedPreferences(context, "StartSendPrompt", Constant.getDefaultStartSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "EndSendPrompt", Constant.getDefaultEndSendPrompt());
                AndroidUtil.saveSharedPreferences(context, "VoiceBroadcast", Constant.getDefaultVoiceBroadcast());
                AndroidUtil.saveSharedPreferences(context, "SavePower", Constant.getDefaultSavePower());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
                AndroidUtil.saveSharedPreferences(context, "SkinType", Constant.getDefaultSkinType());
                AndroidUtil.saveSharedPreferences(context, "RecordAudio", Constant.getDefaultSaveAudio());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenCalling", Constant.getDefaultBrightScreenWhenCalling());
                AndroidUtil.saveSharedPreferences(context, "BrightScreenWhenReceiving", Constant.getDefaultBrightScreenWhenReceiving());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
            }

            // Unconditional. UVCFormat is written again at threshold 147, so installs below 146
            // write it twice with the same getter.
            AndroidUtil.saveSharedPreferences(context, Constant.UVCFormat, Constant.getDefaultUVCFormat());

        }
        if (version < 147)
        {
            if (android.os.Build.MODEL.equals("T2S"))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoVolume", Constant.getDefaultVideoVolume());
            }
            else if (android.os.Build.MODEL.equals("EC800"))
            {
                AndroidUtil.saveSharedPreferences(context, "DoubleCodeStreams", Constant.getDefaultDoubleCodeStreams());
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
            }
            else if (Config.IsVersionType(Config.VERSION_Patrols))
            {
                AndroidUtil.saveSharedPreferences(context, "PatrolReminder", Constant.getDefaultPatrolReminder());
            }
            else if (android.os.Build.MODEL.equals("G1B"))
            {
                AndroidUtil.saveSharedPreferences(context, "VideoLocaleBitrateLevel", Constant.getDefaultVideoLocaleBitrateLevel());
                AndroidUtil.saveSharedPreferences(context, "VideoBitrateLevel", Constant.getDefaultVideoBitrateLevel());
            }
            else if (Config.isVersaPTTT100())
            {
                AndroidUtil.saveSharedPreferences(context, "LoudnessEnhance", Constant.getDefaultLoudnessEnhance());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingStart", Constant.getDefaultSpeechPromptingStart());
                AndroidUtil.saveSharedPreferences(context, "SpeechPromptingEnd", Constant.getDefaultSpeechPromptingEnd());
                AndroidUtil.saveSharedPreferences(context, "UploadGPSOnly", Constant.getDefaultUploadGPSOnly());
                AndroidUtil.saveSharedPreferences(context, "Speex", Constant.getDefaultSpeex());
                AndroidUtil.saveSharedPreferences(context, "AdaptiveDecoding", Constant.getDefaultAdaptiveDecoding());
            }
            else if (Config.IsVersionType(Config.VERSION_Rammas))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.EnableAddBuddy, Constant.getDefaultEnableAddBuddy());
            }
            else if (Config.IsVersionType(Config.VERSION_IASPTT))
            {
                AndroidUtil.saveSharedPreferences(context, Constant.StaticIp, Constant.getDefaultStaticIp());
            }
            // Unconditional, after the chain: every install below 147 gets UVCFormat reset,
            // whichever model or variant branch matched.
            AndroidUtil.saveSharedPreferences(context, Constant.UVCFormat, Constant.getDefaultUVCFormat());

        }

        // Reached only by the upgrade path. If any block outside the country remap throws, this
        // write is skipped, the stored number keeps its old value, and the whole chain runs again
        // from that value on the next call.
        AndroidUtil.saveSharedPreferences(context, "OnceCodeVersion", OnceCodeVersion);
    }

    /**
     * Reports the flag set during doOnceCode. It is false until a call has taken the first-install
     * path or run a block with threshold 125, 126 or 127.
     */
    public boolean needDoOnce()
    {
        return needDoOnce;
    }

    /**
     * Starts a new thread on each call and returns at once. The caller gets no completion signal
     * or result.
     */
    public void startTransferPreviewPicturesThread(Context context)
    {
        new TransferPreviewPicturesThread(context).start();
    }

    /**
     * A non-static inner class, so each thread also holds a reference to the enclosing manager. It
     * moves .png files out of the video folder.
     */
    class TransferPreviewPicturesThread extends Thread
    {
        /**
         * The Context given at construction, used only to resolve the source and destination
         * folders.
         */
        private Context context;

        public TransferPreviewPicturesThread(Context context)
        {
            this.context = context;
        }

        @Override
        public void run()
        {
            Log.d("TransferPreviewPicturesThread", "run");
            Log.i(TAG, "TransferPreviewPicturesThread start");
            try
            {
                // Filled by CommonUtil.getFiles starting from the video path. The number of
                // entries is logged before any file is moved.
                ArrayList<File> files = new ArrayList<File>();
                CommonUtil.getFiles(Config.getVideoPath(context), files);

                Log.i(TAG, "files:" + files.size());
                // Resolved once before the loop. Each moved file is placed directly under this
                // folder.
                String destPath = Config.getPreviewPicturePath(context);
                for (File file : files)
                {
                    // The per-file try keeps one failing file from stopping the loop. The outer
                    // catch covers failures in listing files or resolving the paths.
                    try
                    {
                        // String.endsWith is case-sensitive, so a name ending in ".PNG" is not
                        // moved. Files with any other suffix are left in place.
                        if (file.getName().endsWith(".png"))
                        {
                            Log.i("TransferPreviewPicturesThread", "file:" + file.getName());
                            // Moves each match by renaming it to destPath plus "/" plus its bare
                            // name. Only the file name is kept, so any subfolder it came from is
                            // not carried over.
                            file.renameTo(new File(destPath + "/" + file.getName()));
                        }
                    }
                    catch (Exception ex)
                    {

                    }
                }
            }
            catch (Exception ex)
            {
                // An outer failure ends the whole move, and only its message is logged. Files
                // already renamed stay in the destination.
                Log.i(TAG, "TransferPreviewPicturesThread:" + ex.getMessage());
            }
            // Logged whether or not the loop finished, since both catch paths fall through to this
            // line.
            Log.i(TAG, "TransferPreviewPicturesThread end");
        }
    }

}
