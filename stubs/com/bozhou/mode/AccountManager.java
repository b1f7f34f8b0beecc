// Stand-in for a radio vendor's desktop account display client.
package com.bozhou.mode;

public class AccountManager {
}
