/*
 * Shows a player's offices. It takes the player from the intent extra "parcelObject", fetches the
 * account and the office list from two Retrofit services, and sums up the offices by type with
 * counts and total rent. Both onCreate and onResume start loadUserPersonalAccountData and
 * loadUserData, and each shows a non-cancelable progress dialog that its own callback dismisses.
 * The account callback replaces modelPlayer with the server's copy, and the office callback
 * replaces listOffices, which group() and myOfficeIds() then read. Failures lead to tryAgain,
 * whose button reruns only the office-list request.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.privonia.R;
import com.privonia.custom.NetworkConnection;
import com.privonia.service.building.ApiServiceBuilding;
import com.privonia.service.building.ModelBuilding;
import com.privonia.service.building.ModelOfficeList;
import com.privonia.service.building.RetrofitClientBuilding;
import com.privonia.service.login.ApiServiceRegistration;
import com.privonia.service.login.ModelPlayer;
import com.privonia.service.login.ModelUserLoginIdResult;
import com.privonia.service.login.RetrofitClientRegistration;
import com.privonia.ui.SnackBarMessage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OfficesActivity extends AppCompatActivity {
    private static final String TAG = "--- OfficesActivity: ";
    /**
     * Starts as the parcelable passed in and is replaced by the server copy when the account
     * request succeeds, so later intents carry that copy's id.
     */
    private ModelPlayer modelPlayer;
    private FirebaseAuth mAuth;
    private RelativeLayout relativeLayout;
    /**
     * Holds the offices from the last successful list response. It starts empty, so myOfficeIds
     * returns an empty list if the New dialog is used before any response arrives.
     */
    private ArrayList<ModelBuilding> listOffices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offices);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mAuth = FirebaseAuth.getInstance();
        // This is null when the launching intent has no "parcelObject" extra; that case is handled
        // below.
        modelPlayer = getIntent().getParcelableExtra("parcelObject");
        listOffices = new ArrayList<>();
        relativeLayout = findViewById(R.id.content_offices);

        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            Toast.makeText(getApplicationContext(), "Check Your Connection", Toast.LENGTH_SHORT).show();
            finish();
        }

        // The account request, the office request and the picture load start in this order, but
        // the network calls finish asynchronously, so their results can reach the screen in any
        // order.
        if (modelPlayer != null) {
            loadUserPersonalAccountData();
            loadUserData(modelPlayer.getId());
            loadProfilePicture();
        } else {
            Toast.makeText(getApplicationContext(), "Invalid User", Toast.LENGTH_SHORT).show();
            finish();
        }

        Button btnNew = findViewById(R.id.btn_new_offices);
        btnNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(OfficesActivity.this)
                        .title("Choose")
                        .items(R.array.dialog_items_sales)
                        .itemsCallbackSingleChoice(-1, new MaterialDialog.ListCallbackSingleChoice() {
                            @Override
                            public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                // The value of which is the position in
                                // R.array.dialog_items_sales: 0 opens the for-sale screen, 1 opens
                                // the new-office screen, and any other position starts nothing.
                                switch (which) {
                                    case 0:
                                        Intent myIntent = new Intent(OfficesActivity.this, ForSaleOfficeActivity.class);
                                        myIntent.putExtra("playerid", modelPlayer.getId());
                                        // Passes the ids of the offices in the latest list; for
                                        // example, owned offices with ids 4 and 9 give [4, 9].
                                        myIntent.putExtra("officeids", myOfficeIds());
                                        startActivity(myIntent);
                                        break;
                                    case 1:
                                        Intent myIntent2 = new Intent(OfficesActivity.this, NewOfficeActivity.class);
                                        myIntent2.putExtra("playerid", modelPlayer.getId());
                                        startActivity(myIntent2);
                                        break;
                                }
                                return true;
                            }
                        })
                        .positiveText("Done")
                        .show();
            }
        });
    }

    private void loadProfilePicture() {
        // The picture comes from the signed-in Firebase user, not from modelPlayer. Without a
        // signed-in user, the image view keeps whatever the layout gave it.
        if (mAuth.getCurrentUser() != null) {
            // String.valueOf turns a null display name into the text "null", so toUpperCase does
            // not throw here.
            Log.i(TAG, String.valueOf(mAuth.getCurrentUser().getDisplayName()).toUpperCase());
            ImageView img = findViewById(R.id.imageView_profile);
            Picasso.with(getApplicationContext()).load(mAuth.getCurrentUser().getPhotoUrl()).into(img);
        } else {
            Log.i(TAG, " NULL google account");
        }
    }

    /**
     * Keeps the order of listOffices and keeps duplicate ids.
     */
    private ArrayList<Integer> myOfficeIds() {
        ArrayList<Integer> temp = new ArrayList<>();
        for (ModelBuilding mdl : listOffices) {
            temp.add(mdl.getId());
        }
        return temp;
    }

    /**
     * Reloads both the account and the office list each time the activity comes back to the
     * foreground, so changes made on the screens started from here appear.
     */
    protected void onResume() {
        loadUserPersonalAccountData();
        loadUserData(modelPlayer.getId());
        super.onResume();
    }

    /**
     * Shows msg in the custom dialog layout. Try Again reruns only loadUserData, even when the
     * failure came from the account request.
     */
    private void tryAgain(String msg) {
        MaterialDialog mdialog = new MaterialDialog.Builder(this)
                .positiveText("Try Again")
                .positiveColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        loadUserData(modelPlayer.getId());
                    }
                })
                .build();
        // get the TextView from the custom view
        TextView mytext = mdialog.getCustomView().findViewById(R.id.alert_text);
        mytext.setText(msg);
        mdialog.show();
    }

    private void loadUserData(final int userid) {
        // When offline, only a snackbar appears: no dialog and no request, and the views keep
        // their earlier values.
        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            SnackBarMessage m = new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet));
            m.showMessage();
        } else {
            // The dialog cannot be cancelled, so it blocks the screen until a callback dismisses
            // it.
            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Loading")
                    .content("Please wait... ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
            ApiServiceBuilding apiService = RetrofitClientBuilding.getApiService();
            Call<ModelOfficeList> call = apiService.getOffices(userid);
            call.enqueue(new Callback<ModelOfficeList>() {
                @Override
                public void onResponse(Call<ModelOfficeList> call, Response<ModelOfficeList> response) {
                    builder.dismiss();
                    // Only an exact 200 counts as success; any other status goes to the retry
                    // dialog.
                    if (response.code() == 200) {
                        // Replaces the list as a whole, so the count and the groups reflect only
                        // this response.
                        listOffices = response.body().getGetOfficeListResult();
                        // An empty list still updates the label to "My Offices (0)" and sets every
                        // group to zero through group().
                        if (listOffices.size() == 0) {
                            new SnackBarMessage(relativeLayout, "You have no office yet. Buy a new one !").showMessage();
                        }


                        TextView txt = findViewById(R.id.txt_offices);
                        txt.setText("My Offices (" + listOffices.size() + ")");
                        group();
                    } else {
                        Log.i(TAG, "Error! Not Worked");
                        tryAgain("Error !");
                    }
                }

                @Override
                public void onFailure(Call<ModelOfficeList> call, Throwable t) {
                    // Checks isShowing before dismissing the dialog.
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
     * Sorts listOffices into buckets by getType values 1, 2 and 3. Offices of any other type count
     * toward the total label but fall in no bucket. Example: two type-1 offices with rents 10 and
     * 25 give a count of 2 and "Total Rent:  35 $ /hr".
     */
    private void group() {
        ArrayList<ModelBuilding> type1 = new ArrayList<>();
        ArrayList<ModelBuilding> type2 = new ArrayList<>();
        ArrayList<ModelBuilding> type3 = new ArrayList<>();

        for (ModelBuilding mdl : listOffices) {
            if (mdl.getType() == 1) {
                type1.add(mdl);
            } else if (mdl.getType() == 2) {
                type2.add(mdl);
            } else if (mdl.getType() == 3) {
                type3.add(mdl);
            }
        }
        // The rent sum is a long and is reset to 0 before each bucket is added up.
        long temp =0;
        for(ModelBuilding t : type1){
            temp += t.getRent();
        }
        TextView office1 = findViewById(R.id.textViewOffice1);
        office1.setText(getResources().getString(R.string.office_type1) + ": " + type1.size() + "\nTotal Rent:  "+temp+" $ /hr");
        temp =0;
        for(ModelBuilding t : type2){
            temp += t.getRent();
        }
        TextView office2 = findViewById(R.id.textViewOffice2);
        office2.setText(getResources().getString(R.string.office_type2) + " : " + type2.size() + "\nTotal Rent:  "+temp+" $ /hr");
        temp =0;
        for(ModelBuilding t : type3){
            temp += t.getRent();
        }
        TextView office3 = findViewById(R.id.textViewOffice3);
        office3.setText(getResources().getString(R.string.office_type3) + " : " + type3.size() + "\nTotal Rent:  "+temp+" $ /hr");
    }

    /**
     * Chooses the type from the clicked view's id: rl_office_1 to rl_office_3 pass types 1 to 3,
     * txt_offices passes 911, and other ids start nothing. Being public and taking a View
     * parameter is the form Android requires for an XML onClick handler.
     */
    public void officeUionClick(View v) {
        Intent myIntent;
        switch (v.getId()) {
            case R.id.rl_office_1:
                myIntent = new Intent(this, OfficeDetailsActivity.class);
                myIntent.putExtra("playerid", modelPlayer.getId());
                myIntent.putExtra("type", 1);
                startActivity(myIntent);
                break;
            case R.id.rl_office_2:
                myIntent = new Intent(this, OfficeDetailsActivity.class);
                myIntent.putExtra("playerid", modelPlayer.getId());
                myIntent.putExtra("type", 2);
                startActivity(myIntent);
                break;
            case R.id.rl_office_3:
                myIntent = new Intent(this, OfficeDetailsActivity.class);
                myIntent.putExtra("playerid", modelPlayer.getId());
                myIntent.putExtra("type", 3);
                startActivity(myIntent);
                break;
            case R.id.txt_offices:
                myIntent = new Intent(this, OfficeDetailsActivity.class);
                myIntent.putExtra("playerid", modelPlayer.getId());
                myIntent.putExtra("type", 911);
                startActivity(myIntent);
                break;
        }

    }

    /**
     * Fetches the player by modelPlayer's id and fills in the bank balance, the name field and the
     * header. When offline it shows a fixed message instead of R.string.no_internet.
     */
    private void loadUserPersonalAccountData() {
        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            SnackBarMessage m = new SnackBarMessage(relativeLayout, "Check your ınternet connection ! ");
            m.showMessage();
        } else {

            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Loading")
                    .content("Please wait... ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            ApiServiceRegistration apiService = RetrofitClientRegistration.getApiService();
            Call<ModelUserLoginIdResult> call = apiService.getLoginResult(modelPlayer.getId());
            call.enqueue(new Callback<ModelUserLoginIdResult>() {
                @Override
                public void onResponse(Call<ModelUserLoginIdResult> call, Response<ModelUserLoginIdResult> response) {
                    builder.dismiss();
                    if (response.code() == 200) {
                        // A 200 response with no player goes to tryAgain, whose button reloads the
                        // office list, not the account.
                        ModelPlayer mdl = response.body().getPlayer();
                        if (mdl != null) {
                            // Saving the fresh player means later intents and reloads use the
                            // server's data.
                            modelPlayer = mdl;
                            TextView basic = findViewById(R.id.txtBankAccount);
                            basic.setText(String.valueOf(mdl.getBankAccount()) + " $");
                            TextView name = findViewById(R.id.txtUserName);
                            name.setText("Turkey");
                            TextView head = findViewById(R.id.txtheadname);
                            head.setText(mdl.getUserName());
                        } else {
                            tryAgain("Data Not Received!");
                        }
                    } else {
                        // A non-200 status shows only a toast here, with no retry dialog, unlike
                        // the office request.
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
