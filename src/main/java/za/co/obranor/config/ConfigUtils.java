package za.co.obranor.config;

import java.io.IOException;
import java.io.InputStream;

/**
 * Config utility class.
 */
public class ConfigUtils {

    /**
     * Util class.
     */
    private ConfigUtils() {

    }


    /**
     * Get an input stream for a given resource. The resource is first looked up via
     * Class.getResourceAsStream(), then via the class's ClassLoader, or the system ClassLoader if the
     * class has none.
     * @param resourceName name of resource to load, qualified with a subfolder path
     * @param cls class whose classloader is (ultimately) used to load the resource
     * @return the stream or null if the resource was not found
     */
    public static InputStream getResourceAsStream(final String resourceName, final Class cls)
    throws IOException {

        // Class.getResourceAsStream resolves a name without a leading '/' relative to the class's
        // package, so the class loader lookup is the fallback for paths from the class path root.
        InputStream in = cls.getResourceAsStream(resourceName);
        if (in == null) {
            ClassLoader cl = cls.getClassLoader();
            // Classes loaded by the bootstrap loader have no ClassLoader, so the system loader is
            // used instead.
            if (cl == null) in = ClassLoader.getSystemResourceAsStream(resourceName);
            else in = cl.getResourceAsStream(resourceName);
        }
        return in;
    }


}
