/*
 * Swaps Debug.out for an in-memory stream to check that Debug.println writes the message, then the
 * exception and its stack frames.
 */
package za.co.obranor.config;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import org.junit.Test;

/**
 * Tests that Debug writes a message with its stack trace to Debug.out.
 */
public class DebugTest {

    @Test
    public void printlnWritesTheMessageAndTheStackTrace() {

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream old = Debug.out;
        // Autoflush is on, and the old stream is put back in finally so that later output is not
        // lost into the buffer.
        Debug.out = new PrintStream(bytes, true);
        try {
            Debug.println("message", new Exception("boom"));
        }
        finally {
            Debug.out = old;
        }
        String text = bytes.toString();
        assertTrue(text.startsWith("message"));
        assertTrue(text.contains("java.lang.Exception: boom"));
        assertTrue(text.contains("at za.co.obranor.config.DebugTest."));
    }


}
