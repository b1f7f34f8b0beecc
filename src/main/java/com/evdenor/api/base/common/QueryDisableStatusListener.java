package com.evdenor.api.base.common;

public interface QueryDisableStatusListener {
}
