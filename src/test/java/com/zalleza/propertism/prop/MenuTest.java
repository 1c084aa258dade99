/*
 * Robolectric tests of the menu that screens open with the toolbar button nb_ic_tb, plus the
 * contact screen and signing out. Two pairs of parallel arrays drive the main test. A click on an
 * id in SCREEN_ENTRIES must start the activity at the same index of SCREENS. A click on an id in
 * LINK_ENTRIES must start an intent whose data matches the pattern at the same index of LINKS.
 */
package com.zalleza.propertism.prop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends ApiTestBase {
    /**
     * The order pairs each entry with SCREENS; only the first four screens are opened as hosts,
     * while all six entries are clicked from each.
     */
    static final int[] SCREEN_ENTRIES = {R.id.text_aboutus, R.id.text_sendenq, R.id.text_enqmenu,
            R.id.text_settings, R.id.text_changepass, R.id.textView_contact};
    static final Class<?>[] SCREENS = {AboutActivity.class, EnquiryActivity.class, UserEnquiryActivity.class,
            SettingsActivity.class, ChangePassActivity.class, ContactActivity.class};
    static final int[] LINK_ENTRIES = {R.id.text_blog, R.id.imageView_web, R.id.imageView_fb,
            R.id.imageView_twitter, R.id.imageView_link, R.id.imageView_mail, R.id.imageview_call};
    /**
     * The patterns go to String.matches, so the whole data string must match; the dots are
     * escaped, so tel:\d+ accepts only digits after tel:.
     */
    static final String[] LINKS = {"http://www\\..*/blog", "http://www\\..*", "https://www\\.facebook\\.com/.*",
            "https://twitter\\.com/.*", "https://www\\.linkedin\\.com/company/.*", "mailto:info.*", "tel:\\d+"};

    @Test
    public void eachScreensMenuOpensClosesAndLeadsToEveryEntry() throws Exception {
        signUpOnServer(EMAIL, PASSWORD);
        logIn(EMAIL, PASSWORD);
        // The test runs signed in, so layout_updateprofile and layout_submitenquiry show and
        // layout_dummy does not; whether the blog entry is shown tells whether the menu is open.
        for (int screen = 0; screen < 4; screen++) {
            Activity activity = open(SCREENS[screen].asSubclass(Activity.class), null);
            View blog = activity.findViewById(R.id.text_blog);
            assertFalse(blog.isShown());
            click(activity, R.id.nb_ic_tb);
            assertTrue(blog.isShown());
            assertTrue(activity.findViewById(R.id.layout_updateprofile).isShown());
            assertTrue(activity.findViewById(R.id.layout_submitenquiry).isShown());
            assertFalse(activity.findViewById(R.id.layout_dummy).isShown());
            for (int entry = 0; entry < SCREEN_ENTRIES.length; entry++) {
                // A screen's own entry is skipped here and clicked last, where it must hide the
                // menu again.
                if (entry != screen) {
                    click(activity, SCREEN_ENTRIES[entry]);
                    next(activity, SCREENS[entry].asSubclass(Activity.class));
                }
            }
            for (int link = 0; link < LINK_ENTRIES.length; link++) {
                click(activity, LINK_ENTRIES[link]);
                // getNextStartedActivity takes the intent off Robolectric's list, so each click is
                // checked against its own intent; the data string is the failure message, so a
                // mismatch shows the URL.
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertTrue(intent.getDataString(), intent.getDataString().matches(LINKS[link]));
            }
            click(activity, SCREEN_ENTRIES[screen]);
            assertFalse(blog.isShown());
        }
    }

    @Test
    public void contactShowsTheContactDetails() {
        // No login happens here; the test looks for the contact email line anywhere in the
        // window's text, then checks that the back button finishes the screen.
        AboutActivity about = open(AboutActivity.class, null);
        click(about, R.id.nb_ic_tb);
        click(about, R.id.textView_contact);
        ContactActivity contact = open(ContactActivity.class, next(about, ContactActivity.class));
        assertTrue(shownText(contact.getWindow().getDecorView()).contains("Email: info@"));
        click(contact, R.id.tb_normal_back);
        assertTrue(contact.isFinishing());
    }

    /**
     * Walks the view tree depth-first: a TextView, buttons included, gives its own text, a
     * ViewGroup joins its children's text in child order, and any other view gives nothing.
     * Visibility is not checked, so hidden text counts as well.
     */
    static String shownText(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(shownText(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void signOutForgetsThePasswordAndReturnsToLogin() throws Exception {
        signUpOnServer(EMAIL, PASSWORD);
        logIn(EMAIL, PASSWORD);
        UserEnquiryActivity list = open(UserEnquiryActivity.class, null);
        click(list, R.id.nb_ic_tb);
        click(list, R.id.text_useresignout);
        Intent login = next(list, LoginActivity.class);
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("", prefs().getString("SpPassword", "x"));
        assertTrue(prefs().getBoolean("SpIsNewUser", false));
        LoginActivity screen = open(LoginActivity.class, login);
        assertEquals(EMAIL, ((EditText) screen.findViewById(R.id.edit_loginemail)).getText().toString());
    }
}
