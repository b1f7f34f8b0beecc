package com.dream.api.infc;

public interface SideKeyManager {
}
