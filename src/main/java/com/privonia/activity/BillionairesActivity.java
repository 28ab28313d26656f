/*
 * Shows a ranked list of players fetched from a Retrofit service beside a profile header for the
 * player passed in as the "parcelObject" Parcelable extra. Without that extra the screen shows a
 * toast and finishes. The list loads from onCreate, again on each pull-to-refresh after a fixed
 * delay, and again from the Try Again dialog whenever a request fails or returns a code other than
 * 200. Each successful load builds a new adapter over the received list.
 */
package com.privonia.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.privonia.adapter.ListAdapterBillionaries;
import com.privonia.custom.NetworkConnection;
import com.privonia.service.billionaries.ApiServiceBillionaries;
import com.privonia.service.billionaries.ModelBillionaries;
import com.privonia.service.billionaries.ModelBillionariesListTop100;
import com.privonia.service.billionaries.RetrofitClientBillionaries;
import com.privonia.service.login.ModelPlayer;
import com.privonia.ui.SnackBarMessage;
import com.squareup.picasso.Picasso;
import com.yalantis.phoenix.PullToRefreshView;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BillionairesActivity extends AppCompatActivity {

    private static final String TAG = "----- Bilnrs ";

    /**
     * Milliseconds the pull-to-refresh handler waits before reloading the list.
     */
    private static final long REFRESH_DELAY = 2000;

    /**
     * Player shown in the profile header, read from the intent and never changed afterward.
     */
    private ModelPlayer modelPlayer;
    /**
     * Supplies the signed-in account whose photo fills the profile image.
     */
    private FirebaseAuth mAuth;

    private ListView listView;
    private ListAdapterBillionaries adapter;
    /**
     * Replaced by each successful response together with a new adapter, so an earlier list is
     * never updated in place.
     */
    private ArrayList<ModelBillionaries> arrayList;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billionaires);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        relativeLayout = findViewById(R.id.content_billionaires);

        listView = findViewById(R.id.list);

        mAuth = FirebaseAuth.getInstance();

        modelPlayer = getIntent().getParcelableExtra("parcelObject");

        if (modelPlayer != null) {
            loadProfile();
        } else {
            Toast.makeText(getApplicationContext(), "Invalid User", Toast.LENGTH_SHORT).show();
            finish();
        }

        findViewById(R.id.imageViewtoolbarbackicon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        final PullToRefreshView mPullToRefreshView = findViewById(R.id.pull_to_refresh);
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After the 2000 ms delay the request is only enqueued, so the refresh indicator
                // stops before the response arrives.
                mPullToRefreshView.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        loadData();
                        mPullToRefreshView.setRefreshing(false);

                    }
                }, REFRESH_DELAY);
            }
        });

        loadData();
    }

    /**
     * Requests the top list unless no connection is found. A 200 response puts the list into the
     * view, and any other outcome opens the retry dialog.
     */
    private void loadData() {
        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            new SnackBarMessage(relativeLayout, getResources().getString(R.string.no_internet)).showMessage();
        } else {

            final ApiServiceBillionaries apiService = RetrofitClientBillionaries.getApiService();

            final Call<ModelBillionariesListTop100> call = apiService.getbillionariesTop100();

            call.enqueue(new Callback<ModelBillionariesListTop100>() {
                @Override
                public void onResponse(Call<ModelBillionariesListTop100> call, Response<ModelBillionariesListTop100> response) {

                    // Only 200 counts as success; other codes open the retry dialog.
                    if (response.code() == 200){

                        arrayList = response.body().getModelBillionariesResult();

                        // An empty list still gets an adapter set, so the "Players Loaded"
                        // snackbar follows this one.
                        if (arrayList.size() == 0){
                            new SnackBarMessage(relativeLayout,"No Player Found!").showMessage();
                        }

                        adapter = new ListAdapterBillionaries(getApplicationContext(),
                                R.layout.listview_item_billionaries, arrayList);

                        listView.setAdapter(adapter);

                        // The adapter is new and already attached, so this call only asks the list
                        // to draw it.
                        adapter.notifyDataSetChanged();

                        new SnackBarMessage(relativeLayout,"Players Loaded").showMessage();

                    }else {
                        tryAgain("Error Occured!");
                    }
                }

                @Override
                public void onFailure(Call<ModelBillionariesListTop100> call, Throwable t) {
                    tryAgain("Data not received! Try Again");
                }
            });
        }
    }

    /**
     * Shows an error dialog whose button reruns loadData; the failure callbacks may fire after the
     * user has left the screen.
     */
    private void tryAgain(String message) {
        // a screen that is closing has no window for the dialog
        if (isFinishing()) return;

        MaterialDialog dialog = new MaterialDialog.Builder(BillionairesActivity.this)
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
        // The message goes into the alert_text view of the custom layout after build() and before
        // show().
        TextView text = dialog.getCustomView().findViewById(R.id.alert_text);
        text.setText(message);
        dialog.show();
    }


    /**
     * Fills the name, balance and start date from modelPlayer, and the image from the Firebase
     * user signed in at that moment. When no user is signed in, only a log line is written and the
     * image is left unchanged.
     */
    private void loadProfile(){

        TextView textView1 = findViewById(R.id.textView_profile);
        textView1.setText(modelPlayer.getUserName() + "\nBalance " + modelPlayer.getBankAccount());

        TextView textView2 = findViewById(R.id.textView_profile_date);
        textView2.setText("Started at " + modelPlayer.getCreatedAt());

        if (mAuth.getCurrentUser() != null ){

            // String.valueOf turns a null display name into "null", so the log shows "NULL"
            // instead of throwing.
            Log.i(TAG, String.valueOf(mAuth.getCurrentUser().getDisplayName()).toUpperCase());
            ImageView imageView = findViewById(R.id.imageView_profile);

            // Picasso fetches the account photo URL in the background and places the image into
            // the view once it is loaded.
            Picasso.with(getApplicationContext()).load(mAuth.getCurrentUser().getPhotoUrl()).into(imageView);

        }else {
            Log.i(TAG, " NULL google account");
        }
    }

}
