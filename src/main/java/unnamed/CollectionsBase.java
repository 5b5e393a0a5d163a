/*
 * Supplies the entry, key and value views of a map that stores entries by index. The views hold no
 * data of their own: every read and change goes through the abstract col methods, so each view
 * always reflects the map as it is now. Iterators walk indices from 0 up to the current size, and
 * the entry view's entries also hold an index, not a key or a value.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * The entry, key and value views of an index-based map. A subclass gives access to the map
 * through the abstract methods; the views read and change the map through them.
 */
abstract class CollectionsBase<K, V> {
    /**
     * Declared for the three views; this class never assigns them.
     */
    Set<Map.Entry<K, V>> mEntrySet;
    Set<K> mKeySet;
    Collection<V> mValues;

    /** Number of entries. */
    protected abstract int colGetSize();

    /** Key (offset 0) or value (offset 1) of entry index. */
    protected abstract Object colGetEntry(int index, int offset);

    /** Index of the key, or a negative number. */
    protected abstract int colIndexOfKey(Object key);

    /** Index of the value, or a negative number. */
    protected abstract int colIndexOfValue(Object value);

    protected abstract Map<K, V> colGetMap();

    protected abstract void colPut(K key, V value);

    protected abstract V colSetValue(int index, V value);

    /** Removes entry index. */
    protected abstract void colRemoveAt(int index);

    protected abstract void colClear();

    /** True when every element of the collection is a key of the map. */
    static <K, V> boolean containsAll(Map<K, V> map, Collection<?> collection) {
        for (Object key : collection) {
            if (!map.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /** Walks the entries by index; offset 0 gives keys, 1 values, -1 entries. */
    final class IndexIterator<T> implements Iterator<T> {
        final int offset;
        /**
         * Index of the entry the next call to next returns.
         */
        int index;
        /**
         * Set by next and cleared by remove, so remove without a preceding next, or called twice
         * in a row, throws IllegalStateException.
         */
        boolean canRemove;

        IndexIterator(int offset) {
            this.offset = offset;
        }

        @Override
        public boolean hasNext() {
            // Reads the size each time, so it sees removals made through remove.
            return this.index < colGetSize();
        }

        @Override
        @SuppressWarnings("unchecked")
        public T next() {
            if (!hasNext()) {
                throw new NoSuchElementException();
            }
            // With a negative offset, next returns a new IndexEntry for the index instead of
            // reading a key or a value.
            Object item = this.offset < 0 ? new IndexEntry(this.index) : colGetEntry(this.index, this.offset);
            this.index++;
            this.canRemove = true;
            return (T) item;
        }

        @Override
        public void remove() {
            if (!this.canRemove) {
                throw new IllegalStateException();
            }
            // Entries after the removed one shift down by one, so the index steps back. After next
            // has returned entry 2, index is 3; remove makes it 2 and removes entry 2, and the
            // next call to next returns the entry that was at 3.
            this.index--;
            colRemoveAt(this.index);
            this.canRemove = false;
        }
    }

    /**
     * Reads through its index on every call, so after entries before it are removed it refers to
     * whichever entry now sits at that index.
     */
    final class IndexEntry implements Map.Entry<K, V> {
        final int index;

        IndexEntry(int index) {
            this.index = index;
        }

        @Override
        @SuppressWarnings("unchecked")
        public K getKey() {
            return (K) colGetEntry(this.index, 0);
        }

        @Override
        @SuppressWarnings("unchecked")
        public V getValue() {
            return (V) colGetEntry(this.index, 1);
        }

        @Override
        public V setValue(V value) {
            // Writes straight into the map at this index.
            return colSetValue(this.index, value);
        }
    }

    final class EntrySetView extends AbstractSet<Map.Entry<K, V>> {
        @Override
        public Iterator<Map.Entry<K, V>> iterator() {
            return new IndexIterator<Map.Entry<K, V>>(-1);
        }

        @Override
        public boolean add(Map.Entry<K, V> entry) {
            // Returns true only when the size grew, that is, when the key was new. Putting a key
            // that already exists replaces its value but returns false.
            int sizeBefore = colGetSize();
            colPut(entry.getKey(), entry.getValue());
            return colGetSize() != sizeBefore;
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public void clear() {
            colClear();
        }
    }

    final class KeySetView extends AbstractSet<K> {
        @Override
        public Iterator<K> iterator() {
            return new IndexIterator<K>(0);
        }

        @Override
        public boolean contains(Object key) {
            return colIndexOfKey(key) >= 0;
        }

        @Override
        public boolean containsAll(Collection<?> collection) {
            // Delegates to the static helper, which uses the map's containsKey.
            return CollectionsBase.containsAll(colGetMap(), collection);
        }

        @Override
        public boolean remove(Object key) {
            // A negative index means the key is absent, so nothing is removed.
            int index = colIndexOfKey(key);
            if (index < 0) {
                return false;
            }
            colRemoveAt(index);
            return true;
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public void clear() {
            colClear();
        }
    }

    final class ValuesView extends AbstractCollection<V> {
        @Override
        public Iterator<V> iterator() {
            // remove is not overridden, so AbstractCollection's remove finds the value with this
            // iterator and removes it through IndexIterator.remove.
            return new IndexIterator<V>(1);
        }

        @Override
        public boolean contains(Object value) {
            return colIndexOfValue(value) >= 0;
        }

        @Override
        public int size() {
            return colGetSize();
        }

        @Override
        public void clear() {
            colClear();
        }
    }
}
