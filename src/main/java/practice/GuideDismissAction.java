/*
 * Callback that hides the practice edit guide tip and stores the tip_practice_edit_guide flag as
 * true, so ShowGuideTipEffect will not show the tip again.
 */
package practice;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GuideDismissAction implements Function0<Unit> {
    public final SharedPreferences prefs;
    public final MutableState tipVisible;

    public GuideDismissAction(SharedPreferences prefs, MutableState tipVisible) {
        this.prefs = prefs;
        this.tipVisible = tipVisible;
    }

    @Override
    public final Unit invoke() {
        this.tipVisible.setValue(Boolean.FALSE);
        // apply() writes in the background; the tip is already hidden by the state change above
        // regardless of when this write lands.
        this.prefs.edit().putBoolean("tip_practice_edit_guide", true).apply();
        return Unit.INSTANCE;
    }
}
