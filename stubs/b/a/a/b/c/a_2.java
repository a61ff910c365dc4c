// Stand-in for the obfuscated commons-lang FastDateFormat that the app calls as b.a.a.b.c.a_2; hands on to org.apache.commons.lang3.time.FastDateFormat.
package b.a.a.b.c;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Calendar;

import org.apache.commons.lang3.time.FastDateFormat;

public final class a_2 extends Format {
    private static final long serialVersionUID = 1L;

    private final FastDateFormat format;

    private a_2(FastDateFormat format) {
        this.format = format;
    }

    /** getInstance: a thread-safe formatter for the pattern in the default time zone and locale. */
    public static a_2 a(String pattern) {
        return new a_2(FastDateFormat.getInstance(pattern));
    }

    /** format of a calendar. */
    public String a(Calendar calendar) {
        return format.format(calendar);
    }

    @Override
    public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
        return format.format(obj, toAppendTo, pos);
    }

    @Override
    public Object parseObject(String source, ParsePosition pos) {
        return format.parseObject(source, pos);
    }
}
