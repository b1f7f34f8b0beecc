package com.dream.api.infc;

public interface ConfigManager {
}
