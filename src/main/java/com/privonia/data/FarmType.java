/*
 * Turns a farm type code into its label from the app's string resources: codes 1, 2 and 3 map to
 * their strings, and any other code gives "-".
 */
package com.privonia.data;

import android.content.Context;

import com.privonia.R;

public class FarmType {
    private int type;
    private Context context;

    public  FarmType(Context tContext, int item){
        this.type = item;
        this.context = tContext;
    }

    public String get(){
        String farmType =   type == 1 ? context.getResources().getString(R.string.farm_type1): type == 2? context.getResources().getString(R.string.farm_type2): type == 3? context.getResources().getString(R.string.farm_type3): "-";
        return farmType;
    }
}
