/*
 * Holds one lazily built, process-wide PreferencesSingleton, created by double-checked locking in
 * get(). Each instance gets its own ComposableLambdas2, while the single PreferencesCompat is
 * static and shared.
 */
package datastore;

import androidx.datastore.preferences.protobuf.f_2;

/**
 * Lazily created, process-wide instance.
 */
public final class PreferencesSingleton extends f_2 {

    /**
     * volatile lets the unlocked first check in get() see a fully constructed instance.
     */
    public static volatile PreferencesSingleton instance;

    public static final PreferencesCompat compat = new PreferencesCompat();
    public final ComposableLambdas2 mutations = new ComposableLambdas2();

    public PreferencesSingleton() {
        super(0);
    }

    public static PreferencesSingleton get() {
        if (instance != null) return instance;
        synchronized (PreferencesSingleton.class) {
            // Checked again under the lock, so two threads that both pass the first check still
            // create only one instance.
            if (instance == null) {
                instance = new PreferencesSingleton();
            }
        }
        return instance;
    }
}
