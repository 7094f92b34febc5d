package za.co.obranor.config;

import java.io.PrintStream;

/**
 * Basic Debugging class.
 */
public class Debug {

    /**
     * Where to send debug messages.
     */
    public static PrintStream out = System.out;


    /**
     * Fast way to disable debugging in each class.
     */
    public final static boolean on = false;


    /**
     * Print an object and add a new line.
     */
    public static void println(Object x) {

         // No check of the field "on" is made here; callers test Debug.on themselves.
         out.println(x);
    }


    /**
     * Print an object, plus a throwable's stack trace add a new line.
     */
    public static void println(Object x, Throwable t) {

         out.println(x);
         // The trace goes to the same stream as the message, so the two stay together.
         t.printStackTrace(out);
    }


    /**
     * Print an object.
     */
    public static void print(Object x) {

         out.print(x);
    }

    
    /**
     * Print a stack trace of a new Exception.
     */
    public static void printStackTrace() {

         // The exception is never thrown; it only records the current call stack for printing.
         new Exception().printStackTrace(out);
    }

    
}
