/*
 * Pull-parses an update XML stream as UTF-8 into a map from each recognised tag name to its
 * trimmed text. Matching tags count at any depth, and other tags are skipped. When a key appears
 * more than once, the last one wins; a key that never appears is absent from the map.
 */
package com.evmelio.android.wowifi.util.appupdate;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the version XML: the text of its elements version, url, name, status and content.
 */
class UpdateInfoParser {

    private static final String[] KEYS = {"version", "url", "name", "status", "content"};

    Map<String, String> parse(InputStream inputStream) throws Exception {
        Map<String, String> info = new HashMap<String, String>();
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(inputStream, "utf-8");
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG) {
                for (String key : KEYS) {
                    if (key.equals(parser.getName())) {
                        // nextText leaves the parser on the END_TAG, so the next() below moves
                        // past it; it throws if the element holds child tags rather than plain
                        // text.
                        info.put(key, parser.nextText().trim());
                        break;
                    }
                }
            }
            event = parser.next();
        }
        return info;
    }
}
