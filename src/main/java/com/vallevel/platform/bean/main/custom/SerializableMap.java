/*
 * Lets a String-to-Object map travel as one Serializable; writing it succeeds only if every value
 * in the map is serializable too.
 */
package com.vallevel.platform.bean.main.custom;

import java.io.Serializable;
import java.util.Map;

/** Carries a parameter map through a Bundle. */
public class SerializableMap implements Serializable {
    private Map<String, Object> stringMap;

    public Map<String, Object> getStringMap() {
        return stringMap;
    }

    public void setStringMap(Map<String, Object> stringMap) {
        this.stringMap = stringMap;
    }
}
