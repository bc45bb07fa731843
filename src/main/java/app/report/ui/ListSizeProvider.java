/*
 * Acts as a no-argument function whose behaviour is picked by kind. Kind 0 treats source as a
 * NavController, navigates up and returns Unit. Any other kind treats source as a State holding a
 * List and returns that list's size.
 */
package app.report.ui;

import androidx.compose.runtime.State;

import java.util.List;

import kotlin.jvm.functions.Function0;

import androidx.navigation.NavController;

import kotlin.Unit;

public final class ListSizeProvider implements Function0 {

    public final int kind;
    public final Object source;

    public ListSizeProvider(Object source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((NavController) this.source).navigateUp();
                return Unit.INSTANCE;
            default:
                // 列表为空时至少返回 1
                int size = ((List) ((State) this.source).getValue()).size();
                // For example, an empty list gives 1 and a list of 5 gives 5.
                return Integer.valueOf(size < 1 ? 1 : size);
        }
    }
}
