/*
 * Supplies a hard-coded set of cities, five per country, for country ids 1 to 6. get builds the
 * cities of the country given to the constructor, and getCityByid rebuilds all thirty to find one
 * city's name by id. Both write the same cities field, so a call to getCityByid replaces the list
 * that get filled.
 */
package com.privonia.data;

import java.util.ArrayList;

public class CityList {
    private ArrayList<City> cities;
    private int countryid;
    /**
     * Starts with an empty list; the cities are added only when get is called.
     */
    public CityList(int countryID){
        cities = new ArrayList<City>();
        countryid = countryID;
    }

    /**
     * Leaves cities null and countryid 0, so get returns null for an instance made here;
     * getCityByid still works because it makes its own list.
     */
    public CityList(){
    }

    /**
     * Appends to the field on every call, so calling get twice returns each city twice in the same
     * list.
     */
    public ArrayList<City> get(){

        // City ids run in blocks of five: country n owns ids 5n-4 to 5n, so country 3 gives 11 to
        // 15. An id outside 1 to 6 adds nothing and returns the list as it was.
        switch (countryid){

            case 1 :

                cities.add(new City(1,1,"Moscow"));
                cities.add(new City(2,1,"Saint Petersburg"));
                cities.add(new City(3,1,"Novosibirsk"));
                cities.add(new City(4,1,"Samara"));
                cities.add(new City(5,1,"Omsk"));

                break;
            case 2 :

                cities.add(new City(6,2,"Paris"));
                cities.add(new City(7,2,"Marseille"));
                cities.add(new City(8,2,"Lyon"));
                cities.add(new City(9,2,"Toulouse"));
                cities.add(new City(10,2,"Nice"));

                break;
            case 3 :

                cities.add(new City(11,3,"Istanbul"));
                cities.add(new City(12,3,"Izmir"));
                cities.add(new City(13,3,"Ankara"));
                cities.add(new City(14,3,"Bursa"));
                cities.add(new City(15,3,"Konya"));
                break;
            case 4 :

                cities.add(new City(16,4,"Berlin"));
                cities.add(new City(17,4,"Hamburg"));
                cities.add(new City(18,4,"Munich"));
                cities.add(new City(19,4,"Frankfurt"));
                cities.add(new City(20,4,"Stuttgart"));

                break;
            case 5 :

                cities.add(new City(21,5,"New York"));
                cities.add(new City(22,5,"Los Angeles"));
                cities.add(new City(23,5,"Chicago"));
                cities.add(new City(24,5,"Houston"));
                cities.add(new City(25,5,"Philadelphia"));

                break;
            case 6 :

                cities.add(new City(26,6,"Amsterdam"));
                cities.add(new City(27,6,"Rotterdam"));
                cities.add(new City(28,6,"Utrecht"));
                cities.add(new City(29,6,"Tilburg"));
                cities.add(new City(30,6,"Groningen"));

                break;
        }

        return cities;

    }

    /**
     * Returns the name of the city whose id is x, or an empty string when none matches, as for 0
     * or 31.
     */
    public String getCityByid(int x){

        // A new list is made here, so the lookup does not depend on which constructor ran or on
        // earlier get calls.
        cities = new ArrayList<City>();

        cities.add(new City(1, 1, "Moscow"));
        cities.add(new City(2, 1, "Saint Petersburg"));
        cities.add(new City(3, 1, "Novosibirsk"));
        cities.add(new City(4, 1, "Samara"));
        cities.add(new City(5, 1, "Omsk"));

        cities.add(new City(6, 2, "Paris"));
        cities.add(new City(7, 2, "Marseille"));
        cities.add(new City(8, 2, "Lyon"));
        cities.add(new City(9, 2, "Toulouse"));
        cities.add(new City(10, 2, "Nice"));

        cities.add(new City(11, 3, "Istanbul"));
        cities.add(new City(12, 3, "Izmir"));
        cities.add(new City(13, 3, "Ankara"));
        cities.add(new City(14, 3, "Bursa"));
        cities.add(new City(15, 3, "Konya"));

        cities.add(new City(16, 4, "Berlin"));
        cities.add(new City(17, 4, "Hamburg"));
        cities.add(new City(18, 4, "Munich"));
        cities.add(new City(19, 4, "Frankfurt"));
        cities.add(new City(20, 4, "Stuttgart"));

        cities.add(new City(21, 5, "New York"));
        cities.add(new City(22, 5, "Los Angeles"));
        cities.add(new City(23, 5, "Chicago"));
        cities.add(new City(24, 5, "Houston"));
        cities.add(new City(25, 5, "Philadelphia"));

        cities.add(new City(26, 6, "Amsterdam"));
        cities.add(new City(27, 6, "Rotterdam"));
        cities.add(new City(28, 6, "Utrecht"));
        cities.add(new City(29, 6, "Tilburg"));
        cities.add(new City(30, 6, "Groningen"));

        String name="";

        // Linear scan that stops at the first match; x = 18 gives Munich.
        for(City t: cities){
            if(t.getId()==x){
                name = t.getName();
                break;
            }
        }
        return name;

    }


}
