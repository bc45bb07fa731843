package app.nav2;

import java.util.Iterator;
import java.util.NoSuchElementException;

import androidx.navigation.NavDestination;

import androidx.collection.SparseArrayCompat;
import q.y0_2;

/**
 * Walks the destinations in resolver.nodes by position, starting at index -1 so that the first
 * next() reads position 0. remove() may only follow a next(). It clears field e of the destination
 * just returned, writes y0_2.a into that slot of array e when the slot holds something else and
 * sets c, then steps the index back.
 */
public final class ChildIterator implements Iterator, m6.a_2 {

    public boolean nextCalled;
    public int index;

    public final RouteResolver resolver;

    public ChildIterator(RouteResolver routeResolver) {
        this.resolver = routeResolver;
        this.index = -1;
    }

    @Override
    public final boolean hasNext() {
        return this.index + 1 < this.resolver.nodes.f();
    }

    @Override
    public final Object next() {
        if (!this.hasNext()) {
            throw new NoSuchElementException();
        }
        this.nextCalled = true;
        SparseArrayCompat sparseArray = this.resolver.nodes;
        int i = this.index + 1;
        this.index = i;
        return (NavDestination)sparseArray.g(i);
    }

    @Override
    public final void remove() {
        if (!this.nextCalled) {
            throw new IllegalStateException("You must call next() before you can remove an element");
        }
        SparseArrayCompat sparseArray = this.resolver.nodes;
        ((NavDestination)sparseArray.g(this.index)).e = null;
        int offset = this.index;
        if (sparseArray.e[offset] != y0_2.a) {
            sparseArray.e[offset] = y0_2.a;
            sparseArray.c = true;
        }
        // Stepping back makes the following next() read the same position again; resetting
        // nextCalled makes a second remove() without next() throw.
        this.index = this.index - 1;
        this.nextCalled = false;
    }
}
