/*
 * Callback chosen by kind. Kind 0 goes to the "history" route. Any other kind returns the index of
 * the first visible item of a lazy list, or null when no item is visible.
 */
package app.nav;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;

public final class VisibleIndexLambda implements kotlin.jvm.functions.Function0<Object> {
    public final int kind;
    public final Object arg;

    public VisibleIndexLambda(Object arg, int kind) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                ((androidx.navigation.NavHostController) arg).navigate("history");
                return kotlin.Unit.INSTANCE;
            default:
                LazyListState lazyListState = (LazyListState) arg;
                // firstOrNull returns null for an empty visible-items list, so the result is null
                // rather than 0. This keeps "nothing visible" distinct from "item 0 is first".
                LazyListItemInfo firstVisible = kotlin.collections.CollectionsKt.firstOrNull(
                        lazyListState.getLayoutInfo().getVisibleItemsInfo()
                );
                Integer value = null;
                if (firstVisible != null) {
                    value = firstVisible.getIndex();
                }
                return value;
        }
    }
}
