package com.selvovel.glass3.platform;

import java.beans.PropertyChangeListener;

public interface IServiceConnectListener extends PropertyChangeListener {
}
