/*
 * Callback that hides the edit guide tip by setting tipVisible to false, then stores the
 * tip_practice_edit_guide flag as true in SharedPreferences.
 */
package practice;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class GuideHideAction implements Function0<Unit> {
    public final SharedPreferences prefs;
    public final MutableState tipVisible;

    public GuideHideAction(SharedPreferences sharedPreferences, MutableState mutableState) {
        this.prefs = sharedPreferences;
        this.tipVisible = mutableState;
    }

    @Override
    public final Unit invoke() {
        this.tipVisible.setValue(Boolean.FALSE);
        // Once this flag is true, ShowGuideTipEffect leaves the tip hidden on any later run of
        // that effect.
        this.prefs.edit().putBoolean("tip_practice_edit_guide", true).apply();
        return Unit.INSTANCE;
    }
}
