package za.co.obranor.config;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * ConfigStore implementation that uses a Windows-based ini file to read & write the configuration
 * properties. Each "[category]" line starts a category and each "name=value" line is a property of
 * the current category; lines starting with '#' are comments.
 *
 * The file is first looked up on the file system and otherwise loaded as a class path resource
 * (see ConfigUtils).
 */
public class IniFileConfigStore implements ConfigStore {

    /**
     * Configuration file to save to. Will be null if we don't want to save the modifications made to this
     * store.
     */
    private File file;

    /**
     * Will be set to something to put as a header at the top of the file.
     */
    private String header = "Written by IniFileConfigStore";

    /**
     * Keys of the map are the categories and their values are a map of property name/value
     * pairs.
     */
    private HashMap map = new HashMap();

    /**
     * Has a property been removed or a category cleared since creation or the last save()? Removals
     * leave no dirty flag in the category maps.
     */
    private boolean removed;


    /**
     * Explicitly load or re-load the persistent storage.
     * You need only call this if you replace the file at runtime, or on the first call for this store
     * if you wish to catch any IO related errors.
     * @param fileName name of the source file for the category name/property name/value triplets.
     * @return true if resource was loaded successfully
     * @throws Exception if an I/O error occurs
     */
    public boolean load(String fileName) throws Exception {

        InputStream in = null;
        try {
            // first look for an actual file
            File f = new File(fileName);
            try {
                in = new FileInputStream(f);
                // Only a file on the file system becomes the save target; a class path resource
                // leaves the previous file as it was.
                file = f;
            }
            catch (FileNotFoundException x) {
                // failed to read from a file, so try class loading
                in = ConfigUtils.getResourceAsStream(fileName, getClass());
                if (in == null) {
                    // failed to read as a resource so make this the new save file
                    file = f;
                }
            }

            if (in == null) return false;
            // Loading merges into the existing map: properties that are read override earlier ones
            // and others stay, and everything read is marked dirty.
            load(in);
        }
        finally {
            if (in != null) in.close();
        }

        return true;
    }


    /**
     * Explicitly set the backing file.
     * You need only call this if you want to send all property updates to another file for this instance
     * or in cases when there may be a default file and you want to force this ConfigStore to store to a
     * new file (ie scripting or a save as...)
     * @param f the new file
     */
    public void setFile(File f) {

        file = f;
    }


    /**
     * Get the current backing file or null if none.
     */
    public File getFile() {
        return file;
    }


    /**
     * This store can save only if it has a backing file.
     */
    public boolean isSaveable() {
        return file != null;
    }


    /**
     * Makes the stored data persistent. Does nothing if there is no backing file or nothing has changed.
     * @param onlyChanges obviously only save changes, but if you must save they all Config categories set to true
     */
    public void save(boolean onlyChanges) throws Exception {

        // Nothing is written unless some property is dirty, even when onlyChanges is false.
        if (!isSaveable() || !isDirty()) return;

        OutputStream out = null;
        try {
            // create an empty file, if not yet there
            if (!file.exists()) file.createNewFile();

            // write data
            out = new FileOutputStream(file);
            // FileOutputStream truncates the file, so every category is written, even with
            // onlyChanges set; the unchanged ones would otherwise be lost.
            save(out, false);
            out.flush();
            
            // success, so clear modifications
            clearDirtyFlags();
        }
        finally {
            try { out.close(); }
            catch (Exception x) {}
        }
    }


    /**
     * Has been modified / property has been added since creation or last save().
     */
    public boolean isDirty() {

        for (Iterator i = map.values().iterator(); i.hasNext(); ) {
            DirtyFlagHashMap m = (DirtyFlagHashMap) i.next();
            // Removed properties leave no dirty flag, so removals are counted by the removed field.
            if (!m.getDirty().isEmpty()) return true;
        }
        return removed;
    }



     /**
     * Get all dirty/changed properties. The caller function cannot manipulate the
     * returned data.
     */
    public Iterator getDirtyProperties() {

        ArrayList result = new ArrayList();
        ArrayList keys = new ArrayList(map.keySet());
        // Categories and property names are sorted so the order is stable, the same as
        // getProperties().
        Collections.sort(keys);

        // loop through each section
        int count = keys.size();
        for (int i = 0; i < count; i++) {
            String category = (String) keys.get(i);
            DirtyFlagHashMap props = (DirtyFlagHashMap) map.get(category);

            // sort the dirty property names
            ArrayList names = new ArrayList(props.getDirty());
            Collections.sort(names);

            // collect the sorted property names/values
            int nameCount = names.size();
            for (int j = 0; j < nameCount; j++) {
                String name = (String) names.get(j);
                // The value is read at call time and added to a new list, so changes made later
                // are not seen by the iterator.
                result.add(new ConfigProperty(category, name, props.get(name)));
            }
        }

        return result.iterator();
    }


