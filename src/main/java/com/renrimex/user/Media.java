package com.renrimex.user;

import android.content.ContentResolver;
import android.content.Context;
import android.util.Log;

import com.renrimex.IConstVariable;
import com.renrimex.utils.SettingsUtil;

/**
 * Media Parameter
 */
public class Media {

    //video
    private static final String KEY_VIDEO_CODEC = "VideoCodec";
    /**
     * These strings are the names values are stored under. Renaming one stops the getters from
     * finding values already stored under the old name.
     */
    private static final String KEY_VIDEO_WIDTH = "VideoWidth";
    private static final String KEY_VIDEO_HEIGHT = "VideoHeight";
    private static final String KEY_VIDEO_FPS = "VideoFps";
    private static final String KEY_VIDEO_QUALITY = "VideoQuality";

    private static final String KEY_SPLIT_TIME = "SplitTime";
    private static final String KEY_PRE2POST_REC_SHOW_UI = "Pre2PostRecShowUi";
    private static final String KEY_PRE_RECORD_TIME = "PreRecordTime";
    private static final String KEY_POST_RECORD_TIME = "PostRecordTime";

    /**
     * KEY_WATER_MARK holds a bitmask of the WATER_MARK_* positions, while KEY_CUSTOMIZE_WATER_MARK
     * holds the custom text itself.
     */
    private static final String KEY_WATER_MARK = "WaterMark";
    private static final String KEY_CUSTOMIZE_WATER_MARK = "CustomizeWaterMark";
    private static final String KEY_LOOP_RECORD = "LoopRecordEn";
    private static final String KEY_PLAYBACK_PWD = "PlayBackPwd"; // 回放密码, playback password
    private static final String KEY_AUTO_RECORD = "AutoRecordEn"; // 自动录像 auto record video
    private static final String KEY_ENCRYPT = "EncryptEn"; // 视频加密, video encrypt
    private static final String KEY_LAST_FILE_SAVED = "LastFileSaved"; // 最后一张拍照视频保存结果 the lastest camera file save result
    private static final String KEY_LAST_FILE_PATH = "LastFilePath"; // 最后一张拍照视频保存路径 the lastest camera file save path

    private static final String KEY_IMAGE_WIDTH = "ImageWidth";
    private static final String KEY_IMAGE_HEIGHT = "ImageHeight";
    private static final String KEY_IMAGE_QUALITY = "ImageQuality";

    /* video resolution and corresponding frequency */
    private static final int DEFAULT_VIDEO_WIDTH = 1280;
    /**
     * The defaults 1280x720 at 30 fps map to index 3 in getVideoResolutionFps, so an untouched
     * device reports HD 30fps.
     */
    private static final int DEFAULT_VIDEO_HEIGHT = 720;
    private static final int DEFAULT_VIDEO_FPS = 30;

    /* video split time */
    private static final int[] videoSplitTime = new int[] {
            300,
            600,
            900,
    };
    /**
     * Kept equal to an entry of videoSplitTime, so getVideoSplitTimeIndex returns 1 rather than -1
     * before anything is stored.
     */
    private static final int DEFAULT_SPLIT_TIME = 600;

    /* pre-record time */
    private static final int[] preRecordTime = new int[]{
            0,
            10,
            20,
            30,
    };
    /**
     * Matches preRecordTime[0], so the default index is 0.
     */
    private static final int DEFAULT_PRE_RECORD_TIME = 0;

    /* delay stop time */
    private static final int[] postRecordTime = new int[]{
            0,
            10,
            20,
            30,
    };
    /**
     * Matches postRecordTime[0], so the default index is 0.
     */
    private static final int DEFAULT_POST_RECORD_TIME = 0;

    /* video quality */
    private static final int DEFAULT_VIDEO_QUALITY = 1;

    /* video codec */
    private static final int DEFAULT_VIDEO_CODEC = 0;


    /* default value */
    private static final boolean DEFAULT_PRE2POST_REC_SHOW_UI = false;

