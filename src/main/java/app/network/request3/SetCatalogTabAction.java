/*
 * Action that sets selectedTab to the string "catalog"; repeated calls leave the same value.
 */
package app.network.request3;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetCatalogTabAction implements Function0 {
    public final MutableState selectedTab;
    public SetCatalogTabAction(MutableState selectedTab) {
        this.selectedTab = selectedTab;
    }
    @Override
    public final Object invoke() {
        selectedTab.setValue("catalog");
        return Unit.INSTANCE;
    }
}
