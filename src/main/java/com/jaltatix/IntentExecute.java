/*
 * Declares one callback that handles an Intent and returns a boolean.
 */
package com.jaltatix;

import android.content.Intent;

public interface IntentExecute {
	boolean handle(Intent msg);
}