    /* watermark bit positions */
    private static final int WATER_MARK_CUSTOM = 0;
    /**
     * Each flag is the bit 1 << position: custom 1, date time 2, product id 4, user id 8, GPS 16.
     * Positions must stay distinct and unchanged, or stored masks are read with the wrong meaning.
     */
    private static final int WATER_MARK_DATETIME = 1;
    private static final int WATER_MARK_PRODUCT_ID = 2;
    private static final int WATER_MARK_USER_ID = 3;
    private static final int WATER_MARK_GPS = 4;
    /**
     * 1 << 1 = 2, so by default only the date time watermark is on and the other four flags read
     * as off.
     */
    private static final int DEFAULT_WATER_MARK = (0x1 << WATER_MARK_DATETIME);
    private static final String DEFAULT_CUSTOMIZE_WATER_MARK_STR = "";
    private static final boolean DEFAULT_LOOP_RECORD_ENABLE = false;
    private static final String DEFAULT_PLAYBACK_PWD = "123456";
    private static final boolean DEFAULT_AUTO_RECORD_ENABLE = false;
    private static final boolean DEFAULT_ENCRYPT_ENABLE = false;
    /**
     * True by default, so a device that never stored a result reports no unsaved file.
     */
    private static final boolean DEFAULT_LAST_FILE_SAVED = true;
    private static final String DEFAULT_LAST_FILE_PATH = "";

    /* image resolution */
    private static final int DEFAULT_IMAGE_WIDTH = 5333;
    /**
     * Matches photoResolution[1], so getImageResolutionIndex returns 1 before anything is stored.
     */
    private static final int DEFAULT_IMAGE_HEIGHT = 3000;

    /* image quality */
    private static final int DEFAULT_IMAGE_QUALITY = 1;

    private ContentResolver mResolver;

    /* pre-defined image resolution */
    private static final int[][] photoResolution = new int[][] {
            {6560, 4920},
            {5333, 3000},
            {3072, 1728},
            {2304, 1296},
    };

    /**
     * volatile is required by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed object.
     */
    private static volatile Media media = null;

    /* instance object */
    private Media(Context context) {
        // Only the ContentResolver is kept; this object does not hold the context itself.
        mResolver = context.getContentResolver();
    }


    /**
     * get instance object
     *
     * @param context application context
     * @return instance
     */
    public static Media getInstance(Context context) {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two objects. Any context passed after the first
        // call is ignored.
        if (media == null) {
            synchronized (Media.class) {
                if (media == null) {
                    media = new Media(context);
                }
            }
        }
        return media;
    }


    /**
     * set video codec
     *
     * @param codec codec
     * @return true if success, otherwise false
     */
    public synchronized boolean setVideoCodec(int codec) {
        return SettingsUtil.putInt(mResolver, KEY_VIDEO_CODEC, codec);
    }


    /**
     * get the video codec
     *
     * @return codec
     */
    public synchronized int getVideoCodec() {
        return SettingsUtil.getInt(mResolver, KEY_VIDEO_CODEC, DEFAULT_VIDEO_CODEC);
    }


    /**
     * set the video resolution
     *
     * @param width video width
     * @param height video height
     * @return true if success, otherwise false
     */
    public synchronized boolean setVideoResolution(int width, int height) {
        // && short-circuits. If the width write fails, the height is not written. If only the
        // height write fails, the new width stays stored, so false can mean a half-applied
        // resolution.
        return SettingsUtil.putInt(mResolver, KEY_VIDEO_WIDTH, width) &&
                SettingsUtil.putInt(mResolver, KEY_VIDEO_HEIGHT, height);
    }


    /**
     * get the video resolution
     *
     * @return resolution(width, height)
     */
    public synchronized int[] getVideoResolution() {
        // A new array is built on every call, so callers may modify it without affecting stored
        // values.
        int res[] = new int[2];
        res[0] = SettingsUtil.getInt(mResolver, KEY_VIDEO_WIDTH, DEFAULT_VIDEO_WIDTH);
        res[1] = SettingsUtil.getInt(mResolver, KEY_VIDEO_HEIGHT, DEFAULT_VIDEO_HEIGHT);
        return res;
    }


    /**
     * set video fps
     *
     * @param fps fps
     * @return true if success, otherwise false
     */
    public synchronized boolean setVideoFps(int fps) {
        return SettingsUtil.putInt(mResolver, KEY_VIDEO_FPS, fps);
    }

    /**
     * get video fps
     *
     * @return fps
     */
    public synchronized int getVideoFps() { return SettingsUtil.getInt(mResolver, KEY_VIDEO_FPS, DEFAULT_VIDEO_FPS); }


