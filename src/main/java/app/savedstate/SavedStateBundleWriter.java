/*
 * Saves a StateStore as a Bundle. First it pushes every state flow's current value through put.
 * Then it calls every nested saver and puts its result. Last it turns the store's entries into
 * key/value pairs and builds the bundle. Because savers run after flows, a saver whose key matches
 * a flow key writes last.
 */
package app.savedstate;

import kotlinx.coroutines.flow.MutableStateFlow;

import android.os.Bundle;

import app.bundle.BundleRegistry;
import app.locale.CourseComposables;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class SavedStateBundleWriter implements BundleRegistry.BundleSaver {
    public final StateStore source;

    public SavedStateBundleWriter(StateStore stateStore) {
        this.source = stateStore;
    }

    @Override
    public final Bundle saveState() {
        StateStore stateStore = this.source;
        // The loop iterates over a toMap copy, so calls to put inside it cannot change the map
        // being walked.
        for (Iterator valueIterator = MapsKt.toMap(stateStore.values).entrySet().iterator(); valueIterator.hasNext();) {
            Map.Entry entry = (Map.Entry) valueIterator.next();
            String key = (String) entry.getKey();
            // The flow's current value is stored, not the flow itself.
            stateStore.put(key, ((MutableStateFlow) entry.getValue()).getValue());
        }
        for (Iterator saverIterator = MapsKt.toMap(stateStore.savers).entrySet().iterator(); saverIterator.hasNext();) {
            Map.Entry saverEntry = (Map.Entry) saverIterator.next();
            String saverKey = (String) saverEntry.getKey();
            // Each nested saver produces its own Bundle, so child state is kept under the saver's
            // key.
            stateStore.put(saverKey, ((BundleRegistry.BundleSaver) saverEntry.getValue()).saveState());
        }
        // entries is read only after both loops, so it reflects everything the puts stored.
        LinkedHashMap entries = stateStore.entries;
        // An empty store yields a zero-length array and builds an empty Bundle.
        Pair[] pairs = !entries.isEmpty() ? new Pair[entries.size()] : new Pair[0];
        if (!entries.isEmpty()) {
            ArrayList pairList = new ArrayList(pairs.length);
            Iterator iterator = entries.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                pairList.add(new Pair((String) entry.getKey(), entry.getValue()));
            }
            // The pairs follow the LinkedHashMap's insertion order.
            pairs = (Pair[]) pairList.toArray(new Pair[0]);
        }
        return CourseComposables.toBundle(Arrays.copyOf(pairs, pairs.length));
    }
}
