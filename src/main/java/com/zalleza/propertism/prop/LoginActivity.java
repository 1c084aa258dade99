/*
 * Entry screen that first reads SpIsNewUser from "propertismlogin"; when it is false the user goes
 * straight to EnquiryActivity and the layout is never set. Otherwise the login button checks the
 * email against a regex, requires a non-empty password and calls RxClient.Login. A "200" status
 * stores the email, password, token and signed-in flags, then opens the enquiry form. The
 * forgot-password link checks the same email field and sends it to ForgotPass, sign-up opens
 * RegistrationActivity, and the guest button sets SpIsGuest and opens AboutActivity.
 */
package com.zalleza.propertism.prop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalleza.propertism.prop.models.registration.forgotpass.forgotreq;
import com.zalleza.propertism.prop.models.registration.forgotpass.forgotresp;
import com.zalleza.propertism.prop.models.registration.login.loginreq;
import com.zalleza.propertism.prop.models.registration.login.loginresp;
import com.zalleza.propertism.prop.webservice.RxClient;

import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The launcher screen: log in, ask for a forgotten password, open sign-up, or go on as a guest.
 * A user who is still signed in (SpIsNewUser false) goes straight to the enquiry form.
 */
public class LoginActivity extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    Context context;
    EditText et_loginemail, et_loginpass;
    Button btn_login, btn_guest;
    TextView tv_forgotpass, tv_signup;
    ProgressBar progress;
    String str_loginemail, str_loginpass;
    private final static String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
            "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedpreferences = getSharedPreferences("propertismlogin", MODE_PRIVATE);
        editor = sharedpreferences.edit();
        context = this.getApplicationContext();
        // The default of true means a first run, or a cleared file, shows the login form; return
        // stops before setContentView, so no view lookups run for an activity that is already
        // finishing.
        if (!sharedpreferences.getBoolean("SpIsNewUser", true)) {
            startActivity(new Intent(LoginActivity.this, EnquiryActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);

        et_loginemail = (EditText) findViewById(R.id.edit_loginemail);
        et_loginpass = (EditText) findViewById(R.id.edit_loginpass);
        btn_login = (Button) findViewById(R.id.button_login);
        btn_guest = (Button) findViewById(R.id.button_guest);
        tv_forgotpass = (TextView) findViewById(R.id.text_forgotpass);
        tv_signup = (TextView) findViewById(R.id.text_signup);
        progress = (ProgressBar) findViewById(R.id.progress_new);
        // Prefills the email last saved under SpEmail, so a returning user only types the
        // password.
        et_loginemail.setText(sharedpreferences.getString("SpEmail", ""));

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read on each click; mtd_email_validation reads str_loginemail,
                // so it must be assigned first.
                str_loginemail = et_loginemail.getText().toString();
                str_loginpass = et_loginpass.getText().toString();
                // The email is checked before the password, so with both fields empty only the
                // email field shows an error.
                if (mtd_email_validation()) {
                    if (str_loginpass.length() != 0) {
                        mtd_login_data();
                    } else {
                        et_loginpass.setError("Enter your password");
                    }
                }
            }
        });

        tv_forgotpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The forgot link needs only the email, so the password field is not read.
                str_loginemail = et_loginemail.getText().toString();
                if (mtd_email_validation()) {
                    mtd_forgot_data();
                }
            }
        });

        tv_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so back from sign-up returns here.
                startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
            }
        });

        btn_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guest flag is written but SpIsNewUser is left as it was, so the next launch
                // shows this form again.
                editor.putBoolean("SpIsGuest", true);
                editor.commit();
                startActivity(new Intent(LoginActivity.this, AboutActivity.class));
                finish();
            }
        });
    }

    /**
     * Sets an error on the email field and returns false for empty or non-matching input. The
     * empty check comes first, so an empty field gets "Enter your email id" rather than the format
     * message.
     */
    private boolean mtd_email_validation() {
        if (str_loginemail.length() == 0) {
            et_loginemail.setError("Enter your email id");
            return false;
        }
        if (!Pattern.matches(EMAIL_REGEX, str_loginemail)) {
            et_loginemail.setError("Enter a valid email id");
            return false;
        }
        return true;
    }

    /**
     * Only a "200" status stores anything; the typed password is saved as SpPassword, which
     * ChangePassActivity later uses to log in again by itself.
     */
    private void mtd_login_data() {
        progress.setVisibility(View.VISIBLE);
        RxClient.get(context).Login(new loginreq(str_loginemail, str_loginpass), new Callback<loginresp>() {
            @Override
            public void success(loginresp loginResp, Response response) {
                // Hidden before the status check, so it is gone on both the success and the
                // refusal path.
                progress.setVisibility(View.INVISIBLE);
                if (loginResp.getStatus().equals("200")) {
                    editor.putString("SpEmail", str_loginemail);
                    editor.putString("SpPassword", str_loginpass);
                    editor.putString("SpRememberToken", loginResp.getToken());
                    // SpIsNewUser false makes the next launch skip this form, and SpIsGuest is
                    // cleared for a user who came in as a guest before.
                    editor.putBoolean("SpIsNewUser", false);
                    editor.putBoolean("SpIsGuest", false);
                    editor.commit();
                    startActivity(new Intent(LoginActivity.this, EnquiryActivity.class));
                    finish();
                } else {
                    // Any status other than "200" is reported as wrong credentials.
                    Toast.makeText(context, "Invalid email id or password", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError e) {
                // Network errors and non-2xx HTTP replies end here.
                progress.setVisibility(View.INVISIBLE);
                Toast.makeText(context, "Service is not responding", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Sends the stored token, if any, with the typed email. The toast shows whatever message the
     * result carries, for success and refusal alike, since the status is never read.
     */
    private void mtd_forgot_data() {
        progress.setVisibility(View.VISIBLE);
        RxClient.get(context).ForgotPass("Bearer " + sharedpreferences.getString("SpRememberToken", ""), new forgotreq(str_loginemail), new Callback<forgotresp>() {
            @Override
            public void success(forgotresp forgotResp, Response response) {
                progress.setVisibility(View.INVISIBLE);
                Toast.makeText(context, forgotResp.getResult().getMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void failure(RetrofitError e) {
                progress.setVisibility(View.INVISIBLE);
                Toast.makeText(context, "Service is not responding", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
