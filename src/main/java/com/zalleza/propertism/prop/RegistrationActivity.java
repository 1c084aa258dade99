/*
 * Collects full name, username, email, mobile number and password, and checks them in a fixed
 * order on each sign-up tap. Only when every check passes does it send them to the registration
 * service. On a "200" status it stores the four profile values, but not the password, in the
 * "propertismlogin" preferences, where SettingsActivity reads them to fill its profile form, then
 * opens LoginActivity and closes itself. Any other status, or a failed call, hides the progress
 * bar, shows a toast and leaves the form as typed.
 */
package com.zalleza.propertism.prop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zalleza.propertism.prop.models.registration.regreq;
import com.zalleza.propertism.prop.models.registration.regresp;
import com.zalleza.propertism.prop.webservice.RxClient;

import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegistrationActivity extends AppCompatActivity {
     /**
      * Opened in onCreate under "propertismlogin"; the editor is kept so the success callback can
      * write the profile keys without reopening the preferences.
      */
     SharedPreferences sharedpreferences;
     SharedPreferences.Editor editor;
    /**
     * Application context, used for the service client and the toasts, so those toasts are not
     * tied to this activity after finish() ends it.
     */
    Context context;
    TextView tv_username,tv_password;
    EditText et_regfullname,et_regusername,et_regemailid,et_regmobile,et_regpassword;
    Button btn_signup;
    /**
     * Snapshot of the form taken on each tap; validation and the request both read these strings,
     * not the EditTexts.
     */
    String str_regfullname,str_regusername,str_regemail,str_regmobile,str_regpass;
    private final static String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
            "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * The whole string must be a + followed by 10 to 13 digits: "+123456789012" (12 digits)
     * passes, but the same digits without the +, or with spaces, fail.
     */
    private final static String PHONE_REGEX = "^\\+[0-9]{10,13}$";
    ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_registration);
        sharedpreferences = getSharedPreferences("propertismlogin", MODE_PRIVATE);
        editor = sharedpreferences.edit();
        context = this.getApplicationContext();

        tv_username = (TextView) findViewById(R.id.text_username);
        tv_password = (TextView) findViewById(R.id.text_pass);
        et_regfullname = (EditText) findViewById(R.id.edit_regfullname);
        et_regusername = (EditText) findViewById(R.id.edit_reguser);
        et_regemailid = (EditText) findViewById(R.id.edit_regemailid);
        et_regmobile = (EditText) findViewById(R.id.edit_regmobile);
        et_regpassword = (EditText) findViewById(R.id.edit_regpass);
        btn_signup = (Button) findViewById(R.id.button_signup);

        progress = (ProgressBar) findViewById(R.id.progress_new);

        btn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copied here so mtd_validation sees exactly the text present at this tap.
                str_regfullname = et_regfullname.getText().toString();
                str_regusername = et_regusername.getText().toString();
                str_regemail = et_regemailid.getText().toString();
                str_regmobile = et_regmobile.getText().toString();
                str_regpass = et_regpassword.getText().toString();

                mtd_validation();
            }
        });
    }

    /**
     * The nested checks stop at the first failing field and set an error only on that field, so
     * each tap shows at most one error. The request is sent only when all eight checks pass. Must
     * run after onClick has filled the str_ fields, since it reads them directly.
     */
    private void mtd_validation() {
        if (str_regfullname.length() != 0) {
            if (str_regusername.length() != 0) {
                if (str_regemail.length() != 0) {
                    if (Pattern.matches(EMAIL_REGEX, str_regemail)) {
                        if (str_regmobile.length() != 0) {
                            if (Pattern.matches(PHONE_REGEX, str_regmobile)) {
                                if (str_regpass.length() != 0) {
                                    // Requires at least five characters: "abcd" gets the error,
                                    // "abcde" goes on to register.
                                    if (str_regpass.length() > 4) {
                                        mtd_register_data();
                                    } else {
                                        et_regpassword.setError("Password should be more than 4 charactors");
                                    }
                                } else {
                                    et_regpassword.setError("Enter your password");

                                }
                            } else {
                                et_regmobile.setError("Enter a valid mobile number with country code");
                            }
                        } else {
                            et_regmobile.setError("Enter your mobile number");
                        }
                    } else {
                        et_regemailid.setError("Enter a vaild email id");
                    }
                } else {
                    et_regemailid.setError("Enter Your email id");
                }
            } else {
                et_regusername.setError("Enter your username");
            }
        } else {
            et_regfullname.setError("Enter your full name");
        }


    }

    private void mtd_register_data() {
        // Shown for the length of the call; each callback branch hides it again.
        progress.setVisibility(View.VISIBLE);
        RxClient.get(context).Registration(new regreq(str_regfullname, str_regusername, str_regemail, str_regmobile, str_regpass), new Callback<regresp>() {
            @Override
            public void success(regresp regResp, Response response) {
                // The status is compared as the string "200"; any other value, even in a
                // well-formed reply, takes the error branch.
                if (regResp.getStatus().equals("200")) {
                    // Success response
                    progress.setVisibility(View.INVISIBLE);
                    // Logs the server's result message under the tag "response".
                    Log.d("response", regResp.getResult().getMessage());
                    Toast.makeText(context,"Registered Successfully", Toast.LENGTH_LONG).show();
                    // These are the keys SettingsActivity reads to prefill its form; the password
                    // is not written.
                    editor.putString("SpFullname", str_regfullname);
                    editor.putString("SpUsername", str_regusername);
                    editor.putString("SpEmail", str_regemail);
                    editor.putString("SpMobile", str_regmobile);
                    // commit() writes synchronously, so the values are stored before LoginActivity
                    // starts.
                    editor.commit();
                    Intent intent = new Intent(RegistrationActivity.this,LoginActivity.class );
                    startActivity(intent);
                    // Closing registration here means Back from the login screen does not return
                    // to the filled-in form.
                    finish();

                }else {
                    // Show error
                    Toast.makeText(context, "Email id already exist", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void failure(RetrofitError e) {
             try {
                    // Show error
                    Toast.makeText(context, "Service is not responding ", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.INVISIBLE);
                } catch (Exception E) {
                    Toast.makeText(context, "Service is not responding ", Toast.LENGTH_SHORT).show();
                    progress.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
