/*
 * Checks IniFileConfigStore: properties listed as category.key in sorted order, dirty tracking
 * through setters and through the Map from getContext, copyFrom, loading a class path resource,
 * and a save that writes nothing until something changes and then writes every category.
 */
package za.co.obranor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Tests the inspection, loading and saving rules of IniFileConfigStore.
 */
public class IniFileConfigStoreTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();


    /**
     * The items of an iterator as a String.
     */
    private static String list(Iterator i) {

        // Collects toString of each item, such as "b.x=1", in ArrayList's bracketed form.
        ArrayList items = new ArrayList();
        while (i.hasNext()) items.add(i.next().toString());
        return items.toString();
    }


    @Test
    public void propertiesDirtyFlagsAndCopies() {

        IniFileConfigStore store = new IniFileConfigStore();
        Config b = new Config("b", store);
        b.setString("y", "2");
        b.setString("x", "1");
        b.getConfig("a").setString("z", "3");
        // Properties are sorted by category and then key, not listed in the order they were set.
        assertEquals("[a.z=3, b.x=1, b.y=2]", list(store.getProperties()));

        store.clearDirtyFlags();
        assertEquals("[]", list(store.getDirtyProperties()));
        b.setString("y", "4");
        ((Map) store.getContext(b)).putAll(Collections.singletonMap("v", "5"));
        assertEquals("[b.v=5, b.y=4]", list(store.getDirtyProperties()));

        IniFileConfigStore copy = new IniFileConfigStore();
        copy.copyFrom(store);
        // copyFrom brings over every property, including the changed y=4.
        assertEquals("[a.z=3, b.v=5, b.x=1, b.y=4]", list(copy.getProperties()));
        Object context = copy.getContext(b);
        // hasProperty takes the copy's own context for the category, plus a key.
        assertTrue(copy.hasProperty(context, "x"));
        assertFalse(copy.hasProperty(context, "w"));
    }


    @Test
    public void classPathFileSkipsCommentsAndLinesWithoutEqualsAndIsNotSaveable() throws Exception {

        IniFileConfigStore store = new IniFileConfigStore();
        // classpath.ini is found on the test class path, where only cp.key=value survives; a store
        // loaded this way is not saveable.
        assertTrue(store.load("classpath.ini"));
        assertEquals("[cp.key=value]", list(store.getProperties()));
        assertFalse(store.isSaveable());
    }


    @Test
    public void saveWritesNothingWhileUnchangedThenTheWholeFileAfterARemovalOrAChange() throws Exception {

        File f = new File(tmp.getRoot(), "clean.ini");
        IniFileConfigStore store = new IniFileConfigStore();
        store.setFile(f);
        Config a = new Config("a", store);
        a.setString("k", "v");
        a.setString("j", "u");
        a.getConfig("b").setString("k", "w");
        store.clearDirtyFlags();
        // With nothing dirty, save(false) writes nothing, so the file is never created.
        store.save(false);
        assertFalse(f.exists());

        // A removal counts as a change, so the next save writes the file without j but still with
        // the untouched b.k.
        a.remove("j");
        store.save(false);
        IniFileConfigStore loaded = new IniFileConfigStore();
        loaded.load(f.getPath());
        assertEquals("[a.k=v, b.k=w]", list(loaded.getProperties()));

        a.setString("k", "x");
        // After this save, the file loads back with the new value and the untouched b.k=w.
        store.save(true);
        loaded = new IniFileConfigStore();
        loaded.load(f.getPath());
        assertEquals("[a.k=x, b.k=w]", list(loaded.getProperties()));
    }


}
