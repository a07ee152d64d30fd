package com.dralerio.themecollections;

import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Reads what the stats stand-in logged: the "key=value" pairs of an event whose key starts with key. */
public class Reports {
    public static List<String> of(String event, String key) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InfocReporter"))
            if (item.msg.startsWith(event + " "))
                for (String kv : item.msg.substring(event.length() + 1).split(" "))
                    if (kv.startsWith(key)) out.add(kv);
        return out;
    }
}
