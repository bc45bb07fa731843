/*
 * Function2 that calls PackageCard again with the plan, selected flag, click callback and modifier
 * captured when it was built. It uses the Composer from its first argument.
 */
package app.network.request4;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class VipItemViewUpdater implements Function2{
    public final VipPackage plan;
    public final boolean selected;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int changedFlags;
    public VipItemViewUpdater(VipPackage plan, boolean selected, Function0 onClick, Modifier modifier, int changedFlags){
        this.plan = plan;
        this.selected = selected;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override
    public Object invoke(Object value, Object value2) {
        Composer composer = (Composer) value;
        int changed = ((Integer) value2).intValue();
        // Bit 0 is ORed into the captured flags before updateChangedFlags, so 0 becomes 1 and 4
        // becomes 5.
        int i10 = changedFlags | 1;
        // 调用 packageCard 函数加载组件树
        PackageCardKt.PackageCard(plan, selected, onClick, modifier, composer, RecomposeScopeImplKt.updateChangedFlags(i10));
        return Unit.INSTANCE;
    }
}
