/*
 * Formats numbers with English grouping and at most two decimals: 1234.5 becomes "1,234.5" and 2.0
 * becomes "2".
 */
package us.selvarex.deadsilenceiv.advancedchests.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public final class FormatUtils {

    private static final DecimalFormat FORMAT = new DecimalFormat("#,##0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

    private FormatUtils() {
    }

    /**
     * Formats money, multipliers and seconds for messages and placeholders
     */
    public static String format(double value) {
        // DecimalFormat is not thread-safe, so each call locks the shared instance.
        synchronized (FORMAT) {
            return FORMAT.format(value);
        }
    }
}
