/*
 * Map whose storage and put logic come from MapBase; this class adds bulk insertion and the three
 * Map views. The views are built on first request and cached on one shared CollectionsBase helper,
 * so repeated entrySet, keySet or values calls return the same objects.
 */
package unnamed;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public class ArrayMap<K extends Object,V extends Object> extends MapBase<K, V> implements Map<K, V> {

    CollectionsBase<K, V> mCollections;

    public ArrayMap() {
    }

    // Lazily creates the helper backing the entry, key and value views
    private CollectionsBase<K, V> getCollection() {
        if(mCollections == null) {
            mCollections = new MapCollectionsView(this);
        }
        return mCollections;
    }

    @Override
    public void putAll(Map<? extends K, ? extends V> map) {
        // Grows storage once, to the current count plus the incoming size, before inserting. Keys
        // already present are overwritten by put, so the final count can be smaller than that sum.
        ensureCapacity(count + map.size());
        for (Map.Entry<? extends K, ? extends V> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * Delegates to the shared CollectionsBase.containsAll check, with this map as the target.
     */
    public final boolean containsAllElements(Collection<?> collection) {
        return CollectionsBase.containsAll(this, collection);
    }

    @Override
    public Set<java.util.Map.Entry<K, V>> entrySet() {
        CollectionsBase<K, V> collection = getCollection();
        // The entry set is created once as an inner instance of the helper and reused on later
        // calls. keySet and values follow the same pattern.
        if(collection.mEntrySet == null)
            collection.mEntrySet = collection.new EntrySetView();
        return collection.mEntrySet;
    }

    @Override
    public Set<K> keySet() {
        CollectionsBase<K, V> collection = getCollection();
        if(collection.mKeySet == null)
            collection.mKeySet = collection.new KeySetView();
        return collection.mKeySet;
    }

    @Override
    public Collection<V> values() {
        CollectionsBase<K, V> collection = getCollection();
        if(collection.mValues == null)
            collection.mValues = collection.new ValuesView();
        return collection.mValues;
    }
}
