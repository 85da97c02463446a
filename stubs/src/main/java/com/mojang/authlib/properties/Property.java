// Stand-in for Mojang's authlib.
package com.mojang.authlib.properties;

public class Property {

    private final String name;
    private final String value;

    /**
     * Keeps no signature, unlike authlib.
     */
    public Property(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getValue() { return this.value; }
}
