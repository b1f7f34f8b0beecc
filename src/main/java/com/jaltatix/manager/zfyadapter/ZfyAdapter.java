package com.jaltatix.manager.zfyadapter;

import java.util.List;
import java.util.Map;

public interface ZfyAdapter extends ServiceEventDispatcher, KeyEventAndHardwareComandToServiceEventConverter {
    void startPtt();

    void endPtt();

    void videoRecord();

    void audio();

    void videoUpLoad();

    void picture();

    void markImportantVideo();

    void switchNightVision();

    void endPicture();

    void sos();

    void night(State state, List<String> commands);

    void laser(State state, List<String> commands);

    void flash(State state, List<String> commands);

    void led(State state, List<String> commands);

    Map<Integer, State> getStateConfig();

    Map<KeyCodeNameEnum, Integer> getKeyCodeConfig();

    Map<String, List<String>> getCommandConfig();

    Map<String, ServiceEventEnum> getIntentConfig();
}
