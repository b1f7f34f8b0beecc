package com.dream.api.bean;

public class SDKLogConfig {
}
