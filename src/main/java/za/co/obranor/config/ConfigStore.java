package za.co.obranor.config;

import java.util.Iterator;

/**
 * Interface that defines a persistent repository of category name/property name/value triplets.
 * The term "category" is used in roughly the same sense as "section" is used in Win32 ini files. Each
 * category holds a list of named properties and each property has an associated value.
 *
 * <p><i>All property names and values are case-sensitive</i>
 *
 * <p>Although implementations of this interface may be general enough to support complex object storage, the
 * interface has been tweaked to support primitive properties via typed getters and setters, while other
 * values are accessed as Objects (using get() & setObject()). Here are the recommended property values
 * types (each implementation could support more): Integer, String, Long, Double and Boolean.
 */
public interface ConfigStore {


    /**
     * Explicitly load or re-load the persistent storage.
     * You need only call this if you replace the file at runtime, or on the first call for this store
     * if you wish to catch any IO related errors.
     * @param fileName name of the source file for the category name/property name/value triplets.
     * @return true if resource was loaded successfully
     * @throws Exception if an I/O error occurs
     */
    public boolean load(String fileName) throws Exception;


    /**
     * Will this store actually do anything if the save method is called?
     * If overridden to return false, the save() method probably does nothing and
     * the store is then not compatible with the ConfigMaster save() method or the
     * Config save() method.
     */
    public boolean isSaveable();


    /**
     * Makes the stored data persistent by saving it to a backing store.
     * @param onlyChanges obviously only save changes, but if you must save they all Config categories set to true
     * @throws Exception if an I/O error occurs
     */
    public void save(boolean onlyChanges) throws Exception;


    /**
     * Get all dirty/changed properties. The caller function cannot manipulate the
     * returned data.
     */
    public Iterator getDirtyProperties();


    /**
     * Clear the dirty flags, usually done so we can detect future changes.
     */
    public void clearDirtyFlags();


    /**
     * Get a category context that the underlying implementation recognizes.
     * @param config the Config instance for which to get a context
     */
    public Object getContext(Config config);


    /**
     * Getter used if you want a property as an Object.
     * Accessing a non-existent property should return null. The exact class of the returned value is not defined,
     * only that it can be safely cast to a common or known supported primitive class (Integer, String, Long, Double, Boolean)
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public Object get(Object context, String property);


    /**
     * Getter used if you want a property as an Integer.
     * Accessing a non-existent property should return null.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public Integer getInt(Object context, String property);


    /**
     * Getter used if you want a property as a String.
     * Accessing a non-existent property should return null.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public String getString(Object context, String property);


    /**
     * Getter used if you want a property as a Long.
     * Accessing a non-existent property should return null.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public Long getLong(Object context, String property);


    /**
     * Getter used if you want a property as a Double.
     * Accessing a non-existent property should return null.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public Double getDouble(Object context, String property);


    /**
     * Getter used if you want a property as a Boolean.
     * Accessing a non-existent property should return null.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public Boolean getBoolean(Object context, String property);


    /**
     * Setter used if you want a property as an Object.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     * @param value the value of the property, as far as a stand-alone Config is concerned this should be
     *  of one of the following classes: Integer, String, Long, Double, Boolean
     */
    public void setObject(Object context, String property, Object value);


    /**
     * Setter used if you want a property as an Integer.
     * @param context the category context used to identify this category
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setInt(Object context, String property, int value);


    /**
     * Setter used if you want a property as a String.
     * @param context the category context used to identify this category
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setString(Object context, String property, String value);


    /**
     * Setter used if you want a property as a long.
     * @param context the category context used to identify this category
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setLong(Object context, String property, long value);


    /**
     * Setter used if you want a property as a double.
     * @param context the category context used to identify this category
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setDouble(Object context, String property, double value);


    /**
     * Setter used if you want a property as a boolean.
     * @param context the category context used to identify this category
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setBoolean(Object context, String property, boolean value);


    /**
     * Does this property exist?.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public boolean hasProperty(Object context, String property);


    /**
     * Remove a property.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     * @return true if property found and removed
     */
    public boolean remove(Object context, String property);


    /**
     * Clears all properties under this context.
     * @param context the category context used to identify this category
     */
    public void clear(Object context);


    /**
     * Iterates over the all properties in the ConfigStore.
     */
    public Iterator getProperties();


    /**
     * Copies all the properties from the given ConfigStore.
     */
    public void copyFrom(ConfigStore cstore);


}
