package app.nav;

import androidx.compose.foundation.lazy.LazyListItemInfo;
import androidx.compose.foundation.lazy.LazyListState;

public final class VisibleIndexLambda implements l6.a_2 {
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
                m1.v.b((m1.n0_2) arg, "history");
                return x5.d0_2.a;
            default:
                LazyListState lazyListState = (LazyListState) arg;
                // Returns that item's index, or null when the lookup yields no item, so callers
                // must handle null.
                LazyListItemInfo firstVisible = y5.z_2.Q(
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
