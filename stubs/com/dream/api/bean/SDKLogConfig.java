// Stand-in for a radio vendor device SDK's log settings.
package com.dream.api.bean;

public class SDKLogConfig {
}
