/*
 * Builds a ConfigMaster from hand-made properties instead of /config.properties and checks that a
 * category under the plugin's prefix reads and writes the plugin's ini file, while any other
 * category goes to the default store's file. It also checks that a plugin class that cannot be
 * loaded makes the constructor throw.
 */
package za.co.obranor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests the ConfigMaster with an ini file plugin and its default store.
 */
public class ConfigMasterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();


    @Test
    public void pluginAndDefaultCategoriesAreReadAndSavedToTheirFiles() throws Exception {

        File appIni = tmp.newFile("app.ini");
        Files.write(appIni.toPath(), "[app.db]\nport=5432\n".getBytes("ISO-8859-1"));
        // Only a path is given here, and the file does not exist yet; load reports a missing file
        // with false rather than throwing, so the master still starts.
        File defaultIni = new File(tmp.getRoot(), "config.ini");
        Properties props = new Properties();
        props.setProperty("plugin0", "app");
        props.setProperty("app.class", IniFileConfigStoreFactory.class.getName());
        props.setProperty("app.file0", appIni.getPath());
        props.setProperty("file", defaultIni.getPath());
        // The package-private Properties constructor keeps the test independent of
        // /config.properties and of the shared default master.
        ConfigMaster master = new ConfigMaster(props);

        Config db = master.getConfig("app.db");
        assertEquals(5432, db.getInt("port"));
        Config pool = db.getSubConfig("pool");
        // The sub-config is the master's single instance for "app.db.pool", and it gets the
        // plugin's store because that name is also accepted by the plugin.
        assertSame(master.getConfig("app.db.pool"), pool);
        assertSame(db.getConfigStore(), pool.getConfigStore());
        pool.setInt("size", 4);
        // "other" does not start with the plugin's prefix, so it lands in the default store.
        master.getConfig("other").setString("name", "x");
        // One save through db writes both files, so every store of the master is saved and not
        // only the store of db.
        db.save();

        // The expected file has a header comment, then each section followed by a blank line, with
        // the loaded port entry written again next to the new pool section.
        assertEquals("# Written by IniFileConfigStore\n\n[app.db]\nport=5432\n\n[app.db.pool]\nsize=4\n\n",
                     new String(Files.readAllBytes(appIni.toPath()), "ISO-8859-1"));
        assertEquals("# Written by IniFileConfigStore\n\n[other]\nname=x\n\n",
                     new String(Files.readAllBytes(defaultIni.toPath()), "ISO-8859-1"));
    }


    @Test
    public void aPluginThatCannotStartIsReported() {

        Properties props = new Properties();
        props.setProperty("plugin0", "app");
        props.setProperty("app.class", "no.such.Factory");
        // Class.forName fails on the unknown name, and the constructor wraps that failure in a
        // RuntimeException.
        assertThrows(RuntimeException.class, () -> new ConfigMaster(props));
    }


}
