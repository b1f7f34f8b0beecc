// Stand-in for a body-camera vendor's device SDK.
package com.hikvision.hiksdk;

public class HikSdk {
}
