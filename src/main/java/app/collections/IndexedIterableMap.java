package app.collections;

import java.util.HashMap;

/**
 * Keeps a hash index, filled from the base class's walk through the list on a miss, so later
 * findNode calls for a found key are one lookup.
 */
public final class IndexedIterableMap<K, V> extends IterableMap<K, V> {
    public final HashMap<K, Node<K, V>> entryIndex;

    @Override
    public final Node<K, V> findNode(K key) {
        Node<K, V> node = entryIndex.get(key);
        if (node == null) {
            node = super.findNode(key);
            if (node != null) {
                entryIndex.put(key, node);
            }
        }
        return node;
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
