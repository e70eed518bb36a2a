/*
 * Formats byte counts for display.
 */
package com.hhixtech.lib.utils;

import java.text.DecimalFormat;

public class FileUtils {
    /** A byte count as B, KB, MB or GB (by 1024) with up to two decimals, e.g. 1536 gives "1.5KB". */
    public static String byte2FitMemorySizeByAutoDecimal(long byteNum) {
        if (byteNum < 1024) {
            return byteNum + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double size = byteNum / 1024.0;
        int unit = 0;
        // The loop stops at GB, so 2048 GB stays "2048GB". DecimalFormat drops trailing zeros, so
        // 1048576 gives "1MB".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return new DecimalFormat("#.##").format(size) + units[unit];
    }
}
