package com.dream.api.infc;

public interface DataManager {
}
