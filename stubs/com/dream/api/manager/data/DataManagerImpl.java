// Stand-in for a radio vendor device SDK's data manager implementation.
package com.dream.api.manager.data;

import com.dream.api.infc.DataManager;

public class DataManagerImpl implements DataManager {
}
