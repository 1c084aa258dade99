/*
 * Shows the stored profile for editing, sends validated changes to the profile service with the
 * saved bearer token, and hosts a right-side sliding menu with links and sign-out. The form is
 * filled from the "propertismlogin" keys that RegistrationActivity writes, and a "200" update
 * writes those keys back. A "402" reply leads to mtd_refresh_token, which logs in again with the
 * stored email and password, saves the new token and reruns mtd_profiledata. isTokenrefreshed
 * limits this to one login between successful updates. The menu items get their views and
 * listeners only inside the navigation button's click handler.
 */
package com.zalleza.propertism.prop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalleza.propertism.prop.models.registration.login.loginreq;
import com.zalleza.propertism.prop.models.registration.login.loginresp;
import com.zalleza.propertism.prop.models.registration.settings.settingsreq;
import com.zalleza.propertism.prop.models.registration.settings.settingsresp;
import com.zalleza.propertism.prop.webservice.RxClient;

import java.util.logging.Handler;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SettingsActivity extends AppCompatActivity {
    TextView tv_settings, tv_blog, tv_changepass;
    ImageButton btn_nb_nav, imageButton;
    EditText et_profilename, et_profilefname, et_profemail, et_profcontact, et_password;
    LinearLayout updatelayout,submitEnqLayout,dummylayout;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    Context context;
    /**
     * The str_ profile fields are snapshots taken on each edit tap; str_guestlogin holds SpEmail
     * as read each time the menu button is pressed.
     */
    String str_name, str_fname, str_email, str_mobile,str_guestlogin;
    private final static String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" +
            "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Pattern.matches needs the whole input to be 7 to 16 characters drawn from digits, + and
     * space, in any position: "12 345 678" passes, while "12-345" fails on the hyphen and on its
     * length of 6.
     */
    private final static String PHONE_REGEX = "[0-9+ ]{7,16}";
    Button btn_edit,btn_login;
    TextView tv_about,tv_contact,tv_enqlistmenu,tv_enqlistsignout,tv_requestaquote;
    ProgressBar progress;
    /**
     * isTokenrefreshed stays true from the start of a re-login until the next "200" update.
     */
    Boolean isTokenexpired = false;
    Boolean isTokenrefreshed = false;
    Handler handler;
    ImageView iv_call,iv_mail,iv_web,iv_fb,iv_twitter,iv_linkedin;
    WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        // Same preferences name that RegistrationActivity writes its profile keys to.
        sharedpreferences = getSharedPreferences("propertismlogin", MODE_PRIVATE);
        editor = sharedpreferences.edit();
        context = this.getApplicationContext();
//---------------------------------------btn_back---------------------------------------------------------
        imageButton = (ImageButton) findViewById(R.id.tb_normal_back);
//---------------------------------------navigation_button------------------------------------------------
        btn_nb_nav = (ImageButton) findViewById(R.id.nb_ic_tb);
//---------------------------------------------------------------------------------------------
        et_profilename = (EditText) findViewById(R.id.edit_profileuname);
        et_profilefname = (EditText) findViewById(R.id.edit_profilefname);
        et_profemail = (EditText) findViewById(R.id.edit_profemailid);
        et_profcontact = (EditText) findViewById(R.id.edit_promobile);
        progress = (ProgressBar) findViewById(R.id.progress_new);
        // The empty default leaves a field blank when its key was never written.
        et_profilename.setText(sharedpreferences.getString("SpUsername", ""));
        et_profilefname.setText(sharedpreferences.getString("SpFullname", ""));
        et_profemail.setText(sharedpreferences.getString("SpEmail", ""));
        et_profcontact.setText(sharedpreferences.getString("SpMobile", ""));
//----------------------------------------------------------------------------------------------
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
//---------------------------------------------------------------------------------------------
        btn_edit = (Button) findViewById(R.id.button_edit);
        // Edit taps only snapshot the form and validate; the network call happens from
        // mtd_validation.
        btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                str_name = et_profilename.getText().toString();
                str_fname = et_profilefname.getText().toString();
                str_email = et_profemail.getText().toString();
                str_mobile = et_profcontact.getText().toString();
                mtd_validation();

            }
        });

