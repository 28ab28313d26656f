/*
 * Holds a fixed palette of hex color strings and returns one picked at random on each call to
 * randomColor. The constructor fills the list, and randomColor then only reads it.
 */
package com.privonia.custom;

import java.util.ArrayList;
import java.util.Random;

public class RandomColor {

    private ArrayList<String> list;
    public RandomColor() {
       fillList();

    }

    /**
     * Replaces list with a fresh palette. The constructor ignores the returned reference.
     */
    private ArrayList<String> fillList(){
        list = new ArrayList<String>();
        list.add("#F44336");
        list.add("#E91E63");
        list.add("#9C27B0");
        list.add("#673AB7");
        list.add("#3F51B5");
        list.add("#2196F3");
        list.add("#009688");
        list.add("#00BCD4");
        list.add("#4CAF50");
        list.add("#558B2F");
        list.add("#9E9D24");
        list.add("#EF6C00");
        list.add("#5D4037");
        list.add("#E64A19");
        list.add("#FF6F00");
        list.add("#424242");
        list.add("#455A64");
        list.add("#6200EA");
        list.add("#006064");
        list.add("#00695C");
        list.add("#01579B");
        list.add("#1B5E20");
        list.add("#33691E");
        list.add("#33691E");
        return list;
    }

    public String randomColor(){

        String name;
        // nextInt(size) yields 0 to size-1, so every entry is equally likely; the last value is
        // listed twice and so comes up 2 times in 24.
        int i =  new Random().nextInt(list.size());
        name = list.get(i);
        return name;
    }
}
