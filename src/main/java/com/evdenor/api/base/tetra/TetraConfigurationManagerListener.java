package com.evdenor.api.base.tetra;

public interface TetraConfigurationManagerListener {
}
