package za.co.obranor.config;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;

/**
 * Owns the Config categories and the ConfigStoreFactory plugins that supply their stores. There is one
 * Config per category name and master. A category goes to the store of the first plugin that accepts its
 * name, otherwise to the default store.
 *
 * <p>The default master is made from the class path resource "/config.properties":
 * "plugin0", "plugin1"... name the plugins, "name.class" is the ConfigStoreFactory class of the plugin
 * "name", and "file" is the ini file of the default store (default "config.ini").
 */
public class ConfigMaster {

    /**
     * The master made from "/config.properties", created on first use.
     */
    private static ConfigMaster defaultMaster;

    /**
     * The store used for categories that no plugin accepts.
     */
    private ConfigStore defaultStore;

    /**
     * The ConfigStoreFactory plugins in numbered order.
     */
    private ArrayList plugins = new ArrayList();

    /**
     * Keys are the category names and values their Config instances.
     */
    private HashMap configs = new HashMap();


    /**
     * The private master of a stand-alone Config, which uses the store of that Config for every category.
     * @param config the stand-alone Config
     */
    ConfigMaster(Config config) {

        defaultStore = config.getConfigStore();
        configs.put(config.getName(), config);
    }


    /**
     * Creates the plugins named in the given properties and loads the default store. A plugin that
     * cannot start, or a default store file that cannot be read, throws RuntimeException.
     * @param props the "pluginN", "name.class" and "file" properties
     */
    ConfigMaster(Properties props) {

        // the first gap in the numbered keys ends the list
        for (int i = 0; ; i++) {
            String name = props.getProperty(new StringBuffer("plugin").append(i).toString());
            if (name == null) break;

            String keyBase = new StringBuffer(name).append(".").toString();
            try {
                ConfigStoreFactory plugin = (ConfigStoreFactory)
                    Class.forName(props.getProperty(keyBase + "class")).newInstance();
                plugin.init(name, props, keyBase);
                plugins.add(plugin);
            }
            catch (Exception x) {
                throw new RuntimeException(new StringBuffer("Cannot start plugin ").append(name).toString(), x);
            }
        }

        IniFileConfigStore store = new IniFileConfigStore();
        try {
            store.load(props.getProperty("file", "config.ini"));
        }
        catch (Exception x) {
            throw new RuntimeException("Cannot load the default store", x);
        }
        // all loaded, so only later changes are dirty
        store.clearDirtyFlags();
        defaultStore = store;
    }


    /**
     * Get the default master, made once from the class path resource "/config.properties", or from empty
     * properties where there is none.
     */
    public static synchronized ConfigMaster getDefault() {

        if (defaultMaster == null) {
            Properties props = new Properties();
            try {
                InputStream in = ConfigUtils.getResourceAsStream("/config.properties", ConfigMaster.class);
                if (in != null) {
                    try { props.load(in); }
                    finally { in.close(); }
                }
            }
            catch (Exception x) {
                throw new RuntimeException("Cannot read /config.properties", x);
            }
            defaultMaster = new ConfigMaster(props);
        }
        return defaultMaster;
    }


    /**
     * Get the Config for the given category name, created on first use with the store of the first
     * plugin that accepts the name, or else the default store.
     * @param name class/package name, should not end with a dot
     * @return Config instance for requested name
     */
    public Config getConfig(String name) {

        Config config = (Config) configs.get(name);
        if (config == null) {
            ConfigStore store = defaultStore;
            for (int n = plugins.size(), i = 0; i < n; i++) {
                ConfigStoreFactory plugin = (ConfigStoreFactory) plugins.get(i);
                if (plugin.acceptsCategoryName(name)) {
                    store = plugin.createConfigStore(name);
                    break;
                }
            }
            config = new Config(this, name, store);
            configs.put(name, config);
        }
        return config;
    }


    /**
     * Get the Config named "parent.subName".
     * @param parent the parent category
     * @param subName sub class/package name, should not end with a dot
     * @return Config instance for requested name
     */
    public Config getConfig(Config parent, String subName) {

        return getConfig(new StringBuffer(parent.getName()).append(".").append(subName).toString());
    }


    /**
     * Saves each saveable store of this master's Configs, and the default store, once each.
     */
    public void save() throws Exception {

        ArrayList stores = new ArrayList();
        stores.add(defaultStore);
        for (Iterator i = configs.values().iterator(); i.hasNext(); ) {
            ConfigStore store = ((Config) i.next()).getConfigStore();
            if (!stores.contains(store)) stores.add(store);
        }

        for (int n = stores.size(), i = 0; i < n; i++) {
            ConfigStore store = (ConfigStore) stores.get(i);
            if (store.isSaveable()) store.save(false);
        }
    }


}
