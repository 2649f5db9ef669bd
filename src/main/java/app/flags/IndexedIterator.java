/*
 * Forward iterator over an IndexedList that walks positions from zero, reading size on each call
 * so it follows the list's current length.
 */
package app.flags;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class IndexedIterator implements Iterator {
    public final IndexedList list;
    public int index;

    public IndexedIterator(IndexedList list) {
        this.list = list;
        this.index = 0;
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.list.size();
    }

    @Override
    public final Object next() {
        if (this.index >= this.list.size()) {
            throw new NoSuchElementException("Out of bounds index: " + this.index);
        }
        IndexedList indexedList = this.list;
        int i = this.index;
        // The index advances before get runs, so a get that throws still moves past that position.
        this.index = i + 1;
        return indexedList.get(i);
    }
}
