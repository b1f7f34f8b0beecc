/*
 * Turns device input into ServiceEvent objects and carries them out, either as PocService actions
 * or as command strings written through AndroidUtil.writeToDevice. Key events, active system
 * events and intents each have a convert method, and dispatch routes the result by event type and
 * upper-cased name. The key, command and intent config getters here return null, so key and intent
 * conversion yield nothing until a subclass overrides them. The isShortPress flag is shared across
 * successive key conversions, so a release is judged by the repeat counts of the presses before
 * it.
 */
package com.jaltatix.manager.zfyadapter;

import android.content.Intent;
import android.view.KeyEvent;

import com.jaltatix.ActiveSystemEvent;
import com.jaltatix.PocService;
import com.jaltatix.util.AndroidUtil;
import com.jaltatix.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 执法仪适配基类
 */
public abstract class AbstractZfyAdapter implements ZfyAdapter {
    private static final String TAG = "AbstractZfyAdapter";
    /**
     * Protected so executors that cast their converter to this class can reach the service
     * directly.
     */
    protected PocService pocService;
    /**
     * Set to true by a key-down with repeat count 0 and to false by one with repeat count 10, and
     * left alone otherwise, so the value survives until the next press starts.
     */
    private boolean isShortPress = true;

    protected AbstractZfyAdapter(PocService pocService) {
        this.pocService = pocService;
    }

    @Override
    public void startPtt() {
        pocService.OnStartPtt();
    }

    @Override
    public void endPtt() {
        pocService.OnEndPtt();
    }

    @Override
    public void videoRecord() {
        pocService.switchRecordVideo();
    }

    @Override
    public void audio() {
        pocService.switchRecordAudio();
    }

    @Override
    public void videoUpLoad() {
        pocService.switchUploadVideo();
    }

    @Override
    public void picture() {
        pocService.takePhoto();
    }

    @Override
    public void markImportantVideo() {
        pocService.markImportantVideo();
    }

    @Override
    public void switchNightVision() {
        pocService.switchNightVision();
    }

    @Override
    public void endPicture() {
        pocService.endTakePhoto();
    }

    @Override
    public void sos() {
        pocService.sendSOSData();
    }

    /**
     * Private, so reached only through dispatch for the VIDEO_RECORD_START name.
     */
    private void stopVideoRecord() {
        pocService.stopRecordVideo();
    }

    private void startVideoRecord() {
        pocService.recordVideo();
    }

    /**
     * The four hardware hooks share this default of writing the event's commands under its state,
     * so a subclass can override one device without touching the others.
     */
    @Override
    public void night(State state, List<String> commands) {
        doneCommand(state, commands);
    }

    @Override
    public void laser(State state, List<String> commands) {
        doneCommand(state, commands);
    }

    @Override
    public void flash(State state, List<String> commands) {
        doneCommand(state, commands);
    }

    @Override
    public void led(State state, List<String> commands) {
        doneCommand(state, commands);
    }

    /**
     * A null or empty list writes nothing; with a non-empty list the state must not be null, since
     * its getState() value is the first argument of every write.
     */
    public void doneCommand(State state, List<String> commands) {
        if (commands != null) {
            for (String command : commands) {
                AndroidUtil.writeToDevice(state.getState(), command);
            }
        }
    }

    /**
     * Same loop as the State overload, but it takes the first write argument as a plain string.
     */
    public void doneCommand(String command, List<String> commands) {
        if (commands != null) {
            for (String c : commands) {
                AndroidUtil.writeToDevice(command, c);
            }
        }
    }

