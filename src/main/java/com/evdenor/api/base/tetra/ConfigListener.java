package com.evdenor.api.base.tetra;

public interface ConfigListener {
    void onTetraTFrequencyChanged(String frequency);
}
