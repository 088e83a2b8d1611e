/*
 * Keeps one process-wide concurrent map from key to the elapsed-realtime millisecond of its last
 * record. All methods are static and share that map, so callers on any thread see the same
 * records.
 */
package adstats.core;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

/**
 * Times ad displays: one time record per key (the left page records "left_screen_ad_display" when
 * it shows an ad) and whether a record is younger than a given age. Records last for the process;
 * trackDisplay starts the tracking afresh when the app starts. Ages are measured on the
 * elapsed-time clock, so a change of the wall clock does not move them.
 */
public class AdDisplayTracker {
    private static final Map<String, Long> records = new ConcurrentHashMap<>();

    public static void trackDisplay() {
        records.clear();
    }

    public static void record(String key) {
        records.put(key, SystemClock.elapsedRealtime());
    }

    public static void clear(String key) {
        records.remove(key);
    }

    public static boolean hasRecord(String key) {
        return records.containsKey(key);
    }

    /**
     * True when key's record is younger than duration units, e.g. (HOURS, 2) for an ad shown less
     * than two hours ago; false without a record.
     */
    public static boolean isValid(TimeUnit unit, int duration, String key) {
        Long time = records.get(key);
        // Example: recorded at 1,000,000 ms and asked at 7,000,000 ms with (HOURS, 2): 6,000,000 <
        // 7,200,000, so the result is true.
        return time != null && SystemClock.elapsedRealtime() - time < unit.toMillis(duration);
    }
}
