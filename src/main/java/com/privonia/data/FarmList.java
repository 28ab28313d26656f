/*
 * Describes five farm products and the three farm sizes each one comes in. getFarm picks a farm by
 * the product id given to the constructor and a size index. getFarmsString lists the products as
 * id and name pairs, and those ids are the same product ids.
 */
package com.privonia.data;

import java.util.ArrayList;

public class FarmList {

    /**
     * Any value other than 1 to 5 makes getFarm return null.
     */
    private int productId;

    public FarmList(int prId) {
        this.productId = prId;
    }

    /**
     * Leaves productId 0, which matches no case, so getFarm on this instance always returns null.
     */
    public FarmList(){

    }

    /**
     * Index 1, 2 or 3 picks the size: 5, 10 or 15 for each product except COCONUT, which uses 3, 6
     * or 9. Product 4 with index 2 gives Farm(6, "COCONUT"). Any other product id or index returns
     * null, so callers must check the result.
     */
    public Farm getFarm(int index){

        Farm f = null;


        switch (productId){
            case 1:

                switch (index){
                    case 1:
                        f = new Farm(5,"CORN");

                        break;
                    case 2:
                        f = new Farm(10,"CORN");
                        break;
                    case 3:
                        f = new Farm(15,"CORN");
                        break;

                }

                break;

            case 2:

                switch (index){
                    case 1:
                        f = new Farm(5,"COCOA");

                        break;
                    case 2:
                        f = new Farm(10,"COCOA");
                        break;
                    case 3:
                        f = new Farm(15,"COCOA");
                        break;

                }

                break;

            case 3:

                switch (index){
                    case 1:
                        f = new Farm(5,"WHEAT");

                        break;
                    case 2:
                        f = new Farm(10,"WHEAT");
                        break;
                    case 3:
                        f = new Farm(15,"WHEAT");
                        break;

                }

                break;
            case 4:

                switch (index){
                    case 1:
                        f = new Farm(3,"COCONUT");

                        break;
                    case 2:
                        f = new Farm(6,"COCONUT");
                        break;
                    case 3:
                        f = new Farm(9,"COCONUT");
                        break;

                }

                break;

            case 5:

                switch (index){
                    case 1:
                        f = new Farm(5,"LEMON");

                        break;
                    case 2:
                        f = new Farm(10,"LEMON");
                        break;
                    case 3:
                        f = new Farm(15,"LEMON");
                        break;

                }

                break;

        }

        return f;

    }

    /**
     * Reuses Country only as an id and name holder. A new list is built on each call, and its ids
     * follow the product cases in getFarm.
     */
    public ArrayList<Country> getFarmsString(){

        ArrayList<Country> farms = new ArrayList<>();

        farms.add(new Country(1,"CORN"));
        farms.add(new Country(2,"COCOA"));
        farms.add(new Country(3,"WHEAT"));
        farms.add(new Country(4,"COCONUT"));
        farms.add(new Country(5,"LEMON"));



        return farms;
    }


}
