package za.co.obranor.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * A HashMap that keeps track of changes to its key set. Putting a key marks it dirty; removing a key
 * or clearing the map drops its dirty flag. The dirty keys are available via getDirty().
 *
 * <p>Not synchronized.
 */
public class DirtyFlagHashMap extends HashMap {

    /**
     * These are keys that have been put since creation or since this set was last cleared.
     */
    protected HashSet dirty = new HashSet(17);


    public DirtyFlagHashMap() {

    }


    /**
     * Create a map with the same mappings as the specified map.
     */
    public DirtyFlagHashMap(Map source) {

        // Mappings copied in the constructor bypass put(), so they start out clean.
        super(source);
    }


    /**
     * @param initialCapacity the initial capacity.
     * @param loadFactor the load factor.
     * @throws IllegalArgumentException invalid initial capacity or load faction
     */
    public DirtyFlagHashMap(int initialCapacity, float loadFactor) {

        super(initialCapacity, loadFactor);
    }



    /**
     * @param initialCapacity the initial capacity.
     * @throws IllegalArgumentException invalid initial capacity
     */
    public DirtyFlagHashMap(int initialCapacity) {

        super(initialCapacity);
    }


    /**
     * The dirty hashset.
     */
    public HashSet getDirty() {

        // This is the live set, not a copy; clearing it is how a store marks its changes as saved.
        return dirty;
    }


    /**
     * Basic dirty-flag puts.
     */
    public Object put(Object key, Object value) {

        // A key is marked dirty even when the new value equals the old one.
        Object ans = super.put(key, value);
        dirty.add(key);
        return ans;
    }


    /**
     * Basic dirty-flag remove.
     */
    public Object remove(Object key) {

        Object ans = super.remove(key);
        // Removing a key drops its dirty flag, so getDirty() never shows deletions.
        dirty.remove(key);
        return ans;
    }


    /**
     * Basic dirty-flag clear.
     */
    public void clear() {

        super.clear();
        dirty.clear();
    }


}
