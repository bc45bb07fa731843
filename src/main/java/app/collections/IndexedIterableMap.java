package app.collections;

import java.util.HashMap;

/**
 * Keeps a hash index so findNode is one lookup instead of the base class's walk through the list.
 */
public final class IndexedIterableMap<K, V> extends IterableMap<K, V> {
    public final HashMap<K, Node<K, V>> entryIndex;

    @Override
    public final Node<K, V> findNode(K key) {
        return entryIndex.get(key);
    }

    @Override
    public final V removeEntry(K key) {
        // The base removal finds the node through the index, so the index entry must be dropped
        // only after it.
        V removedValue = super.removeEntry(key);
        entryIndex.remove(key);
        return removedValue;
    }

    public IndexedIterableMap() {
        entryIndex = new HashMap<K, Node<K, V>>();
    }
}
