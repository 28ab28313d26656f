/*
 * Registration screen that checks the email and the two password fields locally, then sends a
 * create-user request through the registration Retrofit service. The username sent is the part of
 * the email before "@", and the password is sent as the md5 digest from GeneratePassword, followed
 * by a fixed "1". Success requires a 200 response whose result is 1, and it opens HomeActivity.
 * Every other outcome shows a snackbar or toast and leaves the form open for another try.
 */
package com.privonia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.privonia.R;
import com.privonia.custom.GeneratePassword;
import com.privonia.custom.NetworkConnection;
import com.privonia.service.login.ApiServiceRegistration;
import com.privonia.service.login.ModelCreateUserResult;
import com.privonia.service.login.RetrofitClientRegistration;
import com.privonia.ui.SnackBarMessage;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity {
    private static final String TAG = "---- Activity Register ";
    private EditText edit_email, edit_pass, edit_passretype;
    private RelativeLayout relativeLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        edit_email = findViewById(R.id.field_email);
        edit_pass = findViewById(R.id.field_password1);
        edit_passretype = findViewById(R.id.field_password2);
        relativeLayout = findViewById(R.id.content_sign_up);
        // Being offline only shows a warning: the button stays active, and register still sends
        // its request.
        if (!new NetworkConnection(getApplicationContext()).isConnected()) {
            SnackBarMessage m = new SnackBarMessage(relativeLayout, "Check your internet connection!");
            m.showMessage();
        }
        findViewById(R.id.buttonrRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                register();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Does nothing if validateForm fails; the field errors set there are the only feedback.
     */
    private void register() {
        if (validateForm()) {
            final MaterialDialog builder = new MaterialDialog.Builder(this)
                    .title("Connecting")
                    .content("Please wait while registering ")
                    .progress(true, 0)
                    .cancelable(false)
                    .show();
            ApiServiceRegistration apiService = RetrofitClientRegistration.getApiService();
            Call<ModelCreateUserResult> call = apiService.getCreateUserResult(edit_email.getText().toString().substring(0, edit_email.getText().toString().indexOf("@"))
                    , edit_email.getText().toString(),
                    new GeneratePassword().md5(edit_pass.getText().toString()),
                    "1");
            call.enqueue(new Callback<ModelCreateUserResult>() {
                @Override
                public void onResponse(Call<ModelCreateUserResult> call, Response<ModelCreateUserResult> response) {
                    builder.dismiss();
                    if (response.code() == 200) {
                        // A 200 response whose result is anything other than 1 counts as a
                        // refusal.
                        if (response.body().getResult() == 1) {
                            SnackBarMessage m = new SnackBarMessage(relativeLayout, "Account Created Succesfully !");
                            m.showMessage();
                            Toast.makeText(getApplicationContext(), "Account Created Succesfully !", Toast.LENGTH_SHORT).show();
                            // This activity is not finished, so Back from HomeActivity returns to
                            // the form.
                            Intent intent = new Intent(SignUpActivity.this, HomeActivity.class);
                            startActivity(intent);
                        } else
                            new SnackBarMessage(relativeLayout, "Error Occured! Try Again").showMessage();
                    } else {
                        Log.i(TAG, "Error! Not Worked");
                        Toast.makeText(getApplicationContext(), "Error !", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ModelCreateUserResult> call, Throwable t) {
                    if (builder.isShowing()) {
                        builder.dismiss();
                    }
                    Log.i(TAG, t.toString());
                    Toast.makeText(getApplicationContext(), "Data not received! Try Again", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    private void createAccountOnFirebase(String email, String password) {
    }

    /**
     * Runs every check without stopping at the first failure, so every field can show its error,
     * and returns true only if all checks pass.
     */
    private boolean validateForm() {
        boolean valid = true;

        String email = edit_email.getText().toString();
        if (TextUtils.isEmpty(email) || email == "") {
            edit_email.setError("Required !");
            valid = false;
        } else {
            edit_email.setError(null);
        }
        // This check sets or clears the same field's error after the empty check, so its result is
        // the one that stays; for example, an empty email ends up showing "Invalid !".
        if (!email.contains("@")) {
            edit_email.setError("Invalid !");
            valid = false;
        } else {
            edit_email.setError(null);
        }

        String password = edit_pass.getText().toString();
        if (TextUtils.isEmpty(password)) {
            edit_pass.setError("Required !");
            valid = false;
        } else {
            edit_pass.setError(null);
        }

        String passwordretype = edit_passretype.getText().toString();

        // TextUtils.equals compares the text content of the two password strings.
        if (!TextUtils.equals(password, passwordretype)) {
            edit_passretype.setError("Not Match !");
            valid = false;
        } else {
            edit_passretype.setError(null);
        }

        // This check comes after the empty check on the same field, so its message wins: an empty
        // password, or a 5-character one such as "abc12", shows "At least 6 character!".
        if (password.length() < 6) {
            edit_pass.setError("At least 6 character!");
            valid = false;
        } else {
            edit_pass.setError(null);
        }

        return valid;
    }


}
