/*
 * Lists the player's apartments of one type, fetched from a building web service, and lets the
 * player either put one on the sales list at a price they enter or sell it at once for a fixed
 * price per type. onCreate reads the "type" and "playerid" extras, wires a list click to a choice
 * dialog, and then calls loadData. loadData fetches all of the player's apartments through
 * Retrofit, and updateUi filters them by type into listApartment, so list positions used by the
 * sale dialogs index that shown subset. Each request shows a progress dialog that cannot be
 * cancelled; errors open tryAgain, whose button reloads the list.
 */
package com.privonia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privonia.R;
import com.privonia.adapter.ListAdapterBuilding;
import com.privonia.custom.NetworkConnection;
import com.privonia.data.CityList;
import com.privonia.data.ApartmentTypes;
import com.privonia.service.building.ApiServiceBuilding;
import com.privonia.service.building.ModelApartmentList;
import com.privonia.service.building.ModelBuilding;
import com.privonia.service.building.RetrofitClientBuilding;
import com.privonia.service.building.sales.ModelSellNowApartmentResult;
import com.privonia.service.building.sales.ModelSellOutApartmentResult;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for one apartment type (1, 2 or 3) or, with type 911, all of the player's apartments.
 */
public class ApartmentDetailActivity extends AppCompatActivity {

    /**
     * First holds the full server list, then the filtered list that updateUi shows; click
     * positions and dialog indices refer to it.
     */
    private ArrayList<ModelBuilding> listApartment;
    private ListView listView;
    private RelativeLayout relativeLayout;
    /**
     * Player id from the "playerid" extra; 0 means it was not supplied, and loadData will not send
     * a request.
     */
    private int userid = 0;
    /**
     * Type from the "type" extra: 1 to 3 filter the list, 911 shows everything, and 0 makes
     * loadData refuse to load.
     */
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apartment_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        listView = findViewById(R.id.list);
        relativeLayout = findViewById(R.id.content_apartment_detail);
        listApartment = new ArrayList<>();
        // Both extras default to 0 when absent, which the checks below and in loadData treat as
        // missing.
        type = getIntent().getIntExtra("type", 0);
        userid = getIntent().getIntExtra("playerid", 0);
        // With no player id or no network connection the activity is asked to close.
        if (userid == 0 || !new NetworkConnection(getApplicationContext()).isConnected()) {
            finish();
        }

