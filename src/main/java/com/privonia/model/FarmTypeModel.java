/*
 * Plain holder for one farm type, keeping its numeric type, display name, count and grow value,
 * all changeable through setters.
 */
package com.privonia.model;

public class FarmTypeModel {
    private int farmType;
    private String farmTypeName;
    private int farmTypeCount;
    private int farmTypeGrow;

    /**
     * Takes the four values in field order and checks none of them, so any int or a null name is
     * stored exactly as given.
     */
    public FarmTypeModel(int farmType, String farmTypeName, int farmTypeCount, int farmTypeGrow) {
        this.farmType = farmType;
        this.farmTypeName = farmTypeName;
        this.farmTypeCount = farmTypeCount;
        this.farmTypeGrow = farmTypeGrow;
    }

    public int getFarmType() {
        return farmType;
    }

    public void setFarmType(int farmType) {
        this.farmType = farmType;
    }

    public int getFarmTypeCount() {
        return farmTypeCount;
    }

    public void setFarmTypeCount(int farmTypeCount) {
        this.farmTypeCount = farmTypeCount;
    }

    public String getFarmTypeName() {
        return farmTypeName;
    }

    public void setFarmTypeName(String farmTypeName) {
        this.farmTypeName = farmTypeName;
    }

    public int getFarmTypeGrow() {
        return farmTypeGrow;
    }

    public void setFarmTypeGrow(int farmTypeGrow) {
        this.farmTypeGrow = farmTypeGrow;
    }
}
