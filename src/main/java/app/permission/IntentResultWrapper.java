/*
 * Turns an activity result code and the returned Intent into an IntentResult that holds both
 * unchanged.
 */
package app.permission;

import android.content.Intent;

import androidx.datastore.preferences.protobuf.f_2;

import result.IntentResult;

public final class IntentResultWrapper extends f_2 {

    @Override
    public final Object O(int resultCode, Intent intent) {
        return new IntentResult(resultCode, intent);
    }
}
