/*
 * Holds a farm's product name and grow size as a plain mutable pair, in the form FarmList.getFarm
 * builds it.
 */
package com.privonia.data;

public class Farm {
    private int growSize;
    private String name;

    public Farm(int size, String n){
        this.growSize = size;
        this.name = n;
    }

    public int getGrowSize() {
        return growSize;
    }

    public void setGrowSize(int growSize) {
        this.growSize = growSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
