/*
 * Checks that the launcher activity the manifest declares opens the login form, with its email and
 * password fields, login button and version text.
 */
package com.privonia;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends AppScreens {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        // getLaunchIntentForPackage returns null when no activity declares the launcher category,
        // which the next assert reports.
        Intent launch = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        // The class is loaded by name from the intent, so the test follows the manifest rather
        // than naming a screen; the cast is unchecked.
        @SuppressWarnings("unchecked")
        Activity login = open((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);

        assertEquals("com.privonia.activity.LoginActivity", login.getClass().getName());
        assertTrue(login.findViewById(R.id.field_email) instanceof EditText);
        assertTrue(login.findViewById(R.id.field_password2) instanceof EditText);
        assertNotNull(login.findViewById(R.id.buttonlogin));
        assertTrue(shows(login, "version 1.0"));
    }
}