//---------------------------------------------------------------------------------------------
        //initialize Sliding Menu
        final SlidingMenu Smenu = new SlidingMenu(this);
        // The menu slides in from the right and is attached with SLIDING_CONTENT. Its layout is
        // nav_header_main, whose views the navigation button's handler later looks up by id.
        Smenu.setMode(SlidingMenu.RIGHT);
        Smenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        Smenu.setShadowWidthRes(R.dimen.shadow_width);
        Smenu.setShadowDrawable(R.drawable.drawer_shadow);
        Smenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        Smenu.setFadeDegree(0.35f);
        Smenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        Smenu.setMenu(R.layout.nav_header_main);
//--------------------------------------TO CLOSE TAB---------------------------------------------------------------
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden using the tapped view's window token, which is still
                // available right after finish().
                finish();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        });
//---------------------------------------------------------------------------------------------------------

        tv_settings = (TextView) findViewById(R.id.text_settings);
        tv_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens or closes the menu without binding any of the menu's listeners.
                Smenu.toggle();
            }
        });
//---------------------------------------------------------------------------------------------------------
        btn_nb_nav.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // On every press the menu views are looked up and all their listeners set again,
                // rather than in onCreate. Menu items therefore respond only after this button has
                // been pressed at least once.
                Smenu.toggle();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                iv_call=(ImageView) findViewById(R.id.imageview_call);
                iv_mail=(ImageView) findViewById(R.id.imageView_mail);
                iv_web=(ImageView) findViewById(R.id.imageView_web);
                iv_fb=(ImageView) findViewById(R.id.imageView_fb);
                iv_twitter=(ImageView) findViewById(R.id.imageView_twitter);
                iv_linkedin=(ImageView) findViewById(R.id.imageView_link);

                tv_blog = (TextView) findViewById(R.id.text_blog);
                tv_contact=(TextView) findViewById(R.id.textView_contact);
                tv_enqlistmenu = (TextView) findViewById(R.id.text_enqmenu);
                tv_enqlistsignout = (TextView) findViewById(R.id.text_useresignout);

                tv_requestaquote = (TextView) findViewById(R.id.text_sendenq);
                tv_changepass=(TextView)findViewById(R.id.text_changepass);

                updatelayout = (LinearLayout) findViewById(R.id.layout_updateprofile);
                submitEnqLayout = (LinearLayout) findViewById(R.id.layout_submitenquiry);
                dummylayout=(LinearLayout)findViewById(R.id.layout_dummy);
                // Read on each press, so a change to SpEmail takes effect the next time the menu
                // is opened this way.
                str_guestlogin = sharedpreferences.getString("SpEmail", "");
                // An empty SpEmail is treated as a guest: the profile-update and enquiry-submit
                // sections are hidden and the placeholder layout is shown. Any stored email
                // reverses all three.
                if ("".equals(str_guestlogin)) {
                    updatelayout.setVisibility(View.GONE);
                    submitEnqLayout.setVisibility(View.GONE);
                    dummylayout.setVisibility(View.VISIBLE);

                } else {
                    updatelayout.setVisibility(View.VISIBLE);
                    submitEnqLayout.setVisibility(View.VISIBLE);
                    dummylayout.setVisibility(View.GONE);
                }
                tv_changepass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      Intent intent=new Intent(SettingsActivity.this,ChangePassActivity.class);
                        startActivity(intent);
                    }
                });
                tv_about=(TextView)findViewById(R.id.text_aboutus);
                tv_about.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                   Intent  intent=new Intent(SettingsActivity.this,AboutActivity.class);
                    startActivity(intent);
                    }
                });
