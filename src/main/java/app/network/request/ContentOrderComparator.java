/*
 * Sorts CourseContentVO items by ascending sort number, counting a null number as 0.
 */
package app.network.request;

import cn.garsatro.cskg.features.course.CourseContentVO;

import java.util.Comparator;

public final class ContentOrderComparator<T> implements Comparator {
    @Override // java.util.Comparator
    public final int compare(Object first, Object second) {
        Integer firstOrder = ((CourseContentVO) first).getSortNum();
        // Example: null against 2 compares 0 with 2, so the item without a number sorts first;
        // negative numbers still sort ahead of it.
        int firstValue = firstOrder != null ? firstOrder.intValue() : 0;
        Integer secondOrder = ((CourseContentVO) second).getSortNum();
        return Integer.compare(firstValue, secondOrder != null ? secondOrder.intValue() : 0);
    }
}
