/*
 * Keeps key-value entries as a doubly linked list in link order, with head, tail and a size count,
 * and finds entries by a linear key scan. Every iterator handed out by iterator() is stored as a
 * weak key in listeners. removeEntry calls each listener before it unlinks a node, so that
 * iterator can move its cursor or bound off the node. Equality and toString walk entries in list
 * order, so the same entries in another order make maps unequal, while hashCode sums entry hashes
 * and ignores order.
 */
package app.collections;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public class IterableMap<K, V> implements Iterable<Map.Entry<K, V>> {
    public Node<K, V> head;
    public Node<K, V> tail;
    /**
     * Weak keys let an iterator that is no longer referenced drop out without being unregistered;
     * only Boolean.FALSE is ever stored as the value.
     */
    public final WeakHashMap<RemoveListener<K, V>, Boolean> listeners;
    /**
     * Decremented by removeEntry only when a node is found; equals checks it before walking any
     * entries.
     */
    public int size;

    /**
     * Scans from head with node.key.equals, one step per node before the match, and returns null
     * for an empty list or an absent key. removeEntry finds its node through this method, so an
     * override also changes how removal looks up keys.
     */
    public Node<K, V> findNode(K key) {
        Node<K, V> node = head;
        while (node != null && !node.key.equals(key)) node = node.next;
        return node;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof IterableMap)) return false;
        IterableMap<K, V> map = (IterableMap<K, V>) other;
        if (size != map.size) return false;
        Iterator<Map.Entry<K, V>> thisIterator = iterator();
        Iterator<Map.Entry<K, V>> otherIterator = map.iterator();
        while (thisIterator.hasNext() && otherIterator.hasNext()) {
            Map.Entry<K, V> thisEntry = thisIterator.next();
            Map.Entry<K, V> otherEntry = otherIterator.next();
            // Two null entries count as equal; otherwise entries must match pairwise at the same
            // position, by Node.equals on key and value.
            if (!(thisEntry == null && otherEntry == null) && (thisEntry == null || !thisEntry.equals(otherEntry))) return false;
        }
        return !thisIterator.hasNext() && !otherIterator.hasNext();
    }

    public V removeEntry(K key) {
        Node<K, V> entry = findNode(key);
        if (entry == null) return null;
        size--;
        // Live iterators are told first so they can step past the node.
        if (!listeners.isEmpty()) {
            // This must happen before the links are cleared below, since BaseIterator and
            // ListenerIterator read the removed node's next and previous to step off it.
            for (RemoveListener<K, V> listener : listeners.keySet()) listener.onNodeRemoved(entry);
        }
        // Example: removing B from A-B-C sets A.next to C here and C.previous to A below; removing
        // the head or tail moves head or tail instead.
        Node<K, V> prev = entry.previous;
        if (prev != null) prev.next = entry.next;
        else {
            head = entry.next;
        }
        Node<K, V> next = entry.next;
        if (next != null) {
            next.previous = prev;

        } else {
            tail = prev;
        }
        entry.next = null;
        entry.previous = null;
        return entry.value;
    }

    @Override
    public final int hashCode() {
        // Sums entry hashes, wrapping on int overflow, so order doesn't change the result; maps
        // that equals accepts still get equal sums.
        int result = 0;
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            result += iterator.next().hashCode();
        }
        return result;
    }

    @Override
    public final Iterator<Map.Entry<K, V>> iterator() {
        Iterator<Map.Entry<K, V>> iterator = new IterableMap.AscendingIterator<K, V>(head, tail);
        // Registered so that a later removeEntry can adjust this iterator while it is live.
        this.listeners.put((RemoveListener<K, V>) iterator, Boolean.FALSE);
        return iterator;
    }

    @Override
    public final String toString() {
        StringBuilder result = new StringBuilder();
        // Gives for example [a=1, b=2], or [] when empty; the separator is added only when another
        // entry follows.
        result.append("[");
        Iterator<Map.Entry<K, V>> iterator = iterator();
        while (iterator.hasNext()) {
            result.append((iterator.next()).toString());
            if (iterator.hasNext()) result.append(", ");
        }
        result.append("]");
        return result.toString();
    }

    public IterableMap() {
        listeners = new WeakHashMap<RemoveListener<K, V>, Boolean>();
        size = 0;
    }

    /**
     * Yields nodes from cursor up to and including bound; the subclass picks the direction through
     * nextOf and previousOf.
     */
    public abstract static class BaseIterator<K, V> extends RemoveListener<K, V> implements Iterator<Map.Entry<K, V>> {
        public Node<K, V> bound;
        public Node<K, V> cursor;

        public abstract Node<K, V> previousOf(Node<K, V> node);

        public abstract Node<K, V> nextOf(Node<K, V> nodeForward);

        // Moves the bound and the cursor off a node that is about to be unlinked.
        @Override
        public final void onNodeRemoved(Node<K, V> entry) {
            // When the only node left to yield is removed, both go null and iteration ends.
            if (bound == entry && entry == cursor) {
                bound = null;
                cursor = null;
            }
            if (bound == entry) {
                // Example: ascending over A-B-C with cursor at A, removing C moves the bound to B,
                // so the walk ends after B.
                bound = previousOf(bound);
            }
            if (cursor == entry) {
                // The cursor skips to the following node unless it was already at the bound.
                cursor = cursor != bound && bound != null ? nextOf(cursor) : null;
            }
        }

        @Override
        public final boolean hasNext() {
            return cursor != null;
        }

        @Override
        public final Map.Entry<K, V> next() {
            Node<K, V> last = cursor;
            // Trace ascending over A-B-C: it returns A and moves to B, then returns B and moves to
            // C; at C the cursor equals the bound and becomes null, so hasNext turns false.
            cursor = cursor != bound && bound != null ? nextOf(cursor) : null;
            return last;
        }

        public BaseIterator(Node<K, V> start, Node<K, V> stop) {
            bound = stop;
            cursor = start;
        }
    }

    public abstract static class RemoveListener<K, V> {

        public abstract void onNodeRemoved(Node<K, V> entry);
    }

    /**
     * Walks tail to head by swapping which link each step follows.
     */
    public static final class DescendingIterator<K, V> extends BaseIterator<K, V> {
        @Override
        public final Node<K, V> previousOf(Node<K, V> curr_node) {
            return curr_node.next;
        }

        @Override
        public final Node<K, V> nextOf(Node<K, V> curr_node) {
            return curr_node.previous;
        }

        public DescendingIterator(Node<K, V> tail, Node<K, V> head) {
            super(tail, head);
        }
    }

    /**
     * Holds the node last returned rather than the next one, and reads the outer map's head when
     * first advanced.
     */
    public final class ListenerIterator extends RemoveListener<K, V> implements Iterator<Map.Entry<K, V> >
    {
        public Node<K, V> current;
        public boolean initial;

        @Override
        public final void onNodeRemoved(Node<K, V> node) {
            if (node == current) {
                // Runs before unlinking, so previous is still valid; the next call then returns
                // the removed node's successor. If current was the head, the iterator goes back to
                // its initial state and restarts from the new head.
                current = current.previous;
                initial = current == null;
            }
        }

        @Override
        public final boolean hasNext() {
            if (initial) return head != null;
            return current != null && current.next != null;
        }

        @Override
        public final Map.Entry<K, V>next() {
            if (initial) {
                initial = false;
                current = head;
            } else {
                current = current != null ? current.next : null;
            }
            return current;
        }

        public ListenerIterator() {
            initial = true;
        }

    }

    public static final class AscendingIterator<K, V> extends BaseIterator<K, V> {
        @Override
        public final Node<K, V> previousOf(Node<K, V> entry) {
            return entry.previous;
        }

        @Override
        public final Node<K, V> nextOf(Node<K, V> entry) {
            return entry.next;
        }

        public AscendingIterator(Node<K, V> head, Node<K, V> tail) {
            super(head, tail);
        }
    }

    /**
     * Entries can't change through Map.Entry: key and value are final and setValue always throws.
     */
    public static final class Node<K, V> implements Map.Entry<K, V> {
        public final K key;

        public final V value;

        public Node<K, V> next;
        public Node<K, V> previous;

        @Override
        public final boolean equals(Object other) {
            if (other == this) {
                return true;
            }
            if (!(other instanceof Node)) {
                return false;
            }
            // Only Node instances can compare equal, not other Map.Entry kinds.
            Map.Entry<?, ?> entry = (Node)other;
            return key.equals(entry.getKey()) && value.equals(entry.getValue());
        }

        @Override
        public final K getKey() {
            return key;
        }

        @Override
        public final V getValue() {
            return value;
        }

        @Override
        public final int hashCode() {
            // Key hash XOR value hash, the Map.Entry formula for non-null key and value.
            return key.hashCode() ^ value.hashCode();
        }

        @Override
        public final V setValue(V v) {
            throw new UnsupportedOperationException(
                    "An entry modification is not supported");
        }

        @Override
        public final String toString() {
            return key + "=" + value;
        }

        public Node(K key, V value) {
            this.key = key;
            this.value = value;
        }
    }
}