    /**
     * Returns true only when the name matched a case in the branch for its type; unknown names and
     * other types give false so the caller can try elsewhere.
     */
    @Override
    public boolean dispatch(ServiceEvent serviceEvent) {
        if (serviceEvent == null) {
            return false;
        }
        // The log line dereferences getType() before any check, so a non-null event must also
        // carry a type and a name.
        Log.i(TAG, serviceEvent.getName() + "  " + serviceEvent.getCommand() + "  " + serviceEvent.getState() + "  " + serviceEvent.getType().name());
        // Upper-casing makes the name match case-insensitive, so "ptt_start" reaches startPtt.
        String name = serviceEvent.getName().toUpperCase();
        if (ServiceEventTypeEnum.KEYEVENT.name().equals(serviceEvent.getType().name())) {
            switch (name) {
                case "PTT_START":
                    startPtt();
                    break;
                case "PTT_END":
                    endPtt();
                    break;
                case "VIDEO_RECORD":
                    videoRecord();
                    break;
                case "AUDIO":
                    audio();
                    break;
                case "VIDEO_UPLOAD":
                    videoUpLoad();
                    break;
                case "SOS":
                    sos();
                    break;
                case "PICTURE":
                    picture();
                    break;
                case "MARK_IMPORTANT_VIDEO":
                    markImportantVideo();
                    break;
                case "VIDEO_RECORD_START":
                    startVideoRecord();
                    break;
                case "VIDEO_RECORD_END":
                    stopVideoRecord();
                    break;
                case "PICTURE_END":
                    endPicture();
                    break;
                case "SWITCH_NIGHTVISION":
                    switchNightVision();
                    break;
                default:
                    return false;
            }
            return true;
        } else if (ServiceEventTypeEnum.HAEDWARD.name().equals(serviceEvent.getType().name())) {
            // May be null; the hardware hooks only fail on it when the event also carries
            // commands.
            State state = serviceEvent.getState();
            switch (name) {
                case "NIGHT":
                    night(state, serviceEvent.getCommand());
                    break;
                case "LASER":
                    laser(state, serviceEvent.getCommand());
                    break;
                case "FLASH":
                    flash(state, serviceEvent.getCommand());
                    break;
                case "LED":
                    led(state, serviceEvent.getCommand());
                    break;
                default:
                    return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public ServiceEvent convert(ActiveSystemEvent systemEvent) {
        // Any ActiveSystemEvent that is not a ZfyActiveSystemEventEnum raises ClassCastException
        // here.
        ZfyActiveSystemEventEnum activeSystemEventEnum = (ZfyActiveSystemEventEnum) systemEvent;
        Log.i(TAG, " name " + activeSystemEventEnum.name() + ",state:" + activeSystemEventEnum.getState());
        int state = activeSystemEventEnum.getState();
        Map<Integer, State> stateConfig = getStateConfig();
        // Events whose state code has no entry in the state config are dropped by returning null.
        if (stateConfig != null && stateConfig.containsKey(state)) {
            // setState and setCommand change the object the enum hands back rather than a new copy
            // made here.
            ServiceEvent serviceEvent = activeSystemEventEnum.getServiceEvent();
            serviceEvent.setState(stateConfig.get(state));
            Map<String, List<String>> commandConfig = getCommandConfig();
            if (commandConfig != null && !commandConfig.isEmpty()) {
                // Looked up by the name exactly as stored, without upper-casing; an empty or
                // absent list keeps whatever command the event already had.
                List<String> commands = commandConfig.get(serviceEvent.getName());
                if (commands != null && !commands.isEmpty()) {
                    serviceEvent.setCommand(commands);
                }
            }
            return serviceEvent;
        }
        return null;
    }

    @Override
    public ServiceEvent convert(KeyEvent event) {
        Log.i(TAG, " keyCode " + event.getKeyCode() + ",action:" + event.getAction() + " repeatCount:" + event.getRepeatCount());
        Map<KeyCodeNameEnum, Integer> keyCodeConfig = getKeyCodeConfig();
        // The lookup table is rebuilt from the key-code config on every key event.
        Map<DefinedKeyEvent, ServiceEvent> keyCodeEventConfig = getKeyCodeEventConfig(keyCodeConfig);
        // Holding a key yields downs with repeat 0, 1, … 10; repeat 0 marks the press short and
        // repeat 10 marks it long, and the release afterwards keeps that value.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getRepeatCount() == 0) {
                isShortPress = true;
            } else if (event.getRepeatCount() == 10) {
                isShortPress = false;
            }
        }
        // HashMap iteration order is unspecified, so if two entries both accept an event, which
        // one wins is not fixed.
        if (keyCodeEventConfig != null && !keyCodeEventConfig.isEmpty()) {
            for (Map.Entry<DefinedKeyEvent, ServiceEvent> entry : keyCodeEventConfig.entrySet()) {
                DefinedKeyEvent key = entry.getKey();
                Log.i(TAG, key.toString() + " isShortPress:" + isShortPress);
                // Entries with a press-length setting are compared together with the current flag;
                // entries whose isShortPress() is null are compared on the event alone.
                if (key.isShortPress() != null && key.equalsKeyEvent(event, isShortPress)) {
                    ServiceEvent value = entry.getValue();
                    Log.i(TAG, "name:" + value.getName() + ",command:" + value.getCommand() +
                            " state:" + (value.getState() != null ? value.getState().getState() : "") +
                            " isShortPress:" + isShortPress);
                    return value;
                } else if (key.isShortPress() == null && key.equalsKeyEvent(event)) {
                    ServiceEvent value = entry.getValue();
                    Log.i(TAG, "name:" + value.getName() + ",command:" + value.getCommand() +
                            " state:" + (value.getState() != null ? value.getState().getState() : "") +
                            " isShortPress:" + isShortPress);
                    return value;
                }
            }
        }
        return null;
    }

    @Override
    public ServiceEvent convert(Intent intent) {
        // An action absent from the intent config gives null, just as a missing config does.
        if (getIntentConfig() != null && !getIntentConfig().isEmpty()) {
            return getIntentConfig().get(intent.getAction());
        }
        return null;
    }

    /**
     * Maps the state codes of the close events to OFF and those of the open events to ON; if two
     * constants share a code, the later put wins.
     */
    public Map<Integer, State> getCommomStateConfig() {
        Map<Integer, State> map = new HashMap<>(16);
        map.put(ZfyActiveSystemEventEnum.CLOSE_FLASH.getState(), StateEnum.OFF);
        map.put(ZfyActiveSystemEventEnum.CLOSE_LASER.getState(), StateEnum.OFF);
        map.put(ZfyActiveSystemEventEnum.CLOSE_NIGHT.getState(), StateEnum.OFF);
        map.put(ZfyActiveSystemEventEnum.OPEN_FLASH.getState(), StateEnum.ON);
        map.put(ZfyActiveSystemEventEnum.OPEN_LASER.getState(), StateEnum.ON);
        map.put(ZfyActiveSystemEventEnum.OPEN_NIGHT.getState(), StateEnum.ON);
        return map;
    }

    /**
     * A null config makes getKeyCodeEventConfig return null, so every key conversion yields null.
     */
    @Override
    public Map<KeyCodeNameEnum, Integer> getKeyCodeConfig() {
        return null;
    }

    /**
     * Each configured key name adds one or two entries and missing names are skipped. For example,
     * PICTURE mapped to some code gives a short release that fires PICTURE and a down with repeat
     * 10 on a long hold that fires PICTURE_END.
     */
    public Map<DefinedKeyEvent, ServiceEvent> getKeyCodeEventConfig(Map<KeyCodeNameEnum, Integer> keyCodeConfig) {
        if (keyCodeConfig == null || keyCodeConfig.isEmpty()) {
            return null;
        }
        Map<DefinedKeyEvent, ServiceEvent> map = new HashMap<>(16);
        Integer picture = keyCodeConfig.get(KeyCodeNameEnum.PICTURE);
        if (picture != null) {
            map.put(new DefinedKeyEvent(picture, KeyEvent.ACTION_UP, 0, true), ServiceEventEnum.PICTURE);
            map.put(new DefinedKeyEvent(picture, KeyEvent.ACTION_DOWN, 10, false), ServiceEventEnum.PICTURE_END);
        }
        Integer longpictureend = keyCodeConfig.get(KeyCodeNameEnum.LONG_PICTURE_END);
        if (longpictureend != null) {
            map.put(new DefinedKeyEvent(longpictureend, KeyEvent.ACTION_DOWN, 10, false), ServiceEventEnum.PICTURE_END);
        }
        Integer ptt = keyCodeConfig.get(KeyCodeNameEnum.PTT);
        if (ptt != null) {
            // No repeat or press-length constraint, so talk starts on press and ends on release.
            map.put(new DefinedKeyEvent(ptt, KeyEvent.ACTION_DOWN), ServiceEventEnum.PTT_START);
            map.put(new DefinedKeyEvent(ptt, KeyEvent.ACTION_UP), ServiceEventEnum.PTT_END);
        }
        Integer video = keyCodeConfig.get(KeyCodeNameEnum.VIDEO);
        if (video != null) {
            // A short press toggles recording, while a hold reaching repeat 10 switches upload
            // instead.
            map.put(new DefinedKeyEvent(video, KeyEvent.ACTION_UP, 0, true), ServiceEventEnum.VIDEO_RECORD);
            map.put(new DefinedKeyEvent(video, KeyEvent.ACTION_DOWN, 10, false), ServiceEventEnum.VIDEO_UPLOAD);
        }
        Integer audio = keyCodeConfig.get(KeyCodeNameEnum.AUDIO);
        if (audio != null) {
            map.put(new DefinedKeyEvent(audio, KeyEvent.ACTION_UP), ServiceEventEnum.AUDIO);
        }
        Integer sos = keyCodeConfig.get(KeyCodeNameEnum.SOS);
        if (sos != null) {
            // SOS fires only on a hold, never on a short tap.
            map.put(new DefinedKeyEvent(sos, KeyEvent.ACTION_DOWN, 10, false), ServiceEventEnum.SOS);
        }
        Integer markimportent = keyCodeConfig.get(KeyCodeNameEnum.MARKIMPORTANT);
        if (markimportent != null) {
            map.put(new DefinedKeyEvent(markimportent, KeyEvent.ACTION_UP), ServiceEventEnum.MARK_IMPORTANT_VIDEO);
        }
        Integer video_record_start = keyCodeConfig.get(KeyCodeNameEnum.VIDEO_RECORD_START);
        if (video_record_start != null) {
            map.put(new DefinedKeyEvent(video_record_start, KeyEvent.ACTION_UP), ServiceEventEnum.VIDEO_RECORD_START);
        }
        Integer video_record_end = keyCodeConfig.get(KeyCodeNameEnum.VIDEO_RECORD_END);
        if (video_record_end != null) {
            map.put(new DefinedKeyEvent(video_record_end, KeyEvent.ACTION_UP), ServiceEventEnum.VIDEO_RECORD_END);
        }
        return map;
    }

    /**
     * 设备命令配置
     */
    @Override
    public Map<String, List<String>> getCommandConfig() {
        // Null means convert(ActiveSystemEvent) attaches no commands to events.
        return null;
    }

    @Override
    public Map<String, ServiceEventEnum> getIntentConfig() {
        // Null disables intent conversion.
        return null;
    }
}
