// Stand-in for the flight-data content provider contract of the drone ground-station app; no such app is installed here.
package com.jaltatix.manager.flydata;

import android.net.Uri;

public class FlyDataProviders {

    public static Uri getURI() {
        return Uri.parse("content://flydata/flydata");
    }
}
