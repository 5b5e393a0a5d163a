package unnamed;

/**
 * Array storage behind ArrayMap. Keys and values sit side by side in g (the key of entry i at
 * 2i, its value at 2i+1) and h holds the entry count. Lookups scan the keys in order.
 */
public class MapBase<K, V> {
    Object[] g = new Object[0];
    int h;

    public final void ensureCapacity(int minimumCapacity) {
        if (this.g.length < (minimumCapacity << 1)) {
            Object[] array = new Object[minimumCapacity << 1];
            System.arraycopy(this.g, 0, array, 0, this.h << 1);
            this.g = array;
        }
    }

    /** Index of the entry with this key, or -1. */
    final int a(Object key) {
        for (int i = 0; i < this.h; i++) {
            Object k = this.g[i << 1];
            if (key == null ? k == null : key.equals(k)) {
                return i;
            }
        }
        return -1;
    }

    /** Index of the first entry with this value, or -1. */
    final int b(Object value) {
        for (int i = 0; i < this.h; i++) {
            Object v = this.g[(i << 1) + 1];
            if (value == null ? v == null : value.equals(v)) {
                return i;
            }
        }
        return -1;
    }

    @SuppressWarnings("unchecked")
    public final K keyAt(int index) {
        return (K) this.g[index << 1];
    }

    @SuppressWarnings("unchecked")
    public final V valueAt(int index) {
        return (V) this.g[(index << 1) + 1];
    }

    /** Replaces the value of entry index and returns the old one. */
    public final V a(int index, V value) {
        V old = valueAt(index);
        this.g[(index << 1) + 1] = value;
        return old;
    }

    /** Removes entry index and returns its value. Later entries move down by one. */
    public final V d(int index) {
        V old = valueAt(index);
        System.arraycopy(this.g, (index + 1) << 1, this.g, index << 1, (this.h - index - 1) << 1);
        this.h--;
        this.g[this.h << 1] = null;
        this.g[(this.h << 1) + 1] = null;
        return old;
    }

    public void clear() {
        this.g = new Object[0];
        this.h = 0;
    }

    public boolean containsKey(Object key) {
        return a(key) >= 0;
    }

    public boolean containsValue(Object value) {
        return b(value) >= 0;
    }

    public V get(Object key) {
        int index = a(key);
        return index >= 0 ? valueAt(index) : null;
    }

    public boolean isEmpty() {
        return this.h == 0;
    }

    public V put(K key, V value) {
        int index = a(key);
        if (index >= 0) {
            return a(index, value);
        }
        if ((this.h << 1) == this.g.length) {
            ensureCapacity(this.h == 0 ? 4 : this.h * 2);
        }
        this.g[this.h << 1] = key;
        this.g[(this.h << 1) + 1] = value;
        this.h++;
        return null;
    }

    public V remove(Object key) {
        int index = a(key);
        return index >= 0 ? d(index) : null;
    }

    public int size() {
        return this.h;
    }
}
