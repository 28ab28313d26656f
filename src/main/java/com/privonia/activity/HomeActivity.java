/*
 * Acts as the main menu once a player id is stored on the device. onCreate reads the id from the
 * "userAccount" preferences; if none is stored, it sends the user to LoginActivity and closes.
 * Otherwise onCreate and onResume both load the Firebase photo and fetch the player record by id
 * behind a blocking progress dialog. A fetched player fills the balance and name views and is kept
 * in playerObject. The menu handler passes that object to some screens, while others get only the
 * int id.
 */
package com.privonia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.auth.FirebaseAuth;
import com.privonia.R;
import com.privonia.custom.NetworkConnection;
import com.privonia.service.login.ApiServiceRegistration;
import com.privonia.service.login.ModelPlayer;
import com.privonia.service.login.ModelUserLoginIdResult;
import com.privonia.service.login.RetrofitClientRegistration;
import com.privonia.ui.SnackBarMessage;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomeActivity extends AppCompatActivity {
    private static final String TAG = "---HomeActivity";
    /**
     * Preferences file read for the keys "id" and "name".
     */
    private static final String MY_PREFS_NAME = "userAccount";
    /**
     * Set from every 200 response, even to null when the response holds no player; null until the
     * first such response.
     */
    private ModelPlayer playerObject;
    private RelativeLayout relativeLayout;
    private FirebaseAuth mAuth;
    /**
     * Stays 0 until onCreate finds a stored id.
     * loadUserPersonalAccountData sends it unchanged.
     */
    private int userid = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        relativeLayout = findViewById(R.id.content_home);
        mAuth = FirebaseAuth.getInstance();

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // 0 means no account is stored, and it is also what getLong returns for a missing key.
        long id = prefs.getLong("id", 0);
        if (id != 0) {
            // The cast keeps only the low 32 bits, so stored ids must fit in an int to reach the
            // server unchanged.
            userid = (int) id;

            NetworkConnection connection = new NetworkConnection(getApplicationContext());
            // When offline, nothing is fetched here. onResume still calls
            // loadUserPersonalAccountData, which checks connectivity again.
            if (connection.isConnected()) {

                // The stored name is shown only when present.
                if (prefs.getString("name", null) != null) {
                    new SnackBarMessage(relativeLayout, "Welcome: " + prefs.getString("name", null)).showMessage();
                }

                // onResume follows onCreate and runs both loads again, so on first start the
                // account request and its loading dialog happen twice.
                loadProfile();
                loadUserPersonalAccountData();
            } else {
                SnackBarMessage snackBarMessage = new SnackBarMessage(relativeLayout, "Check your internet connection");
                snackBarMessage.showMessage();
            }


        } else {
            Toast.makeText(getApplicationContext(), "Please Log in to your account !", Toast.LENGTH_LONG).show();

            // Without a stored id the screen hands over to login and finishes, so Back does not
            // return here.
            Intent intent = new Intent(this, LoginActivity.class);
            startActivity(intent);
            finish();
        }

    }

    @Override
    protected void onResume() {
        // Runs on every return to the screen, so balance and name are fetched again each time.
        loadUserPersonalAccountData();
        loadProfile();
        super.onResume();
    }

    private void tryAgain(String message) {
        // Try Again repeats the account request, which shows its own loading dialog and may lead
        // to this dialog again.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .positiveText("Try Again")
                .positiveColor(Color.parseColor("#CE212020"))
                .customView(R.layout.custom_alert_dialog, true)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        loadUserPersonalAccountData();
                    }
                })
                .build();

        final TextView text1 = dialog.getCustomView().findViewById(R.id.alert_text);

        text1.setText(message);

        dialog.show();
    }


    private void loadProfile() {
        // Only the photo comes from Firebase here; name and balance come from the server response
        // in loadUserPersonalAccountData.
        if (mAuth.getCurrentUser() != null) {
            ImageView imageView = findViewById(R.id.imageView_profile);
            Picasso.with(getApplicationContext()).load(mAuth.getCurrentUser().getPhotoUrl()).into(imageView);
        }
    }

    private void loadUserPersonalAccountData() {

        NetworkConnection connection = new NetworkConnection(getApplicationContext());
        if (!connection.isConnected()) {
            // Offline, no loading dialog is shown and playerObject keeps its previous value.
            SnackBarMessage snackBarMessage = new SnackBarMessage(relativeLayout, "Check your \u0131nternet connection ! ");
            snackBarMessage.showMessage();
        } else {

            // cancelable(false) stops the user from closing the spinner, so each callback path
            // must dismiss it; onResponse does this first, before any branch.
            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Loading")
                    .content("Please wait... ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();


            ApiServiceRegistration apiService = RetrofitClientRegistration.getApiService();
            Call<ModelUserLoginIdResult> call = apiService.getLoginResult(userid);
            call.enqueue(new Callback<ModelUserLoginIdResult>() {
                @Override
                public void onResponse(Call<ModelUserLoginIdResult> call, Response<ModelUserLoginIdResult> response) {
                    builder.dismiss();

                    if (response.code() == 200) {

                        ModelPlayer player = response.body().getPlayer();

                        // Assigned before the null check, so a 200 without a player clears any
                        // earlier player. The Field screen then receives null and closes with
                        // "Invalid User".
                        playerObject = player;

                        if (player != null) {

                            TextView txtBank = findViewById(R.id.txtBankAccount);
                            // A balance of 1500 is shown as "1500 $".
                            txtBank.setText(String.valueOf(player.getBankAccount()) + " $");

                            TextView txtuser = findViewById(R.id.txtUserName);
                            // This label always gets the fixed text "Turkey", not a value from the
                            // response.
                            txtuser.setText("Turkey");

                            TextView headname = findViewById(R.id.txtheadname);
                            headname.setText(player.getUserName());


                        } else {
                            tryAgain("Data Not Received!");
                        }


                    } else {

                        // A non-200 status only logs and shows a toast; unlike the null-player and
                        // failure cases, it offers no retry.
                        Log.i(TAG, "Error! Not Worked");
                        Toast.makeText(getApplicationContext(), "Error !", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ModelUserLoginIdResult> call, Throwable t) {
                    if (builder.isShowing())
                        builder.dismiss();
                    Log.i(TAG, t.toString());
                    // Network or parsing failures reach the retry dialog after the error is
                    // logged.
                    tryAgain("User account data not received! Try Again");
                }
            });
        }

    }

    /**
     * Dispatches on the clicked view's id. Its public, View-taking shape is the signature Android
     * requires for handlers named in a layout's onClick attribute.
     */
    public void homeMenuButtonsOnClick(View view) {

        switch (view.getId()) {

            // Mines, Apartments and Farms get the int "playerid", which is set as soon as onCreate
            // reads the stored id.
            case R.id.home_rl_21:
                Intent intent = new Intent(getBaseContext(), MinesActivity.class);
                intent.putExtra("playerid", userid);
                startActivity(intent);
                break;
            // Field, Billionaires and Offices get playerObject under "parcelObject". It is null
            // until an account request has returned a player, and FieldActivity closes itself when
            // given null.
            case R.id.home_rl_33:
                Intent intent33 = new Intent(getBaseContext(), FieldActivity.class);
                intent33.putExtra("parcelObject", playerObject);
                startActivity(intent33);
                break;

            case R.id.home_rl_22:
                Intent intent2 = new Intent(getBaseContext(), ApartmentsActivity.class);
                intent2.putExtra("playerid", userid);
                startActivity(intent2);

                break;
            case R.id.home_rl_32:
                Intent intent32 = new Intent(getBaseContext(), BillionairesActivity.class);
                intent32.putExtra("parcelObject", playerObject);
                startActivity(intent32);


                break;
            case R.id.home_rl_23:
                Intent intent23 = new Intent(getBaseContext(), OfficesActivity.class);
                intent23.putExtra("parcelObject", playerObject);
                startActivity(intent23);
                break;

            case R.id.home_rl_13:
                Intent intent31 = new Intent(getBaseContext(), FarmsActivity.class);
                intent31.putExtra("playerid", userid);
                startActivity(intent31);

                break;

            // Settings opens with no extras.
            case R.id.imageViewSettings:
                Intent intent1 = new Intent(getBaseContext(), SettingsActivity.class);
                startActivity(intent1);
                break;

            // Unknown ids do nothing.
            default:
                break;

        }
    }


}
