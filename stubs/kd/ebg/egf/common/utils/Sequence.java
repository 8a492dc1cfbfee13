// Stand-in for the host framework's serial number source: time and a counter, unique within the run.
package kd.ebg.egf.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicLong;

public class Sequence {
    private static final AtomicLong COUNTER = new AtomicLong();

    public static String genSequence() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", COUNTER.incrementAndGet() % 1000000);
    }
}
