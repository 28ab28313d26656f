/*
 * Shows a player's account summary and a summary of their farms grouped by product. It fetches the
 * account from the registration service and the farm list from the farm service; `group` turns the
 * farm list into one row per product and a count of empty farms. Both fetches run from `onCreate`
 * and again from `onResume`, each with its own blocking progress dialog. Buttons open
 * `NewFarmActivity` and `FarmDetailActivity` with the player id. Returning from either screen
 * refreshes the figures.
 */
package com.privonia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privonia.R;
import com.privonia.adapter.ListAdapterFarmTypes;
import com.privonia.custom.NetworkConnection;
import com.privonia.data.Farm;
import com.privonia.data.FarmList;
import com.privonia.model.FarmTypeModel;
import com.privonia.service.farm.ApiServiceFarm;
import com.privonia.service.farm.ModelFarm;
import com.privonia.service.farm.ModelFarmList;
import com.privonia.service.farm.RetrofitClientFarm;
import com.privonia.service.login.ApiServiceRegistration;
import com.privonia.service.login.ModelPlayer;
import com.privonia.service.login.ModelUserLoginIdResult;
import com.privonia.service.login.RetrofitClientRegistration;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class FarmsActivity extends AppCompatActivity {
    /**
     * Prefix for the log lines written when a request fails.
     */
    private static final String TAG ="------ Farm Activity:  ";
    /**
     * Replaced by each successful farm load and read by `group`.
     */
    private ArrayList<ModelFarm> listFarms;
    private ListView listView;
    /**
     * Player id from the "playerid" extra, 0 when absent; sent with both requests and passed on to
     * the screens opened here.
     */
    private int userid = 0;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_farms);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Defaults to 0 when the extra is missing.
        userid = getIntent().getIntExtra("playerid", 0);
        // `finish()` does not return, so the views below are still bound and both loads still
        // start.
        if (userid == 0 || !new NetworkConnection(getApplicationContext()).isConnected()) {
            finish();
        }
        listView = findViewById(R.id.list);
        relativeLayout = findViewById(R.id.content_farms);
        listFarms = new ArrayList<>();


        Button btn_new_field = findViewById(R.id.btn_new_field);
        btn_new_field.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), NewFarmActivity.class);
                intent.putExtra("playerid", userid);
                startActivity(intent);
            }
        });

        TextView btn_farms = findViewById(R.id.txt_farms);
        btn_farms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), FarmDetailActivity.class);
                intent.putExtra("playerid", userid);
                // `FarmDetailActivity` skips loading when its "type" extra is 0, so a nonzero
                // value must be passed.
                intent.putExtra("type", 911);
                startActivity(intent);
            }
        });

        // The two requests are independent and may complete in either order; each dismisses only
        // its own progress dialog.
        loadUserPersonalAccountData();
        loadUserData();


    }

    @Override
    protected void onResume() {

        // On first start `onResume` follows `onCreate`, so both requests are issued again here.
        // Later calls refresh data after the user comes back from another screen.
        loadUserPersonalAccountData();
        loadUserData();
        super.onResume();
    }

    /**
     * Shows `message` in the `alert_text` view of `custom_alert_dialog`. Its Try Again button
     * reruns only `loadUserData`, even when it was the account request that failed.
     */
    private void tryAgain(String message) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .positiveText("Try Again")
                .positiveColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        loadUserData();
                    }
                })
                .build();
        View v = dialog.getCustomView();
        TextView txttitle = v.findViewById(R.id.alert_text);
        txttitle.setText(message);

        dialog.show();
    }

    /**
     * Fetches the farms for `userid`. On a non-empty result it updates the title count and
     * rebuilds the per-product list through `group`.
     */
    private void loadUserData() {

        if (!new NetworkConnection(getApplicationContext()).isConnected()) {

            new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet)).showMessage();

        } else {

            MaterialDialog builder = new MaterialDialog.Builder(FarmsActivity.this)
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

                        listFarms = response.body().getGetFarmListResult();

                        if (listFarms.size() != 0) {

                            TextView txtFarms = findViewById(R.id.txt_farms);
                            // For example, three farms give "My Farms (3)".
                            txtFarms.setText("My Farms (" + listFarms.size() + ")");
                            group();
                        } else {
                            // On an empty result the title and the product list keep whatever they
                            // showed before.
                            new SnackBarMessage(relativeLayout, "You have no farm yet. Buy a new one !").showMessage();
                        }
                    } else {
                        Log.i(TAG, "Error! Not Worked");
                        tryAgain("Error !");
                    }

                }

                @Override
                public void onFailure(Call<ModelFarmList> call, Throwable t) {

                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    Log.i(TAG, t.toString());
                    tryAgain("Data not received! Try Again");
                }
            });
        }

    }

    /**
     * The first pass collects the distinct nonzero products in first-seen order and counts product
     * 0 as an empty farm. The second pass counts the farms and sums the grow sizes for each
     * product. For products [2, 0, 2, 5], `group` is [2, 5], the empty count is 1, and product 2
     * has two farms.
     */
    private void group() {
        //Group by product:

        ArrayList<Integer> group = new ArrayList<>();
        int emtpyfarm = 0;
        for (ModelFarm f : listFarms) {

            if (f.getProduct() == 0) {
                emtpyfarm++;
            } else {
                // `contains` compares with `equals`, so autoboxed product numbers match by value.
                if (!(group.contains(f.getProduct()))) {
                    group.add(f.getProduct());
                }
            }
        }

        ArrayList<FarmTypeModel> list_types = new ArrayList<>();


        for (int t = 0; t < group.size(); t++) {
            int totalgrow = 0, size = 0;
            String name = "";
            for (ModelFarm f : listFarms) {
                if (f.getProduct() == group.get(t)) {

                    // Looks up the farm definition for this product and size. When the lookup
                    // gives null, the farm is still counted but adds no name or grow size.
                    Farm ff = new FarmList(f.getProduct()).getFarm(f.getSize());
                    if (ff != null) {
                        // If several farms match, the name of the last one with a definition is
                        // kept.
                        name = ff.getName();
                        totalgrow = totalgrow + ff.getGrowSize();
                    }
                    size++;
                }
            }
            // One row per product, built from the product number, the name found, the farm count
            // and the summed grow size.
            list_types.add(new FarmTypeModel(group.get(t), name, size, totalgrow));
        }

        TextView txt_product_type = findViewById(R.id.txt_product_type);
        // With the example above this reads "2 types of product you are growing" and then "Empty
        // farm: 1" on a new line.
        txt_product_type.setText(group.size() + " types of product you are growing " + "\n" + "Empty farm: " + emtpyfarm);

        ListAdapterFarmTypes adapter = new ListAdapterFarmTypes(getApplicationContext(), R.layout.listview_item_farm_growtypes, list_types);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }


    /**
     * Fetches the player's account and fills in the bank balance and header name.
     */
    private void loadUserPersonalAccountData() {

        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            new SnackBarMessage(relativeLayout, "Check your \u0131nternet connection ! ").showMessage();

        } else {

            MaterialDialog builder = new MaterialDialog.Builder(FarmsActivity.this)
                    .title("Loading")
                    .content("Please wait... ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            ApiServiceRegistration apiService = RetrofitClientRegistration.getApiService();
            Call<ModelUserLoginIdResult> call = apiService.getLoginResult(userid);

            call.enqueue(new retrofit2.Callback<ModelUserLoginIdResult>() {
                @Override
                public void onResponse(Call<ModelUserLoginIdResult> call, Response<ModelUserLoginIdResult> response) {
                    builder.dismiss();
                    if (response.code() == 200) {
                        // A 200 response can still carry no player; that case offers the retry
                        // dialog.
                        ModelPlayer player = response.body().getPlayer();
                        if (player != null) {
                            ((TextView) findViewById(R.id.txtBankAccount)).setText(String.valueOf(player.getBankAccount()) + " $");
                            ((TextView) findViewById(R.id.txtUserName)).setText("Turkey");
                            ((TextView) findViewById(R.id.txtheadname)).setText(player.getUserName());


                        } else {
                            tryAgain("Data Not Received!");

                        }

                    } else {
                        Log.i(TAG, "Error! Not Worked");
                        // A non-200 status only shows a toast, with no retry offered.
                        Toast.makeText(getApplicationContext(), "Error !", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ModelUserLoginIdResult> call, Throwable t) {
                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    Log.i(TAG, t.toString());
                    // The retry offered here reruns the farm load, not this account request.
                    tryAgain("User account data not received! Try Again");

                }
            });
        }
    }
}
