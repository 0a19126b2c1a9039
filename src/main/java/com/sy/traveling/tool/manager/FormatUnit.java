/*
 * Formats numbers as text: byte counts scaled to B, KB, MB or GB with two decimals, and amounts
 * with exactly two decimals.
 */
package com.sy.traveling.tool.manager;

import java.text.DecimalFormat;

public class FormatUnit {
    public static DecimalFormat df = new DecimalFormat("#.00");

    /**
     * 功能描述: 文件大小单位换算   >1024时单位不同格式化
     *
     * @param filesize
     * @return
     */
    public static String getFileSize(long filesize) {
        // This local df shadows the static field. Its "#.00" pattern drops a leading zero, which
        // cannot show here because every scaled value is at least 1.
        DecimalFormat df = new DecimalFormat("#.00");
        StringBuffer sb = new StringBuffer();
        if (filesize < 1024) {
            sb.append(filesize);
            sb.append("B");
        } else if (filesize < 1024 * 1024) {
            // Example: 1536 bytes gives 1536 / 1024 = 1.5, printed as "1.50KB", while 512 bytes
            // prints as "512B".
            sb.append(df.format((double) filesize / 1024));
            sb.append("KB");
        } else if (filesize < 1024 * 1024 * 1024) {
            sb.append(df.format((double) filesize / (1024 * 1024)));
            sb.append("MB");
        } else {
            // 1024 * 1024 * 1024 = 1073741824 still fits in an int, so 3221225472 bytes prints as
            // "3.00GB".
            sb.append(df.format((double) filesize / (1024 * 1024 * 1024)));
            sb.append("GB");
        }
        return sb.toString();
    }

    /**
     * 功能描述: 金额转换
     *
     * @param num
     * @return
     */
    public static String getNum(double num) {
        // "#0.00" keeps the leading zero, so 0.5 gives "0.50". DecimalFormat rounds half-even by
        // default.
        DecimalFormat df = new DecimalFormat("#0.00");
        String result = df.format(num);
        return result;
    }

}
