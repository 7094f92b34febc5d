/*
 * Builds a comma-separated list of mixed values, checks its text, parses it back in the same
 * order, and checks that malformed or exhausted input throws IllegalStateException.
 */
package za.co.obranor.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Tests building a DelimList and parsing it back with DelimListParser.
 */
public class DelimListTest {

    @Test
    public void builtListParsesBack() {

        DelimList list = new DelimList();
        list.append(-12);
        list.append('A');
        list.append(true);
        list.append(-2.05);
        list.append(1.0E7);
        list.append("text");
        list.append((String) null);
        // 'A' is written as its code 65, true as Y, and 1.0E7 as 10000000 without an exponent;
        // null becomes an empty item after the trailing comma.
        assertEquals("-12,65,Y,-2.05,10000000,text,", list.toString());

        DelimListParser p = new DelimListParser(list.toString());
        assertEquals(-12, p.nextInt());
        assertEquals('A', p.nextChar());
        assertTrue(p.nextBoolean());
        assertEquals(-2.05, p.nextDouble(), 1e-12);
        assertEquals(1.0E7, p.nextDouble(), 0.0);
        assertEquals("text", p.nextString());
        // The trailing comma leaves one empty item, which is read as "" before hasNext turns
        // false.
        assertTrue(p.hasNext());
        assertEquals("", p.nextString());
        assertFalse(p.hasNext());

        // reset empties the list, so the next text has no leading comma.
        list.reset();
        list.append("x");
        assertEquals("x", list.toString());
    }


    @Test
    public void badCharactersAndReadingPastTheEndThrow() {

        assertThrows(IllegalStateException.class, () -> new DelimListParser("1x").nextInt());
        assertThrows(IllegalStateException.class, () -> new DelimListParser("1.x").nextDouble());
        // "T" is not accepted as a boolean, unlike the Y written above.
        assertThrows(IllegalStateException.class, () -> new DelimListParser("T").nextBoolean());
        // Empty text holds no item to read.
        assertThrows(IllegalStateException.class, () -> new DelimListParser("").nextString());
    }


}
