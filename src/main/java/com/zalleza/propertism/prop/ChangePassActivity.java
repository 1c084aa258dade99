/*
 * Collects the old, new and confirm passwords and checks only that none is empty. It then sends
 * them, with the stored email and bearer token, through RxClient.ChangePassword. The status in the
 * reply picks the path: "200" saves the new password and opens the about screen, "402" logs in
 * again with the stored email and password and then repeats the change, and anything else shows an
 * error toast. Both requests share the "propertismlogin" preferences with LoginActivity, reading
 * SpEmail, SpPassword and SpRememberToken and writing SpPassword and SpRememberToken back. The
 * progress bar is shown when a request starts and hidden on every ending path except the one that
 * retries.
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
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.zalleza.propertism.prop.models.registration.changepassword.cpassreq;
import com.zalleza.propertism.prop.models.registration.changepassword.cpassresp;
import com.zalleza.propertism.prop.models.registration.login.loginreq;
import com.zalleza.propertism.prop.models.registration.login.loginresp;
import com.zalleza.propertism.prop.webservice.RxClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Changes the signed-in user's password; on success the new one is kept in SpPassword, so that a
 * later fresh login uses it, and the about screen opens with the extra "fromchangepass".
 */
public class ChangePassActivity extends AppCompatActivity {
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    Context context;
    ImageButton imageButton;
    EditText et_oldpass, et_newpass, et_confirmpass;
    Button btn_changepass;
    ProgressBar progress;
    /**
     * Filled by the change button's click and read later by the request and, on success, by the
     * write to SpPassword; a retry after the re-login reuses these same values.
     */
    String str_oldpass, str_newpass, str_confirmpass;
    /**
     * Set before the first re-login and never cleared, so one instance of this screen makes at
     * most one re-login; any later "402" goes straight to the "Service is not responding" toast.
     */
    Boolean isTokenrefreshed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changepass);
        // Same file name LoginActivity uses, so the email, password and token saved at login are
        // the ones read here.
        sharedpreferences = getSharedPreferences("propertismlogin", MODE_PRIVATE);
        // One editor is kept for the screen's life; each group of writes ends with commit(), which
        // writes synchronously.
        editor = sharedpreferences.edit();
        // The application context, not the activity, is passed to RxClient and to every toast.
        context = this.getApplicationContext();

        imageButton = (ImageButton) findViewById(R.id.tb_normal_back);
        et_oldpass = (EditText) findViewById(R.id.edit_oldpass);
        et_newpass = (EditText) findViewById(R.id.edit_newpass);
        et_confirmpass = (EditText) findViewById(R.id.edit_confirmpass);
        btn_changepass = (Button) findViewById(R.id.button_changepass);
        progress = (ProgressBar) findViewById(R.id.progress_new);

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are read again on each click, so a later retry sends what was typed
                // at the moment of this click.
                str_oldpass = et_oldpass.getText().toString();
                str_newpass = et_newpass.getText().toString();
                str_confirmpass = et_confirmpass.getText().toString();
                // Only emptiness is checked, in field order, and only the first empty field gets
                // an error; e.g. old "a", new "", confirm "" marks just the new field. Whether new
                // and confirm match is left to the server.
                if (str_oldpass.length() == 0) {
                    et_oldpass.setError("Enter your old password");
                } else if (str_newpass.length() == 0) {
                    et_newpass.setError("Enter your new password");
                } else if (str_confirmpass.length() == 0) {
                    et_confirmpass.setError("Confirm your new password");
                } else {
                    mtd_changepass_data();
                }
            }
        });
    }

    /**
     * The email comes from SpEmail, not from a field, and the token from SpRememberToken, so both
     * must have been stored by an earlier login.
     */
    private void mtd_changepass_data() {
        progress.setVisibility(View.VISIBLE);
        RxClient.get(context).ChangePassword("Bearer " + sharedpreferences.getString("SpRememberToken", ""),
                new cpassreq(sharedpreferences.getString("SpEmail", ""), str_oldpass, str_newpass, str_confirmpass), new Callback<cpassresp>() {
            @Override
            public void success(cpassresp cpassResp, Response response) {
                // Status is the body's status field, compared as text.
                if (cpassResp.getStatus().equals("200")) {
                    progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, "Password Changed Successfully", Toast.LENGTH_LONG).show();
                    // Keeps SpPassword in step with the server, so mtd_refresh_token and a later
                    // fresh login use the new password.
                    editor.putString("SpPassword", str_newpass);
                    editor.commit();
                    // The extra tells AboutActivity it was opened from here; finish() then takes
                    // this screen off the back stack.
                    Intent intent = new Intent(ChangePassActivity.this, AboutActivity.class);
                    intent.putExtra("fromchangepass", true);
                    startActivity(intent);
                    finish();
                } else if (cpassResp.getStatus().equals("402")) {
                    mtd_refresh_token();
                } else {
                    progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, "Old password is wrong or the new passwords do not match", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failure(RetrofitError e) {
                progress.setVisibility(View.INVISIBLE);
                Toast.makeText(context, "Service is not responding", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Logs in again with the stored SpEmail and SpPassword, saves the new token and marks the user
     * as signed in, then calls mtd_changepass_data again. That call can lead back here on another
     * "402", and the flag is what stops the loop.
     */
    private void mtd_refresh_token() {
        // A refused change is retried after one log-in only.
        if (isTokenrefreshed) {
            progress.setVisibility(View.INVISIBLE);
            Toast.makeText(context, "Service is not responding", Toast.LENGTH_SHORT).show();
            return;
        }
        // Set before the login is sent, so even a failed login counts as the single attempt.
        isTokenrefreshed = true;
        RxClient.get(context).Login(new loginreq(sharedpreferences.getString("SpEmail", ""),
                sharedpreferences.getString("SpPassword", "")), new Callback<loginresp>() {
            @Override
            public void success(loginresp loginResp, Response response) {
                if (loginResp.getStatus().equals("200")) {
                    // Same keys LoginActivity writes on a successful login, so the launcher skips
                    // straight to the enquiry form afterwards.
                    editor.putBoolean("SpIsNewUser", false);
                    editor.putString("SpRememberToken", loginResp.getToken());
                    editor.commit();
                    // Repeats the change with the new token and the same typed passwords.
                    mtd_changepass_data();
                } else {
                    // Reached when the stored email and password are refused; the change is not
                    // sent again.
                    progress.setVisibility(View.INVISIBLE);
                    Toast.makeText(context, "Invalid email id or password", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                progress.setVisibility(View.INVISIBLE);
                Toast.makeText(context, "Service is not responding", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
