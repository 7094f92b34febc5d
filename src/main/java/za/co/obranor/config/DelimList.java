package za.co.obranor.config;

import java.math.BigDecimal;

/**
 * Builds a delimited list of various data types.
 */
public final class DelimList {

    /**
     * Separator.
     */
    private char delim;

    /**
     * Current buffer that keeps growing as we append.
     */
    private StringBuffer buf;

    /**
     * Is this part of a new list?
     */
    private boolean first = true;


    /**
     * Uses a ',' separator and an initial size of 40.
     */
    public DelimList() {

        this(',', 40);
    }



    /**
     * Uses a ',' separator.
     */
    public DelimList(int initialSize) {

        this(',', initialSize);
    }


    public DelimList(char delim, int initialSize) {

        this.delim = delim;
        buf = new StringBuffer(initialSize);
    }


    /**
     * Appends "x" to this list, preceded by a delimiter unless it is the first item.
     */
    public void append(int x) {

        // The delimiter goes before every item except the first, so a list has no trailing
        // delimiter.
        if (first) first = false;
        else buf.append(delim);
        buf.append(x);
    }


    /**
     * Appends "x" converted to an integer to this list.
     */
    public void append(char x) {

        // A char is written as its numeric code, for example 'A' becomes 65, which matches
        // DelimListParser.nextChar().
        append((int) x);
    }


    /**
     * Appends 'Y' or 'N' to this list, preceded by a delimiter unless it is the first item.
     */
    public void append(boolean x) {

        if (first) first = false;
        else buf.append(delim);
        // Booleans are written as 'Y' or 'N', which is the format DelimListParser.nextBoolean()
        // expects.
        buf.append(x ? 'Y' : 'N');
    }


    /**
     * Appends "x" to this list, preceded by a delimiter unless it is the first item.
     */
    public void append(double x) {

        if (first) first = false;
        else buf.append(delim);
        // Uses Java's double formatting, but an exponent such as 1.0E10 is written out in plain
        // digits, which DelimListParser.nextDouble() reads; NaN and Infinity it still rejects.
        String s = Double.toString(x);
        if (s.indexOf('E') >= 0) s = new BigDecimal(s).toPlainString();
        buf.append(s);
    }


    /**
     * Appends "s" to this list, preceded by a delimiter unless it is the first item.
     * A null value is appended as an empty item.
     */
    public void append(String s) {

        if (first) first = false;
        else buf.append(delim);
        // A null string adds nothing, so it reads back as an empty string, not null.
        if (s != null) buf.append(s);
    }


    /**
     * Returns this list as a String.
     */
    public String toString() {

        return buf.toString();
    }


    /**
     * Clears this list to an empty state.
     */
    public void reset() {

        buf.setLength(0);
        // The first flag is reset too, so the next item gets no leading delimiter.
        first = true;
    }


    /**
     * Length of the current list.
     */
    public int length() {

        return buf.length();
    }


}
