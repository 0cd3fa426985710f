// Stand-in for the installer's property list (the installer is served by no registry): named
// string properties.
package com.denova.util;

import java.util.HashMap;
import java.util.Map;

public class PropertyList {
    private final Map<String, String> properties = new HashMap<>();

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }
}
