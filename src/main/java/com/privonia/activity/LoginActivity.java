/*
 * Signs a player in either with an email and password checked by the registration web service, or
 * with a Google account that is sent both to that service and to Firebase. onCreate wires the
 * views and builds the Google sign-in client. It then skips straight to HomeActivity when a
 * nonzero player id is already stored in the "userAccount" preferences. Email login validates the
 * form, hashes the password and posts it; Google login opens the account picker and continues in
 * onActivityResult. Each path, on a 200 response carrying a player, stores that player's id and
 * name in those preferences and replaces this screen with HomeActivity, which is what lets later
 * launches bypass login.
 */
package com.privonia.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.privonia.R;
import com.privonia.custom.GeneratePassword;
import com.privonia.custom.NetworkConnection;
import com.privonia.service.login.ApiServiceRegistration;
import com.privonia.service.login.ModelPlayer;
import com.privonia.service.login.ModelPlayerResult;
import com.privonia.service.login.ModelUserLoginMailResult;
import com.privonia.service.login.RetrofitClientRegistration;
import com.privonia.ui.SnackBarMessage;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements the connection-failure listener because the Google API client below is auto-managed
 * with this activity as its listener.
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Name of the private preferences file holding the signed-in player's "id" (a long) and
     * "name"; the id defaults to 0 when absent, and 0 is read as nobody signed in.
     */
    private static final String MY_PREFS_NAME = "userAccount";
    private EditText edit_email, edit_pass;
    private RelativeLayout relativeLayout;

    // Firebase authentication
    private FirebaseAuth mAuth;
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Request code handed to startActivityForResult for the Google picker; onActivityResult acts
     * only on results carrying this same value.
     */
    private static final int RC_SIGN_IN = 9001;

    // google signin
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        edit_email = findViewById(R.id.field_email);
        edit_pass = findViewById(R.id.field_password2);

        relativeLayout = findViewById(R.id.content_login);

        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The versionName from this app's own PackageInfo is shown in the version label with the
        // prefix "version ".
        String version = pInfo.versionName;
        TextView versionCode = findViewById(R.id.textViewVersionCode);
        versionCode.setText("version " + version);


        // google authentication
        mAuth = FirebaseAuth.getInstance();

        SignInButton buttonGoogle = findViewById(R.id.sign_in_button_google);
        buttonGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signInGoogleAccount();
            }
        });

        // Configure Google Sign In
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // requestIdToken with the web client id makes the chosen account carry an ID token, which
        // firebaseAuthWithGoogle turns into a credential. enableAutoManage ties connecting and
        // disconnecting the client to this activity's lifecycle and reports failures to
        // onConnectionFailed.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();


        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    Log.d("------", "onAuthStateChanged:signed_in:" + user.getUid());
                }
            }
        };

        // Clears any Firebase user and Google account, but only when the client is already
        // connected or connecting at this point in onCreate.
        if (mGoogleApiClient.isConnected() || mGoogleApiClient.isConnecting()) {
            signOut();
        }

        SharedPreferences prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        long id = prefs.getLong("id", 0);
        // A stored nonzero id means an earlier login succeeded, so login is skipped: HomeActivity
        // starts and finish() takes this screen off the back stack so Back does not return to it.
        if (id != 0) {
            Intent intent = new Intent(getBaseContext(), HomeActivity.class);
            startActivity(intent);
            finish();
        } else {
            new SnackBarMessage(relativeLayout, "Please sign in ").showMessage();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // login with email
    private void emailLogin() {
        // validateForm has already put its error text on the fields, so a failed check just
        // returns; otherwise connectivity is checked before any request is built.
        if (!validateForm()) {
            return;
        } else {
            // connection controller
            NetworkConnection networkConnection = new NetworkConnection(getApplicationContext());
            if (!networkConnection.isConnected()) {
                new SnackBarMessage(relativeLayout, "Check your internet connection ! ").showMessage();
            } else {

                // Non-cancelable spinner dialog that stays up until a callback dismisses it, which
                // keeps the user from firing a second request while one is in flight.
                final MaterialDialog builder = new MaterialDialog.Builder(this)
                        .title("Connecting")
                        .content("Please wait while checking ")
                        .progress(true, 0)
                        .cancelable(false)
                        .show();

                ApiServiceRegistration apiService =
                        RetrofitClientRegistration.getApiService();

                // The password travels as the MD5 hash from GeneratePassword, not as typed.
                // enqueue runs the call off the main thread, and Retrofit delivers the callbacks
                // back on the Android main thread, so they may touch views.
                Call<ModelUserLoginMailResult> call = apiService.getLoginResult(edit_email.getText().toString(), new GeneratePassword().md5(edit_pass.getText().toString()));

                call.enqueue(new retrofit2.Callback<ModelUserLoginMailResult>() {
                    @Override
                    public void onResponse(Call<ModelUserLoginMailResult> call, Response<ModelUserLoginMailResult> response) {

                        builder.dismiss();
                        // Only HTTP 200 counts as an answer. A 200 whose player is null means the
                        // server refused the credentials; any other status code gets a generic
                        // error toast.
                        if (response.code() == 200) {

                            ModelPlayer model = response.body().getPlayer();

                            if (model != null) {

                                Toast.makeText(LoginActivity.this, "Welcome " + model.getUserName(), Toast.LENGTH_SHORT).show();
                                // keep the id where Home reads it, then start home activity
                                Intent intent = new Intent(getBaseContext(), HomeActivity.class);
                                // commit() writes synchronously, so the id is stored before
                                // HomeActivity starts; these are the same keys onCreate checks on
                                // the next launch.
                                getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit().putLong("id", model.getId()).putString("name", model.getUserName()).commit();
                                startActivity(intent);
                                finish();

                            } else {
                                new SnackBarMessage(relativeLayout, "Check Your Login Informations!").showMessage();
                            }

                        } else {
                            Toast.makeText(getApplicationContext(), "Error !", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ModelUserLoginMailResult> call, Throwable t) {
                        // onFailure covers network and conversion errors; the dialog is dismissed
                        // only if it is still on screen.
                        if (builder.isShowing()) {
                            builder.dismiss();
                        }
                        Toast.makeText(getApplicationContext(), "Data not received! Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

    // validate the login form before sending it to the server
    private boolean validateForm() {
        // Every check runs even after an earlier one fails, so valid ends false if any check
        // fails. A later check on the same field overwrites or clears the error text the earlier
        // one set.
        boolean valid = true;

        // control email input
        String email = edit_email.getText().toString();
        if (TextUtils.isEmpty(email) || email == "") {
            edit_email.setError("Required !");
            valid = false;
        } else {
            edit_email.setError(null);
        }

        // Example: an empty email first gets "Required !", then, since it has no '@', ends with
        // "Invalid !". An email like "a@b" passes both checks and its error is cleared.
        if (!email.contains("@")) {
            edit_email.setError("Invalid !");
            valid = false;
        } else {
            edit_email.setError(null);
        }

        String password = edit_pass.getText().toString();
        // control password input
        if (TextUtils.isEmpty(password)) {
            edit_pass.setError("Required !");
            valid = false;
        } else {
            edit_pass.setError(null);
        }

        // Example: "abc" is not empty, so the first check clears the error, and this check then
        // sets "At least 6 character!"; an empty password also ends with this message.
        if (password.length() < 6) {
            edit_pass.setError("At least 6 character!");
            valid = false;
        } else {
            edit_pass.setError(null);
        }

        return valid;
    }

    // intent with code result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Result returned from launching the Intent from GoogleSignInApi.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // Parses the data the picker returned; a cancelled or failed picker gives a
            // non-success result, which falls to the snackbar branch.
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = result.getSignInAccount();
                // Both sign-ins start from the same account and run independently. Moving on to
                // HomeActivity depends only on the web service response handled in googleSignIn,
                // not on the Firebase outcome.
                googleSignIn(account);
                firebaseAuthWithGoogle(account);
            } else {
                // Google Sign In failed, update UI appropriately
                new SnackBarMessage(relativeLayout, "Google Sign in Faild. Try again!").showMessage();
            }
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {

        // The credential is built from the account's ID token alone, with a null access token; the
        // token is present because the sign-in options requested it.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);

        // Registering with this activity removes the listener when the activity stops. Only
        // failure is reported; success changes nothing on screen.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Toast.makeText(getApplicationContext(), "Google Authentication Failed.",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Logs the Google user into the web service by sending the account email and display name,
     * with the MD5 of a fixed string in place of a typed password. It uses the same network check
     * and progress dialog as emailLogin.
     */
    private void googleSignIn(GoogleSignInAccount acc) {

        NetworkConnection networkConnection = new NetworkConnection(getApplicationContext());
        if (!networkConnection.isConnected()) {


            new SnackBarMessage(relativeLayout, "Check your internet connection ! ").showMessage();
        } else {

            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Connecting")
                    .content("Please wait while checking ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();

            // Retrofit Connection
            ApiServiceRegistration apiService =
                    RetrofitClientRegistration.getApiService();

            Call<ModelPlayerResult> call = apiService.getGoogleLoginResult(acc.getEmail(), new GeneratePassword().md5("GOOGLE_LOGIN_PASSWORD"), acc.getDisplayName());

            call.enqueue(new retrofit2.Callback<ModelPlayerResult>() {
                @Override
                public void onResponse(Call<ModelPlayerResult> call, Response<ModelPlayerResult> response) {

                    builder.dismiss();
                    // Outcome handling mirrors emailLogin. Here the player comes from getResult(),
                    // and on success its id and name are committed before HomeActivity replaces
                    // this screen.
                    if (response.code() == 200) {

                        ModelPlayer model = response.body().getResult();
                        if (model != null) {

                            SharedPreferences.Editor editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                            editor.putLong("id", model.getId());
                            editor.putString("name", model.getUserName());
                            editor.commit();
                            Intent intent = new Intent(getBaseContext(), HomeActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            new SnackBarMessage(relativeLayout, "Check Your Login Informations!").showMessage();
                        }

                    } else {
                        Toast.makeText(getApplicationContext(), "Error  404!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ModelPlayerResult> call, Throwable t) {
                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), "Data not received! Try Again", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    private void signInGoogleAccount() {

        // Needs the client built in onCreate; the picker's result comes back through
        // onActivityResult under RC_SIGN_IN.
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Firebase sign-out runs only when a user is current. Google sign-out is asynchronous, and its
     * callback shows the same toast whatever status it gets.
     */
    private void signOut() {

        if (mAuth.getCurrentUser() != null) {
            mAuth.signOut();
        }

        Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(@NonNull Status status) {
                Toast.makeText(getApplicationContext(), "Log out !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Called by the auto-managed client when Google Play services cannot connect; only a toast
        // is shown.
        Toast.makeText(this, "Google Play Services Error ", Toast.LENGTH_SHORT).show();
    }

    /**
     * Dispatches on the clicked view's id; ids not listed do nothing. The Google button also has
     * its own listener set in onCreate, and both lead to signInGoogleAccount. The sign-up case
     * finishes this screen after starting SignUpActivity.
     */
    public void onClickloginButtonUi(View view) {

        // start activity type and check others

        switch (view.getId()) {

            case R.id.buttonlogin:
                emailLogin();
                break;
            case R.id.buttonSignUp:
                startActivity(new Intent(this, SignUpActivity.class));
                finish();
                break;
            case R.id.sign_in_button_google:
                signInGoogleAccount();
                break;
        }
    }
}
