/*
 * Adds a HashMap from key to list node over the inherited insertion-ordered list, so lookups skip
 * the linear walk; putIfAbsent and remove update both together.
 */
package app.collections;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"WeakerAccess", "unused"})
public class CacheMap extends LinkedMap{

    private final HashMap index;

    public CacheMap() {
        index = new HashMap();
    }

    public boolean contains(Object key) {
        return index.containsKey(key);
    }

    protected Node findEntry(Object key) {
        return (Node) index.get(key);
    }

    @Override
    public Object putIfAbsent(Object key, Object value) {
        Node entry = findEntry(key);
        if (entry != null)
            return entry.value;
        index.put(key, addEntry(key, value));
        return null;
    }

    @Override
    public Object remove(Object key) {
        // super.remove looks the node up through the overridden findEntry, so the index entry must
        // still exist here; removing it first would leave the list unchanged.
        Object remove = super.remove(key);
        index.remove(key);
        return remove;
    }

    // Returns the entry inserted just before the given key, or null if the key is absent.
    public Map.Entry getEntry(Object key) {
        if (contains(key))
            return ((Node) index.get(key)).prev;
        return null;
    }
}