    /**
     * set video resolution and fps
     *
     * @param index 0 FHD 60fps, 1 FHD 30fps, 2 HD 60fps, 3 HD 30fps, 4 WVGA 30fps
     * @return true if success, otherwise false
     */
    public synchronized boolean setVideoResolutionFps(int index) {
        // Each case must match a branch of getVideoResolutionFps, or a stored choice reads back as
        // -1.
        int fps = 0;
        int width = 0;
        int height = 0;

        // Example: index 2 stores 1280x720 and 60 fps, which getVideoResolutionFps maps back to 2.
        switch (index) {
            case IConstVariable.RECORD_RESOLUTION_1920X1080_60FPS: // 1080P60
                width = 1920;
                height = 1080;
                fps = 60;
                break;

            case IConstVariable.RECORD_RESOLUTION_1920X1080_30FPS: // 1080P30
                width = 1920;
                height = 1080;
                fps = 30;
                break;

            case IConstVariable.RECORD_RESOLUTION_1280X720_60FPS: // 720P60
                width = 1280;
                height = 720;
                fps = 60;
                break;

            case IConstVariable.RECORD_RESOLUTION_1280X720_30FPS: //720P30
                width = 1280;
                height = 720;
                fps = 30;
                break;

            case IConstVariable.RECORD_RESOLUTION_848X480_30FPS: //480P30
                width = 848;
                height = 480;
                fps = 30;
                break;

            default:
                return false;
        }

        // Resolution is stored before fps. If the fps write fails, the new resolution remains and
        // false is returned.
        if (!setVideoResolution(width, height)) {
            return false;
        }

        if (!setVideoFps(fps)) {
            return false;
        }

        return true;
    }


    /**
     * get video resolution and fps
     *
     * @return -1 or index of video resolution and fps
     * index: 0 FHD 60fps, 1 FHD 30fps, 2 HD 60fps, 3 HD 30fps, 4 WVGA 30fps
     */
    public synchronized int getVideoResolutionFps() {
        // Stays -1 for any pair outside the five-entry table. Examples are 1920x1080 at 25 fps, or
        // a size set directly through setVideoResolution.
        int index = -1;
        int[] res = getVideoResolution();
        int fps = getVideoFps();

        switch (fps) {
            case 30:
                if (res[0] == 1920 && res[1] == 1080) { // FHD 30fps
                    index = IConstVariable.RECORD_RESOLUTION_1920X1080_30FPS;
                } else if (res[0] == 1280 && res[1] == 720) { // HD 30fps
                    index = IConstVariable.RECORD_RESOLUTION_1280X720_30FPS;
                } else if (res[0] == 848 && res[1] == 480) { // WVGA 30fps
                    index = IConstVariable.RECORD_RESOLUTION_848X480_30FPS;
                }
                break;

            // No 848x480 branch here, since index 4 exists only at 30 fps.
            case 60:
                if (res[0] == 1920 && res[1] == 1080) { // FHD 60fps
                    index = IConstVariable.RECORD_RESOLUTION_1920X1080_60FPS;
                } else if (res[0] == 1280 && res[1] == 720) { // HD 60fps
                    index = IConstVariable.RECORD_RESOLUTION_1280X720_60FPS;
                }
                break;

            default:
                break;
        }

        return index;
    }


    /**
     * set video split time
     *
     * @param time split time
     * @return true if success, otherwise false
     */
    public synchronized boolean setVideoSplitTime(int time) {
        return SettingsUtil.putInt(mResolver, KEY_SPLIT_TIME, time);
    }


    /**
     * set video split time
     *
     * @param index split time array index, 0 is the shortest, 1 is the second, and 2 is the longest
     * @return true if success, otherwise false
     */
    public synchronized boolean setVideoSplitTimeIndex(int index) {
        // Out-of-range indexes return false without writing anything.
        if (index >= 0 && index < videoSplitTime.length) {
            return setVideoSplitTime(videoSplitTime[index]);
        } else {
            return false;
        }
    }


    /**
     * get video split time
     *
     * @return the split time
     */
    public synchronized int getVideoSplitTime() {
        return SettingsUtil.getInt(mResolver, KEY_SPLIT_TIME, DEFAULT_SPLIT_TIME);
    }


