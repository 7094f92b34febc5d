package za.co.obranor.config;

import java.io.File;
import java.util.Properties;

/**
 * ConfigStoreFactory plugin that stores the properties in ini files. When several files are configured
 * they are loaded into one store in order, so later files override properties of earlier ones.
 */
public class IniFileConfigStoreFactory implements ConfigStoreFactory {

    /**
     * The name this plugin uses to register itself with the ConfigMaster.
     */
    protected String ourName;

    /**
     * The store used for multiple categories stored in the file system.
     */
    protected IniFileConfigStore fileConfigStore;


    /**
     * Called once when we are initialized.
     * @param name the name of this plugin, used to read the parameters from "props"
     * @param props properties file
     * @param keyBase the name in the properties that stored information about this plugin
     */
    public void init(String name, Properties props, String keyBase) {

        // look for numbered ini file properties
        String base = new StringBuffer().append(keyBase).append("file").toString();
        // Keys are read in order keyBase+"file0", keyBase+"file1" and so on; the first gap ends
        // the list, so "file2" is never read without "file1".
        for (int i = 0; ; i++) {

            // get filename, if null then we assume no more ini files
            String file = props.getProperty(new StringBuffer(base).append(i).toString());
            if (file == null) break;

            // load file
            if (i == 0) fileConfigStore = new IniFileConfigStore();
            try {
                // assume that the path starts with the src folder first
                if (!fileConfigStore.load(new StringBuffer("src").append(file).toString()))
                    fileConfigStore.load(file);
            }
            catch (Exception x) {
                throw new RuntimeException(new StringBuffer("Cannot load ").append(file).toString(), x);
            }
        }

        // now, all files were loaded we can only save the changes
        if (fileConfigStore != null) fileConfigStore.clearDirtyFlags();

        // update to name of this plugin uses for naming new instances
        ourName = name;
    }


    /**
     * What ConfigStore category this object can return false or true for.
     * @param name category name to test
     * @return true if this object can supply a non-null ConfigStore for this category
     */
    public boolean acceptsCategoryName(String name) {

        // This is a plain prefix test, so a name such as "appX" also matches "app"; ourName must
        // be set by init() first.
        return name.startsWith(ourName);
    }


    /**
     * This implementation always returns a new IniFileConfigStore without a backing file.
     * @param props memory based properties that can be used for creating this object
     */
    public ConfigStore createConfigStore(Properties props) {

        return new IniFileConfigStore();
    }


    /**
     * Create a ConfigStore for this specific category name. If files were configured in init() the shared
     * store is returned, otherwise a store for "/name/with/slashes.ini" is created.
     * @param name fully qualified name of the new category
     */
    public ConfigStore createConfigStore(String name) {

        // if we have one store, then return that
        if (fileConfigStore != null) return fileConfigStore;

        // or else create a new one
        IniFileConfigStore cs = new IniFileConfigStore();
        // For example "a.b.C" becomes "/a/b/C.ini".
        name = new StringBuffer("/").append(name.replace('.', '/')).append(".ini").toString();

        try {
            // assume that the path starts with the src folder first
            if (!cs.load(new StringBuffer("src").append(name).toString()) && !cs.load(name)) {

                // nothing found, so save to the src folder later
                cs.setFile(new File(new StringBuffer("src").append(name).toString()));
            }
            else {
                // otherwise, a file was loaded, so consider the content's static
                cs.clearDirtyFlags();
            }
        }
        catch (Exception x) {
            throw new RuntimeException(new StringBuffer("Cannot load ").append(name).toString(), x);
        }

        return cs;
    }


    /**
     * Return the name this plugin uses to register itself with the ConfigMaster.
     */
    public String toString() {

        return ourName;
    }

}
