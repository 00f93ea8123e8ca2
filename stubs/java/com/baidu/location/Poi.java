/*
 * Stand-in for the Baidu location SDK's Poi (not served here): a named place near a position.
 */
package com.baidu.location;

public class Poi {
    private final String name;

    public Poi(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
