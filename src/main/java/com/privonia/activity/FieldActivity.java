/*
 * Shows the player's fields in a list and lets the player reload the list or add a field. onCreate
 * takes the player from the "parcelObject" extra, then sets up the back icon, pull-to-refresh and
 * add button, then loads data. onResume repeats the profile and list loads. loadData asks the
 * field service for the player's fields by id and either fills the list with a fresh adapter or
 * clears it. A failed or non-200 request goes through tryAgain, whose button calls loadData again.
 */
package com.privonia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.privonia.R;
import com.privonia.adapter.ListAdapterFields;
import com.privonia.custom.NetworkConnection;
import com.privonia.service.field.ApiServiceField;
import com.privonia.service.field.ModelField;
import com.privonia.service.field.ModelFieldList;
import com.privonia.service.field.RetrofitClientField;
import com.privonia.service.login.ModelPlayer;
import com.privonia.ui.SnackBarMessage;
import com.squareup.picasso.Picasso;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FieldActivity extends AppCompatActivity {

    private static final String TAG = "----- Field  ";
    /**
     * Delay in milliseconds between the pull gesture and the reload: 2 × 1000 = 2000.
     */
    private static final long REFRESH_DELAY = 2 * 1000;
    private ListView listView;
    private FirebaseAuth mAuth;
    private RelativeLayout relativeLayout;
    private ModelPlayer modelPlayer;
    /**
     * Replaced by each successful response, together with a new adapter built from it; neither is
     * updated in place.
     */
    private ArrayList<ModelField> arrayList;
    private ListAdapterFields adapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_field);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        relativeLayout = findViewById(R.id.content_field);
        listView = findViewById(R.id.list);
        mAuth = FirebaseAuth.getInstance();
        // The player is required: loadData reads its id, and loadProfile reads its name, balance
        // and start date, so a missing extra ends the screen.
        modelPlayer = getIntent().getParcelableExtra("parcelObject");
        if (modelPlayer != null) {
            loadProfile();
        } else {
            Toast.makeText(getApplicationContext(), "Invalid User", Toast.LENGTH_SHORT).show();
            finish();
            // Returning here skips the listener setup and the first loadData, which would
            // otherwise dereference the null player.
            return;
        }

        ImageView imgBack = findViewById(R.id.imageViewtoolbarbackicon);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        final PullToRefreshView mPullToRefreshView = findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reload starts only after REFRESH_DELAY. The spinner stops as soon as
                // loadData returns, which is before its asynchronous request completes.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh Interface
                        loadData();
                        mPullToRefreshView.setRefreshing(false);
                    }
                }, REFRESH_DELAY);
            }
        });

        loadData();


        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new-field screen gets the same player object under the same key this screen
                // reads it from.
                Intent intent = new Intent(getBaseContext(), NewFieldActivity.class);
                intent.putExtra("parcelObject", modelPlayer);
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        // This also runs right after onCreate, so on first display the list is requested twice; on
        // later returns from another screen it fetches the list again.
        loadProfile();
        loadData();
        super.onResume();
    }


    private void loadData() {
        NetworkConnection networkConnection = new NetworkConnection(getApplicationContext());

        // Offline, only a snackbar appears, and the list keeps whatever rows it already shows.
        if (!networkConnection.isConnected()) {

            SnackBarMessage snackBarMessage = new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet));
            snackBarMessage.showMessage();

        } else {

            ApiServiceField apiService = RetrofitClientField.getApiService();
            // The request is keyed by the player's id. Retrofit delivers the callback on the main
            // thread, so views are touched directly.
            Call<ModelFieldList> call = apiService.getUserAllFieldList(modelPlayer.getId());
            call.enqueue(new Callback<ModelFieldList>() {
                @Override
                public void onResponse(Call<ModelFieldList> call, Response<ModelFieldList> response) {

                    // Only status 200 counts as success; any other status, such as 404 or 500,
                    // leads to the retry dialog.
                    if (response.code() == 200) {
                        arrayList = response.body().getArrayList();

                        // With zero fields the rows of an earlier load are cleared.
                        if (arrayList.size() == 0) {
                            listView.setAdapter(null);

                            SnackBarMessage snackBarMessage = new SnackBarMessage(relativeLayout, "You have no field. Buy a new one");
                            snackBarMessage.showMessage();


                        } else {

                            // A new adapter is built for each successful load instead of updating
                            // the old one.
                            adapter = new ListAdapterFields(getApplicationContext(), R.layout.listview_item_fields, arrayList);
                            listView.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                            // With three fields this reads "You have 3 field".
                            SnackBarMessage snackBarMessage = new SnackBarMessage(relativeLayout, "You have " + arrayList.size() + " field");
                            snackBarMessage.showMessage();

                        }

                    } else {
                        tryAgain("Error Occured!");

                    }

                }

                @Override
                public void onFailure(Call<ModelFieldList> call, Throwable t) {
                    // Network or parsing errors land here instead of in onResponse, and they get
                    // the same retry dialog.
                    tryAgain("Data not received! Try Again");
                }
            });

        }

    }

    private void tryAgain(String message) {
        // a screen that is closing has no window for the dialog
        if (isFinishing()) return;
        // Try Again reruns loadData, so a repeated failure opens another dialog of the same kind.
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

        // The message goes into the custom layout's alert_text view before the dialog is shown.
        final TextView text1 = dialog.getCustomView().findViewById(R.id.alert_text);

        text1.setText(message);

        dialog.show();
    }

    private void loadProfile() {

        TextView txtUser = findViewById(R.id.textView_profile);
        // Values come from the player passed in the intent, not from the server. For example, name
        // "player1" with balance 500 gives the two lines "player1" and "Balance 500".
        txtUser.setText(modelPlayer.getUserName() + "\nBalance " + modelPlayer.getBankAccount());
        TextView txtDate = findViewById(R.id.textView_profile_date);
        txtDate.setText("Started at " + modelPlayer.getCreatedAt());

        if (mAuth.getCurrentUser() != null) {
            // A null display name is logged as "NULL", because String.valueOf turns null into
            // "null" before upper-casing.
            Log.i(TAG, String.valueOf(mAuth.getCurrentUser().getDisplayName()).toUpperCase());
            ImageView imageView = findViewById(R.id.imageView_profile);
            // Picasso loads the account photo into the header image asynchronously; without a
            // signed-in Firebase user the image keeps what the layout sets.
            Picasso.with(getApplicationContext()).load(mAuth.getCurrentUser().getPhotoUrl()).into(imageView);
        } else {
            Log.i(TAG, " NULL google account");
        }

    }

}
