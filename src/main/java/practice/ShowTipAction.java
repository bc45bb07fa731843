/*
 * Action that sets visible to true. If showGuide is true, it also clears showGuide and writes
 * tip_practice_edit_guide as true into shared preferences.
 */
package practice;

import android.content.SharedPreferences;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ShowTipAction implements Function0<Unit> {
    public final SharedPreferences prefs;
    public final MutableState visible;
    public final MutableState showGuide;

    public ShowTipAction(SharedPreferences sharedPreferences, MutableState mutableState, MutableState mutableState2) {
        prefs = sharedPreferences;
        visible = mutableState;
        showGuide = mutableState2;
    }

    @Override
    public final Unit invoke() {
        Boolean trueValue = Boolean.TRUE;
        visible.setValue(trueValue);
        MutableState mutableState = showGuide;
        // Because showGuide is cleared here, later invokes skip the preference write while it
        // stays false. apply saves asynchronously and reports no errors.
        if ((Boolean) mutableState.getValue()) {
            mutableState.setValue(Boolean.FALSE);
            prefs.edit().putBoolean("tip_practice_edit_guide", true).apply();
        }
        return Unit.INSTANCE;
    }
}
