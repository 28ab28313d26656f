/*
 * Provides the fixed list of six countries, ids 1 to 6, whose ids match the country cases in
 * CityList.
 */
package com.privonia.data;

import java.util.ArrayList;

public class CountryList {
    private ArrayList<Country> countries;

    public CountryList(){
        countries = new ArrayList<Country>();
    }

    /**
     * Each call appends the six again, so a second call returns twelve entries.
     */
    public ArrayList<Country> get(){
        countries.add(new Country(1,"Russia"));
        countries.add(new Country(2,"France"));
        countries.add(new Country(3,"Turkey"));
        countries.add(new Country(4,"Germany"));
        countries.add(new Country(5,"U.S.A"));
        countries.add(new Country(6,"Netherlands"));
        return countries;
    }

}
