/*
 * Runs one of three no-argument actions picked by actionId against an untyped target, so one class
 * can back several handlers. Id 0 reloads cards on a MemoryCardDetailViewModel. Id 1 calls a
 * two-argument callback with fixed arguments. Any other id sets a Boolean MutableState to true.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionSwitch implements Function0<Unit> {
    public final int actionId;
    public final Object target;

    public ActionSwitch(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final Unit invoke() {
        int i = this.actionId;
        Object obj = this.target;
        // The target's runtime type must match the id, or the cast in that branch throws
        // ClassCastException.
        switch (i) {
            case 0:
                MemoryCardDetailViewModel memoryCardDetailViewModel = (MemoryCardDetailViewModel) obj;
                // An empty menu id skips loadCards entirely, so nothing is requested without a
                // menu.
                if (memoryCardDetailViewModel.getMenuId().length() > 0) {
                    String str = memoryCardDetailViewModel.getMenuId();
                    String str2 = memoryCardDetailViewModel.getMenuName();
                    memoryCardDetailViewModel.loadCards(memoryCardDetailViewModel.getMenuIndex(), str, str2);
                }
                return Unit.INSTANCE;
            case 1:
                ((Function2) obj).invoke("", "https://static.example/appstore/problem.html");
                return Unit.INSTANCE;
            default:
                ((MutableState) obj).setValue(Boolean.TRUE);
                return Unit.INSTANCE;
        }
    }
}
