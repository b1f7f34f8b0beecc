package com.dream.api.manager.data;

import com.dream.api.infc.DataManager;

public class DataManagerImpl implements DataManager {
}
