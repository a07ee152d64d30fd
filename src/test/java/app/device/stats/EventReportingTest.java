/*
 * Checks that a set-theme report and a tracked event each become one log line under the reporter's
 * tag. Each line is the event name followed by key=value pairs.
 */
package app.device.stats;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Events reach the reporter with their name and pairs. */
@RunWith(RobolectricTestRunner.class)
public class EventReportingTest {
    @Test
    public void eventsReachReporter() {
        ThemeStats.reportSet("0", "ok", "101");
        // The arguments after the event name are read as key, value pairs. The trailing odd
        // argument has no partner and must not appear in the line.
        EventQueue.trackEvent(true, "beautify_theme_open", "action", "1", "inlet", "2", "dangling");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("InfocReporter");
        // The two reports are the last two lines logged, in call order.
        String set = logs.get(logs.size() - 2).msg;
        String open = logs.get(logs.size() - 1).msg;
        assertTrue(set, set.startsWith("aurathemeapk_theme_set ") && set.contains("result=0")
                && set.contains("reason=ok") && set.contains("id2=101"));
        assertTrue(open, open.startsWith("beautify_theme_open ") && open.contains("action=1")
                && open.contains("inlet=2") && !open.contains("dangling"));
    }
}
