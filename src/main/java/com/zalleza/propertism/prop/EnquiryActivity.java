/*
 * Shows an enquiry form whose five drop-down lists (time zone, country, contact time, property
 * type, popular service) are filled by server calls that carry a bearer token kept in shared
 * preferences, and sends the finished form either as a guest enquiry or as a logged-in user's
 * enquiry. When a list call fails or reports status 402, and every time the screen resumes,
 * mtd_refresh_token logs in again with the stored email and password, saves the new token and
 * reloads all five lists; the isTokenrefreshed flag allows one such login until something resets
 * it. Submitting runs the copied text fields through mtd_enquiry_validation, which calls
 * mtd_enquiry_data only when every check passes. Countries and their phone prefixes are filled in
 * the same order, so a chosen country's prefix is looked up by position. A right-side sliding
 * menu, wired up each time its button is tapped, offers navigation, contact links and sign-out,
 * and hides its profile and enquiry sections when no email is stored.
 */
package com.zalleza.propertism.prop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalleza.propertism.prop.helpers.NetConnectionDetector;
import com.zalleza.propertism.prop.models.registration.enqpapularservice.enqpopreq;
import com.zalleza.propertism.prop.models.registration.enqpapularservice.enqpopresp;
import com.zalleza.propertism.prop.models.registration.enqpropertytype.epropreq;
import com.zalleza.propertism.prop.models.registration.enqpropertytype.epropresp;
import com.zalleza.propertism.prop.models.registration.enquiryCountry.ecountryreq;
import com.zalleza.propertism.prop.models.registration.enquiryCountry.ecountryresp;
import com.zalleza.propertism.prop.models.registration.enquirydetails.enqreq;
import com.zalleza.propertism.prop.models.registration.enquirydetails.enqresp;
import com.zalleza.propertism.prop.models.registration.enquirytimedetails.etimedetreq;
import com.zalleza.propertism.prop.models.registration.enquirytimedetails.etimedetresp;
import com.zalleza.propertism.prop.models.registration.enquriyTimezoneList.enquriyTimezoneListreq;
import com.zalleza.propertism.prop.models.registration.enquriyTimezoneList.enquriyTimezoneListresp;
import com.zalleza.propertism.prop.models.registration.guestEnquiry.guestengreq;
import com.zalleza.propertism.prop.models.registration.guestEnquiry.guestengresp;
import com.zalleza.propertism.prop.models.registration.login.loginreq;
import com.zalleza.propertism.prop.models.registration.login.loginresp;
import com.zalleza.propertism.prop.webservice.RxClient;

