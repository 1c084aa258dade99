/*
 * Robolectric tests of LoginActivity and RegistrationActivity: logging in, the checks on their
 * fields, forgot password, signing up and the guest button. Each test checks the shared
 * preferences read through prefs(), the next started activity or the latest toast. Tests that need
 * an existing account create it first with signUpOnServer.
 */
package com.zalleza.propertism.prop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ApiTestBase {

    @Test
    public void logInStoresTheSessionAndLaterStartsSkipTheLogin() throws Exception {
        // Each stored key is read with a default opposite to the expected value, so a key that was
        // never written fails too.
        signUpOnServer(EMAIL, PASSWORD);
        logIn(EMAIL, PASSWORD);
        assertEquals(EMAIL, prefs().getString("SpEmail", ""));
        assertEquals(PASSWORD, prefs().getString("SpPassword", ""));
        assertFalse(prefs().getString("SpRememberToken", "").isEmpty());
        assertFalse(prefs().getBoolean("SpIsNewUser", true));
        assertFalse(prefs().getBoolean("SpIsGuest", true));

        // With the session stored, a new LoginActivity must move on to EnquiryActivity at once and
        // finish itself.
        LoginActivity again = open(LoginActivity.class, null);
        next(again, EnquiryActivity.class);
        assertTrue(again.isFinishing());
    }

    @Test
    public void logInRefusesEmptyOrMalformedFieldsAndWrongPasswords() throws Exception {
        signUpOnServer(EMAIL, PASSWORD);
        LoginActivity login = open(LoginActivity.class, null);
        // The fields are fixed one at a time, so each click checks the next message in turn: no
        // email, a malformed one, then no password.
        click(login, R.id.button_login);
        assertEquals("Enter your email id", ((EditText) login.findViewById(R.id.edit_loginemail)).getError().toString());
        type(login, R.id.edit_loginemail, "asha@");
        click(login, R.id.button_login);
        assertEquals("Enter a valid email id", ((EditText) login.findViewById(R.id.edit_loginemail)).getError().toString());
        type(login, R.id.edit_loginemail, EMAIL);
        click(login, R.id.button_login);
        assertEquals("Enter your password", ((EditText) login.findViewById(R.id.edit_loginpass)).getError().toString());

        // The toast text awaited here equals the Message of ApiServer.login's 401 answer.
        // SpIsNewUser is read with default true, so the check passes whether the key stays true or
        // was never written.
        type(login, R.id.edit_loginpass, "wrong");
        click(login, R.id.button_login);
        await(() -> "Invalid email id or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(prefs().getBoolean("SpIsNewUser", true));
    }

    @Test
    public void forgotPasswordShowsTheServersMessage() throws Exception {
        signUpOnServer(EMAIL, PASSWORD);
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.edit_loginemail, EMAIL);
        // Both awaited texts equal the Message strings that ApiServer.forgotPassword builds: one
        // for a registered email and one for an unknown email.
        click(login, R.id.text_forgotpass);
        await(() -> ("A link to reset your password has been sent to " + EMAIL).equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.edit_loginemail, "nobody@mail.example");
        click(login, R.id.text_forgotpass);
        await(() -> "No account uses the email id nobody@mail.example".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * The mobile is a parameter because the tests vary it to pass or fail the sign-up check.
     */
    static void fillInSignUp(RegistrationActivity registration, String mobile) {
        type(registration, R.id.edit_regfullname, "Asha Rao");
        type(registration, R.id.edit_reguser, "asha");
        type(registration, R.id.edit_regemailid, EMAIL);
        type(registration, R.id.edit_regmobile, mobile);
        type(registration, R.id.edit_regpass, PASSWORD);
    }

    @Test
    public void signUpOpensAnAccountAndReturnsToLogin() {
        // Signing up stores the full name and email but no password, and the next LoginActivity
        // shows that email. The closing logIn checks that the account was made.
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.text_signup);
        RegistrationActivity registration = open(RegistrationActivity.class, next(login, RegistrationActivity.class));
        fillInSignUp(registration, "+911234567890");
        click(registration, R.id.button_signup);
        next(registration, LoginActivity.class);
        assertEquals("Asha Rao", prefs().getString("SpFullname", ""));
        assertFalse(prefs().contains("SpPassword"));
        assertEquals(EMAIL, prefs().getString("SpEmail", ""));

        LoginActivity back = open(LoginActivity.class, null);
        assertEquals(EMAIL, ((EditText) back.findViewById(R.id.edit_loginemail)).getText().toString());
        logIn(EMAIL, PASSWORD);
    }

    @Test
    public void signUpRefusesABadMobileNumberAndATakenEmailAndReportsAServerDown() throws Exception {
        signUpOnServer(EMAIL, PASSWORD);
        RegistrationActivity registration = open(RegistrationActivity.class, null);
        // A mobile without the plus sign and country code is refused by the field check.
        fillInSignUp(registration, "1234567890");
        click(registration, R.id.button_signup);
        assertEquals("Enter a valid mobile number with country code",
                ((EditText) registration.findViewById(R.id.edit_regmobile)).getError().toString());

        type(registration, R.id.edit_regmobile, "+911234567890");
        click(registration, R.id.button_signup);
        // This text is not the Message that ApiServer.signUp puts in its 409 answer, so it is
        // matched exactly as the toast shows it.
        await(() -> "Email id already exist".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(registration).getNextStartedActivity());

        // With the server stopped, the same form is sent again; the awaited text ends in a space
        // and is equal only with that space.
        server.stop();
        click(registration, R.id.button_signup);
        await(() -> "Service is not responding ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aGuestGoesOnToTheAboutScreen() {
        // SpIsGuest is read with default false, so it must have been written as true.
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.button_guest);
        next(login, AboutActivity.class);
        assertTrue(prefs().getBoolean("SpIsGuest", false));
    }
}