   /**
     * Clear the dirty flags, usually done so we can detect future changes.
     */
     public void clearDirtyFlags() {

        for (Iterator i = map.values().iterator(); i.hasNext(); ) {
            DirtyFlagHashMap m = (DirtyFlagHashMap) i.next();
            m.getDirty().clear();
        }
        removed = false;
     }


    /**
     * Set the header/comment that will be used in the ini file next time it is saved.
     */
    public void setHeader(String header) {

        this.header = header;
    }


    /**
     * Get the header/comment that will be used in the ini file next time it is saved.
     */
    public String getHeader() {

        return header;
    }




    /**
     * Get a category context that the underlying implementation recognizes.
     * @param config the Config instance for which to get a context.
     */
    public Object getContext(Config config) {

        Object ans = map.get(config.getName());
        if (ans == null) {
            ans = new DirtyFlagHashMap(17);
            // A context is created on first use, so getContext() on an unknown name adds an empty
            // category, which save() skips.
            map.put(config.getName(), ans);
        }
        return ans;
    }


    /**
     * Getter used if you want a property as an Object.
     * Accessing a non-existent property should return null. The exact class of the returned value is not defined,
     * only that it can be safely cast to a common or known supported primitive class (Integer, String, Long, Double, Boolean)
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public Object get(Object context, String property) {

        return ((HashMap) context).get(property);
    }


    /**
     * Getter used if you want a property as an Integer.
     * Accessing a non-existent property should return null.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public Integer getInt(Object context, String property) {

        Object value = ((HashMap) context).get(property);
        if (value == null) return null;
        // Values are stored as Strings, so text that is not a number throws NumberFormatException.
        return new Integer((String) value);
    }


    /**
     * Getter used if you want a property as a String.
     * Accessing a non-existent property should return null.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public String getString(Object context, String property) {

        return (String) ((HashMap) context).get(property);
    }


    /**
     * Getter used if you want a property as a Long.
     * Accessing a non-existent property should return null.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public Long getLong(Object context, String property) {

        Object value = ((HashMap) context).get(property);
        if (value == null) return null;
        return new Long((String) value);
    }


    /**
     * Getter used if you want a property as a Double.
     * Accessing a non-existent property should return null.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public Double getDouble(Object context, String property) {

        Object value = ((HashMap) context).get(property);
        if (value == null) return null;
        return new Double((String) value);
    }


    /**
     * Getter used if you want a property as a Boolean.
     * Accessing a non-existent property should return null.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public Boolean getBoolean(Object context, String property) {

        Object value = ((HashMap) context).get(property);
        if (value == null) return null;
        // Only an exact "Y" is true; "true", "y" or any other text reads as false.
        return value.equals("Y") ? Boolean.TRUE : Boolean.FALSE;
    }


    /**
     * Setter used if you want a property as an Object.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     * @param value the value of the property, as far as a stand-alone Config is concerned this should be
     *  of one of the following classes: Integer, String, Long, Double, Boolean
     */
    public void setObject(Object context, String property, Object value) {

        // Values are kept as the Strings of the ini file, a Boolean as setBoolean() writes it, so the
        // typed getters can read them.
        if (value instanceof Boolean) setBoolean(context, property, ((Boolean) value).booleanValue());
        else ((HashMap) context).put(property, (value == null) ? null : value.toString());
    }


    /**
     * Setter used if you want a property as an Integer.
     * @param context the category context used to identify this category
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setInt(Object context, String property, int value) {

        ((HashMap) context).put(property, Integer.toString(value));
    }


    /**
     * Setter used if you want a property as a String.
     * @param context the category context used to identify this category
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setString(Object context, String property, String value) {

        ((HashMap) context).put(property, value);
    }


   /**
     * Setter used if you want a property as a long.
     * @param context the category context used to identify this category
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setLong(Object context, String property, long value) {

        ((HashMap) context).put(property, Long.toString(value));
    }


   /**
     * Setter used if you want a property as a double.
     * @param context the category context used to identify this category
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setDouble(Object context, String property, double value) {

        ((HashMap) context).put(property, Double.toString(value));
    }


   /**
     * Setter used if you want a property as a boolean.
     * @param context the category context used to identify this category
     * @param property the name of the property
     * @param value the value of the property
     */
    public void setBoolean(Object context, String property, boolean value) {

        ((HashMap) context).put(property, value ? "Y" : "N");
    }


    /**
     * Does this property exist?.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     */
    public boolean hasProperty(Object context, String property) {

        return ((HashMap) context).containsKey(property);
    }


    /**
     * Remove a property.
     * @param context the category context used to identify this category
     * @param property an unqualified property name, ie. without the class name
     * @return true if property found and removed
     */
    public boolean remove(Object context, String property) {

        // A property stored with a null value is removed but reports false.
        if (((HashMap) context).containsKey(property)) removed = true;
        return ((HashMap) context).remove(property) != null;
    }


