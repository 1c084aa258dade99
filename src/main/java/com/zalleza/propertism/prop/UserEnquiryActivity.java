/*
 * Shows the signed-in user's list of past enquiries and hosts a sliding navigation menu that opens
 * from the right. onCreate builds the menu, wires the back button, sets up the RecyclerView and
 * then calls mtd_user_enquiry_data, which sends the stored email along with the stored bearer
 * token. A "402" status or any network failure passes control to mtd_refresh_token. That method
 * logs in again with the stored email and password, saves the new token and runs the fetch again,
 * once: a second call, or a failed log-in, hides the progress bar and shows why.
 * Both methods share the "propertismlogin" preferences and the editor field, and rows build up in
 * the list field that feeds AdapterUserEnq.
 */
package com.zalleza.propertism.prop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalleza.propertism.prop.models.registration.login.loginreq;
import com.zalleza.propertism.prop.models.registration.login.loginresp;
import com.zalleza.propertism.prop.models.registration.userenquirydetails.Userenqlistdatas;
import com.zalleza.propertism.prop.models.registration.userenquirydetails.userenqreq;
import com.zalleza.propertism.prop.models.registration.userenquirydetails.userenqresp;
import com.zalleza.propertism.prop.webservice.RxClient;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserEnquiryActivity extends AppCompatActivity {
    /**
     * Apart from tv_enqlistmenu, these menu views are looked up and given listeners only inside the
     * btn_nb_nav click handler, so they stay null until that button has been tapped once.
     */
    TextView tv_enqlistmenu, tv_enqlistsignout, tv_about_us, tv_requestaquote, tv_blog, tv_contact, tv_changepass, tv_settings;
    Toolbar toolbar;
    LinearLayout updatelayout, submitEnqLayout, dummylayout;
    ImageButton imageButton, btn_nb_nav;
    private RecyclerView recyclerView;
    private AdapterUserEnq adapter;
    Button btn;
    ImageView iv_call, iv_mail, iv_web, iv_fb, iv_twitter, iv_linkedin;
    SearchView searchviewfaq;
    Userenqlistdatas listDatas;
    /**
     * Rows are appended on every successful fetch and this class never clears the list, so a
     * second successful fetch adds the same enquiries again.
     */
    List<Userenqlistdatas> list = new ArrayList<>();
    int Index = 0;
    String Search_query = "";
    ProgressBar pb;
    /**
     * Holds the stored email, read each time the menu is opened; an empty value means the visitor
     * is treated as a guest.
     */
    String str_guestlogin;
    Boolean isTokenexpired = false;
    Boolean isTokenrefreshed = false;
    Context context;
    /**
     * Shared with the sign-out handler and mtd_refresh_token, which both write SpPassword,
     * SpIsNewUser or SpRememberToken through the editor field.
     */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_userenquiry);
        sharedpreferences = getSharedPreferences("propertismlogin", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        // The application context, not the activity, is what gets passed to RxClient.get.
        context = this.getApplicationContext();

        pb = (ProgressBar) findViewById(R.id.progressBar_cyclic);

        //Slide menu

        btn_nb_nav = (ImageButton) findViewById(R.id.nb_ic_tb);
        imageButton = (ImageButton) findViewById(R.id.tb_normal_back);

        // Routes the toolbar back button through onBackPressed, so the "fromrequest" redirect
        // applies here too.
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        /****************Slide to open start****************/

        final SlidingMenu Smenu = new SlidingMenu(this);
        // The menu slides in from the right, can be dragged open only from the screen margin, and
        // fades its contents by 0.35 while moving.
        Smenu.setMode(SlidingMenu.RIGHT);
        Smenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        Smenu.setShadowWidthRes(R.dimen.shadow_width);
        Smenu.setShadowDrawable(R.drawable.drawer_shadow);
        Smenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        Smenu.setFadeDegree(0.35f);
        // Attaching with SLIDING_CONTENT moves only the content view, and setMenu inflates
        // nav_header_main, which holds the views looked up later.
        Smenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        Smenu.setMenu(R.layout.nav_header_main);

        tv_enqlistmenu = (TextView) findViewById(R.id.text_enqmenu);
        // This label only toggles the menu; unlike btn_nb_nav, it does not look up or wire the
        // menu items.
        tv_enqlistmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Smenu.toggle();
            }
        });

        btn_nb_nav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Smenu.toggle();
                // Hides the soft keyboard before the menu covers the screen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // These lookups and the listeners below run again on every tap, and each new
                // listener replaces the one set before it.
                tv_enqlistsignout = (TextView) findViewById(R.id.text_useresignout);
                tv_about_us = (TextView) findViewById(R.id.text_aboutus);
                tv_requestaquote = (TextView) findViewById(R.id.text_sendenq);
                iv_call = (ImageView) findViewById(R.id.imageview_call);
                iv_mail = (ImageView) findViewById(R.id.imageView_mail);
                iv_web = (ImageView) findViewById(R.id.imageView_web);
                iv_fb = (ImageView) findViewById(R.id.imageView_fb);
                iv_twitter = (ImageView) findViewById(R.id.imageView_twitter);
                iv_linkedin = (ImageView) findViewById(R.id.imageView_link);
                tv_blog = (TextView) findViewById(R.id.text_blog);
                tv_contact = (TextView) findViewById(R.id.textView_contact);
                tv_settings = (TextView) findViewById(R.id.text_settings);
                tv_changepass = (TextView) findViewById(R.id.text_changepass);
                updatelayout = (LinearLayout) findViewById(R.id.layout_updateprofile);
                submitEnqLayout = (LinearLayout) findViewById(R.id.layout_submitenquiry);
                dummylayout = (LinearLayout) findViewById(R.id.layout_dummy);

                str_guestlogin = sharedpreferences.getString("SpEmail", "");

                // A signed-in user sees the update-profile and submit-enquiry entries; a guest
                // with no stored email sees the dummy layout in their place.
                if (!"".equals(str_guestlogin)){
                    updatelayout.setVisibility(View.VISIBLE);
                    submitEnqLayout.setVisibility(View.VISIBLE);
                    dummylayout.setVisibility(View.GONE);
                }else{
                    updatelayout.setVisibility(View.GONE);
                    submitEnqLayout.setVisibility(View.GONE);
                    dummylayout.setVisibility(View.VISIBLE);
                }

                tv_changepass.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iObj = new Intent(UserEnquiryActivity.this, ChangePassActivity.class);
                        startActivity(iObj);
                    }
                });

                tv_settings.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iObj = new Intent(UserEnquiryActivity.this, SettingsActivity.class);
                        startActivity(iObj);
                    }
                });

                iv_fb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An ACTION_VIEW intent with CATEGORY_BROWSABLE hands the page to
                        // whichever app handles it; startActivity throws ActivityNotFoundException
                        // if no app can.
                        Intent iObj = new Intent();
                        iObj.setAction(Intent.ACTION_VIEW);
                        iObj.addCategory(Intent.CATEGORY_BROWSABLE);
                        iObj.setData(Uri.parse("https://www.facebook.com/ListingsAppOfficial"));
                        startActivity(iObj);
                    }
                });

                iv_twitter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iObj = new Intent();
                        iObj.setAction(Intent.ACTION_VIEW);
                        iObj.addCategory(Intent.CATEGORY_BROWSABLE);
                        iObj.setData(Uri.parse("https://twitter.com/ListingsAppOfficial"));
                        startActivity(iObj);
                    }
                });

                iv_linkedin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iObj = new Intent();
                        iObj.setAction(Intent.ACTION_VIEW);
                        iObj.addCategory(Intent.CATEGORY_BROWSABLE);
                        iObj.setData(Uri.parse("https://www.linkedin.com/company/listingsapp"));
                        startActivity(iObj);
                    }
                });

                iv_web.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iObj = new Intent();
                        iObj.setAction(Intent.ACTION_VIEW);
                        iObj.addCategory(Intent.CATEGORY_BROWSABLE);
                        iObj.setData(Uri.parse("http://www.listingsapp.example"));
                        startActivity(iObj);
                    }
                });

                iv_mail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iObj = new Intent(Intent.ACTION_VIEW);
                        // A mailto URI built with Uri.fromParts opens a mail app with the
                        // recipient already filled in.
                        iObj.setData(Uri.fromParts("mailto", "info@listingsapp.example", null));
                        startActivity(iObj);
                    }
                });

                iv_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only fills in the number in the dialer and does not place
                        // the call, so it needs no call permission.
                        Intent iObj = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100100"));
                        startActivity(iObj);
                    }
                });

                tv_about_us.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iObj = new Intent(UserEnquiryActivity.this, AboutActivity.class);
                        startActivity(iObj);
                    }
                });

                tv_requestaquote.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iObj = new Intent(UserEnquiryActivity.this, EnquiryActivity.class);
                        startActivity(iObj);
                    }
                });

                tv_blog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iObj = new Intent();
                        iObj.setAction(Intent.ACTION_VIEW);
                        iObj.addCategory(Intent.CATEGORY_BROWSABLE);
                        iObj.setData(Uri.parse("http://www.listingsapp.example/blog"));
                        startActivity(iObj);
                    }
                });

                tv_contact.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent iObj = new Intent(UserEnquiryActivity.this, ContactActivity.class);
                        startActivity(iObj);
                    }
                });

                tv_enqlistsignout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Signing out blanks only SpPassword and sets SpIsNewUser to true; SpEmail
                        // and SpRememberToken stay stored.
                        sharedpreferences = getSharedPreferences("propertismlogin", Context.MODE_PRIVATE);
                        editor = sharedpreferences.edit();
                        editor.putString("SpPassword", "");
                        editor.putBoolean("SpIsNewUser", true);
                        editor.commit();

                        Intent iLogout = new Intent(getApplicationContext(), LoginActivity.class);
                        iLogout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        finish();
                        iLogout.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // NEW_TASK combined with CLEAR_TASK empties the back stack, so pressing
                        // back on the login screen cannot return here; the "EXIT" extra is passed
                        // to LoginActivity.
                        iLogout.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        iLogout.putExtra("EXIT", true);
                        startActivity(iLogout);
                        finish();
                    }
                });
            }
        });

        /****************Slide to open End****************/

        recyclerView = (RecyclerView) findViewById(R.id.card_recycler_view);
        // Declares that adapter changes do not change the RecyclerView's own size, which lets
        // layout skip some passes.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The fetch starts as soon as the screen is created, before any menu interaction.
        mtd_user_enquiry_data();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity first; the code below may then open
        // EnquiryActivity in its place.
        super.onBackPressed();
        try{
            // If the activity was started without extras, getExtras returns null and the call
            // throws; the catch then just finishes. A missing key reads as false.
            Boolean fromrequest = getIntent().getExtras().getBoolean("fromrequest");
            if (fromrequest){
                Intent iObj = new Intent(UserEnquiryActivity.this, EnquiryActivity.class);
                startActivity(iObj);
                finish();
            }
        }catch (Exception e){
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId())
        {
            // android.R.id.home is the action-bar up button, handled like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return false;
    }

    /***************************User Enquiry List Web Service Call***************************/

    private void mtd_user_enquiry_data() {
        // The token goes in an "Bearer <token>" authorization header; if none is stored, the
        // header holds only "Bearer ".
        RxClient.get(context).UserEnquiryDetails("Bearer " + sharedpreferences.getString("SpRememberToken", ""),
                new userenqreq(sharedpreferences.getString("SpEmail", "")), new Callback<userenqresp>() {
                    @Override
                    public void success(userenqresp userenqresp, Response response) {
                        // Status is compared as a string, so "200" matches but the number 200 in
                        // another form would not.
                        if (userenqresp.getStatus() != null && userenqresp.getStatus().equals("200")) {
                            // An empty array, or a first entry whose name is null, counts as no
                            // data: no rows are added, but an adapter is still attached below.
                            if (userenqresp.getResult().getInfo().getEnquires().length > 0
                                    && userenqresp.getResult().getInfo().getEnquires()[0].getName() != null) {
                                pb.setVisibility(View.GONE);
                                for (int i = 0; i < userenqresp.getResult().getInfo().getEnquires().length; i++) {
                                    // Each row keeps only the property type and the creation
                                    // timestamp from the server entry.
                                    listDatas = new Userenqlistdatas(userenqresp.getResult().getInfo().getEnquires()[i].getType_of_property(), userenqresp.getResult().getInfo().getEnquires()[i].getCreated_at());
                                    list.add(listDatas);
                                }
                            }
                            // Every "200" response attaches a fresh adapter over the whole
                            // accumulated list, even when nothing was added, and hides the
                            // progress bar.
                            adapter = new AdapterUserEnq(list);
                            recyclerView.setAdapter(adapter);
                            pb.setVisibility(View.GONE);
                        } else if ("402".equals(userenqresp.getStatus())) {
                            isTokenexpired = true;
                            mtd_refresh_token();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Any transport or parsing failure also triggers a fresh login and then a
                        // retry of the fetch.
                        isTokenexpired = false;
                        mtd_refresh_token();
                    }
                });
    }

    /***************************User Enquiry List Web Service Call***************************/

    /***************************Refresh Token Call***************************/

    private void mtd_refresh_token() {
        // The fetch that a log-in retries can fail again; it is not retried a second time.
        if (isTokenrefreshed) {
            pb.setVisibility(View.GONE);
            Toast.makeText(context, "Service is not responding", Toast.LENGTH_SHORT).show();
            return;
        }
        isTokenrefreshed = true;
        // Logs in with the stored email and password; after sign-out the password is empty.
        RxClient.get(context).Login(new loginreq(sharedpreferences.getString("SpEmail", ""),sharedpreferences.getString("SpPassword","")), new Callback<loginresp>() {
            @Override
            public void success(loginresp loginresp, Response response) {
                // commit writes the new token synchronously, so the retried fetch reads it from
                // the preferences.
                if (loginresp.getStatus().equals("200")) {
                    editor.putBoolean("SpIsNewUser", false);
                    editor.putString("SpRememberToken", loginresp.getToken());
                    editor.commit();

                    mtd_user_enquiry_data();
                } else {
                    pb.setVisibility(View.GONE);
                    Toast.makeText(context, "Invalid email id or password", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pb.setVisibility(View.GONE);
                Toast.makeText(context, "Service is not responding", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /***************************Refresh Token call***************************/

    @Override
    public void onStart() {
        // These lifecycle overrides only call through to the superclass.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

}
