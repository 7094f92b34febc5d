package za.co.obranor.config;

import java.util.Properties;

/**
 * Plugin that creates new ConfigStore instances for specific categories.  This is used
 * to allow less type ConfigStore specialization, such as specific file based
 * ConfigStore implementations.
 */
public interface ConfigStoreFactory {


    /**
     * Called once when we are initialized.
     * @param name the name of this plugin, used to read the parameters from "props"
     * @param props properties file
     * @param keyBase the name in the properties that stored information about this plugin
     */
     public void init(String name, Properties props, String keyBase);


    /**
     * What ConfigStore category this object can return false or true for.
     * @param name category name to test
     * @return true if this object can supply a non-null ConfigStore for this category
     */
     public boolean acceptsCategoryName(String name);


    /**
     * Create a ConfigStore from the given properties.
     * @param props memory based properties that can be used for creating this object
     */
     public ConfigStore createConfigStore(Properties props);


    /**
     * Create a ConfigStore for this specific category name.
     * @param name fully qualified name of the new category
     */
     public ConfigStore createConfigStore(String name);


}