    /**
     * Clears all properties under this context.
     * @param context the category context used to identify this category
     */
    public void clear(Object context) {

        DirtyFlagHashMap m = (DirtyFlagHashMap) context;
        if (!m.isEmpty()) removed = true;
        // DirtyFlagHashMap.clear() also empties the dirty set; cleared properties leave no
        // dirty flag, so the removed field counts them.
        m.clear();
    }


    /**
     * Iterates over the all properties in the ConfigStore, sorted by category and property name.
     */
    public Iterator getProperties() {

        ArrayList result = new ArrayList();
        ArrayList keys = new ArrayList(map.keySet());
        Collections.sort(keys);

        // loop through each section
        int count = keys.size();
        for (int i = 0; i < count; i++) {
            String category = (String) keys.get(i);
            HashMap props = (HashMap) map.get(category);

            // sort the property names
            ArrayList names = new ArrayList(props.keySet());
            Collections.sort(names);

            // collect the sorted property names/values
            int nameCount = names.size();
            for (int j = 0; j < nameCount; j++) {
                String name = (String) names.get(j);
                result.add(new ConfigProperty(category, name, props.get(name)));
            }
        }

        return result.iterator();
    }


    /**
     * Copies all the properties from the given ConfigStore.
     */
    public void copyFrom(ConfigStore src) {

        for (Iterator i = src.getProperties(); i.hasNext(); ) {
            ConfigProperty cp = (ConfigProperty) i.next();
            // The same category name shares one map, so copied values override existing ones and
            // are marked dirty.
            HashMap section = (HashMap) map.get(cp.getConfigName());
            if (section == null) {
                section = new DirtyFlagHashMap(17);
                map.put(cp.getConfigName(), section);
            }
            section.put(cp.getProperty(), cp.getValue());
        }
    }


    /**
     * Writes out the header and the categories with their properties, sorted by name, to an output stream.
     */
    protected void save(OutputStream out, boolean onlyChanges) throws IOException {

        // Written as ISO-8859-1 to match load(); characters outside Latin-1 are not kept.
        BufferedWriter w = new BufferedWriter(new OutputStreamWriter(out, "8859_1"));
        writeln(w, new StringBuffer("# ").append(header).toString());
        w.newLine();

        ArrayList cats = new ArrayList(map.keySet());
        Collections.sort(cats);
        for (int n = cats.size(), i = 0; i < n; i++) {

            // skip empty categories, and unchanged ones if only changes are saved
            String cfg = (String) cats.get(i);
            DirtyFlagHashMap m = (DirtyFlagHashMap) map.get(cfg);
            int propCount;
            if (((propCount = m.size()) == 0) || (onlyChanges && m.getDirty().isEmpty())) continue;

            // write the category header
            writeln(w, new StringBuffer("[").append(cfg).append("]").toString());

            // write out the properties in sorted order
            ArrayList props = new ArrayList(m.keySet());
            Collections.sort(props);
            for (int j = 0; j < propCount; j++) {
                String prop = (String) props.get(j);
                // There is no escaping, so a value with a line break spoils the file, and a name
                // with '=' reads back split at its first '='.
                writeln(w, new StringBuffer().append(prop).append("=").append(m.get(prop)).toString());
            }

            // delimit sections
            w.newLine();
        }
        w.flush();
    }


    /**
     * Writes s followed by a line separator.
     */
    private static void writeln(BufferedWriter bw, String s) throws IOException {

        bw.write(s);
        bw.newLine();
    }


    /**
     * Reads categories and properties from an input stream.
     */
    protected void load(InputStream inStream) throws IOException {

        // Open the input stream, treat as Latin-1 (ideally look for BOM)
        BufferedReader reader = new BufferedReader(new InputStreamReader(inStream, "8859_1"));

        // read line by line
        HashMap section = null;
        int eq;

        while (true) {
            String line = reader.readLine();
            if (line == null) break;

            // breakup the line
            int length = line.length();
            if (length == 0) continue;
            char first = line.charAt(0);

            // ignore comments
            if (first == '#') continue;

            // read in a section name between the brackets
            if (first == '[') {
                // The name ends at the first ']', or at the end of a line without one, so text after
                // the ']' is ignored.
                int end = line.indexOf(']');
                String cfg = line.substring(1, (end < 0) ? length : end);
                section = (HashMap) map.get(cfg);
                if (section == null) {
                    section = new DirtyFlagHashMap(17);
                    map.put(cfg, section);
                }
                continue;
            }

            // a property line is name=value
            eq = line.indexOf('=');
            // Lines without '=', and properties before any [category] line, are skipped silently;
            // nothing is trimmed, so spaces around '=' stay part of the name and value.
            if ((eq < 0) || (section == null)) continue;
            String prop = line.substring(0, eq);
            String value = line.substring(eq + 1);
            section.put(prop, value);
        }
    }


    /**
     * Returns a simple String describing this object.
     */
    public String toString() {

        return new StringBuffer("IniFileConfigStore ").append(file).toString();
    }


}
