/*
 * Lets a player buy a field by choosing one of three sizes, a country and a city, then tapping the
 * floating action button. The player comes in as a Parcelable ModelPlayer rather than a bare id.
 * onCreate loads that player, fills the country spinner and reloads cities on each country change.
 * It also wires the back icon and the button. buy checks fieldType and cityid, blocks the screen
 * with a progress dialog and calls newField with the player's id. A refused or failed request
 * opens tryAgain, whose button calls buy again with the current selections.
 */
package com.privonia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import com.privonia.data.City;
import com.privonia.data.CityList;
import com.privonia.data.CountryList;
import com.privonia.service.field.ApiServiceField;
import com.privonia.service.field.ModelBuyNewFieldResult;
import com.privonia.service.field.RetrofitClientField;
import com.privonia.service.login.ModelPlayer;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;

public class NewFieldActivity extends AppCompatActivity {

    private static final String TAG = "----- newField ";
    /**
     * Player handed over by the caller; buy reads its id when it sends the request.
     */
    private ModelPlayer modelPlayer;
    private RelativeLayout relativeLayout;
    /**
     * Selected field size, 1 to 3, set by newFarmTypeOnClick. 0 means none and makes buy ask for a
     * size.
     */
    private int fieldType = 0;
    /**
     * Id of the chosen city. It stays 0 until the city spinner reports a selection, and buy
     * refuses to send while it is 0.
     */
    private int cityid = 0;

    private LinearLayout layout1, layout2, layout3;
    /**
     * Cities for the selected country, used to turn a city spinner position into a city id.
     */
    private ArrayList<City> city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_field);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        relativeLayout=findViewById(R.id.content_new_field);

        // The player comes as a Parcelable extra under "parcelObject", and a missing extra gives
        // null.
        modelPlayer=getIntent().getParcelableExtra("parcelObject");
        // Logs the received player id. The null check keeps getId from running on a missing extra.
        if (modelPlayer != null)
            Log.i(TAG,""+modelPlayer.getId());
        // With no player there is no id to buy for, so the user sees a short message and finish()
        // is called.
        if (modelPlayer == null){
            Toast.makeText(getApplicationContext(),"Invalid User",Toast.LENGTH_SHORT).show();
            finish();
        }

        findViewById(R.id.imageViewtoolbarbackicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The three size boxes. newFarmTypeOnClick matches the tapped view against these same ids.
        layout1 = findViewById(R.id.newfarmlayout1);
        layout2 = findViewById(R.id.newfarmlayout2);
        layout3 = findViewById(R.id.newfarmlayout3);

        SpinnerApapterCountry adapterCountry = new SpinnerApapterCountry(getApplicationContext(),R.layout.spinner_item_country,new CountryList().get());
        ((Spinner)findViewById(R.id.spinner_country)).setAdapter(adapterCountry);
        ((Spinner)findViewById(R.id.spinner_country)).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long id) {
                // The country at spinner position i loads CityList(i+1). For example, position 2
                // loads CityList(3). The city spinner gets its own CityList instance with the same
                // argument, and position lookups rely on the two lists matching.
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
                // Maps the picked position to a server city id through the list stored for the
                // current country.
                cityid = city.get(i).getId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        ((ImageView)findViewById(R.id.imageViewtoolbarbackicon)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // On this screen the floating action button starts the purchase.
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                buy();
            }
        });

    }

    /**
     * Validation runs in a fixed order: size, then city. Only the first missing value is reported,
     * and nothing is sent until both are set.
     */
    private void buy() {
        if (fieldType == 0){
            new SnackBarMessage(relativeLayout,"Select field size !").showMessage();
        }

        else if (cityid == 0){
            new SnackBarMessage(relativeLayout,"Select city !").showMessage();
        }
        else {
            // The progress dialog cannot be cancelled, so the user waits until the response or the
            // failure callback closes it.
            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Connecting")
                    .content("Please wait")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
            ApiServiceField apiService = RetrofitClientField.getApiService();
            // The id is read from modelPlayer when buy runs, not cached, so modelPlayer has to be
            // set by then.
            Call<ModelBuyNewFieldResult> call = apiService.newField(modelPlayer.getId(), cityid, fieldType);
            call.enqueue(new retrofit2.Callback<ModelBuyNewFieldResult>() {
                @Override
                public void onResponse(Call<ModelBuyNewFieldResult> call, retrofit2.Response<ModelBuyNewFieldResult> response) {
                    builder.dismiss();
                    // A 200 reply carries a boolean result, where true means the field was bought.
                    // A false result and any other status code both lead to the retry dialog, with
                    // a snackbar or toast alongside.
                    if (response.code() == 200) {
                        boolean res = response.body().getResult();
                        if (res) {
                            new SnackBarMessage(relativeLayout,"New Field Bought !").showMessage();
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
                public void onFailure(Call<ModelBuyNewFieldResult> call, Throwable t) {
                    // Network or conversion failures land here. The progress dialog is closed if
                    // still open, then the retry dialog is offered.
                    if (builder.isShowing())
                        builder.dismiss();
                    tryAgain("Data not received! Try Again");
                }
            });
        }
    }

    /**
     * Shows the retry dialog with message in its alert_text view. The positive button calls buy,
     * which re-reads fieldType, cityid and the player, so any changes made in the meantime are
     * used.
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
     * Keeps the tapped size (1 to 3) and highlights only that box. Unknown view ids leave fieldType
     * as it was.
     */
    public void newFarmTypeOnClick(View view) {
        switch (view.getId()){
            case R.id.newfarmlayout1:
                fieldType=1;
                layout1.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout2.setBackground(null);
                layout3.setBackground(null);
                break;
            case R.id.newfarmlayout2:
                fieldType=2;
                layout2.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout1.setBackground(null);
                layout3.setBackground(null);
                break;
            case R.id.newfarmlayout3:
                fieldType=3;
                layout3.setBackground(getResources().getDrawable(R.drawable.select_item_layout_bg));
                layout2.setBackground(null);
                layout1.setBackground(null);
                break;
        }
    }

}
