// Stand-in for a radio vendor auto SDK's programmable-key service client.
package com.dream.autosdk.programmable;

public class ProgramManager {
}
