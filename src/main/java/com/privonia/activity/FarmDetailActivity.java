/*
 * Shows a player's farms fetched from the farm service and lets the user tap a farm to rename it
 * and choose its product, then sends that update and reloads the list. The player id and a type
 * value come from intent extras. `loadData` and `updateFarm` both check connectivity, open a
 * non-cancelable progress dialog and enqueue a Retrofit call whose callbacks dismiss it.
 * `listFarms` is replaced on each successful load and read by row position in the click handlers.
 * Both request methods send failures to `tryAgain`, whose button reloads the list.
 */
package com.privonia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privonia.R;
import com.privonia.adapter.ListAdapterFarms;
import com.privonia.adapter.SpinnerApapterCountry;
import com.privonia.custom.NetworkConnection;
import com.privonia.data.Country;
import com.privonia.data.FarmList;
import com.privonia.service.farm.ApiServiceFarm;
import com.privonia.service.farm.ModelFarm;
import com.privonia.service.farm.ModelFarmList;
import com.privonia.service.farm.ModelUpdateFarmResult;
import com.privonia.service.farm.RetrofitClientFarm;
import com.privonia.ui.EdittextMicrogramma;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FarmDetailActivity extends AppCompatActivity {

    private ListView listView;
    /**
     * Replaced by each successful `loadData`; the click handler indexes it by row position, so it
     * must stay the list the current adapter was built from.
     */
    private ArrayList<ModelFarm> listFarms;
    /**
     * Player id from the "playerid" extra; 0 means it was absent, and `loadData` then refuses to
     * call the service.
     */
    private int userid = 0;
    /**
     * Taken from the "type" extra; only checked against 0 in `loadData`, which then shows a
     * snackbar instead of loading.
     */
    private int type = 0;
    /**
     * Anchor view for every snackbar this screen shows.
     */
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farm_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        listView = findViewById(R.id.list);
        relativeLayout = findViewById(R.id.content_farm_detail);
        listFarms = new ArrayList<>();

        // Both extras default to 0 when the launching intent did not supply them.
        type = getIntent().getIntExtra("type", 0);
        userid = getIntent().getIntExtra("playerid", 0);

        // `finish()` does not return, so the rest of setup and `loadData` still run; `loadData`'s
        // own checks then show a snackbar instead of making a request.
        if (userid == 0 || !new NetworkConnection(getApplicationContext()).isConnected()) {
            finish();
        }

        ImageView btn_back = findViewById(R.id.imageViewtoolbarbackicon);
        btn_back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Shows the server id of the tapped farm, as held in `listFarms` at position `i`.
                Toast.makeText(getApplicationContext(), "id " + listFarms.get(i).getId(), Toast.LENGTH_SHORT).show();


                // The dialog is built before it is shown so its custom view exists and can be
                // prefilled below.
                MaterialDialog dialog = new MaterialDialog.Builder(FarmDetailActivity.this)
                        .title("Grow")
                        .positiveText("Seed")
                        .negativeText("Cancel")
                        .customView(R.layout.custom_alert_dialog_seedfarm, true)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Values are read from the dialog's view when Seed is pressed, so
                                // they reflect the user's edits, not the prefilled ones.
                                View v = dialog.getCustomView();

                                Spinner spinner = v.findViewById(R.id.spinner_seedfarm);
                                EdittextMicrogramma editText = v.findViewById(R.id.edit_farmname);
                                // The spinner's items are `Country` objects from
                                // `FarmList().getFarmsString()`, and the chosen item's id is what
                                // gets sent as the product.
                                Country country = (Country) spinner.getSelectedItem();
                                // The farm id is looked up again from `listFarms` at the moment
                                // Seed is pressed.
                                updateFarm(listFarms.get(i).getId(), editText.getText().toString(), country.getId());

                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            // Cancel has no action of its own.
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            }
                        })
                        .build();
                View v = dialog.getCustomView();
                EdittextMicrogramma edit_farmname = v.findViewById(R.id.edit_farmname);
                // Prefilled with the current name, so pressing Seed without editing resends that
                // same name.
                edit_farmname.setText(listFarms.get(i).getFarmName());

                Spinner spinner = v.findViewById(R.id.spinner_seedfarm);

                // A fresh choice list is built each time a row is tapped.
                ArrayList<Country> list1 = new FarmList().getFarmsString();

                SpinnerApapterCountry customSpinnerAdapter = new SpinnerApapterCountry(
                        getApplicationContext(), R.layout.spinner_item_country, list1
                );
                spinner.setAdapter(customSpinnerAdapter);

                dialog.show();


            }
        });


        loadData();
    }


    /**
     * Forwards the three values unchanged to `apiService.updateFarm`. A server refusal shows a
     * snackbar and keeps the list as is. A non-200 response or a transport failure goes to
     * `tryAgain`, whose button reloads the list rather than repeating the update.
     */
    private void updateFarm(int Id, String farmname, int product) {

        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet)).showMessage();

        } else {

            // Blocks input until a callback dismisses it, which keeps a second update from being
            // started meanwhile.
            MaterialDialog builder = new MaterialDialog.Builder(FarmDetailActivity.this)
                    .title("Loading")
                    .content("Please wait... ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            ApiServiceFarm apiService = RetrofitClientFarm.getApiService();
            Call<ModelUpdateFarmResult> call = apiService.updateFarm(Id, farmname, product);
            call.enqueue(new retrofit2.Callback<ModelUpdateFarmResult>() {
                @Override
                public void onResponse(Call<ModelUpdateFarmResult> call, Response<ModelUpdateFarmResult> response) {
                    builder.dismiss();
                    if (response.code() == 200) {
                        // The body's result flag separates an update the server accepted from one
                        // it rejected; both arrive as HTTP 200.
                        boolean res = response.body().getResult();

                        if (res) {
                            Toast.makeText(getApplicationContext(), "Farm updated!", Toast.LENGTH_SHORT)
                                    .show();
                            // Reloads so the rows show the new name and product.
                            loadData();
                        } else {
                            new SnackBarMessage(relativeLayout, "Farm Update Faild. Try Again!")
                                    .showMessage();
                        }

                    } else {
                        tryAgain("Error !");
                    }
                }

                @Override
                public void onFailure(Call<ModelUpdateFarmResult> call, Throwable t) {

                    // Guarded so a dialog that is already gone is not dismissed again.
                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    tryAgain("Data not received! Try Again");
                }
            });
        }
    }

    /**
     * Shows `message` in the `alert_text` view of `custom_alert_dialog`. Its Try Again button
     * always reruns `loadData`, whichever request failed.
     */
    private void tryAgain(String message) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .positiveText("Try Again")
                .positiveColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        loadData();
                    }
                })
                .build();
        View v = dialog.getCustomView();
        TextView txttitle = v.findViewById(R.id.alert_text);
        txttitle.setText(message);

        dialog.show();
    }

    /**
     * Checks run in order: connectivity, then `userid`, then `type`. The first one that fails
     * shows its snackbar and no request is sent. Otherwise it fetches the farms for `userid` and
     * rebuilds the list.
     */
    private void loadData() {

        if (!new NetworkConnection(getApplicationContext()).isConnected()) {

            new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet)).showMessage();

        } else if (userid == 0) {
            new SnackBarMessage(relativeLayout, "User value is empty !").showMessage();
        } else if (type == 0) {
            new SnackBarMessage(relativeLayout, "Office type is wrong !").showMessage();
        } else {

            MaterialDialog builder = new MaterialDialog.Builder(FarmDetailActivity.this)
                    .title("Loading")
                    .content("Please wait... ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            ApiServiceFarm apiService = RetrofitClientFarm.getApiService();
            Call<ModelFarmList> call = apiService.getFarms(userid);

            call.enqueue(new retrofit2.Callback<ModelFarmList>() {
                @Override
                public void onResponse(Call<ModelFarmList> call, Response<ModelFarmList> response) {
                    builder.dismiss();
                    if (response.code() == 200) {

                        // Replaces the whole list, so row positions used by the click handler
                        // refer to this result from now on.
                        listFarms = response.body().getGetFarmListResult();

                        // An empty result clears the rows of an earlier load and shows a snackbar.
                        if (listFarms.size() != 0) {
                            // A new adapter is built on each load, bound to the list just
                            // received.
                            ListAdapterFarms adapter = new ListAdapterFarms(getApplicationContext(),
                                    R.layout.listview_item_single_farm,
                                    listFarms);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        } else {
                            listView.setAdapter(null);
                            new SnackBarMessage(relativeLayout, "You have no farm yet. Buy a new one !").showMessage();
                        }

                    } else {

                        // Any status other than 200 is treated alike and offers a reload.
                        tryAgain("Error !");
                    }

                }

                @Override
                public void onFailure(Call<ModelFarmList> call, Throwable t) {

                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    tryAgain("Data not received! Try Again");
                }
            });


        }

    }


}
