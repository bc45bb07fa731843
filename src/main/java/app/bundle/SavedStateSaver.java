/*
 * Writes saved state into an outgoing Bundle by combining the owner's f bundle with one bundle
 * from each entry of the owner's d map. The result goes under the key
 * androidx.lifecycle.BundlableSavedStateRegistry.key.
 */
package app.bundle;


import android.os.Bundle;

import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import app.bundle.c_2;

/**
 * 扩展库中的保存状态控制器
 */
public final class SavedStateSaver {
    public final v1.b_2 owner;
    public final c_2 registry;

    public SavedStateSaver(v1.b_2 owner) {
        this.owner = owner;
        this.registry = new c_2(owner);
    }

    public final void saveState(Bundle outState) {
        // 合并已恢复的状态与各 provider 当前保存的状态
        Bundle bundle = h0.d_2.a(Arrays.copyOf(new kotlin.Pair[0], 0));
        Bundle savedState = owner.f;
        if (savedState != null) {
            bundle.putAll(savedState);
        }

        // The map is read while holding the lock on owner.c. Entries written here replace any
        // same-named keys already copied from f.
        synchronized (owner.c) {
            for (Map.Entry entry : (Set<Map.Entry>) owner.d.entrySet()) {
                bundle.putBundle((String) entry.getKey(), ((c_2.b_2) entry.getValue()).a());
            }
        }

        // Nothing is written to outState when both sources are empty.
        if (!bundle.isEmpty()) {
            outState.putBundle("androidx.lifecycle.BundlableSavedStateRegistry.key", bundle);
        }
    }
}
