/*
 * Exercises Config over IniFileConfigStore: typed setters and getters, defaults for absent keys,
 * remove and clear, one instance per name from getInstance, sub-configs of a stand-alone Config
 * sharing its store, and a save that loads back.
 */
package za.co.obranor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests Config over an IniFileConfigStore, stand-alone and from the default master.
 */
public class ConfigTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();


    @Test
    public void typedValuesRoundTripAndMissingOnesGiveDefaults() {

        // A stand-alone Config with no master, over a store that is never loaded from a file.
        Config c = new Config("a.b", new IniFileConfigStore());
        c.setInt("i", -7);
        // 1L << 40 is 1099511627776, which is beyond int range, so this shows longs are kept
        // whole.
        c.setLong("l", 1L << 40);
        c.setDouble("d", 2.5);
        c.setBoolean("b", true);
        c.setString("s", "text");
        c.setObject("o", "object");
        // Values set as Integer and Boolean objects are read back by getInt and getBoolean.
        c.setObject("io", Integer.valueOf(3));
        c.setObject("bo", Boolean.TRUE);
        assertEquals(-7, c.getInt("i"));
        assertEquals(1L << 40, c.getLong("l"));
        assertEquals(2.5, c.getDouble("d"), 0.0);
        assertTrue(c.getBoolean("b"));
        assertEquals("text", c.getString("s"));
        assertEquals("object", c.get("o"));
        assertEquals(3, c.getInt("io"));
        assertTrue(c.getBoolean("bo"));

        // Absent keys give 0, 0L, 0.0, false and null instead of throwing.
        assertEquals(0, c.getInt("none"));
        assertEquals(0L, c.getLong("none"));
        assertEquals(0.0, c.getDouble("none"), 0.0);
        assertFalse(c.getBoolean("none"));
        assertNull(c.getString("none"));
        assertNull(c.get("none"));

        // remove reports whether the key was present: true the first time, false the second.
        assertTrue(c.remove("i"));
        assertFalse(c.remove("i"));
        assertEquals(0, c.getInt("i"));
        c.clear();
        assertNull(c.getString("s"));
    }


    @Test
    public void getInstanceGivesOneConfigPerNameOfTheDefaultMaster() {

        // Uses the default master, so these instances come from /config.properties on the test
        // class path, if there is one.
        assertSame(Config.getInstance("x.y"), Config.getInstance("x.y"));
        // A Class is named by getName, so the nested Map.Entry gets a '$', and that string maps to
        // the same instance.
        Config entry = Config.getInstance(Map.Entry.class);
        assertEquals("java.util.Map$Entry", entry.getName());
        assertSame(entry, Config.getInstance("java.util.Map$Entry"));
    }


    @Test
    public void standAloneConfigHandsOutConfigsOfTheSameStore() {

        IniFileConfigStore store = new IniFileConfigStore();
        Config c = new Config("a", store);
        Config sub = c.getSubConfig("b");
        assertEquals("a.b", sub.getName());
        assertSame(store, sub.getConfigStore());
        // A stand-alone Config hands out Configs by full name, and asking for its own name returns
        // itself.
        assertSame(sub, c.getConfig("a.b"));
        assertSame(c, c.getConfig("a"));
        assertEquals("java.lang.String", c.getConfig(String.class).getName());
    }


    @Test
    public void saveWritesTheIniFileThatLoadsBack() throws Exception {

        File f = new File(tmp.getRoot(), "saved.ini");
        IniFileConfigStore store = new IniFileConfigStore();
        // The file is missing, so load returns false, yet the store keeps the path, since the
        // later saves write to f.
        assertFalse(store.load(f.getPath()));
        Config c = new Config("b", store);
        c.getConfig("a").setString("k", "v");
        c.save();
        // A category with no values writes no section.
        c.getConfig("empty");
        c.setInt("z", 1);
        c.setBoolean("y", true);
        c.setBoolean("x", false);
        // The second save still writes [a] from the first save, because the whole file is
        // rewritten.
        c.save();

        // Booleans are saved as Y and N, and keys are sorted x, y, z although they were set as z,
        // y, x.
        assertEquals("# Written by IniFileConfigStore\n\n[a]\nk=v\n\n[b]\nx=N\ny=Y\nz=1\n\n",
                     new String(Files.readAllBytes(f.toPath()), "ISO-8859-1"));
        IniFileConfigStore loaded = new IniFileConfigStore();
        assertTrue(loaded.load(f.getPath()));
        Config back = new Config("b", loaded);
        assertEquals(1, back.getInt("z"));
        assertTrue(back.getBoolean("y"));
        assertFalse(back.getBoolean("x"));
        assertEquals("v", back.getConfig("a").getString("k"));
    }


}
