/*
 * Immutable city value: its id, the id of its country and its display name, all set by the
 * constructor.
 */
package com.privonia.data;

public class City {
    private int id;
    private int countryId;
    private String name;

    public City(int id, int countryId, String name) {
        this.id = id;
        this.countryId = countryId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
