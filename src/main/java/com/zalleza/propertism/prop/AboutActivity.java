/*
 * Shows an about page loaded from a bundled HTML asset in a WebView, and wraps the screen in a
 * right-side sliding menu that links to the app's other screens, to outside web pages, to a mail
 * app and to the phone dialer. onCreate builds the page and the menu. The menu's views are looked
 * up and given listeners inside the nav button's click handler. That handler also reads the stored
 * email from the login preferences to choose which menu sections appear. The sign-out item edits
 * the same preferences before restarting at the login screen, and back presses follow a flag in
 * the launching intent.
 */
package com.zalleza.propertism.prop;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.logging.Handler;

public class AboutActivity extends AppCompatActivity
{
    ImageButton imageButton,btn_nb_nav;
    Button btn_requestaquote,btn_login;
    EditText et_username,et_password;
    SlidingMenu Smenu;
    TextView tv_about,tv_blog,tv_contact;
    ImageView iv_call,iv_mail,iv_web,iv_linkedin,iv_twitter,iv_fb;
    TextView tv_enqlistmenu,tv_enqlistsignout,tv_requestaquote,tv_settings;
    TextView tv_changepass,tv_dummy1,tv_dummy2,tv_dummy3,tv_dummy4;
    LinearLayout updatelayout,submitEnqLayout,dummylayout;
    /**
     * Holds the email read from preferences each time the nav button is pressed; it decides
     * whether the guest or the signed-in menu sections are shown.
     */
    String str_guestlogin;
    /* Shared Preference */
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    WebView web;
    Handler handler;
    Context context;
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+" +
            "(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    String str_loginuser,str_loginpass;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);

