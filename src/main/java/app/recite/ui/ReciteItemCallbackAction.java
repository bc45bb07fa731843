/*
 * Click action that passes one ReciteItem's file URL and then its name, in that order, to a
 * callback taking two strings.
 */
package app.recite.ui;

import cn.garsatro.cskg.features.recite.ReciteItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// 条目点击：把条目的两个字符串字段交给回调
public final class ReciteItemCallbackAction implements Function0<Unit> {

    public final Function2<String, String, Unit> callback;
    public final ReciteItem item;

    public ReciteItemCallbackAction(Function2<? super String, ? super String, Unit> function2, ReciteItem reciteItem) {
        // The cast only narrows the wildcard type, and the callback object it receives is the one
        // that is stored.
        this.callback = (Function2<String, String, Unit>) function2;
        this.item = reciteItem;
    }

    @Override
    public final Unit invoke() {
        // Both getters are read at click time, so the callback gets the item's values as they are
        // when the click happens.
        this.callback.invoke(this.item.getFileUrl(), this.item.getName());
        return Unit.INSTANCE;
    }
}