    /**
     * get video split time index
     *
     * @return index of 0 is the shortest, 1 is the second, and 2 is the longest, or -1 for unknown value
     */
    public synchronized int getVideoSplitTimeIndex(){
        int index = -1;

        // Returns -1 when the stored value is not in the table, which happens after
        // setVideoSplitTime is given any other number.
        for (int i = 0; i < videoSplitTime.length; ++i) {
            if (getVideoSplitTime() == videoSplitTime[i]) {
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * set pre to post record show ui state
     *
     * @param enable enable flag (true is enabled, false is disabled)
     * @return true if success, otherwise false
     */
    public synchronized boolean setPre2PostRecShowUiEnable(boolean enable) {
        // Stored under the same key that getPre2PostShowUiEnable reads, despite the different
        // method names.
        return SettingsUtil.putBoolean(mResolver, KEY_PRE2POST_REC_SHOW_UI, enable);
    }


    /**
     * get pre to post record show ui state
     *
     * @return true is enabled, false is disabled
     */
    public synchronized boolean getPre2PostShowUiEnable() {
        return SettingsUtil.getBoolean(mResolver, KEY_PRE2POST_REC_SHOW_UI, DEFAULT_PRE2POST_REC_SHOW_UI);
    }


    /**
     * set the pre-record time
     *
     * @param time time
     * @return true if success, otherwise false
     */
    public synchronized boolean setPreRecordTime(int time) {
        return SettingsUtil.putInt(mResolver, KEY_PRE_RECORD_TIME, time);
    }


    /**
     * set the pre-record time
     *
     * @param index index
     * @return true if success, otherwise false
     */
    public synchronized boolean setPreRecordTimeIndex(int index) {
        // Valid indexes are 0 to 3; others return false and leave the stored time unchanged.
        if (index >= 0 && index < preRecordTime.length) {
            return setPreRecordTime(preRecordTime[index]);
        } else {
            return false;
        }
    }


    /**
     * get the pre-record time
     *
     * @return time
     */
    public synchronized int getPreRecordTime() {
        return SettingsUtil.getInt(mResolver, KEY_PRE_RECORD_TIME, DEFAULT_PRE_RECORD_TIME);
    }


    /**
     * get the pre-record time index
     *
     * @return index, 3: 30S, -1: unknown value
     */
    public synchronized int getPreRecordTimeIndex() {
        int index = -1;

        // Example: a stored 20 gives index 2, and a stored 15 gives -1.
        for (int i = 0; i < preRecordTime.length; ++i) {
            if (getPreRecordTime() == preRecordTime[i]) {
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * set the post-record time
     *
     * @param time time
     * @return true if success, otherwise false
     */
    public synchronized boolean setPostRecordTime(int time) {
        return SettingsUtil.putInt(mResolver, KEY_POST_RECORD_TIME, time);
    }


    /**
     * set the post-record time
     *
     * @param index index
     * @return true if success, otherwise false
     */
    public synchronized boolean setPostRecordTimeIndex(int index) {
        if (index >= 0 && index < postRecordTime.length) {
            return setPostRecordTime(postRecordTime[index]);
        } else {
            return false;
        }
    }


    /**
     * get the post-record time
     *
     * @return time
     */
    public synchronized int getPostRecordTime() {
        return SettingsUtil.getInt(mResolver, KEY_POST_RECORD_TIME, DEFAULT_POST_RECORD_TIME);
    }


    /**
     * get the post-record time index
     *
     * @return index, 3: 30S, -1: unknown value
     */
    public synchronized int getPostRecordTimeIndex() {
        int index = -1;

        for (int i = 0; i < postRecordTime.length; ++i) {
            if (getPostRecordTime() == postRecordTime[i]) {
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * set the video quality
     *
     * @param quality quality
     * @return true if success, otherwise false
     */
    public synchronized boolean setVideoQuality(int quality) {
        return SettingsUtil.putInt(mResolver, KEY_VIDEO_QUALITY, quality);
    }


    /**
     * get the video quality
     *
     * @return video quality
     */
    public synchronized int getVideoQuality() {
        return SettingsUtil.getInt(mResolver, KEY_VIDEO_QUALITY, DEFAULT_VIDEO_QUALITY);
    }


    /**
     * set custom watermark enable
     *
     * @param enable true is enabled, false is disabled
     * @return  true is ok, false is false
     */
    public synchronized boolean setCustomWaterMarkEnable(boolean enable) {
        // This is a read-modify-write of the shared mask. Running under this object's lock keeps
        // two toggles made through this instance from losing each other's bit.
        int waterMark = getWaterMark();

        if (enable) {
            // Sets only bit 0; from the default 2 this stores 3.
            waterMark |= (0x1 << WATER_MARK_CUSTOM);
        } else {
            // Clears only bit 0; from 3 this stores 2 and leaves the other flags as they were.
            waterMark &= ~(0x1 << WATER_MARK_CUSTOM);
        }

        return setWaterMark(waterMark);
    }


    /**
     * is custom watermark enable
     *
     * @return true is enable, false is disabled(default)
     */
    public synchronized boolean isCustomWaterMarkEnable() {
        int waterMark = getWaterMark();

        return (waterMark & (0x1 << WATER_MARK_CUSTOM)) != 0;
    }


    /**
     * set date time watermark enable
     *
     * @param enable true is enabled, false is disabled
     * @return true is ok, false is false
     */
    public synchronized boolean setDateTimeWaterMarkEnable(boolean enable) {
        int waterMark = getWaterMark();

        if (enable) {
            // This is the one bit set in DEFAULT_WATER_MARK, so it reads as enabled until cleared.
            waterMark |= (0x1 << WATER_MARK_DATETIME);
        } else {
            waterMark &= ~(0x1 << WATER_MARK_DATETIME);
        }

        return setWaterMark(waterMark);
    }


    /**
     * is date time watermark enable
     *
     * @return true is enable(default), false is disabled
     */
    public synchronized boolean isDateTimeWaterMarkEnable() {
        int waterMark = getWaterMark();

        return (waterMark & (0x1 << WATER_MARK_DATETIME)) != 0;
    }


    /**
     * set product id watermark enable
     *
     * @param enable true is enable, false is disabled
     * @return true is ok, false is false
     */
    public synchronized boolean setProductIdWaterMarkEnable(boolean enable) {
        int waterMark = getWaterMark();

        if (enable) {
            waterMark |= (0x1 << WATER_MARK_PRODUCT_ID);
        } else {
            waterMark &= ~(0x1 << WATER_MARK_PRODUCT_ID);
        }

        return setWaterMark(waterMark);
    }


    /**
     * is product id watermark enable
     *
     * @return true is enable, false is disabled(default)
     */
    public synchronized boolean isProductIdWaterMarkEnable() {
        int waterMark = getWaterMark();

        return (waterMark & (0x1 << WATER_MARK_PRODUCT_ID)) != 0;
    }


    /**
     * set user id watermark enable
     *
     * @param enable true is enable, false is disabled
     * @return true is ok, false is false
     */
    public synchronized boolean setUserIdWaterMarkEnable(boolean enable) {
        int waterMark = getWaterMark();

        if (enable) {
            waterMark |= (0x1 << WATER_MARK_USER_ID);
        } else {
            waterMark &= ~(0x1 << WATER_MARK_USER_ID);
        }

        return setWaterMark(waterMark);
    }


    /**
     * is user id watermark enable
     *
     * @return true is enable, false is disabled(default)
     */
    public synchronized boolean isUserIdWaterMarkEnable() {
        int waterMark = getWaterMark();

        return (waterMark & (0x1 << WATER_MARK_USER_ID)) != 0;
    }


    /**
     * set gps watermark enable
     *
     * @param enable true is enable, false is disabled
     * @return true is ok, false is false
     */
    public synchronized boolean setGpsWaterMarkEnable(boolean enable) {
        int waterMark = getWaterMark();

        if (enable) {
            waterMark |= (0x1 << WATER_MARK_GPS);
        } else {
            waterMark &= ~(0x1 << WATER_MARK_GPS);
        }

        return setWaterMark(waterMark);
    }


    /**
     * is gps watermark enable
     *
     * @return true is enable, false is disabled(default)
     */
    public synchronized boolean isGpsWaterMarkEnable() {
        int waterMark = getWaterMark();

        return (waterMark & (0x1 << WATER_MARK_GPS)) != 0;
    }


    /**
     * set the watermark
     *
     * @param value value
     * @return true if success, otherwise false
     */
    public synchronized boolean setWaterMark(int value) {
        // Replaces all five flags at once; the per-flag setters change a single one.
        return SettingsUtil.putInt(mResolver, KEY_WATER_MARK, value);
    }


    /**
     * get the watermark
     *
     * @return watermark
     */
    public synchronized int getWaterMark() {
        return SettingsUtil.getInt(mResolver, KEY_WATER_MARK, DEFAULT_WATER_MARK);
    }


    /**
     * set custimize watermark value
     *
     * @param waterMark watermark customized
     * @return true if success, otherwise false
     */
    public synchronized boolean setCustomWaterMark(String waterMark) {
        return SettingsUtil.putString(mResolver, KEY_CUSTOMIZE_WATER_MARK, waterMark);
    }


    /**
     * get custimize watermark value
     *
     * @return custimize watermark
     */
    public synchronized String getCustomWaterMark() {
        return SettingsUtil.getString(mResolver, KEY_CUSTOMIZE_WATER_MARK, DEFAULT_CUSTOMIZE_WATER_MARK_STR);
    }


    /**
     * set image resolution
     *
     * @param width width
     * @param height height
     * @return true if success, otherwise false
     */
    public synchronized boolean setImageResolution(int width, int height) {
        // Same partial-write behaviour as setVideoResolution: the width may be stored even when
        // false is returned.
        return SettingsUtil.putInt(mResolver, KEY_IMAGE_WIDTH, width) &&
                SettingsUtil.putInt(mResolver, KEY_IMAGE_HEIGHT, height);
    }


    /**
     * set image resolution by index
     *
     * @param index index
     * @return true if success, otherwise false
     */
    public synchronized boolean setImageResolutionIndex(int index) {
        // Example: index 0 stores 6560x4920. Indexes outside 0 to 3 return false.
        if (index >= 0 && index < photoResolution.length) {
            return setImageResolution(photoResolution[index][0], photoResolution[index][1]);
        } else {
            return false;
        }
    }


    /**
     * get the image resolution
     *
     * @return the resolution of image
     */
    public synchronized int[] getImageResolution() {
        int res[] = new int[2];
        res[0] = SettingsUtil.getInt(mResolver, KEY_IMAGE_WIDTH, DEFAULT_IMAGE_WIDTH);
        res[1] = SettingsUtil.getInt(mResolver, KEY_IMAGE_HEIGHT, DEFAULT_IMAGE_HEIGHT);
        return res;
    }


    /**
     * get image resolution index
     *
     * @return index or -1
     */
    public synchronized int getImageResolutionIndex() {
        int index = -1;
        int[] res = getImageResolution();

        // Width and height must both match one entry. A size set through setImageResolution that
        // is not in the table gives -1.
        for (int i = 0; i < photoResolution.length; ++i) {
            if (res[0] == photoResolution[i][0] &&
                    res[1] == photoResolution[i][1]) {
                index = i;
                break;
            }
        }

        return index;
    }


    /**
     * set image quality
     *
     * @param quality quality value
     * @return true if success, otherwise false
     */
    public synchronized boolean setImageQuality(int quality) {
        return SettingsUtil.putInt(mResolver, KEY_IMAGE_QUALITY, quality);
    }


    /**
     * get image quality
     *
     * @return the quality of image
     */
    public synchronized int getImageQuality() {
        return SettingsUtil.getInt(mResolver, KEY_IMAGE_QUALITY, DEFAULT_IMAGE_QUALITY);
    }


    /**
     * set loop record enable
     *
     * @param enable enable
     * @return true if success, otherwise false
     */
    public synchronized boolean setLoopRecordEnable(boolean enable) {
        return SettingsUtil.putBoolean(mResolver, KEY_LOOP_RECORD, enable);
    }


    /**
     * get loop record enable state
     *
     * @return true is enabled; false is disabled
     */
    public synchronized boolean isLoopRecordEnable() {
        return SettingsUtil.getBoolean(mResolver, KEY_LOOP_RECORD, DEFAULT_LOOP_RECORD_ENABLE);
    }


    /**
     * set media playback key
     *
     * @param key pwd
     * @return true if success, otherwise false
     */
    public synchronized boolean setMediaPlayBackKey(String key) {
        return SettingsUtil.putString(mResolver, KEY_PLAYBACK_PWD, key);
    }


    /**
     * get media playback key(password)
     *
     * @return media playback key
     */
    public synchronized String getMediaPlayBackKey() {
        return SettingsUtil.getString(mResolver, KEY_PLAYBACK_PWD, DEFAULT_PLAYBACK_PWD);
    }


    /**
     * set the auto record enable state
     *
     * @param enable true is enabled, false is disabled
     * @return true if success, otherwise false
     */
    public synchronized boolean setAutoRecordEnable(boolean enable) {
        return SettingsUtil.putBoolean(mResolver, KEY_AUTO_RECORD, enable);
    }


    /**
     * get the auto record enable state
     *
     * @return true is enabled, false is disabled
     */
    public synchronized boolean isAutoRecordEnable() {
        return SettingsUtil.getBoolean(mResolver, KEY_AUTO_RECORD, DEFAULT_AUTO_RECORD_ENABLE);
    }


    /**
     * set the encryption enable
     *
     * @param enable true is enabled, false is disabled
     * @return true if success, otherwise false
     */
    public synchronized boolean setEncryptionEnable(boolean enable) {
        return SettingsUtil.putBoolean(mResolver, KEY_ENCRYPT, enable);
    }


    /**
     * get the encryption enable
     *
     * @return true is enabled, false is disabled
     */
    public synchronized boolean isEncryptionEnable() {
        return SettingsUtil.getBoolean(mResolver, KEY_ENCRYPT, DEFAULT_ENCRYPT_ENABLE);
    }


    /**
     * set the media file saved flag
     *
     * @param isSaved true is finished save, otherwise false
     * @return true if success, otherwise false
     */
    public synchronized boolean setMediaFileSaved(boolean isSaved) {
        return SettingsUtil.putBoolean(mResolver, KEY_LAST_FILE_SAVED, isSaved);
    }


    /**
     * get the media file saved flag
     *
     * @return true is saved, otherwise false is unsaved
     */
    public synchronized boolean isMediaFileSaved() {
        return SettingsUtil.getBoolean(mResolver, KEY_LAST_FILE_SAVED, DEFAULT_LAST_FILE_SAVED);
    }


    /**
     * set the unsaved media file path
     *
     * @param path unsaved media file path
     * @return true if success, otherwise false
     */
    public synchronized boolean setUnsavedFilePath(String path) {
        return SettingsUtil.putString(mResolver, KEY_LAST_FILE_PATH, path);
    }


    /**
     * get the unsaved media file path
     *
     * @return unsaved media file path
     */
    public synchronized String getUnsavedFilePath() {
        return SettingsUtil.getString(mResolver, KEY_LAST_FILE_PATH, DEFAULT_LAST_FILE_PATH);
    }


    /**
     * reset to bwc default values
     */
    public synchronized boolean resetByBwc() {
        Log.d("Device_Tag", "Coming Here ==>> media");
        // Writes stop at the first failure, leaving the later settings at their old values. Codec,
        // video quality, image quality, auto record, encryption and the last-file fields are not
        // reset here.
        return (setVideoResolution(DEFAULT_VIDEO_WIDTH, DEFAULT_VIDEO_HEIGHT) &&
                setVideoFps(DEFAULT_VIDEO_FPS) &&
                setVideoSplitTime(DEFAULT_SPLIT_TIME) &&
                setPre2PostRecShowUiEnable(DEFAULT_PRE2POST_REC_SHOW_UI) &&
                setPreRecordTime(DEFAULT_PRE_RECORD_TIME) &&
                setPostRecordTime(DEFAULT_POST_RECORD_TIME) &&
                setWaterMark(DEFAULT_WATER_MARK) &&
                setLoopRecordEnable(DEFAULT_LOOP_RECORD_ENABLE) &&
                setMediaPlayBackKey(DEFAULT_PLAYBACK_PWD) &&
                setCustomWaterMark(DEFAULT_CUSTOMIZE_WATER_MARK_STR) &&
                setImageResolution(DEFAULT_IMAGE_WIDTH, DEFAULT_IMAGE_HEIGHT));
    }

}