//---------------------------------------TO OPEN FACEBOOK----------------------------------------------------------------------------------------
                iv_fb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_VIEW with the BROWSABLE category lets the system choose a browser
                        // or an app that handles the link; the other link icons and the blog entry
                        // follow the same pattern.
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setData(Uri.parse("https://www.facebook.com/ExampleEstates"));
                        startActivity(i);
                    }
                });
                iv_twitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setData(Uri.parse("https://twitter.com/ExampleEstates"));
                        startActivity(i);
                    }
                });
                iv_linkedin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setData(Uri.parse("https://www.linkedin.com/company/example-estates"));
                        startActivity(i);
                    }
                });
                iv_web.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setData(Uri.parse("http://www.estates.example"));
                        startActivity(i);
                    }
                });
                iv_mail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent emailIntent=new Intent(android.content.Intent.ACTION_VIEW);
                        // fromParts builds a mailto Uri with the address as its scheme-specific
                        // part; viewing it asks a mail app to open a draft to that address.
                        Uri data = Uri.fromParts("mailto", "info@estates.example", null);
                        emailIntent.setData(data);
                        startActivity(emailIntent);
                    }
                });
                iv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        // ACTION_DIAL only fills in the dialer; the user places the call, so no
                        // call permission is needed.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100199"));
                        startActivity(callIntent);
                    }
                });
//----------------------------------------TO OPEN BLOG----------------------------------------------------------------------------------------
                tv_blog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent();
                        i.setAction(Intent.ACTION_VIEW);
                        i.addCategory(Intent.CATEGORY_BROWSABLE);
                        i.setData(Uri.parse("http://www.estates.example/blog"));
                        startActivity(i);
                    }
                });
//-----------------------------------------CONTACTPAGE----------------------------------------------------------------------------------------
                tv_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       Intent intent=new Intent(SettingsActivity.this,ContactActivity.class);
                        startActivity(intent);
                    }
                });
//----------------------------------------ENQUIRY PAGE----------------------------------------------------------------------------------------
                tv_requestaquote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SettingsActivity.this, EnquiryActivity.class);
                        startActivity(intent);
                    }
                });
                tv_enqlistmenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SettingsActivity.this, UserEnquiryActivity.class);
                        startActivity(intent);
                    }
                });
//----------------------------------------USERS SIGN OUT METHOD----------------------------------------------------------------------------------------
                tv_enqlistsignout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reopens the preferences and replaces both fields, so any later writes in
                        // this activity go through this new editor.
                        sharedpreferences = getSharedPreferences("propertismlogin", MODE_PRIVATE);
                        editor = sharedpreferences.edit();
                        // Only the password is blanked and SpIsNewUser set to true. The profile
                        // keys, including SpEmail, are kept, so the guest check and the prefilled
                        // form still see the previous user.
                        editor.putString("SpPassword", "");
                        editor.putBoolean("SpIsNewUser", true);
                        editor.commit();
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        // After setFlags and the two addFlags calls, the intent carries CLEAR_TOP,
                        // NEW_TASK and CLEAR_TASK together. NEW_TASK with CLEAR_TASK empties the
                        // task, so LoginActivity becomes its only activity and Back cannot reach
                        // the screens left behind.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        // EXIT=true is passed for LoginActivity to read.
                        intent.putExtra("EXIT", true);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
