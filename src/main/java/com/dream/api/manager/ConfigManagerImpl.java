package com.dream.api.manager;

import com.dream.api.infc.ConfigManager;

public class ConfigManagerImpl implements ConfigManager {
}
