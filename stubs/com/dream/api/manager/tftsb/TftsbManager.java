// Stand-in for a radio vendor device SDK's TFTSB manager interface.
package com.dream.api.manager.tftsb;

public interface TftsbManager {
}
