package za.co.obranor.config;

/**
 * A parser for a basic delimited list of simple int, char, boolean, double and string values.
 */
public final class DelimListParser {


    /**
     * Default separator.
     */
    public static final char DEFAULT_DELIM = ',';

    /**
     * Delimited list.
     */
    private String s;

    /**
     * Length of list.
     */
    private int slen;

    /**
     * Separator.
     */
    private char delim;

    /**
     * Current position in s.
     */
    private int pos;

    /**
     * Does s end with a delimiter implying that we have one more empty value left over?
     */
    private boolean blankEnd;

    /**
     * We are at the end of the string, yet we may still want more data.
     */
    private boolean blank;


    /**
     * Uses the given separator; call setString() before parsing.
     */
    public DelimListParser(char delim) {

        this.delim = delim;
    }


    /**
     * Parses the given string using the given separator.
     */
    public DelimListParser(String s, char delim) {

        this.delim = delim;
        setString(s);
    }


    /**
     * By default uses a ',' separator.
     */
    public DelimListParser(String s) {

        this(s, DEFAULT_DELIM);
    }


    /**
     * By default uses a ',' separator.
     */
    public DelimListParser() {

        this(DEFAULT_DELIM);
    }


    /**
     * Set the next string to use.
     */
    public void setString(String s) {

        // The input is trimmed, so leading or trailing spaces are dropped, and a null string
        // throws NullPointerException.
        this.s = s.trim();
        pos = 0;
        slen = this.s.length();
        // A trailing delimiter means one more empty item follows, for example "1,2," holds three
        // items: 1, 2 and "".
        blankEnd = (slen > 0) && (this.s.charAt(slen - 1) == delim);
        blank = false;
    }


    /**
     * Get the current string being parsed.
     */
    public String getString() {

        return s;
    }


    /**
     * Get the next String.
     */
    public String nextString() throws IllegalStateException {

        // check for end
        int start;
        char c;
        if (!hasNext()) {
            throw new IllegalStateException("Expected String at end: " + s);
        }
        // The empty item after a trailing delimiter is returned as "", which uses it up.
        if (blank) { blankEnd = false; return ""; }

        start = pos;
        do {
            // The last item has no delimiter after it, so the rest of the string is returned.
            if (pos >= slen) return s.substring(start);
            c = s.charAt(pos++);
        }
        while (c != delim);

        // pos has already moved past the delimiter, so the item ends one character before it.
        return s.substring(start, pos - 1);
    }


    /**
     * Get the next integer.
     */
    public int nextInt() throws IllegalStateException {

        // check for end
        if (!hasNext()) {
            throw new IllegalStateException("Expected int at end: " + s);
        }
        int ibuf = 0;
        // An empty item after a trailing delimiter reads as 0.
        if (blank) { blankEnd = false; return ibuf; }

        // is it negative?
        boolean neg = false;
        if ((pos < slen) && (s.charAt(pos) == '-')) {
            neg = true;
            pos++;
        }

        // build the int
        do {
            // The end of the string ends the number the same way a delimiter does; a lone "-"
            // reads as 0.
            if (pos >= slen) return neg ? -ibuf : ibuf;
            char c = s.charAt(pos++);
            // Overflow is not checked, so more than 10 digits wraps around silently.
            if ((c >= '0') && (c <= '9')) ibuf = ibuf * 10 + (c - '0');
            else if (c == delim) break;
            else throw new IllegalStateException("Expected int at pos " + (pos - 1) + ": " + s);
        }
        while (true);

        return neg ? -ibuf : ibuf;
    }


    /**
     * Get the next character, stored as its integer value.
     */
    public char nextChar() throws IllegalStateException {

        // The inverse of DelimList.append(char): for example "65" gives 'A'.
        return (char) nextInt();
    }


    /**
     * Get the next boolean value and advances to next item.
     */
    public boolean nextBoolean() {

        if (!hasNext()) {
            throw new IllegalStateException("Expected boolean at end: " + s);
        }
        if (blank) { blankEnd = false; return false; }

        // get the character
        char c = s.charAt(pos++);
        // This skips the delimiter after the flag character without passing the end of the string;
        // only one character of the item is ever read.
        if (pos < slen) pos++; // advance and avoid going out of bounds
        if (c == 'Y') return true;
        if (c == 'N') return false;
        throw new IllegalStateException("Invalid boolean character '" + c + "' in " + s);
    }


    /**
     * Get the next double value and advances to next item.
     */
    public double nextDouble() throws IllegalStateException {

        // check for end
        if (!hasNext()) {
            throw new IllegalStateException("Expected double at end: " + s);
        }
        double dbuf = 0;
        if (blank) { blankEnd = false; return dbuf; }

        // is it negative?
        boolean neg = false;
        if ((pos < slen) && (s.charAt(pos) == '-')) {
            neg = true;
            pos++;
        }

        // build the whole part of the double
        do {
            if (pos >= slen) return neg ? -dbuf : dbuf;
            char c = s.charAt(pos++);
            // For example "-12.5": the whole part builds 1 then 12, and the '.' moves on to the
            // fraction.
            if ((c >= '0') && (c <= '9')) dbuf = dbuf * 10 + (c - '0');
            else if (c == delim) return neg ? -dbuf : dbuf;
            else if (c == '.') break;
            else throw new IllegalStateException("Expected double at pos " + (pos - 1) + ": " + s);
        }
        while (true);

        // build the fractional part of the double
        double m = 1;
        double f = 0;
        do {
            if (pos >= slen) break;
            char c = s.charAt(pos++);
            if ((c >= '0') && (c <= '9')) {
                f = f * 10 + (c - '0');
                // m counts the fraction digits as a power of ten, for example "05" gives f=5 and
                // m=100, which adds 0.05.
                m *= 10;
            }
            else if (c == delim) break;
            else throw new IllegalStateException("Expected double at pos " + (pos - 1) + ": " + s);
        }
        while (true);

        // Building the fraction as f/m can differ in the last bit from Double.parseDouble on the
        // same text.
        dbuf += f / m;
        return neg ? -dbuf : dbuf;
    }


    /**
     * Are there more items to parse?.
     */
    public final boolean hasNext() {

        boolean ret = true;
        // Once past the end, the trailing-delimiter item is reported, if there is one, until a read
        // uses it up; blank makes that read give an empty value. After that hasNext() returns false.
        if (pos >= slen) {
            ret = blankEnd;
            blank = true;
        }
        return ret;
    }


}
