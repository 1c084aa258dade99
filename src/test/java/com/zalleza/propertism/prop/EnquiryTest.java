/*
 * Robolectric tests of EnquiryActivity, driven through ApiTestBase helpers. guestForm reaches the
 * form the way a guest does, through LoginActivity and AboutActivity. filled blocks until the
 * form's option spinners hold items, so tests only touch lists that have loaded. select picks an
 * entry by value and waits for the selection to take, so a test can then wait on the views that
 * react to it. The tests cover the phone prefix and the layouts that follow the spinners, a
 * signed-in and a guest submission, input checks, and a stopped server.
 */
package com.zalleza.propertism.prop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileReader;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest extends ApiTestBase {

    /** Opens the form as a guest and waits until its five spinners are filled. */
    static EnquiryActivity guestForm() {
        // Each screen is opened with the intent that next returns for its predecessor, so it gets
        // whatever extras the guest path sets rather than a null intent.
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.button_guest);
        AboutActivity about = open(AboutActivity.class, next(login, AboutActivity.class));
        click(about, R.id.button_request);
        return filled(open(EnquiryActivity.class, next(about, EnquiryActivity.class)));
    }

    /**
     * For each of the five spinners, waits until its adapter is set and holds at least one item;
     * the form itself is returned so the call can wrap open, as guestForm does.
     */
    static EnquiryActivity filled(EnquiryActivity form) {
        for (int id : new int[]{R.id.edit_enqcountry, R.id.edit_enqproperty, R.id.edit_enqtime,
                R.id.edit_enqtimezone, R.id.spinner_popservices}) {
            Spinner spinner = form.findViewById(id);
            // The null check comes first, so getCount is never reached on a spinner whose adapter
            // is not yet set.
            await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > 0);
        }
        return form;
    }

    /**
     * Types only the name, a ten-digit mobile and the given email; the password fields stay empty,
     * so tests that need them type them afterwards.
     */
    static void fillIn(EnquiryActivity form, String email) {
        type(form, R.id.edit_enqname, "Asha Rao");
        type(form, R.id.edit_enqmobile, "9876543210");
        type(form, R.id.edit_enqemailid, email);
    }

    /**
     * Scans the adapter in order and selects the first item equal to the text; equals is called on
     * the argument, so null adapter items do not throw. The wait returns only once getSelectedItem
     * reports the new item.
     */
    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) {
                spinner.setSelection(i);
                await(() -> item.equals(spinner.getSelectedItem()));
                return;
            }
        }
        // Reached only when no adapter item equals the text, including when the adapter is empty.
        throw new AssertionError(item + " is not offered");
    }

    @Test
    public void aboutShowsItsPageAndOpensTheForm() {
        // Opened with no intent; the shadow reports the last URL loaded into the WebView, which
        // must be the bundled about page asset.
        AboutActivity about = open(AboutActivity.class, null);
        WebView web = about.findViewById(R.id.webview);
        assertEquals("file:///android_asset/about_us.html", shadowOf(web).getLastLoadedUrl());
        click(about, R.id.button_request);
        next(about, EnquiryActivity.class);
    }

    @Test
    public void theFormFillsItsListsAndShowsTheFieldsThatThePropertyTypeNeeds() {
        EnquiryActivity form = guestForm();
        Spinner country = form.findViewById(R.id.edit_enqcountry);
        // The prefix field follows the chosen country: India is preselected with +91, and picking
        // United Kingdom must change it to +44.
        await(() -> "+91".equals(((EditText) form.findViewById(R.id.edit_phone_prefix)).getText().toString()));
        assertEquals("India", country.getSelectedItem());
        select(country, "United Kingdom");
        await(() -> "+44".equals(((EditText) form.findViewById(R.id.edit_phone_prefix)).getText().toString()));

        Spinner type = form.findViewById(R.id.edit_enqproperty);
        // Each property type shows one of two layouts and hides the other: Popular Services shows
        // layout_popular with Property Management preselected in its spinner, and Others swaps the
        // two.
        select(type, "Popular Services");
        await(() -> form.findViewById(R.id.layout_popular).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.layout_others).getVisibility());
        assertEquals("Property Management", ((Spinner) form.findViewById(R.id.spinner_popservices)).getSelectedItem());
        select(type, "Others");
        await(() -> form.findViewById(R.id.layout_others).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, form.findViewById(R.id.layout_popular).getVisibility());
    }

    @Test
    public void aSignedInUsersEnquiryLeadsToTheirEnquiryList() throws Exception {
        signUpOnServer(EMAIL, PASSWORD);
        Intent loggedIn = logIn(EMAIL, PASSWORD);
        // The token is read before the form opens, so the wait below can tell that a fresh one has
        // replaced it.
        String token = prefs().getString("SpRememberToken", "");
        EnquiryActivity form = filled(open(EnquiryActivity.class, loggedIn));
        // onResume logs in again and reloads the lists; the popular services still show once each.
        await(() -> !token.equals(prefs().getString("SpRememberToken", "")));
        // A signed-in user gets the email filled in and no password fields, unlike the guest form.
        assertEquals(EMAIL, ((EditText) form.findViewById(R.id.edit_enqemailid)).getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.layout_password).getVisibility());
        select(form.findViewById(R.id.edit_enqproperty), "Villa");
        fillIn(form, EMAIL);
        click(form, R.id.button_enq_submit);
        // The default false in getBooleanExtra makes a missing fromrequest extra fail the check.
        Intent list = next(form, UserEnquiryActivity.class);
        assertTrue(list.getBooleanExtra("fromrequest", false));

        UserEnquiryActivity enquiries = open(UserEnquiryActivity.class, list);
        RecyclerView rows = enquiries.findViewById(R.id.card_recycler_view);
        // Exactly one row is expected, the enquiry just sent, since this user had none before.
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        // The file is read from a path relative to the working directory. Matching the counts to
        // the sizes of the services and country arrays means each entry appears once; a list
        // appended again on the reload would give twice the size.
        JsonObject data = new Gson().fromJson(new FileReader("stubs/apidata.json"), JsonObject.class);
        assertEquals(data.getAsJsonArray("services").size(),
                ((Spinner) form.findViewById(R.id.spinner_popservices)).getAdapter().getCount());
        assertEquals(data.getAsJsonArray("country").size(), form.countrycode.size());
    }

    @Test
    public void aListThatKeepsFailingDoesNotLogInAgainAndAgain() throws Exception {
        signUpOnServer(EMAIL, PASSWORD);
        Intent loggedIn = logIn(EMAIL, PASSWORD);
        // calls maps a path to an Integer; the entry for /login must be 1 after the form has run
        // with the timezone list path broken.
        Map<String, Integer> calls = breakPath("/enquriyTimezoneList");
        open(EnquiryActivity.class, loggedIn);
        // The await passes only once a full second of wall-clock time has gone by. If /login has
        // no entry, get gives null and the unboxing cast throws NullPointerException instead of
        // failing the assertion.
        long end = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > end);
        assertEquals(1, (int) calls.get("/login"));
    }

    @Test
    public void aFormSentBeforeItsListsLoadSaysWhenTheServerIsDown() {
        // The server is stopped before the form opens, so none of its lists can load. Submitting
        // must then toast the error and leave progress_new INVISIBLE.
        server.stop();
        EnquiryActivity form = open(EnquiryActivity.class, null);
        fillIn(form, EMAIL);
        click(form, R.id.button_enq_submit);
        await(() -> "Service is not responding".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.INVISIBLE, form.findViewById(R.id.progress_new).getVisibility());
    }

    @Test
    public void aGuestWithAPasswordGetsAnAccountAndIsSentToLogIn() {
        EnquiryActivity form = guestForm();
        // A guest sees the password fields; with matching passwords the submission ends on
        // LoginActivity, and the final logIn checks that the account now exists.
        assertEquals(View.VISIBLE, form.findViewById(R.id.layout_password).getVisibility());
        fillIn(form, EMAIL);
        type(form, R.id.edit_password, PASSWORD);
        type(form, R.id.edit_confirmpassword, PASSWORD);
        click(form, R.id.button_enq_submit);
        next(form, LoginActivity.class);
        assertEquals(EMAIL, prefs().getString("SpEmail", ""));
        logIn(EMAIL, PASSWORD);
    }

    @Test
    public void aGuestWithoutAPasswordGoesBackToAbout() {
        EnquiryActivity form = guestForm();
        fillIn(form, EMAIL);
        click(form, R.id.button_enq_submit);
        next(form, AboutActivity.class);
        assertEquals("", prefs().getString("SpEmail", ""));
    }

    @Test
    public void aGuestsPasswordsThatDifferAreRefused() {
        // Differing passwords give a toast, clear the password field and start no activity.
        EnquiryActivity form = guestForm();
        fillIn(form, EMAIL);
        type(form, R.id.edit_password, PASSWORD);
        type(form, R.id.edit_confirmpassword, "other1");
        click(form, R.id.button_enq_submit);
        assertEquals("Password did not match", ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) form.findViewById(R.id.edit_password)).getText().toString());
        assertNull(shadowOf(form).getNextStartedActivity());
    }

    @Test
    public void theFormRefusesAMalformedMobileNumber() {
        // Only the mobile is made malformed; the other fields stay valid, so the error can only
        // come from the mobile check.
        EnquiryActivity form = guestForm();
        fillIn(form, EMAIL);
        type(form, R.id.edit_enqmobile, "98-76");
        click(form, R.id.button_enq_submit);
        assertEquals("Enter valid mobile number", ((EditText) form.findViewById(R.id.edit_enqmobile)).getError().toString());
    }
}
