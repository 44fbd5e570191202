/*
 * Turns a millisecond time into text in the default time zone. A new SimpleDateFormat per call
 * means no formatter instance is shared between threads.
 */
package shared.app.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 申请时间（毫秒）格式化为 yyyy-MM-dd HH:mm:ss
 */
public final class TimeFormatter {

    private TimeFormatter() {
    }

    public static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(time));
    }
}
