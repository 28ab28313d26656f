/*
 * Lets a player buy a farm by picking one of three sizes, a country and then a city, and pressing
 * the buy button. onCreate reads the player id and fills the country spinner. Each country choice
 * reloads the city spinner, and the buy and back buttons are wired up. The chosen size and city
 * land in farmType and cityid. buy checks both, blocks the screen with a progress dialog and sends
 * userid, cityid and farmType through Retrofit. A rejected or failed request opens tryAgain, whose
 * button calls buy again with whatever is selected at that moment.
 */
package com.privonia.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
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
import com.privonia.service.farm.ApiServiceFarm;
import com.privonia.service.farm.ModelBuyNewFarmResult;
import com.privonia.service.farm.RetrofitClientFarm;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;

public class NewFarmActivity extends AppCompatActivity {

    /**
     * Chosen size, 1 to 3, set by newFarmTypeOnClick. 0 means nothing is picked yet, and buy then
     * asks for a size.
     */
    private int farmType = 0;
    /**
     * Server id of the chosen city, copied from the city list on selection. It stays 0 until then,
     * which blocks buy.
     */
    private int cityid = 0;
    /**
     * Player id taken from the launching Intent and sent as the first argument of buyNewFarm.
     */
    private int userid = 0;

    private LinearLayout layout1, layout2, layout3;
    /**
     * Cities of the current country, kept so that a city spinner position can be mapped back to a
     * City and its id.
     */
    private ArrayList<City> city;
    private RelativeLayout relativeLayout;

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_farm);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // A missing "playerid" extra yields the default 0, which is treated as no player. Having
        // no network connection also leads to finish().
        userid = getIntent().getIntExtra("playerid",0);
        if (userid == 0){
            finish();
        }
        else if (!(new NetworkConnection(getApplicationContext()).isConnected())){
            finish();
        }

        relativeLayout=findViewById(R.id.content_new_farm);

        layout1 = findViewById(R.id.newfarmlayout1);
        layout2 = findViewById(R.id.newfarmlayout2);
        layout3 = findViewById(R.id.newfarmlayout3);

        SpinnerApapterCountry adapterCountry = new SpinnerApapterCountry(getApplicationContext(),R.layout.spinner_item_country,new CountryList().get());
        ((Spinner)findViewById(R.id.spinner_country)).setAdapter(adapterCountry);
        ((Spinner)findViewById(R.id.spinner_country)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // Spinner positions start at 0 while CityList gets i+1, so the first country asks
                // for CityList(1). The list stored in city and the one given to the adapter come
                // from separate calls, so the position-to-id lookup depends on both having the
                // same order.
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
                // Position i indexes the list built for the current country, which matches what
                // the city spinner shows.
                cityid = city.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        findViewById(R.id.button_buy_farm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buy();
            }
        });

        findViewById(R.id.imageViewtoolbarbackicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Checks the size first and then the city. Each failed check shows a snackbar and returns
     * without contacting the server. Only when both are set does it start the request.
     */
    private void buy() {
        if (farmType == 0){
            new SnackBarMessage(relativeLayout,"Select farm size !").showMessage();
        }
        else if (cityid == 0){
            new SnackBarMessage(relativeLayout,"Select city !").showMessage();
        }
        else {
            // Indeterminate progress dialog that cannot be cancelled, so the screen stays blocked
            // until one of the callbacks dismisses it.
            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Connecting")
                    .content("Please wait")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
            ApiServiceFarm apiService = RetrofitClientFarm.getApiService();
            Call<ModelBuyNewFarmResult> call = apiService.buyNewFarm(userid, cityid, farmType);
            // Retrofit runs the call in the background and on Android delivers these callbacks on
            // the main thread, so they may update views.
            call.enqueue(new retrofit2.Callback<ModelBuyNewFarmResult>() {
                @Override
                public void onResponse(Call<ModelBuyNewFarmResult> call, retrofit2.Response<ModelBuyNewFarmResult> response) {
                    builder.dismiss();
                    // Only HTTP 200 counts as a server answer, and getResult then says whether the
                    // purchase went through. A false result shows both the retry dialog and a
                    // snackbar.
                    if (response.code() == 200) {
                        boolean res = response.body().getResult();
                        if (res) {
                            new SnackBarMessage(relativeLayout,"New Farm Bought !").showMessage();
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
                public void onFailure(Call<ModelBuyNewFarmResult> call, Throwable t) {
                    // The progress dialog is closed before the retry dialog opens, so the retry
                    // dialog is the only one left on screen.
                    if (builder.isShowing())
                        builder.dismiss();
                    tryAgain("Data not received! Try Again");
                }
            });
        }
    }

    /**
     * Builds a dialog from custom_alert_dialog, puts message into its alert_text view and shows
     * it. Pressing Try Again runs buy again, so the current size and city go through the same
     * checks before a new request.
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
     * Records which of the three size boxes was tapped and gives only that box the selected
     * background, clearing the other two. An id outside the three cases changes nothing. The
     * public (View) signature is the form Android's layout onClick attribute calls.
     */
    public void newFarmTypeOnClick(View view) {
        switch (view.getId()){
            case R.id.newfarmlayout1:
                farmType=1;
                layout1.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout2.setBackground(null);
                layout3.setBackground(null);
                break;
            case R.id.newfarmlayout2:
                farmType=2;
                layout2.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout1.setBackground(null);
                layout3.setBackground(null);
                break;
            case R.id.newfarmlayout3:
                farmType=3;
                layout3.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout2.setBackground(null);
                layout1.setBackground(null);
                break;
        }
    }

}