        ImageView tooolbarback = findViewById(R.id.imageViewtoolbarbackicon);
        tooolbarback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // The clicked position i is captured so the chosen action works on the same row of
                // listApartment.
                new MaterialDialog.Builder(ApartmentDetailActivity.this)
                        .title("Choose")
                        .items(R.array.dialog_items)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view,
                                                       int which, CharSequence text) {
                                // Choice 0 opens the dialog for listing at a chosen price, choice
                                // 1 the immediate sale; any other index does nothing.
                                switch (which) {
                                    case 0:
                                        sellOutAlertDialog(i);
                                        break;
                                    case 1:
                                        sellNowAlertDialog(i);
                                        break;
                                }
                                return true;
                            }
                        })
                        .positiveText("Done")

                        .show();
            }
        });
        // Runs after the listeners are set, so the list is clickable as soon as the data arrives.
        loadData();
    }

    /**
     * Confirms an immediate sale at the fixed price for the apartment's type; only the Ok button
     * sends the request.
     */
    private void sellNowAlertDialog(final int i) {
        MaterialDialog alert = new MaterialDialog.Builder(ApartmentDetailActivity.this)
                .positiveText("Ok")
                .positiveColor(Color.parseColor("#CE212020"))
                .negativeText("Cancel")
                .negativeColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog_sales, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Sends the id and type of the i-th shown apartment; the type picks the
                        // server-side price matching the one displayed.
                        sellBuildingNow(listApartment.get(i).getId(),
                                listApartment.get(i).getType());

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .build();
        View dialogView = alert.getCustomView();
        TextView alertTxt = dialogView.findViewById(R.id.alert_text);
        ImageView imageView = dialogView.findViewById(R.id.imageView911);
        imageView.setBackgroundResource(R.drawable.cityscape);
        // For a type 2 apartment the last line reads "Sell for: 170000 $", from
        // sellApartmentPrice.
        alertTxt.setText("City: " + new CityList().getCityByid(listApartment.get(i).getCity()) + "\n" +
                "Type: " + new ApartmentTypes(getApplicationContext(), listApartment.get(i).getType()).get() + "\n" +
                "Sell for: " + sellApartmentPrice(listApartment.get(i).getType()) + " $");
        alert.show();
    }

    /**
     * Two-step flow: an input dialog for the price, then a confirmation dialog; the price is
     * checked only when the player confirms.
     */
    private void sellOutAlertDialog(final int i) {
        MaterialDialog alert = new MaterialDialog.Builder(ApartmentDetailActivity.this)
                .positiveText("Ok")
                .positiveColor(Color.parseColor("#CE212020"))
                .negativeText("Cancel")
                .negativeColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog_sales_input, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Reads the price field from the input dialog that was just confirmed, not
                        // from the confirmation dialog.
                        View dialogView = dialog.getCustomView();
                        final EditText edit = dialogView.findViewById(R.id.editText_custom_alert_input);
                        new MaterialDialog.Builder(ApartmentDetailActivity.this)
                                .title("Confirm")
                                .content("Sell out for: " + edit.getText().toString() + " $")
                                .positiveText("Sell")
                                .negativeText("Cancel")
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    }
                                })
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // empty or non-numeric input fails the price check
                                        long price;
                                        try {
                                            // Parsing as long keeps very large inputs from
                                            // overflowing before the range check; "120000" passes,
                                            // "49999" fails, and "abc" becomes -1 and fails.
                                            price = Long.parseLong(edit.getText().toString());
                                        } catch (NumberFormatException e) {
                                            price = -1;
                                        }
                                        if(checkSellPrice(price)) {
                                            // Once the check passes the text is a number from
                                            // 50000 to 400000, so parsing it again as int gives
                                            // the same value.
                                            sellOutBuilding(listApartment.get(i).getId(),
                                                    Integer.parseInt(edit.getText().toString()));
                                        }else{
                                            new SnackBarMessage(relativeLayout,"Apartment sell price must be 50.000$ - 400.000$").showMessage();
                                        }
                                    }
                                })
                                .show();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
                .build();
        View dialogView = alert.getCustomView();
        TextView alertTxt = dialogView.findViewById(R.id.alert_text);
        // Unlike the immediate-sale dialog, this one shows the apartment's rent rather than a
        // price.
        alertTxt.setText("City: " + new CityList().getCityByid(listApartment.get(i).getCity()) + "\n" +
                "Type: " + new ApartmentTypes(getApplicationContext(), listApartment.get(i).getType()).get() + "\n" +
                "Rent: " + listApartment.get(i).getRent());
        alert.show();
    }
    /**
     * Both bounds are inclusive: 50000 and 400000 are accepted, 49999 and 400001 are not.
     */
    private boolean checkSellPrice(long l) {
        return l >= 50000 && l <= 400000;
    }
    /**
     * Asks the server to list the apartment at the given price; the shown list is not reloaded
     * afterwards.
     */
    private void sellOutBuilding(int officeid, int price) {
        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet)).showMessage();
        } else {
            //loading
            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Connecting")
                    .content("Please wait")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
            ApiServiceBuilding service = RetrofitClientBuilding.getApiService();
            // The request carries the apartment id and price only, not the player id.
            Call<ModelSellOutApartmentResult> call = service.sellOutApartment(officeid, price);
            call.enqueue(new Callback<ModelSellOutApartmentResult>() {
                @Override
                public void onResponse(Call<ModelSellOutApartmentResult> call,
                                       Response<ModelSellOutApartmentResult> response) {
                    builder.dismiss();
                    // Only HTTP 200 is read as a reply; any other code opens the retry dialog and
                    // a short toast.
                    if (response.code() == 200) {
                        // A false result means the server refused the listing; the player sees the
                        // retry dialog and a snackbar with the same text.
                        boolean res = response.body().getResult();
                        if (res) {
                            new SnackBarMessage(relativeLayout, "Your apartment now on the sales list !").showMessage();

                        } else {
                            tryAgain("Error Occured! May be already on sales list. ");
                            new SnackBarMessage(relativeLayout, "Error Occured! May be already on sales list. ").showMessage();

                        }
                    } else {
                        tryAgain("Error !");
                        Toast.makeText(getApplicationContext(), "Error !", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ModelSellOutApartmentResult> call, Throwable t) {
                    // The progress dialog is dismissed only if it is still showing before the
                    // retry dialog opens.
                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    tryAgain("Data not received! Try Again");
                }
            });
        }
    }

    /**
     * Sells the apartment at once, sending its id, the player id and its type; on success the list
     * is reloaded.
     */
    private void sellBuildingNow(int officeid, int type) {
        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet)).showMessage();
        } else {
            //loading
            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Connecting")
                    .content("Please wait")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
            ApiServiceBuilding service = RetrofitClientBuilding.getApiService();
            // userid here is the one read from the intent in onCreate.
            Call<ModelSellNowApartmentResult> call = service.sellNowApartment(officeid, userid, type);
            call.enqueue(new Callback<ModelSellNowApartmentResult>() {
                @Override
                public void onResponse(Call<ModelSellNowApartmentResult> call,
                                       Response<ModelSellNowApartmentResult> response) {
                    builder.dismiss();
                    if (response.code() == 200) {
                        boolean res = response.body().getResult();
                        if (res) {
                            new SnackBarMessage(relativeLayout, "Your apartment has been sold !").showMessage();
                            // Reloading fetches the list again, so the view matches what the
                            // server now returns.
                            loadData();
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
                public void onFailure(Call<ModelSellNowApartmentResult> call, Throwable t) {
                    // Same cleanup as in sellOutBuilding before offering a retry.
                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    tryAgain("Data not received! Try Again");
                }
            });
        }
    }
    /**
     * Fixed sale price by type: 1 gives 85000, 2 gives 170000, 3 gives 230000, and any other type
     * gives 0.
     */
    private int sellApartmentPrice(int type){
        return type == 1 ? 85000 : type == 2 ? 170000 : type == 3 ? 230000 : 0;

    }

    /**
     * Shows message s in a dialog whose only button reloads the list, whichever request failed.
     */
    private void tryAgain(String s) {
        MaterialDialog alert = new MaterialDialog.Builder(ApartmentDetailActivity.this)
                .positiveText("Try Again")
                .positiveColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        loadData();
                    }
                }).build();
        View dialogView = alert.getCustomView();
        TextView alertTxt = dialogView.findViewById(R.id.alert_text);
        alertTxt.setText(s);
        alert.show();
    }

    /**
     * Checks run in order: network, then player id, then type, and each failure only shows a
     * snackbar; otherwise all of the player's apartments are requested.
     */
    private void loadData() {
        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet)).showMessage();
        } else if (userid == 0) {
            new SnackBarMessage(relativeLayout, "User value is empty !").showMessage();
        } else if (type == 0) {
            new SnackBarMessage(relativeLayout, "Office type is wrong !").showMessage();
        } else {
            //loading
            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Loading")
                    .content("Please wait... ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
            ApiServiceBuilding service = RetrofitClientBuilding.getApiService();
            // The request is by player id only; filtering by type happens later in updateUi.
            Call<ModelApartmentList> call = service.getAparments(userid);
            call.enqueue(new Callback<ModelApartmentList>() {
                @Override
                public void onResponse(Call<ModelApartmentList> call,
                                       Response<ModelApartmentList> response) {
                    builder.dismiss();
                    if (response.code() == 200) {
                        // Replaces listApartment with the full server list, undoing any earlier
                        // filtering before updateUi runs.
                        listApartment = response.body().getGetApartmentListResult();
                        // Both branches call updateUi, so an empty reply still clears the list and
                        // sets the header; only the empty case adds the hint.
                        if (listApartment.size() != 0) {
                            updateUi();
                        } else {
                            updateUi();
                            new SnackBarMessage(relativeLayout,
                                    "You have no apartment yet. Buy a new one !").showMessage();
                        }
                    } else {
                        tryAgain("Error !");
                    }
                }

                @Override
                public void onFailure(Call<ModelApartmentList> call, Throwable t) {
                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    tryAgain("Data not received! Try Again");
                }
            });
        }
    }

    /**
     * Filters listApartment by the screen's type, sets the toolbar title and count text, and shows
     * the result in the list.
     */
    private void updateUi() {
        ArrayList<ModelBuilding> model = null;
        // Cases 1 to 3 keep only apartments whose getType equals the screen type; e.g. with type
        // 2, apartments of types 1, 2, 2 and 3 leave two items and the text " You Have 2
        // apartment".
        switch (type) {
            case 1:
                model = new ArrayList<>();
                for (ModelBuilding b : listApartment) {
                    if (b.getType() == 1) {
                        model.add(b);
                    }
                }
                TextView toolbarText = findViewById(R.id.toolbarText);
                toolbarText.setText(getResources().getString(R.string.apartment_type1));
                TextView officeResult = findViewById(R.id.txtofficeindodetail);
                officeResult.setText(" You Have " + model.size() + " apartment");
                break;
            case 2:
                model = new ArrayList<>();
                for (ModelBuilding b : listApartment) {
                    if (b.getType() == 2) {
                        model.add(b);
                    }
                }
                TextView toolbarText2 = findViewById(R.id.toolbarText);
                toolbarText2.setText(getResources().getString(R.string.apartment_type2));
                TextView officeResult2 = findViewById(R.id.txtofficeindodetail);
                officeResult2.setText(" You Have " + model.size() + " apartment");
                break;
            case 3:
                model = new ArrayList<>();
                for (ModelBuilding b : listApartment) {
                    if (b.getType() == 3) {
                        model.add(b);
                    }
                }
                TextView toolbarText3 = findViewById(R.id.toolbarText);
                toolbarText3.setText(getResources().getString(R.string.apartment_type3));
                TextView officeResult3 = findViewById(R.id.txtofficeindodetail);
                officeResult3.setText(" You Have " + model.size() + " apartment");
                break;
            case 911://all
                // The all-apartments case uses the same list object without filtering or copying.
                model = listApartment;
                TextView toolbarText911 = findViewById(R.id.toolbarText);
                toolbarText911.setText(getResources().getString(R.string.apartment_type4));
                TextView officeResultAll = findViewById(R.id.txtofficeindodetail);
                officeResultAll.setText(" You Have " + model.size() + " apartment");
                break;
        }

        // item clicks index the shown list
        listApartment = model;
        // A new adapter is built for each load instead of updating the old one.
        ListAdapterBuilding adapter = new ListAdapterBuilding(getApplicationContext(),
                R.layout.listview_item_offices,
                model);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

}
