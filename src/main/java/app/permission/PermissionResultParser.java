/*
 * Turns the result of a permission request into a map from each requested permission name to
 * whether it was granted. It reads the two parallel arrays that the androidx permission contract
 * puts in the returned Intent and pairs them up in order.
 */
package app.permission;

import android.content.Intent;

import androidx.datastore.preferences.protobuf.f_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import collections.ArrayHelpers;
import collections.CollectionsKt2;
import collections.EmptyMapping;
import collections.MapHelpers;

import core.Pair2;

public final class PermissionResultParser extends f_2 {

    @Override
    public final Object O(int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; a cancelled request or a missing intent returns an empty map
        // instead of null.
        if (resultCode != -1 || intent == null) {
            return EmptyMapping.INSTANCE;
        }
        String[] stringArrayExtra = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS");
        int[] intArrayExtra = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS");
        if (intArrayExtra == null || stringArrayExtra == null) {
            return EmptyMapping.INSTANCE;
        }
        ArrayList granted = new ArrayList(intArrayExtra.length);
        for (int grantResult : intArrayExtra) {
            // 0 is PackageManager.PERMISSION_GRANTED, so any other grant code counts as denied.
            granted.add(grantResult == 0);
        }
        List permissions = ArrayHelpers.toList(stringArrayExtra);
        Iterator permissionIterator = permissions.iterator();
        Iterator grantIterator = granted.iterator();
        // Capacity is the smaller of the two sizes; the loop below stops at the shorter list, so
        // extra entries are dropped, e.g. 3 names with 2 results give 2 pairs.
        ArrayList pairs = new ArrayList(Math.min(CollectionsKt2.sizeOrDefault(permissions, 10), CollectionsKt2.sizeOrDefault(granted, 10)));
        // Pair each requested permission with whether it was granted
        while (permissionIterator.hasNext() && grantIterator.hasNext()) {
            pairs.add(new Pair2(permissionIterator.next(), grantIterator.next()));
        }
        return MapHelpers.toMap(pairs);
    }
}
