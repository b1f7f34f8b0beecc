// Stand-in for a radio vendor's talk-mode service client.
package com.bozhou.mode;

public class ModeManager {
}
