/*
 * Lets a player buy an office by choosing one of three office types, a country and a city, then
 * pressing the buy button. The player id arrives as an int Intent extra. onCreate calls finish()
 * when that id is 0 or the device is offline, then fills the country spinner and reloads cities on
 * each country change. buy checks type, city and player id, shows a blocking progress dialog and
 * sends the three values through buyNewOffice. A rejected or failed request opens tryAgain, whose
 * button calls buy again.
 */
package com.privonia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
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
import com.privonia.service.building.sales.ModelBuyNewOfficeResult;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;

public class NewOfficeActivity extends AppCompatActivity {

    /**
     * Office type 1, 2 or 3 picked through newFarmTypeOnClick. 0 means none and stops buy.
     */
    private int officeType = 0;
    private int cityid = 0;
    /**
     * Player id from the "playerid" extra; it defaults to 0 when the extra is absent.
     */
    private int userid = 0;
    private LinearLayout layout1,layout2,layout3;
    /**
     * Cities of the currently selected country, indexed by city spinner position.
     */
    private ArrayList<City> city;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_office);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A 0 id means no player was passed. Together with the network check, this decides whether
        // finish() is called.
        userid = getIntent().getIntExtra("playerid",0);
        if (userid == 0){
            finish();
        }
        else if (!(new NetworkConnection(getApplicationContext()).isConnected())){
            finish();
        }

        // Starts as an empty list so it is never null before the first country selection replaces
        // it.
        city=new ArrayList<>();
        relativeLayout=findViewById(R.id.content_new_office);

        layout1 = findViewById(R.id.newfarmlayout1);
        layout2 = findViewById(R.id.newfarmlayout2);
        layout3 = findViewById(R.id.newfarmlayout3);

        SpinnerApapterCountry adapterCountry = new SpinnerApapterCountry(getApplicationContext(),R.layout.spinner_item_country,new CountryList().get());
        ((Spinner)findViewById(R.id.spinner_country)).setAdapter(adapterCountry);
        ((Spinner)findViewById(R.id.spinner_country)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Country position i maps to CityList(i+1), so the first country reads
                // CityList(1). The stored list and the adapter's list are built by separate calls
                // with the same argument.
                city = new CityList(i+1).get();
                SpinnerApapterCity adapter = new SpinnerApapterCity(getApplicationContext(),R.layout.spinner_item_country,new CityList(i+1).get());
                ((Spinner)findViewById(R.id.spinner_city)).setAdapter(adapter);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        ((Spinner)findViewById(R.id.spinner_city)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Looks up the server id for the picked position in the stored city list.
                cityid = city.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findViewById(R.id.imageViewtoolbarbackicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The buy button starts the purchase check and request.
        findViewById(R.id.button_buy_office).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buy();
            }
        });

    }

    /**
     * Checks office type, then city, then player id, and reports only the first one missing. The
     * request starts only when all three are non-zero.
     */
    private void buy() {
        if (officeType == 0){
            new SnackBarMessage(relativeLayout,"Select office type !").showMessage();
        }

        else if (cityid == 0){
            new SnackBarMessage(relativeLayout,"Select city !").showMessage();
        }
        else if (userid == 0){
            new SnackBarMessage(relativeLayout,"User value is empty !").showMessage();
        }
        else {
            // Progress dialog that cannot be cancelled. It stays up until the response or failure
            // callback dismisses it.
            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Connecting")
                    .content("Please wait")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
            ApiServiceBuilding apiService = RetrofitClientBuilding.getApiService();
            // Arguments go in the order player id, city id, office type.
            Call<ModelBuyNewOfficeResult> call = apiService.buyNewOffice(userid, cityid, officeType);
            call.enqueue(new retrofit2.Callback<ModelBuyNewOfficeResult>() {
                @Override
                public void onResponse(Call<ModelBuyNewOfficeResult> call, retrofit2.Response<ModelBuyNewOfficeResult> response) {
                    builder.dismiss();
                    // Status 200 means the server answered, and getResult reports success. A false
                    // result or any other status opens the retry dialog, paired with a snackbar or
                    // a toast.
                    if (response.code() == 200) {
                        boolean res = response.body().getResult();
                        if (res) {
                            new SnackBarMessage(relativeLayout,"New Office Bought !").showMessage();
                        } else {
                            tryAgain("Error Occured! Try Again");
                            new SnackBarMessage(relativeLayout,"Error Occured! Try Again").showMessage();
                        }
                    } else {
                        tryAgain("Error !");
                        Toast.makeText(getApplicationContext(), "Error !", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ModelBuyNewOfficeResult> call, Throwable t) {
                    // On a failed call the progress dialog is closed if still showing, and the
                    // user is offered a retry.
                    if (builder.isShowing())
                        builder.dismiss();
                    tryAgain("Data not received! Try Again");
                }
            });
        }
    }

    /**
     * Shows message in the custom_alert_dialog layout's alert_text view. Try Again calls buy,
     * which validates the current selections again before sending.
     */
    private void tryAgain (String message){
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .positiveText("Try Again")
                .positiveColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        buy();
                    }
                })
                .build();
        TextView text = dialog.getCustomView().findViewById(R.id.alert_text);
        text.setText(message);
        dialog.show();
    }

    /**
     * Sets officeType to 1, 2 or 3 for the tapped box and gives only that box the selected
     * background. Any other view id leaves officeType and the backgrounds as they were.
     */
    public void newFarmTypeOnClick(View view) {
        switch (view.getId()){
            case R.id.newfarmlayout1:
                officeType=1;
                layout1.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout2.setBackground(null);
                layout3.setBackground(null);
                break;
            case R.id.newfarmlayout2:
                officeType=2;
                layout2.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout1.setBackground(null);
                layout3.setBackground(null);
                break;
            case R.id.newfarmlayout3:
                officeType=3;
                layout3.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout2.setBackground(null);
                layout1.setBackground(null);
                break;
        }
    }

}
