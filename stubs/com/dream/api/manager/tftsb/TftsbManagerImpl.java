// Stand-in for a radio vendor device SDK's TFTSB manager implementation.
package com.dream.api.manager.tftsb;

public class TftsbManagerImpl implements TftsbManager {
}
