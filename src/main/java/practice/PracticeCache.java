/*
 * One static, raw-typed LinkedHashMap shared by the whole process, keeping entries in insertion
 * order.
 */
package practice;

import java.util.LinkedHashMap;

public final class PracticeCache {
    public static final LinkedHashMap cache = new LinkedHashMap();
}
