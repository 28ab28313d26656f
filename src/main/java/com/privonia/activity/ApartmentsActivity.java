/*
 * Shows the player's apartments and account details for the player id passed in the "playerid"
 * extra, and closes at once when that id is 0 or no connection is found. Two independent Retrofit
 * requests fill the screen: one loads the player record for the balance and name header, the other
 * loads the apartment list, which is kept in listApartment and then grouped into types 1 to 3 with
 * a rent total per group. Both requests run from onCreate and again from every onResume. The add
 * button opens a choice dialog leading to the purchase or new-apartment screens, and tapping a
 * group opens a detail screen for that type.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.privonia.R;
import com.privonia.custom.NetworkConnection;
import com.privonia.service.building.ApiServiceBuilding;
import com.privonia.service.building.ModelApartmentList;
import com.privonia.service.building.ModelBuilding;
import com.privonia.service.building.RetrofitClientBuilding;
import com.privonia.service.login.ApiServiceRegistration;
import com.privonia.service.login.ModelPlayer;
import com.privonia.service.login.ModelUserLoginIdResult;
import com.privonia.service.login.RetrofitClientRegistration;
import com.privonia.ui.SnackBarMessage;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApartmentsActivity extends AppCompatActivity {

    /**
     * Content view that every snackbar on this screen attaches to; it is assigned only after the
     * id and connection checks pass.
     */
    private RelativeLayout relativeLayout;

    /**
     * Last apartment list received from the server. It starts empty, so myOfficeIds and group work
     * before the first response, and each successful load replaces it rather than adding to it.
     */
    private ArrayList<ModelBuilding> listApartment;

    private static final String TAG = "--- OfficesActivity: ";

    /**
     * Player id from the launching intent. Every request and every screen started from here uses
     * it, and 0 means no id was passed.
     */
    private int userid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apertments);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // 0 is the default when the extra is absent, which the next check treats as no player.
        userid = getIntent().getIntExtra("playerid", 0);

        // The check short-circuits, so with an id of 0 the connection is never tested.
        if (userid == 0 || !new NetworkConnection(getApplicationContext()).isConnected()) {
            finish();
            return;
        }

        // snackbar holder
        relativeLayout = findViewById(R.id.content_apertments);

        listApartment = new ArrayList<>();

        findViewById(R.id.btn_new_apertment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new MaterialDialog.Builder(ApartmentsActivity.this)
                        .title("Choose")
                        .items(R.array.dialog_items_sales).itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                    @Override
                    public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // which is the index into R.array.dialog_items_sales: 0 opens the purchase
                        // screen, 1 opens the new-apartment screen, and any other index starts
                        // nothing.
                        switch (which) {

                            case 0: {
                                // purchase apartment
                                Intent intent = new Intent(ApartmentsActivity.this, ForSaleApartmentActivity.class);
                                // The ids come from the most recent apartment list, so before the
                                // first response arrives this is an empty list.
                                intent.putExtra("officeids", myOfficeIds());
                                intent.putExtra("playerid", userid);
                                startActivity(intent);

                                break;
                            }

                            case 1: {
                                //new apartment
                                Intent intent = new Intent(ApartmentsActivity.this, NewApertmentActivity.class);
                                intent.putExtra("playerid", userid);
                                startActivity(intent);

                                break;
                            }
                        }
                        // Returning true accepts the chosen item.
                        return true;
                    }
                }).positiveText("Done")
                        .show();
            }
        });

        loadUserPersonalAccountData();
        loadUserData(userid);
    }

    /**
     * Collects the id of each loaded building in list order; for example, buildings with ids 4 and
     * 9 give [4, 9]. An ArrayList is Serializable, so the result can go straight into an intent
     * extra.
     */
    private ArrayList<Integer> myOfficeIds() {

        ArrayList<Integer> list = new ArrayList<>();

        for (ModelBuilding b : listApartment) {
            list.add(b.getId());
        }

        return list;
    }

    /**
     * Reloads both the account data and the apartment list each time the screen comes back to the
     * front, so counts and totals reflect changes made in the screens started from here.
     */
    @Override
    protected void onResume() {

        loadUserPersonalAccountData();
        loadUserData(userid);

        super.onResume();
    }

    /**
     * Shows an error dialog with the given message. Its button reruns only the apartment-list
     * request, even when the failure came from the account-data request.
     */
    private void tryAgain(String message) {

        MaterialDialog dialog = new MaterialDialog.Builder(ApartmentsActivity.this)
                .positiveText("Try Again")
                .positiveColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        loadUserData(userid);
                    }
                })
                .build();
        // The message goes into the alert_text view of the custom layout after build() and before
        // show().
        TextView text = dialog.getCustomView().findViewById(R.id.alert_text);
        text.setText(message);
        dialog.show();
    }

    /**
     * Sends the userid parameter, not the field, to the apartments endpoint. On success it
     * refreshes the header count and the grouped totals; on failure or on any code other than 200
     * it offers a retry.
     */
    private void loadUserData(int userid) {

        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet)).showMessage();
        } else {

            // A non-cancelable progress dialog blocks the screen until one of the two callbacks
            // dismisses it.
            final MaterialDialog builder = new MaterialDialog.Builder(ApartmentsActivity.this)
                    .title("Loading")
                    .content("Please wait... ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            final ApiServiceBuilding apiService = RetrofitClientBuilding.getApiService();

            final Call<ModelApartmentList> call = apiService.getAparments(userid);

            call.enqueue(new Callback<ModelApartmentList>() {
                @Override
                public void onResponse(Call<ModelApartmentList> call, Response<ModelApartmentList> response) {
                    builder.dismiss();

                    // Only 200 counts as success; any other code, including other 2xx codes, goes
                    // to the retry dialog.
                    if (response.code() == 200) {

                        listApartment = response.body().getGetApartmentListResult();

                        // An empty list still falls through, so the header shows "(0)" and group
                        // writes zero counts and totals.
                        if (listApartment.size() == 0) {

                            new SnackBarMessage(relativeLayout, "You have no apartment yet. Buy a new one !").showMessage();
                        }

                        TextView t = findViewById(R.id.txt_apartments);

                        t.setText("My Apartments (" + listApartment.size() + ")");

                        // group must run after listApartment is replaced, because it reads the
                        // field rather than the response.
                        group();

                    } else {
                        Log.i(TAG, "Error! Not Worked");
                        tryAgain("Error !");
                    }
                }

                @Override
                public void onFailure(Call<ModelApartmentList> call, Throwable t) {

                    // The isShowing check avoids dismissing a dialog that is already gone.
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
     * Splits listApartment into three lists by getType() and writes each list's count and summed
     * rent to its text view. Types other than 1, 2 and 3 are left out of every group but still
     * count in the header total; for example, types [1, 1, 3, 5] give counts 2, 0 and 1, while the
     * header shows 4.
     */
    private void group() {

        ArrayList<ModelBuilding> type1 = new ArrayList<>();
        ArrayList<ModelBuilding> type2 = new ArrayList<>();
        ArrayList<ModelBuilding> type3 = new ArrayList<>();

        for (ModelBuilding b : listApartment) {

            if (b.getType() == 1) {
                type1.add(b);
            } else if (b.getType() == 2) {
                type2.add(b);
            } else if (b.getType() == 3) {
                type3.add(b);
            }
        }

        // Rents are summed as long. Example: rents 120 and 80 in type 1 give "Total Rent:  200 $
        // /hr".
        long total = 0;

        for (ModelBuilding b : type1) {
            total = total + b.getRent();
        }

        TextView office_1 = findViewById(R.id.textViewOffice1);
        office_1.setText(getResources().getString(R.string.apartment_type1) + ": " +
                type1.size() + "\n" + "Total Rent:  " + total + " $ /hr");

        // The total is reset before each type so that sums do not carry over; type 2 with no
        // buildings shows 0.
        total = 0;
        for (ModelBuilding b : type2) {
            total = total + b.getRent();
        }

        TextView office_2 = findViewById(R.id.textViewOffice2);
        office_2.setText(getResources().getString(R.string.apartment_type2) + " : " +
                type2.size() + "\n" + "Total Rent:  " + total + " $ /hr");

        total = 0;
        for (ModelBuilding b : type3) {
            total = total + b.getRent();
        }

        TextView office_3 = findViewById(R.id.textViewOffice3);
        office_3.setText(getResources().getString(R.string.apartment_type3) + " : " +
                type3.size() + "\n" + "Total Rent:  " + total + " $ /hr");
    }


    /**
     * Maps the tapped view's id to a "type" extra for the detail screen: 1, 2 and 3 for the three
     * group layouts and 911 for the apartments header. Any other id starts nothing.
     */
    public void officeUionClick(View view) {
        switch (view.getId()) {
            case R.id.rl_office_1:

                Intent myIntent = new Intent(this, ApartmentDetailActivity.class);
                myIntent.putExtra("playerid", userid);
                myIntent.putExtra("type", 1);
                startActivity(myIntent);

                break;
            case R.id.rl_office_2:

                myIntent = new Intent(this, ApartmentDetailActivity.class);
                myIntent.putExtra("playerid", userid);
                myIntent.putExtra("type", 2);
                startActivity(myIntent);

                break;
            case R.id.rl_office_3:

                myIntent = new Intent(this, ApartmentDetailActivity.class);
                myIntent.putExtra("playerid", userid);
                myIntent.putExtra("type", 3);
                startActivity(myIntent);

                break;

            case R.id.txt_apartments:

                myIntent = new Intent(this, ApartmentDetailActivity.class);
                myIntent.putExtra("playerid", userid);
                myIntent.putExtra("type", 911);
                startActivity(myIntent);

                break;

        }
    }

    /**
     * Loads the player record with its own progress dialog, in parallel with loadUserData. A
     * missing player opens the retry dialog, and a non-200 code only shows a toast.
     */
    private void loadUserPersonalAccountData() {

        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            new SnackBarMessage(relativeLayout, "Check your ınternet connection ! ").showMessage();
        } else {

            final MaterialDialog builder = new MaterialDialog.Builder(ApartmentsActivity.this)
                    .title("Loading")
                    .content("Please wait... ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            final ApiServiceRegistration apiService = RetrofitClientRegistration.getApiService();

            final Call<ModelUserLoginIdResult> call = apiService.getLoginResult(userid);

            call.enqueue(new Callback<ModelUserLoginIdResult>() {
                @Override
                public void onResponse(Call<ModelUserLoginIdResult> call, Response<ModelUserLoginIdResult> response) {
                    builder.dismiss();

                    if (response.code() == 200) {

                        // The body can carry no player; that case goes to the retry dialog instead
                        // of filling the header.
                        ModelPlayer player = response.body().getPlayer();

                        if (player != null) {
                            TextView bank_account = findViewById(R.id.txtBankAccount);
                            // The balance is shown as its string value followed by " $".
                            bank_account.setText(String.valueOf(player.getBankAccount()) + " $");

                            TextView bankname = findViewById(R.id.txtUserName);
                            // The second header field is always set to the same fixed text,
                            // whatever the response contains.
                            bankname.setText("Turkey");

                            TextView nhead = findViewById(R.id.txtheadname);
                            nhead.setText(player.getUserName());
                        } else {
                            tryAgain("Data Not Received!");
                        }

                    } else {
                        Log.i(TAG, "Error! Not Worked");
                        Toast.makeText(getApplicationContext(), "Error !", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ModelUserLoginIdResult> call, Throwable t) {

                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    Log.i(TAG, t.toString());
                    tryAgain("User account data not received! Try Again");
                }
            });
        }
    }

}
