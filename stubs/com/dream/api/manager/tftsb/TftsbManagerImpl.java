package com.dream.api.manager.tftsb;

public class TftsbManagerImpl implements TftsbManager {
}
