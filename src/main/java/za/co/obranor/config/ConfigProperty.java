package za.co.obranor.config;

/**
 * Class that describes a config category property.
 */
public class ConfigProperty {

    /**
     * The name of the config category.
     */
    private String configName;

    /**
     * The name of the property.
     */
    private String property;

    /**
     * The value of the property.
     */
    private Object value;



    /**
     * @param configName name of the config category
     * @param property name of the property
     * @param value value of the property
     */
    public ConfigProperty(String configName, String property, Object value) {

        // The fields are never reassigned, so a ConfigProperty is a snapshot of one triplet at
        // creation time.
        this.configName = configName;
        this.property = property;
        this.value = value;
    }


    /**
     * Get the name of the config category.
     */
    public final String getConfigName() { return configName; }


    /**
     * Get the name of the property.
     */
    public final String getProperty() { return property; }


    /**
     * Get the value of the property.
     */
    public final Object getValue() { return value; }


    /**
     * Return a String describing this object e.g. "configName.propertyName=value".
     */
    public String toString() {

        // A null value prints as "null", for example "a.b.port=null".
        return new StringBuffer().append(configName).append(".").append(property)
               .append("=").append(value).toString();
    }

}
