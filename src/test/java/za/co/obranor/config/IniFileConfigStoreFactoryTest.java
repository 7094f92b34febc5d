/*
 * Checks IniFileConfigStoreFactory in two modes. With numbered fileN properties, every accepted
 * category shares one store loaded from the files in order, with later files overriding earlier
 * ones. Without them, each category gets its own store, whose file path follows the category name
 * under src/. Files written under src/ of the working folder are deleted after each test.
 */
package za.co.obranor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests the shared and the per-category stores of IniFileConfigStoreFactory. The files it looks up
 * under src/ of the working folder are removed after each test.
 */
public class IniFileConfigStoreFactoryTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Files and then folders under src/ that a test may write.
     */
    private static final String[] WRITTEN = { "src/factory-test.ini", "src/a/b/C.ini", "src/a/b", "src/a" };


    @After
    public void removeWrittenFiles() {

        // Files come before folders in WRITTEN because File.delete removes only an empty folder; a
        // missing entry just returns false.
        for (int i = 0; i < WRITTEN.length; i++) new File(WRITTEN[i]).delete();
    }


    @Test
    public void numberedFilesShareOneStoreWithLaterFilesOverriding() throws Exception {

        // The property below names this file as /factory-test.ini, which the factory resolves
        // under src/ of the working folder.
        Files.write(new File(WRITTEN[0]).toPath(), "[app]\na=1\nb=1\n".getBytes("ISO-8859-1"));
        File later = tmp.newFile("later.ini");
        Files.write(later.toPath(), "[app]\nb=2\n".getBytes("ISO-8859-1"));
        Properties props = new Properties();
        props.setProperty("app.file0", "/factory-test.ini");
        props.setProperty("app.file1", later.getPath());
        IniFileConfigStoreFactory factory = new IniFileConfigStoreFactory();
        // The key base "app." matches how ConfigMaster calls init, with the plugin name plus a
        // dot.
        factory.init("app", props, "app.");

        assertTrue(factory.acceptsCategoryName("app.x"));
        // Acceptance is a plain prefix test, so "appX" is accepted as well.
        assertTrue(factory.acceptsCategoryName("appX"));
        assertFalse(factory.acceptsCategoryName("other"));
        ConfigStore store = factory.createConfigStore("app");
        // With files configured, each accepted name gets the one shared store.
        assertSame(store, factory.createConfigStore("app.x"));
        Config c = new Config("app", store);
        assertEquals(1, c.getInt("a"));
        // b=2 from file1 overrides b=1 from file0, while a comes only from file0.
        assertEquals(2, c.getInt("b"));
        // Loaded values are not dirty.
        assertFalse(store.getDirtyProperties().hasNext());
    }


    @Test
    public void withoutFilesEachCategoryGetsItsOwnFileUnderSrc() throws Exception {

        // The folder is made beforehand so the save has a place to write C.ini.
        new File(WRITTEN[2]).mkdirs();
        IniFileConfigStoreFactory factory = new IniFileConfigStoreFactory();
        factory.init("a", new Properties(), "a.");
        ConfigStore store = factory.createConfigStore("a.b.C");
        // Without files, each category name gets a distinct store.
        assertNotSame(store, factory.createConfigStore("a.b.D"));
        new Config("a.b.C", store).setInt("n", 1);
        store.save(false);

        // The dots in a.b.C become folders, which gives the path src/a/b/C.ini.
        assertEquals("# Written by IniFileConfigStore\n\n[a.b.C]\nn=1\n\n",
                     new String(Files.readAllBytes(new File(WRITTEN[1]).toPath()), "ISO-8859-1"));
    }


}
