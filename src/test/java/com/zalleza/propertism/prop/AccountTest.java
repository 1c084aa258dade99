/*
 * Robolectric tests that drive the account screens against the local ApiServer set up by
 * ApiTestBase: the user's enquiry list, the profile update, the password change and the token
 * renewal after an expired token. Most tests first create the user on the server with
 * signUpOnServer and then log in through LoginActivity, which fills the preferences the screens
 * read. Screens are reached either by clicking an item in the enquiry form's menu and taking the
 * started intent, or by opening them directly with no intent. Waiting always goes through await,
 * which runs the main looper until a toast, adapter or started activity appears.
 */
package com.zalleza.propertism.prop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ApiTestBase {

    /** A signed-in user's enquiry form, with its menu open. */
    EnquiryActivity signedInMenu() throws Exception {
        signUpOnServer(EMAIL, PASSWORD);
        EnquiryActivity form = open(EnquiryActivity.class, logIn(EMAIL, PASSWORD));
        click(form, R.id.nb_ic_tb);
        return form;
    }

    static RecyclerView enquiryRows(UserEnquiryActivity screen) {
        RecyclerView rows = screen.findViewById(R.id.card_recycler_view);
        // Waits for an adapter to be attached, which the tests take as the enquiry reply having
        // been handled.
        await(() -> rows.getAdapter() != null);
        return rows;
    }

    static void changePassword(ChangePassActivity change, String oldPassword) {
        // New and confirm are equal, so only the old password decides the server's answer.
        type(change, R.id.edit_oldpass, oldPassword);
        type(change, R.id.edit_newpass, "newpass1");
        type(change, R.id.edit_confirmpass, "newpass1");
        click(change, R.id.button_changepass);
    }

    @Test
    public void myEnquiriesListsTheUsersEnquiries() throws Exception {
        // Posted straight to the server before sign-up, under the same email the user then signs
        // up with.
        post("/requestaQuote", "{\"name\":\"Asha Rao\",\"email\":\"" + EMAIL + "\",\"type_of_property\":\"Plot\"}");
        EnquiryActivity form = signedInMenu();
        click(form, R.id.text_enqmenu);
        UserEnquiryActivity screen = open(UserEnquiryActivity.class, next(form, UserEnquiryActivity.class));
        RecyclerView rows = enquiryRows(screen);
        // Measuring and laying out in a 1000 by 1000 box makes the RecyclerView create its child
        // rows, so getChildAt(0) is not null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("Plot", ((TextView) rows.getChildAt(0).findViewById(R.id.text_userpropertytype)).getText().toString());
        // Only the shape of the date text is checked: four digits, two, two, separated by hyphens,
        // then a space.
        assertTrue(((TextView) rows.getChildAt(0).findViewById(R.id.text_userenqdate)).getText().toString()
                .matches("\\d{4}-\\d{2}-\\d{2} .*"));
    }

    @Test
    public void myEnquiriesTriesOnceMoreAfterALogInThenSaysTheServiceIsNotResponding() throws Exception {
        signUpOnServer(EMAIL, PASSWORD);
        logIn(EMAIL, PASSWORD);
        // The proxy answers HTTP 500 to every enquiry-list call and counts them; 2 means the first
        // call plus one retry after the re-login.
        Map<String, Integer> calls = breakPath("/getUserEnquiryDetails");
        UserEnquiryActivity screen = open(UserEnquiryActivity.class, null);
        await(() -> "Service is not responding".equals(ShadowToast.getTextOfLatestToast()));
        // The bar must end GONE, not just INVISIBLE.
        assertEquals(View.GONE, screen.findViewById(R.id.progressBar_cyclic).getVisibility());
        assertEquals(2, (int) calls.get("/getUserEnquiryDetails"));
    }

    @Test
    public void updateProfileValidatesAndSavesTheDetails() throws Exception {
        EnquiryActivity form = signedInMenu();
        click(form, R.id.text_settings);
        SettingsActivity settings = open(SettingsActivity.class, next(form, SettingsActivity.class));
        type(settings, R.id.edit_profileuname, "asha.r");
        type(settings, R.id.edit_profilefname, "Asha R");
        // A mobile number containing letters is refused on the screen itself, before any request.
        type(settings, R.id.edit_promobile, "12ab");
        click(settings, R.id.button_edit);
        assertEquals("Enter a valid mobile number", ((EditText) settings.findViewById(R.id.edit_promobile)).getError().toString());

        type(settings, R.id.edit_promobile, "+44 7700 900123");
        type(settings, R.id.edit_profemailid, "asha.r@mail.example");
        click(settings, R.id.button_edit);
        await(() -> "Profile Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("asha.r@mail.example", prefs().getString("SpEmail", ""));
        assertEquals("Asha R", prefs().getString("SpFullname", ""));
        // Resetting SpIsNewUser makes LoginActivity show its form again; the login with the new
        // email then succeeds only if the server saved it.
        prefs().edit().putBoolean("SpIsNewUser", true).commit();
        logIn("asha.r@mail.example", PASSWORD);
    }

    @Test
    public void changePasswordKeepsTheNewOneAndReturnsToAbout() throws Exception {
        EnquiryActivity form = signedInMenu();
        click(form, R.id.text_changepass);
        ChangePassActivity change = open(ChangePassActivity.class, next(form, ChangePassActivity.class));
        changePassword(change, PASSWORD);
        Intent about = next(change, AboutActivity.class);
        // The extra and the stored password are checked before the about screen is opened.
        assertTrue(about.getBooleanExtra("fromchangepass", false));
        assertEquals("newpass1", prefs().getString("SpPassword", ""));

        AboutActivity screen = open(AboutActivity.class, about);
        // Back on an about screen opened from the password change must lead to the enquiry form.
        screen.onBackPressed();
        next(screen, EnquiryActivity.class);
        // The second login shows that the server now accepts the new password.
        prefs().edit().putBoolean("SpIsNewUser", true).commit();
        logIn(EMAIL, "newpass1");
    }

    @Test
    public void changePasswordRefusesAWrongOldPassword() throws Exception {
        signUpOnServer(EMAIL, PASSWORD);
        logIn(EMAIL, PASSWORD);
        ChangePassActivity change = open(ChangePassActivity.class, null);
        // A wrong old password must leave SpPassword unchanged.
        changePassword(change, "wrong1");
        await(() -> "Old password is wrong or the new passwords do not match".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PASSWORD, prefs().getString("SpPassword", ""));
    }

    @Test
    public void anExpiredTokenLeadsToAFreshLoginAndARepeatedCall() throws Exception {
        signUpOnServer(EMAIL, PASSWORD);
        logIn(EMAIL, PASSWORD);
        // Swaps in a token the server does not know, which the test expects to trigger a re-login
        // and a repeated call.
        prefs().edit().putString("SpRememberToken", "expired").commit();
        enquiryRows(open(UserEnquiryActivity.class, null));
        assertNotEquals("expired", prefs().getString("SpRememberToken", ""));

        // The same check for the change-password path, which must still end by opening
        // AboutActivity.
        prefs().edit().putString("SpRememberToken", "expired").commit();
        ChangePassActivity change = open(ChangePassActivity.class, null);
        changePassword(change, PASSWORD);
        next(change, AboutActivity.class);
        assertNotEquals("expired", prefs().getString("SpRememberToken", ""));
    }
}
