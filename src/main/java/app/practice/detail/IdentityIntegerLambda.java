/*
 * Returns its argument unchanged after casting it to Integer; any other type throws
 * ClassCastException.
 */
package app.practice.detail;

import kotlin.jvm.functions.Function1;

public final class IdentityIntegerLambda implements Function1 {

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Integer value = (Integer) obj;
        // 拆箱只为确认非空
        value.intValue();
        return value;
    }
}