//-----------------------------------------------------------------------------------------------------
    }

    /**
     * Uses the same one-error-per-tap nesting as registration, with six checks and no password
     * field; only a full pass calls mtd_profiledata. Must run after the edit click has filled the
     * str_ fields.
     */
    private void mtd_validation() {
        if (str_name.length() != 0) {
            if (str_fname.length() != 0) {
                if (str_email.length() != 0) {
                    if (Pattern.matches(EMAIL_REGEX, str_email)) {
                        if (str_mobile.length() != 0) {
                            if (Pattern.matches(PHONE_REGEX, str_mobile)) {
                                mtd_profiledata();
                            } else {
                                et_profcontact.setError("Enter a valid mobile number");
                            }
                        } else {
                            et_profcontact.setError("Enter your mobile number");
                        }
                    } else {
                        et_profemail.setError("Enter a valid email id");
                    }
                } else {
                    et_profemail.setError("Enter your email id");
                }
            } else {
                et_profilefname.setError("Enter your fullname");
            }
        } else {
            et_profilename.setError("Enter your username");
        }

    }

    private void mtd_profiledata() {
        progress.setVisibility(View.VISIBLE);
        // The token comes from SpRememberToken with "Bearer " put in front, so when no token is
        // stored the header is just "Bearer ". The request body carries the four snapshot values.
        RxClient.get(context).UpdateProfile("Bearer " + sharedpreferences.getString("SpRememberToken", ""), new settingsreq(str_name, str_fname, str_email, str_mobile), new Callback<settingsresp>() {
            @Override
            public void success(settingsresp settingsResp, Response response) {
                // Statuses are matched as strings: "200" saves, "402" re-logs in, and any other
                // value only shows a toast.
                if (settingsResp.getStatus().equals("200")) {
                    // Success response
                    progress.setVisibility(View.INVISIBLE);
                    // Clearing the flag re-arms mtd_refresh_token, so a later expired token can
                    // trigger a new login.
                    isTokenrefreshed = false;
                    Toast.makeText(context, "Profile Updated Successfully", Toast.LENGTH_LONG).show();
                    // Saving SpEmail here also changes the email that mtd_refresh_token logs in
                    // with and the value the menu's guest check reads.
                    editor.putString("SpUsername", str_name);
                    editor.putString("SpFullname", str_fname);
                    editor.putString("SpEmail", str_email);
                    editor.putString("SpMobile", str_mobile);
                    editor.commit();
                } else if (settingsResp.getStatus().equals("402")) {
                    // The progress bar is hidden before handing over to mtd_refresh_token, which
                    // may call mtd_profiledata again and show it anew.
                    progress.setVisibility(View.INVISIBLE);
                    isTokenexpired = true;
                    mtd_refresh_token();
                } else {
                    // Show error
                    Toast.makeText(context, "Please enter a valid detail", Toast.LENGTH_LONG).show();
                    // Any other status leaves the stored profile keys unchanged.
                    progress.setVisibility(View.INVISIBLE);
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
     * Trace: an update gets "402" while the flag is false, so the flag becomes true and the login
     * runs. A login "200" saves the token and reruns the update. If that update also gets "402",
     * this method finds the flag set and only shows the toast, so the cycle ends.
     */
    private void mtd_refresh_token() {
        // A refused update is retried after one log-in only, until an update goes through.
        if (isTokenrefreshed) {
            Toast.makeText(context, "Service is not responding", Toast.LENGTH_SHORT).show();
            return;
        }
        isTokenrefreshed = true;
        // Credentials come from SpEmail and SpPassword as stored. An email typed into the form is
        // used here only once a successful update has saved it.
        RxClient.get(context).Login(new loginreq(sharedpreferences.getString("SpEmail", ""),
                        sharedpreferences.getString("SpPassword", "")), new Callback<loginresp>() {
            @Override
            public void success(loginresp loginResp, Response response) {

                if (loginResp.getStatus().equals("200")) {
                    // The new token is committed before the retry, because mtd_profiledata reads
                    // SpRememberToken from the preferences rather than from this response.
                    editor.putBoolean("SpIsNewUser", false);
                    editor.putString("SpRememberToken", loginResp.getToken());
                    editor.commit();
                    mtd_profiledata();
                } else {
                    // The flag stays true and the progress bar is already hidden, so the next
                    // "402" goes straight to the toast until an update succeeds.
                    Toast.makeText(context, "Invalid email id or password", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed login call also leaves isTokenrefreshed set.
                Toast.makeText(context, "Service is not responding", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    protected void onResume() {
        // Nothing is reloaded on resume, so the form keeps what onCreate or the user put into it.
        super.onResume();
    }
}
