/*
 * Immutable country value holding an id and a display name, both set by the constructor.
 */
package com.privonia.data;

public class Country {
    private int id;
    private String name;

    public Country(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
