/*
 * Shows a player's offices of one kind in a list and lets them either sell an office back at a
 * fixed price or put it up for sale at a price they enter. onCreate reads the player id and office
 * kind from the launching intent, wires a row click to a choice dialog, and calls loadData.
 * loadData fetches every office the player owns through Retrofit and hands the list to updateUi,
 * which filters it by kind and then makes listOffices the filtered list. The dialogs therefore
 * index listOffices by the row position that was clicked. Each network method follows the same
 * order: connection check, a progress dialog the user cannot cancel, an asynchronous call, then a
 * snackbar or a retry dialog whose button reloads the list.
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
import com.privonia.data.OfficeTypes;
import com.privonia.service.building.ApiServiceBuilding;
import com.privonia.service.building.ModelBuilding;
import com.privonia.service.building.ModelOfficeList;
import com.privonia.service.building.RetrofitClientBuilding;
import com.privonia.service.building.sales.ModelSellNowOfficeResult;
import com.privonia.service.building.sales.ModelSellOutOfficeResult;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfficeDetailsActivity extends AppCompatActivity {
    /**
     * Player id from the "playerid" extra; 0 means it was absent, and loadData refuses to send a
     * request while it is 0.
     */
    private int userid = 0;
    /**
     * Office kind from the "type" extra. 1, 2 or 3 filter the list to that kind, 911 shows every
     * office unfiltered, and 0 makes loadData stop with a message.
     */
    private int type = 0;
    /**
     * Holds the server's full list only between a response and updateUi. After that it is the
     * filtered list on screen, so a row position taken from the ListView maps straight onto it.
     */
    private ArrayList<ModelBuilding> listOffices;
    private ListView listView;
    /**
     * Parent view for every snackbar this screen shows.
     */
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_office_details);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Both extras default to 0 when missing, which the checks below and loadData treat as
        // invalid.
        type = getIntent().getIntExtra("type", 0);
        userid = getIntent().getIntExtra("playerid", 0);
        // finish() does not return from onCreate, so the views below are still set up; loadData
        // checks the id again and stops before any request.
        if (userid == 0) {
            finish();
        }
        // Checks the connection once at start; the load and sale methods check again on their own
        // because the connection can drop later.
        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            finish();
        }
        listView = findViewById(R.id.list);
        relativeLayout = findViewById(R.id.content_office_details);
        listOffices = new ArrayList<>();
        ImageView back = findViewById(R.id.imageViewtoolbarbackicon);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Position i is declared final so the nested selection callback can pass it on to
                // the sale dialogs.
                new MaterialDialog.Builder(OfficeDetailsActivity.this)
                        .title("Choose")
                        .items(R.array.dialog_items)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                                // The dialog opens with no item preselected (-1). Index 0 of
                                // dialog_items opens the sell-out input dialog, index 1 opens the
                                // sell-now dialog, and any other index does nothing. Returning
                                // true accepts the selection.
                                switch (which) {
                                    case 0: {
                                        sellOutAlertDialog(i);
                                        break;
                                    }
                                    case 1: {
                                        sellNowAlertDialog(i);
                                        break;
                                    }
                                }
                                return true;
                            }
                        })
                        .positiveText("Done")
                        .show();
            }
        });
        loadData();
    }

    /**
     * Shows the office's city, kind and fixed sell-back price, and on Ok passes the office's id
     * and kind to sellBuildingNow; Cancel only closes the dialog.
     */
    private void sellNowAlertDialog(final int i) {
        final MaterialDialog alertDialog = new MaterialDialog.Builder(OfficeDetailsActivity.this)
                .positiveText("Ok")
                .positiveColor(Color.parseColor("#CE212020"))
                .negativeText("Cancel")
                .negativeColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog_sales, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The office is read from listOffices when Ok is pressed, using the same
                        // index that was clicked.
                        sellBuildingNow(listOffices.get(i).getId(), listOffices.get(i).getType());
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }).build();

        final View view = alertDialog.getCustomView();
        TextView textView = view.findViewById(R.id.alert_text);
        ImageView bg = view.findViewById(R.id.imageView911);
        bg.setBackgroundResource(R.drawable.cityscape);
        // The city name comes from CityList by id and the kind label from OfficeTypes. For
        // example, an office of kind 2 shows "Sell for: 75000 $".
        String mText = "City: " + new CityList().getCityByid(listOffices.get(i).getCity()) + "\n"
                + "Type: " + new OfficeTypes(getApplicationContext(), listOffices.get(i).getType()).get() + "\n"
                + "Sell for: " + sellOfficePrice(listOffices.get(i).getType()) + " $";
        textView.setText(mText);
        alertDialog.show();

    }

    /**
     * Sale at the user's own price, in two steps: the first dialog shows city, kind and rent above
     * a price field; Ok opens a confirmation that repeats the typed text; Sell parses and
     * range-checks the price before calling sellOutBuilding.
     */
    private void sellOutAlertDialog(final int i) {

        final MaterialDialog alertDialog = new MaterialDialog.Builder(OfficeDetailsActivity.this)
                .positiveText("Ok")
                .positiveColor(Color.parseColor("#CE212020"))
                .negativeText("Cancel")
                .negativeColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog_sales_input, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The price field is looked up in the first dialog's custom view. Its text
                        // is shown unparsed in the confirmation and read again when Sell is
                        // pressed.
                        final View dialogView = dialog.getCustomView();
                        final EditText edit = dialogView.findViewById(R.id.editText_custom_alert_input);
                        new MaterialDialog.Builder(OfficeDetailsActivity.this)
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
                                        // Non-numeric input is treated as out of range
                                        long price;
                                        try {
                                            // Parsing as long means numbers beyond int range still
                                            // fail checkSellPrice instead of overflowing. The cast
                                            // to int happens only after the check passes, so the
                                            // value is at most 200000. Example: "250000" parses
                                            // but fails the check and shows the snackbar.
                                            price = Long.parseLong(edit.getText().toString());
                                        } catch (NumberFormatException e) {
                                            price = -1;
                                        }
                                        if (checkSellPrice(price))
                                            sellOutBuilding(listOffices.get(i).getId(), (int) price);
                                        else
                                            new SnackBarMessage(relativeLayout, "Office sell price must be 20.000$ -200.000$").showMessage();
                                    }
                                })
                                .show();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                }).build();
        final View view = alertDialog.getCustomView();
        TextView textView = view.findViewById(R.id.alert_text);
        String mText = "City: " + new CityList().getCityByid(listOffices.get(i).getCity()) + "\n"
                + "Type: " + new OfficeTypes(getApplicationContext(), listOffices.get(i).getType()).get() + "\n"
                + "Rent: " + listOffices.get(i).getRent();

        textView.setText(mText);
        alertDialog.show();
    }

    /**
     * Both bounds are inclusive: 20000 and 200000 pass, while 19999, 200001 and the -1 left by a
     * failed parse fail.
     */
    private boolean checkSellPrice(long price) {
        return price >= 20000 && price <= 200000;
    }

    /**
     * Sends the office id and asking price. When the server's result flag is true only a snackbar
     * is shown, and the list is not reloaded.
     */
    private void sellOutBuilding(int officeid, int price) {
        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet)).showMessage();
            return;
        }
        // The progress dialog cannot be cancelled, which blocks further taps until a callback
        // dismisses it.
        final MaterialDialog builder = new MaterialDialog.Builder(OfficeDetailsActivity.this)
                .title("Connecting")
                .content("Please wait")
                .progress(true, 0)
                .cancelable(false)
                .show();
        ApiServiceBuilding service = RetrofitClientBuilding.getApiService();
        Call<ModelSellOutOfficeResult> call = service.sellOutOffice(officeid, price);
        call.enqueue(new Callback<ModelSellOutOfficeResult>() {
            @Override
            public void onResponse(Call<ModelSellOutOfficeResult> call, Response<ModelSellOutOfficeResult> response) {
                builder.dismiss();
                // Only HTTP 200 counts as an answer, and then the body's result flag decides the
                // outcome. Any other code shows the retry dialog plus a toast.
                if (response.code() == 200) {
                    boolean res = response.body().getResult();
                    if (res) {
                        new SnackBarMessage(relativeLayout, "Your office now on the sales list !").showMessage();
                    } else {
                        // The same text goes to the retry dialog and a snackbar. Try Again reloads
                        // the office list; it does not repeat the sale.
                        tryAgain("Error Occured! May be already on sales list. ");
                        new SnackBarMessage(relativeLayout, "Error Occured! May be already on sales list. ").showMessage();
                    }
                } else {
                    tryAgain("Error !");
                    Toast.makeText(getApplicationContext(), "Error !", Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onFailure(Call<ModelSellOutOfficeResult> call, Throwable t) {
                // Dismisses the progress dialog only if it is still showing, then offers a retry.
                if (builder.isShowing()) {
                    builder.dismiss();
                }
                tryAgain("Data not received! Try Again");
            }
        });
    }

    /**
     * Sells the office back by sending its id, the player id and its kind.
     */
    private void sellBuildingNow(int officeid, int type) {
        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet)).showMessage();
            return;
        }
        final MaterialDialog builder = new MaterialDialog.Builder(OfficeDetailsActivity.this)
                .title("Connecting")
                .content("Please wait")
                .progress(true, 0)
                .cancelable(false)
                .show();
        ApiServiceBuilding service = RetrofitClientBuilding.getApiService();
        Call<ModelSellNowOfficeResult> call = service.sellNowOffice(officeid, userid, type);
        call.enqueue(new Callback<ModelSellNowOfficeResult>() {
            @Override
            public void onResponse(Call<ModelSellNowOfficeResult> call, Response<ModelSellNowOfficeResult> response) {
                // On success the list is reloaded so the screen shows the offices the server now
                // returns.
                builder.dismiss();
                if (response.code() == 200) {
                    boolean res = response.body().getResult();
                    if (res) {
                        new SnackBarMessage(relativeLayout, "Your office has been sold !").showMessage();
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
            public void onFailure(Call<ModelSellNowOfficeResult> call, Throwable t) {
                if (builder.isShowing()) {
                    builder.dismiss();
                }
                tryAgain("Data not received! Try Again");
            }
        });
    }

    /**
     * Shows the message over the cityscape background with a single button. That button always
     * calls loadData, whichever request failed; closing the dialog any other way does nothing
     * more.
     */
    private void tryAgain(String message) {
        final MaterialDialog alertDialog = new MaterialDialog.Builder(OfficeDetailsActivity.this)
                .positiveText("Try Again")
                .positiveColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        loadData();
                    }
                }).build();
        final View view = alertDialog.getCustomView();
        TextView textView = view.findViewById(R.id.alert_text);
        ImageView bg = view.findViewById(R.id.imageView911);
        bg.setBackgroundResource(R.drawable.cityscape);
        textView.setText(message);
        alertDialog.show();
    }

    /**
     * Fixed sell-back price per kind: 1 gives 40000, 2 gives 75000 and 3 gives 125000. Any other
     * kind value gives 0, so the sell-now dialog would show "0 $".
     */
    private int sellOfficePrice(int type) {
        if (type == 1) {
            return 40000;
        } else if (type == 2) {
            return 75000;
        } else if (type == 3) {
            return 125000;
        } else
            return 0;
    }

    /**
     * The guards run in order (connection, player id, kind), and each one stops with a snackbar
     * before any request is made. The request asks for all of the player's offices; filtering by
     * kind happens only in updateUi.
     */
    private void loadData() {
        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet)).showMessage();
            return;
        }
        if (userid == 0) {
            new SnackBarMessage(relativeLayout, "User value is empty !").showMessage();
            return;
        }
        if (type == 0) {
            new SnackBarMessage(relativeLayout, "Office type is wrong !").showMessage();
            return;
        }
        // Progress dialog the user cannot cancel; both callbacks dismiss it before reacting.
        final MaterialDialog builder = new MaterialDialog.Builder(OfficeDetailsActivity.this)
                .title("Loading")
                .content("Please wait... ")
                .progress(true, 0)
                .cancelable(false)
                .show();
        ApiServiceBuilding service = RetrofitClientBuilding.getApiService();
        Call<ModelOfficeList> call = service.getOffices(userid);
        call.enqueue(new Callback<ModelOfficeList>() {
            @Override
            public void onResponse(Call<ModelOfficeList> call, Response<ModelOfficeList> response) {
                builder.dismiss();
                if (response.code() == 200) {
                    // Replaces listOffices with the full server list, which updateUi then narrows.
                    listOffices = response.body().getGetOfficeListResult();
                    // Both branches call updateUi, so an empty result still clears the rows and
                    // sets the count text to 0; the empty case also adds a snackbar.
                    if (listOffices.size() != 0) {
                        updateUi();
                    } else {
                        updateUi();
                        new SnackBarMessage(relativeLayout, "You have no office yet. Buy a new one !").showMessage();
                    }
                } else {
                    tryAgain("Error !");
                }
            }

            @Override
            public void onFailure(Call<ModelOfficeList> call, Throwable t) {
                if (builder.isShowing()) {
                    builder.dismiss();
                }
                tryAgain("Data not received! Try Again");
            }
        });
    }

    /**
     * Keeps the offices whose getType equals type and sets the toolbar title and count text for
     * that kind. Example: with type 2 and server kinds [1, 2, 2, 3], two entries remain and the
     * text reads " You Have 2 office".
     */
    private void updateUi() {
        ArrayList<ModelBuilding> listOfficesfinal = null;
        // Cases 1 to 3 build a new filtered list, while 911 keeps the server list as it is.
        switch (type) {
            case 1: {
                listOfficesfinal = new ArrayList<ModelBuilding>();
                for (ModelBuilding items : listOffices) {
                    if (items.getType() == 1)
                        listOfficesfinal.add(items);
                }
                ((TextView) findViewById(R.id.toolbarText)).setText(getResources().getString(R.string.office_type1));
                ((TextView) findViewById(R.id.txtofficeindodetail)).setText(" You Have " + listOfficesfinal.size() + " office");

            }
            break;
            case 2: {
                listOfficesfinal = new ArrayList<ModelBuilding>();
                for (ModelBuilding items : listOffices) {
                    if (items.getType() == 2)
                        listOfficesfinal.add(items);
                }
                ((TextView) findViewById(R.id.toolbarText)).setText(getResources().getString(R.string.office_type2));
                ((TextView) findViewById(R.id.txtofficeindodetail)).setText(" You Have " + listOfficesfinal.size() + " office");
            }
            break;
            case 3: {
                listOfficesfinal = new ArrayList<ModelBuilding>();
                for (ModelBuilding items : listOffices) {
                    if (items.getType() == 3)
                        listOfficesfinal.add(items);
                }
                ((TextView) findViewById(R.id.toolbarText)).setText(getResources().getString(R.string.office_type3));
                ((TextView) findViewById(R.id.txtofficeindodetail)).setText(" You Have " + listOfficesfinal.size() + " office");
            }
            break;
            // Shows every office unfiltered, under the office_type4 title.
            case 911: {
                listOfficesfinal = listOffices;
                ((TextView) findViewById(R.id.toolbarText)).setText(getResources().getString(R.string.office_type4));
                ((TextView) findViewById(R.id.txtofficeindodetail)).setText(" You Have " + listOfficesfinal.size() + " office");
            }
            break;
        }
        // item clicks index the shown list
        listOffices = listOfficesfinal;
        // A new adapter is built on each call, so it replaces whatever rows were shown before.
        ListAdapterBuilding adapter = new ListAdapterBuilding(getApplicationContext(), R.layout.listview_item_offices, listOfficesfinal);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }
}