import java.util.ArrayList;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EnquiryActivity extends AppCompatActivity{

    /**
     * Selected in the country spinner after each country load by looking up its adapter position;
     * ArrayAdapter.getPosition returns -1 when this name is not in the server's list.
     */
    private static final String DEFAULT_COUNTRY = "India";
    /**
     * Whole-string match of 7 to 16 characters, each a digit, plus sign or space: "123 4567" (8
     * characters) passes, "12-3456" fails on the hyphen and "12345" fails on length.
     */
    private static final String PHONE_REGEX= "[0-9+ ]{7,16}";
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    /**
     * Milliseconds the progress bar stays visible after the country list arrives, before a Handler
     * hides it.
     */
    private static int PROGRESS_TIME_OUT = 1000;
    /**
     * Created once and reused by every popular-service load; each successful load clears and
     * refills popularproperties so repeated loads don't duplicate entries.
     */
    ArrayAdapter<String> adapter_pop;
    /**
     * Phone prefixes in the same order as the country spinner's entries; the country listener
     * reads it by the selected position, so both must be filled in the same loop.
     */
    ArrayList<String> countrycode;
    ArrayList<String> popularproperties;
    Context context;
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    Boolean isTokenexpired=false;
    /**
     * Guard for mtd_refresh_token: set to true once a login starts, and reset to false only by
     * onResume and by a 402 answer to a logged-in enquiry.
     */
    Boolean isTokenrefreshed=false;
    ProgressBar progress;
    Spinner sp_timezone;
    Spinner sp_timedetails;
    Spinner sp_propertytype;
    Spinner sp_country;
    Spinner sp_popularservice;
    String specific=null;
    EditText et_othermsg;
    EditText et_enqemail;
    EditText et_enqspecific;
    EditText et_enqname;
    EditText et_enqmobile;
    String str_usdcode;
    EditText et_enqcountry_phone;
    EditText et_guestpass;
    EditText et_guestconfirmpass;
    /**
     * Read from the "SpIsGuest" preference in onCreate, defaulting to true, and chooses the submit
     * path in mtd_enquiry_data; set to false after a successful guest enquiry that carried a
     * password.
     */
    Boolean GuestUser=false;
    /**
     * Snapshots taken at submit time: the text fields in the button handler, the spinner choices
     * in mtd_enquiry_data.
     */
    String str_enqtimezone, str_eqtime, str_enqpropety, str_enqcountry, str_enqmobile, str_enqspecific, str_popularservice, str_othermsg, str_enqname, str_enqemail;
    LinearLayout mainLayout;
    LinearLayout otherlayout;
    LinearLayout passwordlayout;
    TextView tv_enqlistmenu;
    TextView tv_enqlistsignout;
    ImageButton btn_nb_nav;
    SlidingMenu Smenu;
    NetConnectionDetector NCD;
    LinearLayout updatelayout;
    LinearLayout submitEnqLayout;
    LinearLayout dummylayout;
    EditText et_enqpropety;
    EditText et_eqtime;
    EditText et_enqtimezone;
    Button btn_enquiry;
    TextView tv_changepass;
    ImageButton imageButton;
    TextView tv_aboutus;
    TextView tv_blog;
    TextView tv_contact;
    ImageView iv_call;
    ImageView iv_web;
    ImageView iv_mail;
    ImageView iv_fb;
    ImageView iv_twitter;
    ImageView iv_linkedin;
    Toast toast;
    Toolbar toolbar;
    TextView tv_sendenq;
    String str_guestlogin;
    TextView tv_settings;
    String str_password;
    String str_confirmpass;
    String stremail;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry);
        // All login state (email, password, token, guest and new-user flags) lives in this private
        // preferences file; the same file name is opened again in the sign-out and guest-success
        // handlers.
        sharedpreferences = getSharedPreferences("propertismlogin", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        context = this.getApplicationContext();
        btn_nb_nav= (ImageButton)findViewById(R.id.nb_ic_tb);
        imageButton= (ImageButton) findViewById(R.id.tb_normal_back);
        et_enqcountry_phone = (EditText)findViewById(R.id.edit_phone_prefix);
        mainLayout = (LinearLayout)findViewById(R.id.layout_popular);
        otherlayout = (LinearLayout)findViewById(R.id.layout_others);
        passwordlayout = (LinearLayout)findViewById(R.id.layout_password);
        // Keeps the keyboard hidden when the screen opens even though the form starts with
        // editable fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The menu slides in from the right and opens by dragging from the screen edge margin;
        // SLIDING_CONTENT attaches it to the activity's content and its layout comes from
        // nav_header_main.
        Smenu = new SlidingMenu(this);
        Smenu.setMode(SlidingMenu.RIGHT);
        Smenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        Smenu.setShadowWidthRes(R.dimen.shadow_width);
        Smenu.setShadowDrawable(R.drawable.drawer_shadow);
        Smenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        Smenu.setFadeDegree(0.35f);
        Smenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        Smenu.setMenu(R.layout.nav_header_main);
        // Closing the screen and hiding the keyboard both use the tapped view's window token,
        // which is still valid during this click.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),0);
            }
        });
        tv_sendenq = (TextView)findViewById(R.id.text_sendenq);
        // This title text opens or closes the menu like the nav button, but leaves the keyboard as
        // it is.
        tv_sendenq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Smenu.toggle();
            }
        });
        // Besides toggling the menu, each tap looks up the menu's views and sets their listeners
        // again; setOnClickListener replaces any earlier listener, so repeated taps don't stack
        // handlers, and the menu's sections follow whatever email is stored at that moment.
        btn_nb_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Smenu.toggle();
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(),0);
                tv_enqlistmenu = (TextView)findViewById(R.id.text_enqmenu);
                tv_enqlistsignout = (TextView)findViewById(R.id.text_useresignout);
                tv_blog = (TextView)findViewById(R.id.text_blog);
                tv_contact = (TextView)findViewById(R.id.textView_contact);
                updatelayout = (LinearLayout)findViewById(R.id.layout_updateprofile);
                submitEnqLayout = (LinearLayout)findViewById(R.id.layout_submitenquiry);
                dummylayout = (LinearLayout)findViewById(R.id.layout_dummy);
                // An empty stored email is treated as having no account: the profile-update and
                // submit-enquiry sections are hidden and the placeholder layout is shown; any
                // stored email shows those two sections and hides the placeholder.
                str_guestlogin = (sharedpreferences.getString("SpEmail", ""));
                if(str_guestlogin.equals("")){
                    updatelayout.setVisibility(View.GONE);
                    submitEnqLayout.setVisibility(View.GONE);
                    dummylayout.setVisibility(View.VISIBLE);
                }
                else {
                    updatelayout.setVisibility(View.VISIBLE);
                    submitEnqLayout.setVisibility(View.VISIBLE);
                    dummylayout.setVisibility(View.GONE);
                }
                tv_changepass = (TextView)findViewById(R.id.text_changepass);
                tv_changepass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent iMain = new Intent(EnquiryActivity.this, ChangePassActivity.class);
                        startActivity(iMain);
                    }
                });
                tv_settings = (TextView)findViewById(R.id.text_settings);
                tv_settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent iSet = new Intent(EnquiryActivity.this, SettingsActivity.class);
                        startActivity(iSet);
                    }
                });
                tv_aboutus = (TextView)findViewById(R.id.text_aboutus);
                tv_aboutus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent iAbout = new Intent(EnquiryActivity.this, AboutActivity.class);
                        startActivity(iAbout);
                    }
                });
                tv_enqlistmenu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent iShowenq = new Intent(EnquiryActivity.this, UserEnquiryActivity.class);
                        startActivity(iShowenq);
                    }
                });
                iv_call = (ImageView)findViewById(R.id.imageview_call);
                iv_mail = (ImageView)findViewById(R.id.imageView_mail);
                iv_web = (ImageView)findViewById(R.id.imageView_web);
                iv_fb = (ImageView)findViewById(R.id.imageView_fb);
                iv_twitter = (ImageView)findViewById(R.id.imageView_twitter);
                iv_linkedin = (ImageView)findViewById(R.id.imageView_link);
                // The social, website and blog links all open as browsable VIEW intents, so the
                // system picks a browser or a matching app to handle them.
                iv_fb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        browserIntent.setData(Uri.parse("https://www.facebook.com/ExampleCompany"));
                        startActivity(browserIntent);
                    }
                });
                iv_twitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        browserIntent.setData(Uri.parse("https://twitter.com/ExampleCompany"));
                        startActivity(browserIntent);
                    }
                });
                iv_linkedin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        browserIntent.setData(Uri.parse("https://www.linkedin.com/company/examplecompany"));
                        startActivity(browserIntent);
                    }
                });
                iv_web.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        browserIntent.setData(Uri.parse("http://www.company.example"));
                        startActivity(browserIntent);
                    }
                });
                iv_mail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // A mailto URI built with Uri.fromParts lets a mail app open with the
                        // recipient address already filled in.
                        intent.setData(Uri.fromParts("mailto", "info@company.example", null));
                        startActivity(intent);
                    }
                });
                iv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ACTION_DIAL only opens the dialer with the number filled in and places
                        // no call, so no call permission is needed.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100000"));
                        startActivity(callIntent);
                    }
                });
                tv_blog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent browserIntent = new Intent();
                        browserIntent.setAction(Intent.ACTION_VIEW);
                        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                        browserIntent.setData(Uri.parse("http://www.company.example/blog"));
                        startActivity(browserIntent);
                    }
                });
                tv_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent iContact = new Intent(EnquiryActivity.this, ContactActivity.class);
                        startActivity(iContact);
                    }
                });
                tv_enqlistsignout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sign-out blanks only the stored password and marks the user as new; the
                        // stored email and token stay, and commit writes synchronously before the
                        // login screen starts.
                        sharedpreferences = getSharedPreferences("propertismlogin", Context.MODE_PRIVATE);
                        editor = sharedpreferences.edit();
                        editor.putString("SpPassword", "");
                        editor.putBoolean("SpIsNewUser", true);
                        editor.commit();
                        // NEW_TASK together with CLEAR_TASK removes every activity in the task, so
                        // Back from the login screen can't return here; CLEAR_TASK has no effect
                        // without NEW_TASK.
                        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.putExtra("EXIT", true);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        // Both lists are filled later by network callbacks; popularproperties backs adapter_pop,
        // while countrycode is paired with the country adapter built in mtd_enquriyCountry.
        countrycode = new ArrayList<String>();
        popularproperties = new ArrayList<String>();
        adapter_pop = new ArrayAdapter<String>(this,R.layout.custom_style_spinner, popularproperties);
        sp_timezone = (Spinner) findViewById(R.id.edit_enqtimezone);
        sp_timedetails = (Spinner) findViewById(R.id.edit_enqtime);
        sp_propertytype = (Spinner) findViewById(R.id.edit_enqproperty);
        sp_country = (Spinner) findViewById(R.id.edit_enqcountry);
        sp_popularservice = (Spinner) findViewById(R.id.spinner_popservices);
        et_othermsg = (EditText)findViewById(R.id.edit_othersmsg);
        et_enqemail = (EditText)findViewById(R.id.edit_enqemailid);
        et_enqspecific = (EditText) findViewById(R.id.edit_enqspecific);
        btn_enquiry = (Button)findViewById(R.id.button_enq_submit);
        et_guestpass = (EditText)findViewById(R.id.edit_password);
        et_guestconfirmpass = (EditText)findViewById(R.id.edit_confirmpassword);
        // Guest mode depends on "SpIsGuest" (true when missing), while the password fields and the
        // email lock below depend on whether an email is stored, so the two are decided
        // separately.
        GuestUser = (sharedpreferences.getBoolean("SpIsGuest", true));
        stremail=(sharedpreferences.getString("SpEmail",""));
        // Without a stored email the user must type an email and password; with one, the email
        // field is filled in and made neither focusable nor clickable, so the enquiry goes out
        // under the stored address.
        if(stremail.equals("")){
            passwordlayout.setVisibility(LinearLayout.VISIBLE);
            et_enqemail.setFocusable(true);
        }
        else{
            et_enqemail.setText(stremail);
            et_enqemail.setClickable(false);
            et_enqemail.setFocusable(false);
        }

        // Choices are read only at submit time, so picking an item needs no action here; when
        // nothing is selected the spinner is moved back to a fixed position.
        sp_timezone.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                  @Override
                                                  public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                  }

                                                  @Override
                                                  public void onNothingSelected(AdapterView<?> adapterView) {
                                                      sp_timezone.setSelection(39);
                                                  }
                                              }
        );
        NCD=new NetConnectionDetector();
        et_enqname = (EditText)findViewById(R.id.edit_enqname);
        et_enqmobile =(EditText)findViewById(R.id.edit_enqmobile);
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                 @Override
                                                 public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                     // Writes the selected country's phone prefix into
                                                     // the prefix field; position i in the country
                                                     // adapter matches position i in countrycode only
                                                     // because both are appended in the same loop.
                                                     et_enqcountry_phone.setText(countrycode.get(i));
                                                 }

                                                 @Override
                                                 public void onNothingSelected(AdapterView<?> adapterView) {
                                                     sp_country.setSelection(102);
                                                 }
                                             }
        );
        // Nothing happens on a choice; with no selection the first entry is chosen again.
        sp_popularservice.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                sp_popularservice.setSelection(0);
            }
        });

        sp_propertytype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                      @Override
                                                      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                          // The item text from the server decides which extra
                                                          // section shows: exactly "Popular Services" reveals
                                                          // the popular-service layout and exactly "Others"
                                                          // reveals the free-text layout, while any other
                                                          // value hides both. Because equals is
                                                          // case-sensitive, a different spelling from the
                                                          // server also hides both.
                                                          Object item = adapterView.getItemAtPosition(i);
                                                          if(item.equals("Popular Services")){
                                                              mainLayout.setVisibility(LinearLayout.VISIBLE);
                                                          }
                                                          else{
                                                              mainLayout.setVisibility(LinearLayout.GONE);
                                                          }
                                                          if(item.equals("Others")){
                                                              otherlayout.setVisibility(LinearLayout.VISIBLE);
                                                          }
                                                          else{
                                                              otherlayout.setVisibility(LinearLayout.GONE);
                                                          }
                                                      }

                                                      @Override
                                                      public void onNothingSelected(AdapterView<?> adapterView) {
                                                          // Falls back to a fixed position in the property
                                                          // list when nothing is selected.
                                                          sp_propertytype.setSelection(6);
                                                      }
                                                  }
        );
        sp_timedetails.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                                     @Override
                                                     public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                                     }

                                                     @Override
                                                     public void onNothingSelected(AdapterView<?> adapterView) {
                                                         sp_timedetails.setSelection(0);
                                                     }
                                                 }
        );
        str_password=et_guestpass.getText().toString();
        str_confirmpass = et_guestconfirmpass.getText().toString();
        // The five loads are asynchronous and their callbacks run on the main thread after
        // onCreate returns, so progress, assigned just below, is already set when the country
        // callback shows it. onResume then starts a login that, if it succeeds, loads all five
        // lists again.
        mtd_enquriyCountry();
        mtd_propertytype();
        mtd_enquriyTimeDetails();
        mtd_popular_data();
        mtd_enquriyTimezoneListreq();
        progress=(ProgressBar)findViewById(R.id.progress_new);
        // The text fields are copied into the string fields first because mtd_enquiry_validation
        // and mtd_enquiry_data read those copies rather than the views.
        btn_enquiry.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View view) {
                                               str_enqname = et_enqname.getText().toString();
                                               str_enqmobile = et_enqmobile.getText().toString();
                                               str_enqemail = et_enqemail.getText().toString();
                                               str_enqspecific = et_enqspecific.getText().toString();
                                               str_othermsg=et_othermsg.getText().toString();
                                               str_usdcode = et_enqcountry_phone.getText().toString();
                                               mtd_enquiry_validation();
                                           }
                                       }
        );
    }

    /**
     * Runs the checks in a fixed order (name present, mobile present, mobile pattern, email
     * present, email pattern) and stops at the first failure, setting an error only on that field.
     * mtd_enquiry_data runs only when all five pass; the password fields are checked later, and
     * only for guests.
     */
    private void mtd_enquiry_validation() {
        if(str_enqname.length()!= 0){
            if(str_enqmobile.length()!= 0){
                if(Pattern.matches(PHONE_REGEX, str_enqmobile)){
                    if(str_enqemail.length()!= 0){
                        if (Pattern.matches(EMAIL_REGEX, str_enqemail)){
                            mtd_enquiry_data();
                        }
                        else {
                            et_enqemail.setError("Enter a valid email id");
                        }
                    }
                    else{
                        et_enqemail.setError("Enter your email id");
                    }
                }
                else{
                    et_enqmobile.setError("Enter valid mobile number");
                }
            }
            else{
                et_enqmobile.setError("Enter your mobile number");
            }
        }
        else
        {
            et_enqname.setError("Enter your Name");
        }
    }
    private void mtd_enquiry_data() {
        // A spinner whose list hasn't loaded yet, or loaded empty, has no selected item, so its
        // value is sent as an empty string instead of failing on null.
        str_enqtimezone = sp_timezone.getSelectedItem() == null ? "" : sp_timezone.getSelectedItem().toString();
        str_enqcountry = sp_country.getSelectedItem() == null ? "" : sp_country.getSelectedItem().toString();
        str_enqpropety = sp_propertytype.getSelectedItem() == null ? "" : sp_propertytype.getSelectedItem().toString();
        str_eqtime = sp_timedetails.getSelectedItem() == null ? "" : sp_timedetails.getSelectedItem().toString();
        str_popularservice = sp_popularservice.getSelectedItem() == null ? "" : sp_popularservice.getSelectedItem().toString();
        // Shown here for both paths; each outcome below hides it again, apart from the 402 branch,
        // which hands over to the login.
        progress.setVisibility(View.VISIBLE);

        // A blank free-text detail is replaced with a fixed default text before sending.
        if(str_enqspecific.length()==0){
            str_enqspecific="Enquiry Details";
        }
        if(GuestUser==true){
            // On a mismatch nothing is sent and both password fields are cleared for retyping. Two
            // empty fields count as matching, so a guest can also send with no password.
            if(!(et_guestpass.getText().toString()).equals(et_guestconfirmpass.getText().toString())){
                progress.setVisibility(View.INVISIBLE);
                Toast.makeText(context, "Password did not match", Toast.LENGTH_LONG).show();
                et_guestpass.setText("");
                et_guestconfirmpass.setText("");
            }
            else {
                // Guest enquiries carry no bearer token; the typed password travels with the form
                // fields instead.
                RxClient.get(context).GuestEnquiry(new guestengreq(str_enqname, str_enqmobile, str_enqemail, str_enqtimezone, str_eqtime, str_enqpropety, str_enqcountry, str_usdcode, str_enqspecific, str_popularservice, str_othermsg, et_guestpass.getText().toString())
                        , new Callback<guestengresp>() {
                    @Override
                    public void success(guestengresp guestengresp, Response response) {
                        progress.setVisibility(View.INVISIBLE);
                        // An empty password sends the guest to AboutActivity and closes this
                        // screen; otherwise the email is saved to "SpEmail", guest mode ends for
                        // this screen and the login screen opens, with this screen left on the
                        // back stack.
                        if (et_guestpass.getText().toString().equals("")) {
                            progress.setVisibility(View.INVISIBLE);
                            Toast.makeText(context, "Enquiry Form Submitted Successfully", Toast.LENGTH_LONG).show();
                            Intent iBacktohome = new Intent(EnquiryActivity.this, AboutActivity.class);
                            startActivity(iBacktohome);
                            finish();
                        } else {
                            progress.setVisibility(View.INVISIBLE);
                            GuestUser = false;
                            Toast.makeText(context, "Enquiry Form Submitted Successfully, Please login with your Email Id and Password", Toast.LENGTH_LONG).show();
                            sharedpreferences = getSharedPreferences("propertismlogin", Context.MODE_PRIVATE);
                            editor = sharedpreferences.edit();
                            editor.putString("SpEmail", str_enqemail);
                            editor.commit();
                            Intent iLogin = new Intent(EnquiryActivity.this, LoginActivity.class);
                            startActivity(iLogin);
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
        else {
            // Logged-in users give no password, so the password section is hidden before the form
            // is sent with the stored token.
            passwordlayout.setVisibility(LinearLayout.GONE);
            RxClient.get(context).EnquiryDetails("Bearer " + sharedpreferences.getString("SpRememberToken", ""), new enqreq(str_enqname, str_enqmobile, str_enqemail, str_enqtimezone, str_eqtime, str_enqpropety, str_enqcountry, str_usdcode, str_enqspecific, str_popularservice, str_othermsg), new Callback<enqresp>() {
                @Override
                public void success(enqresp enqresp, Response response) {
                    // The status is read from the response body: "200" opens the user's enquiry
                    // list with the "fromrequest" extra and closes this screen, "402" starts a new
                    // login, and any other status is reported as the service not responding.
                    if (enqresp.getStatus().equals("200")) {
                        progress.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, "Enquiry Form Submitted Successfully", Toast.LENGTH_LONG).show();
                        Intent iBacktohome = new Intent(EnquiryActivity.this, UserEnquiryActivity.class);
                        iBacktohome.putExtra("fromrequest", true);
                        startActivity(iBacktohome);
                        finish();
                    } else if (enqresp.getStatus().equals("402")) {
                        isTokenexpired = true;
                        // The guard is reset so the login runs even if one already ran since the
                        // screen resumed. After that login succeeds only the lists reload; the
                        // enquiry is sent again only when the user taps submit once more.
                        isTokenrefreshed = false;
                        mtd_refresh_token();
                    } else {
                        progress.setVisibility(View.INVISIBLE);
                        Toast.makeText(context, "Service is not responding", Toast.LENGTH_SHORT).show();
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

    /**
     * Each call builds a fresh list and adapter, so a reload after a new login replaces the
     * spinner contents instead of adding to them. The adapter is set even on a non-200 status,
     * which leaves the spinner empty.
     */
    private void mtd_enquriyTimezoneListreq() {
        final ArrayList<String> timezone =new ArrayList<String>();
        final ArrayAdapter timezoneadapter = new ArrayAdapter<String>(this,R.layout.custom_style_spinner, timezone);
        RxClient.get(context).EnquriyTimezoneList("Bearer " + sharedpreferences.getString("SpRememberToken", ""), new enquriyTimezoneListreq(), new Callback<enquriyTimezoneListresp>() {
            @Override
            public void success(enquriyTimezoneListresp enquriyTimezoneListresp, Response response) {
                if (enquriyTimezoneListresp.getStatus().equals("200")) {
                    for (int i = 0; i < (enquriyTimezoneListresp.getResult()).length; i++) {
                        timezone.add(enquriyTimezoneListresp.getResult()[i].getZone_name());
                    }
                } else if (enquriyTimezoneListresp.getStatus().equals("402")) {
                    isTokenexpired = true;
                    mtd_refresh_token();
                }
                sp_timezone.setAdapter(timezoneadapter
                );
                timezoneadapter.notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError error) {
                // A transport failure is handled like an expired token and ends in
                // mtd_refresh_token, which does nothing if a login has already started since the
                // guard was last reset.
                isTokenexpired = true;
                mtd_refresh_token();
            }
        });
    }
    /**
     * Fills countrylist and countrycode side by side from each result entry, so index i in the
     * spinner and in countrycode describe the same country. countrycode is a shared field and is
     * cleared first so a reload doesn't append to the old prefixes.
     */
    private void mtd_enquriyCountry() {
        final ArrayList<String> countrylist =new ArrayList<String>();
        final ArrayAdapter countryadapter = new ArrayAdapter<String>(this,R.layout.custom_style_spinner, countrylist);
        RxClient.get(context).EnquriyCountry("Bearer " + sharedpreferences.getString("SpRememberToken", ""), new ecountryreq(), new Callback<ecountryresp>() {
            @Override
            public void success(ecountryresp ecountryresp, Response response) {
                try {
                    if (ecountryresp.getStatus().equals("200")) {
                        // The progress bar stays up for PROGRESS_TIME_OUT milliseconds after the
                        // list arrives, then a Handler on the main thread hides it.
                        progress.setVisibility(View.VISIBLE);
                        countrycode.clear();
                        {
                            for (int i = 0; i < (ecountryresp.getResult()).length; i++) {
                                countrylist.add(ecountryresp.getResult()[i].getCountry());
                                countrycode.add(ecountryresp.getResult()[i].getPhone_prefix());
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    progress.setVisibility(View.INVISIBLE);
                                }
                            }, PROGRESS_TIME_OUT);
                        }
                    } else if (ecountryresp.getStatus().equals("402")) {
                        isTokenexpired = true;
                        mtd_refresh_token();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sp_country.setAdapter(countryadapter);
                sp_country.setSelection(countryadapter.getPosition(DEFAULT_COUNTRY));
                countryadapter.notifyDataSetChanged();
            }
            @Override
            public void failure(RetrofitError error) {
                // Network failures of this load and of the three loads below it also go to
                // mtd_refresh_token and are subject to the same guard.
                isTokenexpired = false;
                mtd_refresh_token();
            }

        });
    }
    /**
     * Uses its own spinner row layout and builds a fresh list and adapter on each call, so a
     * reload replaces the entries.
     */
    private void mtd_enquriyTimeDetails() {
        final ArrayList<String> enquirytimedetails =new ArrayList<String>();
        final ArrayAdapter timedetailsadapter = new ArrayAdapter<String>(this,R.layout.custom_style_spinnertime, enquirytimedetails);
        RxClient.get(context).EnquriyTimeDetails("Bearer " + sharedpreferences.getString("SpRememberToken", ""), new etimedetreq(), new Callback<etimedetresp>() {
            @Override
            public void success(etimedetresp etimedetresp, Response response) {
                try {
                    if (etimedetresp.getStatus().equals("200")) {
                        {
                            for (int i = 0; i < (etimedetresp.getResult()).length; i++) {
                                enquirytimedetails.add(etimedetresp.getResult()[i].getTime());
                            }
                        }
                    } else if (etimedetresp.getStatus().equals("402")) {
                        isTokenexpired = true;
                        mtd_refresh_token();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sp_timedetails.setAdapter(timedetailsadapter);
            }
            @Override
            public void failure(RetrofitError error) {
                isTokenexpired = false;
                mtd_refresh_token();
            }
        });
    }
    /**
     * The property names loaded here also decide, through the property listener, which extra form
     * section is visible.
     */
    private void mtd_propertytype() {
        final ArrayList<String> propertytype =new ArrayList<String>();
        final ArrayAdapter propertytypeadapter = new ArrayAdapter<String>(this,R.layout.custom_style_spinner, propertytype);
        RxClient.get(context).EnquriyPropertyType("Bearer " + sharedpreferences.getString("SpRememberToken", ""), new epropreq(), new Callback<epropresp>() {
            @Override
            public void success(epropresp epropresp, Response response) {
                try {
                    if (epropresp.getStatus().equals("200")) {
                        {
                            for (int i = 0; i < (epropresp.getResult()).length; i++) {
                                propertytype.add(epropresp.getResult()[i].getProperty_name());
                            }
                        }
                    } else if (epropresp.getStatus().equals("402")) {
                        isTokenexpired = true;
                        mtd_refresh_token();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sp_propertytype.setAdapter(propertytypeadapter);
            }
            @Override
            public void failure(RetrofitError error) {
                isTokenexpired = false;
                mtd_refresh_token();
            }
        });
    }

    /**
     * Unlike the other loads, this one reuses adapter_pop and the shared popularproperties list,
     * which it clears only when the status is "200".
     */
    private void mtd_popular_data() {
        RxClient.get(context).Popularservices("Bearer " + sharedpreferences.getString("SpRememberToken", ""), new enqpopreq(), new Callback<enqpopresp>() {
            @Override
            public void success(enqpopresp enqpopresp, Response response) {
                try {
                    if (enqpopresp.getStatus().equals("200")) {
                        popularproperties.clear();
                        for (int i = 0; i < (enqpopresp.getResult()).length; i++) {
                            popularproperties.add(enqpopresp.getResult()[i].getServices_name());
                        }
                    }
                    else if(enqpopresp.getStatus().equals("402"))
                    {
                        isTokenexpired=true;
                        mtd_refresh_token();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Setting the same adapter again makes the spinner show the refilled list.
                sp_popularservice.setAdapter(adapter_pop);
            }
            @Override
            public void failure(RetrofitError error) {
                isTokenexpired=false;
                mtd_refresh_token();
            }
        });
    }
    private void mtd_refresh_token() {
        // One log-in per showing of the screen (or per refused enquiry): the lists that it reloads
        // would otherwise start another one each time they fail.
        if (isTokenrefreshed) {
            return;
        }
        // Set before the request is sent, so any list callback that fails or reports 402 while
        // this login is still pending returns at once.
        isTokenrefreshed = true;
        // Logs in again with the email and password saved in preferences, not with anything typed
        // on this screen.
        RxClient.get(context).Login(new loginreq(sharedpreferences.getString("SpEmail", ""), sharedpreferences.getString("SpPassword", "")), new Callback<loginresp>() {
            @Override
            public void success(loginresp loginresp, Response response) {
                // On "200" the new token is committed before the five loads start, because each
                // load reads "SpRememberToken" when it builds its Authorization header. Any other
                // status, or a failure, leaves the token unchanged and the guard set, so no
                // further login happens until onResume or a refused enquiry resets it.
                if (loginresp.getStatus().equals("200")) {
                    editor.putBoolean("SpIsNewUser", false);
                    editor.putString("SpRememberToken", loginresp.getToken());
                    editor.commit();
                    mtd_enquriyTimezoneListreq();
                    mtd_enquriyCountry();
                    mtd_enquriyTimeDetails();
                    mtd_popular_data();
                    mtd_propertytype();
                }
            }
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * The toolbar's home item acts as Back; every other item is left unhandled by returning false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each time the screen comes to the front, the guard is cleared and a fresh login starts,
        // so the token is renewed on every return, and a successful login reloads all five lists.
        isTokenexpired = true;
        isTokenrefreshed = false;
        mtd_refresh_token();
    }
}
