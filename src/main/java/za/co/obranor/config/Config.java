package za.co.obranor.config;

/**
 * A simple class that represents a configuration category. A configuration category is a list of properties
 * Each Config is associated with a instance of a ConfigStore to load and read or store and write its properties.
 *
 * <p><b>Category Name</b><br>
 * The recommended way is use the class name for simple classes or the package name for classes in the
 * same package or a broader class/package name for classes in which more then one entity sharing the same
 * properties.
 * <p>Categories have a parent/child relationship and therefore the name must of the form
 * "parent.child.grandchild...".
 *
 * <p><b>Property Name</b><br>
 * Property names can contain dots to further qualify them.
 */
public final class Config {

    /**
     * The ConfigMaster owns and manages this object.
     */
    private ConfigMaster master;

    /**
     * The fully qualified category name.
     */
    private String name;

    /**
     * The ConfigStore used by this object.
     */
    private ConfigStore store;

    /**
     * The context of this Config category within the ConfigStore.
     */
    private Object context;


    /**
     * Use this if you don't need the ConfigMaster.
     * @param name the category name
     * @param store the ConfigStore to use
     */
    public Config(String name, ConfigStore store) {

        // The name is set before getContext() because stores look up the category by
        // config.getName().
        this.name = name;
        this.store = store;
        // The context is fetched once and reused by every getter and setter, so a store must keep
        // returning the same object for a category.
        this.context = store.getContext(this);

        // A stand-alone Config gets a private ConfigMaster wrapping itself, so getConfig(),
        // getSubConfig() and save() still work.
        this.master = new ConfigMaster(this);
    }


    /**
     * To be called by ConfigMaster.
     */
    protected Config(ConfigMaster master, String name, ConfigStore store) {

        // The master is assigned before getContext() so the object is complete apart from its
        // context when the store sees it.
        this.master = master;
        this.name = name;
        this.store = store;
        this.context = store.getContext(this);
    }



    /**
     * Get the default Config for the given class/package name using the default ConfigStore. Configuration
     * classes that wish to use the default configuration should call this method.
     * @param name class/package name, should not end with a dot
     * @return Config instance for requested name
     */
    public static Config getInstance(String name) {

        return ConfigMaster.getDefault().getConfig(name);
    }


    /**
     * Get the default Config for the given class/package name using the default ConfigStore. Configuration
     * classes that wish to use the default configuration should call this method.
     * @param cls the class for which to get the Config
     * @return Config instance for requested name
     */
    public static Config getInstance(Class cls) {

        // Class.getName() gives the fully qualified binary name, so nested classes keep their '$'
        // part in the category name.
        return getInstance(cls.getName());
    }


    /**
     * Get the Config for the given class name from the ConfigMaster of this Config.
     * @param name class/package name, should not end with a dot
     * @return Config instance for requested name
     */
    public Config getConfig(String name) {

        return master.getConfig(name);
    }


    /**
     * Get the Config for the given class name from the ConfigMaster of this Config.
     * @param cls the class for which to get the Config
     * @return Config instance for requested name
     */
    public Config getConfig(Class cls) {

        return getConfig(cls.getName());
    }


    /**
     * Get the Config for the given sub class/package name of this Config.
     * @param subName sub class/package name, should not end with a dot
     * @return Config instance for requested name
     */
    public Config getSubConfig(String subName) {

        return master.getConfig(this, subName);
    }


    /**
     * Return the name of this configuration category, which is a fully qualified class or package name.
     */
    public String getName() {

        return name;
    }


    /**
     * Get the ConfigStore instance used by this Config. Use this with care!
     */
    public ConfigStore getConfigStore() {

        return store;
    }


    /**
     * Get a property. Casting this value from an Object to another numeric type does NOT work!
     * Accessing a non-existent property should return null.
     * @param property an unqualified property name, ie. without the class name
     */
    public Object get(String property) {

        // The result comes straight from the store, so its class depends on the store; the ini
        // store returns the stored String.
        return store.get(context, property);
    }


    /**
     * Get a property as an integer.
     * Accessing a non-existent property should return 0.
     * @param property an unqualified property name, ie. without the class name
     */
    public int getInt(String property) {

        Integer ans = store.getInt(context, property);
        // A missing property reads as 0, so callers cannot tell it apart from a stored zero; use
        // get() or the store's hasProperty() for that.
        return (ans == null ? 0 : ans.intValue());
    }


    /**
     * Get a property as a String.
     * Accessing a non-existent property should return null.
     * @param property an unqualified property name, ie. without the class name
     */
    public String getString(String property) {

        return store.getString(context, property);
    }


    /**
     * Get a property as a long integer.
     * Accessing a non-existent property should return 0.
     * @param property an unqualified property name, ie. without the class name
     */
    public long getLong(String property) {

        Long ans = store.getLong(context, property);
        // A missing property reads as 0L, the same as a stored zero.
        return (ans == null ? 0L : ans.longValue());
    }


    /**
     * Get a property as a double floating point number.
     * Accessing a non-existent property should return 0.0.
     * @param property an unqualified property name, ie. without the class name
     */
    public double getDouble(String property) {

        Double ans = store.getDouble(context, property);
        // A missing property reads as 0.0, the same as a stored zero.
        return (ans == null ? 0.0 : ans.doubleValue());
    }


    /**
     * Get a property as a boolean.
     * Accessing a non-existent property should return false.
     * @param property an unqualified property name, ie. without the class name
     */
    public boolean getBoolean(String property) {

        Boolean ans = store.getBoolean(context, property);
        // A missing property reads as false, the same as a stored false.
        return (ans == null ? false : ans.booleanValue());
    }


    /**
     * Set a property.
     * @param property the name of the property
     * @param value the value of the property, as far as a stand-alone Config is concerned this should be
     *  of one of the following classes: Integer, String, Long, Double, Boolean
     */
    public void setObject(String property, Object value) {

        // The value goes to the store unchanged; the ini store keeps it as a String.
        store.setObject(context, property, value);
    }


    /**
     * Set a property as an integer.
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setInt(String property, int value) {

        store.setInt(context, property, value);
    }


    /**
     * Set a property as a String.
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setString(String property, String value) {

        store.setString(context, property, value);
    }


    /**
     * Set a property as a long.
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setLong(String property, long value) {

        store.setLong(context, property, value);
    }


    /**
     * Set a property as a double.
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setDouble(String property, double value) {

        store.setDouble(context, property, value);
    }


    /**
     * Set a property as a boolean.
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setBoolean(String property, boolean value) {

        store.setBoolean(context, property, value);
    }


    /**
     * Remove a property.
     * @param property non-null property name
     * @return true if property found and removed
     */
    public boolean remove(String property) {

        return store.remove(context, property);
    }


    /**
     * Clears the ConfigStore context associated with this Config.
     */
    public void clear() {

        // The store clears every property of this category, not only those set through this
        // object.
        store.clear(context);
    }


    /**
     * Save the modified category properties via the ConfigMaster.
     */
    public void save() throws Exception {

        // The master saves, so this writes more than just this category.
        master.save();
    }


    /**
     * Returns a simple String describing this object.
     */
    public String toString() {

        // For example a category named "a.b" gives "Config:a.b".
        return new StringBuffer("Config:").append(name).toString();
    }
}
