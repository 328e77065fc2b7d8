/*
 * Event carrying the chosen filters as a map. The map reference is stored and returned as passed,
 * without copying.
 */
package com.vallevel.platform.utils.rx.event;

/** Posted with the search filters chosen. */
public class FilterMapBean {
    private final java.util.Map<String, Object> map;

    public FilterMapBean(java.util.Map<String, Object> map) {
        this.map = map;
    }

    public java.util.Map<String, Object> getMap() {
        return map;
    }
}
