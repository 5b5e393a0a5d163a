package unnamed;

import java.util.Map;

/**
 * Adapts ArrayMap to CollectionsBase by forwarding every call to the wrapped map. Changes made
 * through this view change the map.
 */
final class MapCollectionsView extends CollectionsBase {
    final ArrayMap map;

    MapCollectionsView(ArrayMap map) {
        super();
        this.map = map;
    }

    @Override
    protected final int a() {
        return this.map.h;
    }

    @Override
    protected final Object a(int index, int offset) {
        // Reads slot index * 2 + offset of map.g. For index 3, offset 0 gives slot 6 and offset 1
        // gives slot 7.
        return this.map.g[(index << 1) + offset];
    }

    @Override
    protected final int a(Object object) {
        return this.map.a(object);
    }

    @Override
    protected final int b(Object object) {
        return this.map.b(object);
    }

    @Override
    protected final Map b() {
        return this.map;
    }

    @Override
    protected final void a(Object key, Object value) {
        this.map.put(key, value);
    }

    @Override
    protected final Object a(int index, Object object) {
        return this.map.a(index, object);
    }

    @Override
    protected final void a(int index) {
        this.map.d(index);
    }

    @Override
    protected final void c() {
        this.map.clear();
    }
}
