package com.renrimex.listener;

public interface CommonServiceStateListener {
}
