/*
 * String helpers: a polynomial hash over chars and a null-or-empty check. SEED is set to 0 in the
 * static initializer.
 */
package app.crypto;

import java.util.regex.Pattern;

public final class StringHashes {
    static {
        Pattern.compile("([\t\r\n])+");
        SEED = 0;
    }
    public static final int SEED;

    /**
     * Sums each char times 31 raised to its distance from the end, with int overflow wrapping,
     * which matches String.hashCode. For example, "ab" gives 97*31+98 = 3105. A null value throws
     * at length().
     */
    public static int hashCode(String value) {
        int length = value.length();
        // 对空字符串返回0，非空字符串进行哈希计算
        if (length > 0) {
            char[] charArray = value.toCharArray();
            int hash = 0; // 初始哈希值，从0开始
            int index = 0;

            while(index < charArray.length) {
                hash = (hash * 31) + charArray[index]; // 哈希算法：hash = hash * 31 + c
                ++index;
            }

            return hash;
        } else {
            return 0; // 空字符串哈希值为0
        }
    }

    public static boolean isNullOrEmpty(String value) {
        // 如果 value 为 null 或其长度小于等于0，则返回 true；否则返回 false。
        return value == null || value.length() <= 0;
    }
}
