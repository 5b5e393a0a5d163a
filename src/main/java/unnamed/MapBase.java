/*
 * A small map kept in one flat array. new pairs go at the end, so entries stay in insertion order.
 * put grows the array when it is full, starting at 4 entries and then doubling. removeAt shifts
 * later pairs down and nulls the freed pair. keyAt, valueAt and the other index methods let
 * callers walk the entries by position.
 */
package unnamed;

/**
 * Array storage behind ArrayMap. Keys and values sit side by side in array (the key of entry i
 * at 2i, its value at 2i+1) and count holds the number of entries. Lookups scan the keys in order.
 */
public class MapBase<K, V> {
    /**
     * Length is always even; the first count * 2 slots are in use and the rest are null.
     */
    Object[] array = new Object[0];
    int count;

    /**
     * Grows only, never shrinks. minimumCapacity counts entries, so 5 needs a 10-slot array, and
     * only the count * 2 used slots are copied across.
     */
    public final void ensureCapacity(int minimumCapacity) {
        if (this.array.length < (minimumCapacity << 1)) {
            Object[] array = new Object[minimumCapacity << 1];
            System.arraycopy(this.array, 0, array, 0, this.count << 1);
            this.array = array;
        }
    }

    /** Index of the entry with this key, or -1. */
    final int indexOfKey(Object key) {
        for (int i = 0; i < this.count; i++) {
            Object k = this.array[i << 1];
            // A null key is allowed and matches only null; other keys are compared with equals.
            if (key == null ? k == null : key.equals(k)) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the first entry with this value, or -1. */
    final int indexOfValue(Object value) {
        for (int i = 0; i < this.count; i++) {
            Object v = this.array[(i << 1) + 1];
            // Same rule for values: null matches only null, and the first match wins when values
            // repeat.
            if (value == null ? v == null : value.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public final K keyAt(int index) {
        // index must be below count. Between count and the array's end this returns null, and past
        // the end it throws ArrayIndexOutOfBoundsException.
        return (K) this.array[index << 1];
    }

    @SuppressWarnings("unchecked")
    public final V valueAt(int index) {
        return (V) this.array[(index << 1) + 1];
    }

    /** Replaces the value of entry index and returns the old one. */
    public final V setValueAt(int index, V value) {
        V old = valueAt(index);
        this.array[(index << 1) + 1] = value;
        return old;
    }

    /** Removes entry index and returns its value. Later entries move down by one. */
    public final V removeAt(int index) {
        V old = valueAt(index);
        // Moves every later pair down one entry; removing index 1 of 3 copies slots 4–5 onto 2–3.
        System.arraycopy(this.array, (index + 1) << 1, this.array, index << 1, (this.count - index - 1) << 1);
        this.count--;
        // Clears the pair that is now unused, so the array keeps no reference to the moved entry.
        this.array[this.count << 1] = null;
        this.array[(this.count << 1) + 1] = null;
        return old;
    }

    public void clear() {
        // Drops the storage itself, so the next put allocates again at 4 entries.
        this.array = new Object[0];
        this.count = 0;
    }

    public boolean containsKey(Object key) {
        return indexOfKey(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return indexOfValue(value) >= 0;
    }

    public V get(Object key) {
        int index = indexOfKey(key);
        // null stands both for a missing key and for a key mapped to null; containsKey tells them
        // apart.
        return index >= 0 ? valueAt(index) : null;
    }

    public boolean isEmpty() {
        return this.count == 0;
    }

    public V put(K key, V value) {
        int index = indexOfKey(key);
        // An existing key keeps its position and only its value changes; the old value is
        // returned.
        if (index >= 0) {
            return setValueAt(index, value);
        }
        // Full when the used slots reach the array length. An empty map grows to 4 entries (8
        // slots), and a full 4-entry map to 8 entries (16 slots).
        if ((this.count << 1) == this.array.length) {
            ensureCapacity(this.count == 0 ? 4 : this.count * 2);
        }
        this.array[this.count << 1] = key;
        this.array[(this.count << 1) + 1] = value;
        this.count++;
        // null here means the key was new.
        return null;
    }

    public V remove(Object key) {
        int index = indexOfKey(key);
        return index >= 0 ? removeAt(index) : null;
    }

    public int size() {
        return this.count;
    }
}
