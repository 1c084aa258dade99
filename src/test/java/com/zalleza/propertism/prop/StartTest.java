/*
 * Robolectric tests that build activities directly, without ApiTestBase. The package's launch
 * intent must name LoginActivity. An AboutActivity built with no login shows the dummy menu
 * entries in place of the account ones, and the toolbar button opens and shuts the menu.
 */
package com.zalleza.propertism.prop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensLoginScreen() {
        // The package manager resolves this from the app's manifest, so the check covers the
        // launcher entry declared there.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.zalleza.propertism.prop");
        assertEquals(LoginActivity.class.getName(), main.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, main).setup().get();
        assertNotNull(login.findViewById(R.id.button_login));
    }

    @Test
    public void aGuestsMenuShowsTheDummyEntriesInPlaceOfTheAccountOnes() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View blog = about.findViewById(R.id.text_blog);
        assertFalse(blog.isShown());
        about.findViewById(R.id.nb_ic_tb).performClick();
        assertTrue(blog.isShown());
        assertTrue(about.findViewById(R.id.imageView_fb).isShown());
        assertTrue(about.findViewById(R.id.layout_dummy).isShown());
        assertFalse(about.findViewById(R.id.layout_updateprofile).isShown());
        about.findViewById(R.id.nb_ic_tb).performClick();
        assertFalse(blog.isShown());
    }
}
