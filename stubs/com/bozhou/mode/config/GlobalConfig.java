// Stand-in for a radio vendor's shared settings store.
package com.bozhou.mode.config;

public class GlobalConfig {
}
