package com.jaltatix.update;

import android.util.Xml;

import com.jaltatix.entity.ServerVersion;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

public class VersionParser {

    public static ServerVersion parser(InputStream in) throws Exception {
        ServerVersion serverVersion = new ServerVersion();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "UTF-8");
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            if (eventType == XmlPullParser.START_TAG && parser.getDepth() > 1) {
                String tag = parser.getName();
                String text = parser.nextText();
                if (text != null && text.trim().length() > 0) {
                    serverVersion.setValue(tag, text.trim());
                }
            }
            eventType = parser.next();
        }
        in.close();
        return serverVersion;
    }
}
