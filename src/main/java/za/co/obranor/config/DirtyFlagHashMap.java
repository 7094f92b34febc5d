package za.co.obranor.config;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.function.Function;

/**
 * A HashMap that keeps track of changes to its key set. Putting a key, singly, in bulk or through the
 * other insert helpers, marks it dirty; removing a key or clearing the map drops its dirty flag. The
 * dirty keys are available via getDirty().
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
     * Dirty-flag bulk put; HashMap's own does not go through put().
     */
    public void putAll(Map m) {

        super.putAll(m);
        dirty.addAll(m.keySet());
    }


    /**
     * Dirty-flag putIfAbsent.
     */
    public Object putIfAbsent(Object key, Object value) {

        return changed(key, super.putIfAbsent(key, value));
    }


    /**
     * Dirty-flag replace.
     */
    public Object replace(Object key, Object value) {

        return changed(key, super.replace(key, value));
    }


    /**
     * Dirty-flag replace of a given value.
     */
    public boolean replace(Object key, Object oldValue, Object newValue) {

        boolean ans = super.replace(key, oldValue, newValue);
        if (ans) dirty.add(key);
        return ans;
    }


    /**
     * Dirty-flag replaceAll.
     */
    public void replaceAll(BiFunction function) {

        super.replaceAll(function);
        dirty.addAll(keySet());
    }


    /**
     * Dirty-flag merge.
     */
    public Object merge(Object key, Object value, BiFunction function) {

        return changed(key, super.merge(key, value, function));
    }


    /**
     * Dirty-flag compute.
     */
    public Object compute(Object key, BiFunction function) {

        return changed(key, super.compute(key, function));
    }


    /**
     * Dirty-flag computeIfAbsent.
     */
    public Object computeIfAbsent(Object key, Function function) {

        return changed(key, super.computeIfAbsent(key, function));
    }


    /**
     * Dirty-flag computeIfPresent.
     */
    public Object computeIfPresent(Object key, BiFunction function) {

        return changed(key, super.computeIfPresent(key, function));
    }


    /**
     * Marks the key dirty if it is mapped after an insert helper, as put() does, or else drops its
     * flag, as remove() does; returns ans.
     */
    private Object changed(Object key, Object ans) {

        if (containsKey(key)) dirty.add(key);
        else dirty.remove(key);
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
