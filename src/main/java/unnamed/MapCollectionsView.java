package unnamed;

import java.util.Map;

/**
 * Adapts an ArrayMap to CollectionsBase. Each col hook is answered directly from the map's own
 * fields and methods, so every change goes to the map itself.
 */
final class MapCollectionsView extends CollectionsBase {
    final ArrayMap map;

    MapCollectionsView(ArrayMap map) {
        super();
        this.map = map;
    }

    @Override
    protected final int colGetSize() {
        // Counts entries, not array slots; each entry takes two adjacent slots in map.array.
        return this.map.count;
    }

    @Override
    protected final Object colGetEntry(int index, int offset) {
        // Reads slot index * 2 + offset of map.array. For index 3, offset 0 gives slot 6 and offset 1
        // gives slot 7.
        return this.map.array[(index << 1) + offset];
    }

    @Override
    protected final int colIndexOfKey(Object object) {
        return this.map.indexOfKey(object);
    }

    @Override
    protected final int colIndexOfValue(Object object) {
        return this.map.indexOfValue(object);
    }

    @Override
    protected final Map colGetMap() {
        return this.map;
    }

    @Override
    protected final void colPut(Object key, Object value) {
        this.map.put(key, value);
    }

    @Override
    protected final Object colSetValue(int index, Object object) {
        return this.map.setValueAt(index, object);
    }

    @Override
    protected final void colRemoveAt(int index) {
        // The index is an entry index, the same one colGetEntry doubles to find slots.
        this.map.removeAt(index);
    }

    @Override
    protected final void colClear() {
        this.map.clear();
    }
}
