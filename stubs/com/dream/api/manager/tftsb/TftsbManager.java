package com.dream.api.manager.tftsb;

public interface TftsbManager {
}
