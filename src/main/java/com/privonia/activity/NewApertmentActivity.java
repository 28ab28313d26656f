/*
 * Lets a player buy a new apartment by choosing one of three types and a country and city, then
 * sending that choice to the building web service. The player id comes from the launching intent's
 * "playerid" extra, and the screen asks to finish when that id is missing or there is no network.
 * Selections live in fields: newFarmTypeOnClick sets apartmentType and highlights the chosen
 * layout, and the country spinner reloads the city spinner, whose selection sets cityid. buy
 * checks both fields before posting, and on failure tryAgain shows a dialog whose button calls buy
 * again with the current selections.
 */
package com.privonia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privonia.R;
import com.privonia.adapter.SpinnerApapterCity;
import com.privonia.adapter.SpinnerApapterCountry;
import com.privonia.custom.NetworkConnection;
import com.privonia.data.City;
import com.privonia.data.CityList;
import com.privonia.data.CountryList;
import com.privonia.service.building.ApiServiceBuilding;
import com.privonia.service.building.RetrofitClientBuilding;
import com.privonia.service.building.sales.ModelBuyNewApartmentResult;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class NewApertmentActivity extends AppCompatActivity {

    private LinearLayout layout1, layout2, layout3;
    /**
     * All three start at 0, meaning not chosen; buy sends nothing while apartmentType or cityid is
     * 0, so a city whose id is 0 would count as unselected.
     */
    private int apartmentType = 0, cityid = 0, userId = 0;
    private RelativeLayout relativeLayout;
    /**
     * Cities of the selected country, loaded by the same CityList id as the city spinner's
     * adapter, so a spinner position indexes a City here.
     */
    private ArrayList<City> city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_apertment);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        userId = getIntent().getIntExtra("playerid", 0);
        // finish() does not end onCreate, so the remaining setup still runs before the activity
        // closes.
        if (userId == 0 || !new NetworkConnection(getApplicationContext()).isConnected()) {
            finish();
        }
        relativeLayout = findViewById(R.id.content_new_apertment);
        layout1 = findViewById(R.id.newfarmlayout1);
        layout2 = findViewById(R.id.newfarmlayout2);
        layout3 = findViewById(R.id.newfarmlayout3);
        SpinnerApapterCountry adapterCountry = new SpinnerApapterCountry(getApplicationContext(), R.layout.spinner_item_country, new CountryList().get());
        Spinner spinner_country = findViewById(R.id.spinner_country);
        spinner_country.setAdapter(adapterCountry);

        ((Spinner) findViewById(R.id.spinner_country)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // country ids start at 1
                city = new CityList( ++i).get();
                // The ++i on the line above has already turned spinner position 0 into country id
                // 1, so this second CityList call gets the same incremented id; for example,
                // position 2 loads the cities of country 3.
                SpinnerApapterCity adapterCity = new SpinnerApapterCity(getApplicationContext(), R.layout.spinner_item_country, new CityList(i).get());
                Spinner spinner_city = findViewById(R.id.spinner_city);
                spinner_city.setAdapter(adapterCity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ((Spinner) findViewById(R.id.spinner_city)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes the list loaded for the current country, so cityid matches
                // the city on screen.
                cityid = city.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        ((ImageView) findViewById(R.id.imageViewtoolbarbackicon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ((Button) findViewById(R.id.button_buy_apartment)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                buy();
            }
        });
    }

    /**
     * The type is checked before the city, so with neither chosen only the type message shows. The
     * request uses the current field values, which is why the retry dialog can simply call buy
     * again.
     */
    private void buy() {

        if (apartmentType == 0) {
            new SnackBarMessage(relativeLayout, "Select apartment type !").showMessage();
        } else if(cityid == 0) {
            new SnackBarMessage(relativeLayout, "Select city !").showMessage();
        }else{
            // Non-cancelable progress dialog shown until a callback dismisses it, so the buy
            // button cannot be pressed twice during the call.
            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Connecting")
                    .content("Please wait")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            ApiServiceBuilding apiService =
                    RetrofitClientBuilding.getApiService();

            Call<ModelBuyNewApartmentResult> call = apiService.buyNewApartment(userId, cityid, apartmentType);

            call.enqueue(new retrofit2.Callback<ModelBuyNewApartmentResult>() {
                @Override
                public void onResponse(Call<ModelBuyNewApartmentResult> call, Response<ModelBuyNewApartmentResult> response) {

                    builder.dismiss();
                    // A 200 with a true result is the only success. A false result or any other
                    // status opens the retry dialog and also shows a snackbar or toast; onFailure
                    // shows only the dialog.
                    if (response.code() == 200) {

                        boolean res = response.body().getResult();
                        if (res) {
                            new SnackBarMessage(relativeLayout, "New Apartment Bought !").showMessage();
                        } else {
                            tryAgain("Error Occured! Try Again");
                            new SnackBarMessage(relativeLayout, "Error Occured! Try Again").showMessage();
                        }
                    } else {
                        tryAgain("Error !");
                        Toast.makeText(getApplicationContext(), "Error !", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ModelBuyNewApartmentResult> call, Throwable t) {
                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    tryAgain("Data not received! Try Again");
                }
            });
        }
    }

    private void tryAgain(String s) {

        // Builds the dialog from custom_alert_dialog and writes the message into its alert_text
        // view. Pressing Try Again re-runs buy, which checks the selections again and shows a new
        // progress dialog.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this).positiveText("Try Again").positiveColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        buy();
                    }
                })
                .build();

        TextView text = materialDialog.getCustomView().findViewById(R.id.alert_text);
        text.setText(s);
        materialDialog.show();
    }

    /**
     * Each case stores a type from 1 to 3 and gives only the tapped layout the selection
     * background, clearing the other two; for example, tapping newfarmlayout2 sets apartmentType
     * to 2. Ids not listed leave the selection unchanged.
     */
    public void newFarmTypeOnClick(View view) {
        switch (view.getId()) {

            case R.id.newfarmlayout1:

                apartmentType = 1;
                layout1.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout2.setBackground(null);
                layout3.setBackground(null);
                break;
            case R.id.newfarmlayout2:

                apartmentType = 2;
                layout2.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout1.setBackground(null);
                layout3.setBackground(null);
                break;
            case R.id.newfarmlayout3:
                apartmentType = 3;
                layout3.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout2.setBackground(null);
                layout1.setBackground(null);
                break;
        }
    }
}
