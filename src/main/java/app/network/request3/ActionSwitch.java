package app.network.request3;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionSwitch implements Function0 {
    public final int actionId;
    public final Object target;

    public ActionSwitch(Object obj, int i) {
        this.actionId = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.actionId;
        Object obj = this.target;
        switch (i) {
            case 0:
                MemoryCardDetailViewModel memoryCardDetailViewModel = (MemoryCardDetailViewModel) obj;
                if (memoryCardDetailViewModel.menuId.length() > 0) {
                    String str = memoryCardDetailViewModel.menuId;
                    String str2 = memoryCardDetailViewModel.menuName;
                    memoryCardDetailViewModel.loadCards(memoryCardDetailViewModel.menuIndex, str, str2);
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