        // Private preferences file shared with the login flow; the keys SpEmail, SpPassword and
        // SpIsNewUser are read or written below.
        sharedpreferences = getSharedPreferences("propertismlogin", Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        context = getApplicationContext();
        web = (WebView)findViewById(R.id.webview);
        // The page comes from the app's assets folder, so it needs no network.
        web.loadUrl("file:///android_asset/about_us.html");
        WebSettings webSettings = web.getSettings();
        webSettings.setJavaScriptEnabled(true);
        imageButton = (ImageButton)findViewById(R.id.tb_normal_back);
        btn_nb_nav = (ImageButton)findViewById(R.id.nb_ic_tb);
        Smenu = new SlidingMenu(AboutActivity.this);
        Smenu.setMode(SlidingMenu.RIGHT);
        // TOUCHMODE_MARGIN lets the menu be dragged open only from the screen edge, not from
        // anywhere on the content.
        Smenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        Smenu.setShadowWidthRes(R.dimen.shadow_width);
        Smenu.setShadowDrawable(R.drawable.drawer_shadow);
        Smenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        Smenu.setFadeDegree(0.35f);
        // SLIDING_CONTENT slides only the content view and leaves the window decor, such as the
        // action bar, in place.
        Smenu.attachToActivity(AboutActivity.this, SlidingMenu.SLIDING_CONTENT);
        // The menu layout is added to this activity's window, which is why its views are later
        // found with the activity's own findViewById.
        Smenu.setMenu(R.layout.nav_header_main);
        btn_requestaquote = (Button)findViewById(R.id.button_request);

        // INVISIBLE rather than GONE hides the back arrow but keeps its space in the layout.
        imageButton.setVisibility(View.INVISIBLE);

        btn_requestaquote.setOnClickListener(v -> {

            Intent intent = new Intent(AboutActivity.this,EnquiryActivity.class);
            startActivity(intent);
        });

        tv_about = (TextView)findViewById(R.id.text_aboutus);
        // Tapping the title opens or closes the menu as well.
        tv_about.setOnClickListener(v -> Smenu.toggle());

        // The menu views are looked up and wired each time the menu is opened
        btn_nb_nav.setOnClickListener(v -> {
            // toggle opens the menu when it is closed and closes it when it is open, so the
            // binding below also runs on a press that closes it.
            Smenu.toggle();
            // Hides the soft keyboard from the pressed view's window so it does not stay over the
            // menu.
            InputMethodManager mgr = (InputMethodManager)AboutActivity.this
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
            iv_call = (ImageView)findViewById(R.id.imageview_call);
            iv_mail = (ImageView)findViewById(R.id.imageView_mail);
            iv_web =  (ImageView)findViewById(R.id.imageView_web);
            iv_fb = (ImageView)findViewById(R.id.imageView_fb);
            iv_twitter = (ImageView)findViewById(R.id.imageView_twitter);
            iv_linkedin =  (ImageView)findViewById(R.id.imageView_link);
            tv_blog = (TextView)findViewById(R.id.text_blog);
            tv_contact = (TextView)findViewById(R.id.textView_contact);

            tv_enqlistmenu = (TextView)findViewById(R.id.text_enqmenu);
            tv_enqlistsignout = (TextView)findViewById(R.id.text_useresignout);
            tv_requestaquote = (TextView)findViewById(R.id.text_sendenq);
            tv_settings = (TextView)findViewById(R.id.text_settings);
            tv_changepass = (TextView)findViewById(R.id.text_changepass);
            tv_dummy1 = (TextView)findViewById(R.id.text_dummy1);
            tv_dummy2 = (TextView)findViewById(R.id.text_dummy2);
            tv_dummy3 = (TextView)findViewById(R.id.text_dummy3);
            tv_dummy4 = (TextView)findViewById(R.id.text_dummy4);
            updatelayout = (LinearLayout)findViewById(R.id.layout_updateprofile);
            submitEnqLayout = (LinearLayout)findViewById(R.id.layout_submitenquiry);
            dummylayout = (LinearLayout)findViewById(R.id.layout_dummy);

            // Falls back to an empty string when no email has been stored.
            str_guestlogin = sharedpreferences.getString("SpEmail","");
            if(str_guestlogin=="")
            {
                // Guest view: the profile-update and enquiry-submission sections are removed and
                // the placeholder layout is shown.
                updatelayout.setVisibility(View.GONE);
                submitEnqLayout.setVisibility(View.GONE);
                dummylayout.setVisibility(View.VISIBLE);

            }
            else
            {
                // Signed-in view: both user sections are shown and the placeholder layout is
                // removed.
                updatelayout.setVisibility(View.VISIBLE);
                submitEnqLayout.setVisibility(View.VISIBLE);
                dummylayout.setVisibility(View.GONE);

            }

            // setOnClickListener replaces any earlier listener, so binding again on every press
            // does not stack handlers.
            tv_changepass.setOnClickListener(view -> {
                Intent intent = new Intent(AboutActivity.this,ChangePassActivity.class);
                startActivity(intent);
            });

            tv_settings.setOnClickListener(view -> {
                Intent intent = new Intent(AboutActivity.this,SettingsActivity.class);
                startActivity(intent);
            });

            // CATEGORY_BROWSABLE limits the match to activities that may be opened from a web
            // link, such as a browser.
            iv_fb.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://www.facebook.com/ExampleRealty"));
                startActivity(intent);
            });

            iv_twitter.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://twitter.com/ExampleRealty"));
                startActivity(intent);
            });

            iv_linkedin.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("https://www.linkedin.com/company/examplerealty"));
                startActivity(intent);
            });

            iv_web.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://www.realty.example"));
                startActivity(intent);
            });

            iv_mail.setOnClickListener(view -> {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Uri.fromParts builds a mailto URI, so a mail app opens with the address already
                // filled in.
                intent.setData(Uri.fromParts("mailto", "info@realty.example", null));
                startActivity(intent);
            });

            iv_call.setOnClickListener(view -> {
                // ACTION_DIAL only fills in the number in the dialer and places no call, so no
                // call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:5550100000"));
                startActivity(intent);
            });

            tv_blog.setOnClickListener(view -> {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse("http://www.realty.example/blog"));
                startActivity(intent);
            });


            tv_contact.setOnClickListener(view -> {
                Intent intent = new Intent(AboutActivity.this,ContactActivity.class);
                startActivity(intent);
            });

            tv_requestaquote.setOnClickListener(view -> {
                Intent intent = new Intent(AboutActivity.this, EnquiryActivity.class);
                startActivity(intent);
                // The keyboard is hidden after the enquiry screen has been started.
                InputMethodManager inputManager = (InputMethodManager)AboutActivity.this
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);

            });

            tv_enqlistmenu.setOnClickListener(view -> {

                Intent intent = new Intent(AboutActivity.this,UserEnquiryActivity.class);
                startActivity(intent);
            });

            tv_enqlistsignout.setOnClickListener(view -> {
                // Reloads the preferences and replaces both fields before editing them.
                sharedpreferences = getSharedPreferences("propertismlogin", Context.MODE_PRIVATE);
                editor = sharedpreferences.edit();
                // Only the password is cleared and the new-user flag set; the stored email is left
                // as it is.
                editor.putString("SpPassword","");
                editor.putBoolean("SpIsNewUser", true);
                // commit writes synchronously, so the change is saved before this screen leaves.
                editor.commit();
                Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
                // setFlags replaces any earlier flags and the addFlags calls below add to them;
                // NEW_TASK together with CLEAR_TASK clears the whole task, so the login screen is
                // left alone and back cannot return here.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                AboutActivity.this.finish();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("EXIT", true);
                AboutActivity.this.startActivity(intent);
                AboutActivity.this.finish();

            });

        });
    }
    private void mtd_close_menu()
    {
        new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {


            }

            @Override
            public void onFinish()
            {
                runOnUiThread(() -> Smenu.toggle());

            }
        }.start();

    }

    @Override
    public void onBackPressed()
    {
        try
        {

            // getExtras returns null when the activity was started without extras; the getBoolean
            // call below then throws and the catch closes the screen.
            Bundle extras = getIntent().getExtras();

            // getBoolean returns false when the key is absent.
            Boolean fromchangepass = extras.getBoolean("fromchangepass");

            // After a password change, back leads to the enquiry screen instead of the previous
            // screen. If the flag is false nothing runs, and since super.onBackPressed is not
            // called the screen stays open.
            if(fromchangepass)
            {
                Intent intent = new Intent(AboutActivity.this,EnquiryActivity.class);
                startActivity(intent);
                finish();
            }
        }

        catch (Exception e)
        {
            // Any failure while reading the extras simply closes this screen.
            finish();
        }

    }
}
